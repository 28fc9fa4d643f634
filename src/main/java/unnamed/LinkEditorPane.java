/*
 * Read-only HTML pane that opens activated links through the platform desktop. http and https
 * links go to the browser, mailto links to the mail client, and a hovered link's target is shown
 * as the tooltip. desktop is fetched once in the constructor and stays null where Desktop is
 * unsupported; that disables link opening and makes linkIfSupported return the plain address.
 * makeLink builds the anchor markup, adding a scheme when one is missing.
 */
package unnamed;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class LinkEditorPane 
	extends JEditorPane
	implements HyperlinkListener
{

	private Desktop desktop = null;
	
	public LinkEditorPane()
	{
		this(false);
	}
	
	public LinkEditorPane(boolean opaque)
	{
		super();
		this.setContentType("text/html");
		this.setEditable(false);
		this.setOpaque(opaque);
		this.addHyperlinkListener(this);
		if (Desktop.isDesktopSupported()) desktop = Desktop.getDesktop();
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent event)
	{
		// Without a desktop no event is handled, tooltips included.
		if (desktop == null) return;
		if (HyperlinkEvent.EventType.ACTIVATED.equals(event.getEventType()))
		{
			try 
			{
				URL url = event.getURL();
				if (url != null)
				{
					URI uri = url.toURI();
					String scheme = uri.getScheme();
					// startsWith("http") matches both http and https.
					if (scheme != null && scheme.toLowerCase().startsWith("http"))
					{
						if (desktop.isSupported(Desktop.Action.BROWSE))
						{
							desktop.browse(uri);
						}
					}
					else if (scheme != null && scheme.toLowerCase().startsWith("mailto"))
					{
						if (desktop.isSupported(Desktop.Action.MAIL))
						{
							desktop.mail(uri);
						}
					}
				}
			} 
			catch (URISyntaxException e) 
			{
				e.printStackTrace();
			}
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		else if (event.getEventType() == HyperlinkEvent.EventType.ENTERED) 
		{
		    // The description is shown when the link could not be turned into a URL.
		    setToolTipText(event.getURL() != null ? event.getURL().toString() : event.getDescription());
		}
		else if (event.getEventType() == HyperlinkEvent.EventType.EXITED) 
		{
		    setToolTipText(null);
		}
	}

	/**
	 * Returns the bare address when links cannot be opened, so no dead link is shown.
	 */
	public String linkIfSupported(String URL, String displayText)
	{
		if (desktop != null) 
			return makeLink(URL, displayText);
		return URL;
	}

	public static String makeLink(String URL, String displayText)
	{
		String fullURL = URL;
		if (fullURL.startsWith("http://") == false && fullURL.startsWith("https://") == false && fullURL.startsWith("mailto:") == false)
		{
			if (fullURL.contains("@"))
			{
				fullURL = ("mailto:" + fullURL);
			}
			else
			{
				fullURL = ("https://" + fullURL);
			}
		}
		String link = "<A HREF=" + fullURL + ">" + displayText + "</A>";
		return link;
	}

}
