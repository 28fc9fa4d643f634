/*
 * Draws a fixed block of credit text over a logo and scrolls it upward, tinting each line by its
 * height on the panel. The constructor splits the text on '|', measures each line with the font
 * and precomputes one colour per pixel row. startAnimation starts a thread that calls repaint
 * every 40 ms, and each paint moves the text up one pixel, so the scroll speed follows the repaint
 * rate. stopAnimation ends that loop and releases the logo image.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

final public class CreditsPanel extends Component 
		implements Runnable 
	{
	
	/**
	 * scrollOffset is the baseline y of the first line. It starts just below the bottom edge
	 * (panelHeight+lineHeight), and only paint changes it.
	 */
	int scrollOffset, lineCount, lineHeight, panelWidth, panelHeight;
	
	short lineX []; 
	
	Color gradientColors [], gradientBase; 
	
	int lineWidths [];
	
	String lines [];
	
	Thread animator;
	
	Font textFont;
	
	Image logoImage;
	
	boolean running = true;
	
	public CreditsPanel()
		{
		setSize(300, 300);
		panelWidth = 300;
		panelHeight = 300;
		URL url = getClass().getResource("compLogo.png");
		logoImage = new ImageIcon(url).getImage();
		String text = 
			"|Examplesoft|Aligns IT and business goals | to help organizations on IBM Power build |a competitive edge.| Our software secures environments, |monitors and automates processes, |and provides easy access to information.";
		textFont = FontCache.getFont("Dialog", Font.BOLD, 11);
		boolean firstLine = true;
		FontMetrics metrics = getFontMetrics(textFont);
		StringTokenizer stk = new StringTokenizer(text, "|");
		// countTokens is read before any nextToken, so it is the full token count. The three
		// parallel arrays get one spare slot, so loops must be bounded by lineCount rather than by
		// array length.
		lines = new String [stk.countTokens()+1];
		lineX = new short [stk.countTokens()+1];
		lineWidths = new int [stk.countTokens()+1];
		while (stk.hasMoreTokens())
			{
			String s = stk.nextToken();
			lines [lineCount] = s;
			if (firstLine)
				{
				lineWidths [lineCount] = metrics.stringWidth(s);
				lineX [lineCount] = (short) (panelWidth/2 - lineWidths [lineCount]/2);
				}
			else
				lineX [lineCount] = 0;
			lineCount++;
			}
		gradientBase = Color.decode("#006a56").darker();
		int max = 0;
		int blue = gradientBase.getBlue();
		int red = gradientBase.getRed();
		int green = gradientBase.getGreen();
		// max is the largest component of the base colour, which keeps color+component at or below
		// 255 in the loop below.
		if (blue >= red && blue >= green)
			max = blue;
		else if (red >= blue && red >= green)
			max = red;
		else 
			max = green;
		lineHeight = metrics.getHeight();
		scrollOffset = panelHeight+lineHeight;
		gradientColors = new Color [panelHeight+lineHeight];
		for (int t = 0; t < panelHeight+lineHeight; t++)
			{
			float fcolor = ((float) t/(float) panelHeight);
			// Fades from a pale tint at t=0 to the base colour at t=panelHeight, and clamps to 0
			// beyond that. With base components 0, 74, 60 (max 74), t=0 gives color=181 and so
			// Color(181, 255, 241).
			int color = (int) (255-max-(fcolor*(255-max)));
			if (color < 0)
				color = 0;
	        Color c = new Color(color+red, color+green, color+blue);
	        gradientColors [t] = c;
			}
		}
	
	@Override
	public Dimension getPreferredSize()
		{
		return new Dimension(300, 300);
		}
	
	@Override
	public Dimension getMinimumSize()
		{
		return getSize();
		}
	
	public void startAnimation()
		{
		animator = new Thread(this);
		animator.start();		
		}
	
	public void stopAnimation()
		{
		if (animator != null)
			{
			running = false;
			animator = null;
			logoImage.flush();
			logoImage = null;
			}		
		}
	
	@Override
	public void paint(Graphics g)
		{
		g.setColor(getBackground());
		g.fillRect(0, 0, getBounds().width, getBounds().height);
		g.drawImage(logoImage, 103, 40, this);
		g.setFont(textFont);
		// Every paint call advances the scroll, not only those from the thread. Once the last line
		// has moved above the top edge, the text restarts below the bottom.
		scrollOffset -= 1;
		if (scrollOffset < 0-((lineCount-1)*lineHeight))
			scrollOffset = panelHeight+lineHeight;
		for (int t = 0; t < lineCount; t++)
			{
			int y = scrollOffset+(t*lineHeight);
			// A line whose y falls outside the coloured range is drawn in whatever colour was last
			// set on g.
			if (y > 0 && y < panelHeight+lineHeight)
				g.setColor(gradientColors [y]);
			g.drawString(lines [t], 
				lineX [t],	y);
			}
		}

	@Override
	public void run()
		{
		while (running)
			{
			try
				{
				// The sleep gives about 25 frames per second. An interruption is ignored, and the
				// loop continues until running is false.
				Thread.sleep(40);
				}
			catch (InterruptedException ie)
				{
				}
			repaint();
			}
		}
	}
