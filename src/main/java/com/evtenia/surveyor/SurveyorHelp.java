package com.evtenia.surveyor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.net.URL;

import javax.help.HelpSet;
import javax.help.JHelp;
import javax.help.Map;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import unnamed.BasePanel;
import unnamed.FrameCloseAdapter;
import unnamed.IdentifiedWindow;
import unnamed.MessageDialogs;

/**
 * One shared help panel, created on first use and moved into a new window each time help is shown;
 * the static fields are shared by every caller.
 */
public class SurveyorHelp extends BasePanel implements IdentifiedWindow
{
    private static SurveyorHelp instance = null;
    /**
     * Set only by the constructor, so it is non-null whenever instance is.
     */
    private static JHelp helpViewer = null;

    protected SurveyorHelp()
    {
    	super();
    	try {
	    	setName("Surveyor/400 Help");
	    	setSize(600, 400);
	        this.setLayout(new BorderLayout());

	        // The relative path is resolved against the current working directory, so help loads
	        // only when lib/doc.jar sits under the directory the program was started from.
	        final URL url =
	    		new URL("jar:file:./lib/doc.jar!/surveyor.hs");

	      	final HelpSet      set = new HelpSet(SurveyorHelp.class.getClassLoader(), url);
	    	helpViewer = new JHelp(set);
	        this.add(helpViewer, BorderLayout.CENTER);
    	} catch (Throwable t) {
    		// Lets checked exceptions from building the URL or help set leave the constructor as
    		// they are, without being wrapped or declared.
    		throw rethrow(t);
    	}
    }

	/**
	 * Fixed 10-pixel margin on every side of the viewer.
	 */
	public Insets getInsets()
	{
		return new Insets(10, 10, 10, 10);
	}


    /**
     * Shows the Java Help.  If a viewer is already opened it is closed.
     * If a parent window is specified, it is used as the owner for the window
     * else the window is its own frame.
     *
     * @param parent the parent window to display over.
     */
    public static synchronized void showHelp(Component parent)
    {
        showHelpTopic(parent, null) ;
    }


    /**
     * Shows the Java Help.  If a viewer is already opened it is closed.
     * If a parent window is specified, it is used as the owner for the window
     * else the window is its own frame.  A topic string is required for help
     * to have an appropriate topic displayed.  If this is null then the help
     * may display the previously displayed topic or it may display the default
     * topic for the help file.  This topic is embedded in the help file and
     * thus varies from file to file.  *If* you need a topic for a specific
     * help file set then you need to put this topic into the source as it is
     * compiled into the help file.
     *
     * @param parent the parent window to display over, or null to display
     * the help in its own frame.
	 * @param topic the topic to be displayed by the help viewer.
     */
    public static synchronized void showHelpTopic(Component parent, String topic)
    {
    	try {
	        if (instance == null)
	            instance = new SurveyorHelp();
	        // The panel can have only one parent, and adding it to a new window takes it out of
	        // the old one, so the old window is disposed rather than left open and empty.
	        if (instance.isShowing())
	        	SwingUtilities.windowForComponent(instance).dispose();

	        Window top = null;
	        if (parent != null)
	        	top = SwingUtilities.windowForComponent(parent);
	        // With no topic, the viewer keeps whatever it showed last.
	        if (topic != null)
	            helpViewer.setCurrentID(topic);
	        // No owner window is found when parent is null or is not inside a window.
	        if (top == null)
	        {
	            JFrame frame = new JFrame("Surveyor/400 Help");
	            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	            frame.setSize(600, 400);
	            frame.getContentPane().add(instance, BorderLayout.CENTER);
	            frame.pack();
	            frame.setVisible(true);
	        }
	        else if (top instanceof Dialog)
	        {
	            // Non-modal and owned by the calling dialog, so both stay usable.
	            JDialog dialog = new JDialog((JDialog)top, "Surveyor/400 Help",
	                                         false);
	            dialog.getContentPane().add(instance, BorderLayout.CENTER);
	            dialog.pack();
	            dialog.setVisible(true);
	        }
	        else if (top instanceof Frame)
	        {
	        	// Frame owners get a SurveyorFrame, moved to position 0,0.
	        	SurveyorFrame sf = new SurveyorFrame(instance,null, parent);
	        	sf.setLocation(0,0);
	        }
	        else if (top instanceof Window)
	        {
	            JFrame frame = new JFrame("Surveyor/400 Help");
	            frame.setSize(600, 400);
	            frame.getContentPane().add(instance, BorderLayout.CENTER);
	            frame.pack();
	            frame.setVisible(true);
	        }
    	} catch (Exception e) {
    		// Failures are always reported over the main frame, not the caller's window.
    		MessageDialogs.showException(Main.mainFrame, e);

    	}
    }

    /**
     * Shows the Java Help.  If a viewer is already opened it is closed.
     * If a parent window is specified, it is used as the owner for the window
     * else the window is its own frame.
     *
     * @param parent the parent window to display over, or null to display
     * the help in its own frame.
	 * @param url the URL for the topic to be displayed by the help viewer.
	 * @param selectTopic true to clear the current topic ID before showing the URL.
     */
    public static synchronized void showHelpURL(URL url, Component parent, boolean selectTopic)
    {
    	try {
	        if (instance == null)
	            instance = new SurveyorHelp();
	        if (instance.isShowing())
	        	SwingUtilities.windowForComponent(instance).dispose();

	        Window top = null;
	        if (parent != null)
	        	top = SwingUtilities.windowForComponent(parent);
	        if (url != null)
	        {
	        	// Clears the current topic ID first when selectTopic is true; the URL is then
	        	// always applied.
	        	if (selectTopic)
	        		helpViewer.setCurrentID((Map.ID) null);
	            helpViewer.setCurrentURL(url);
	        }
	        if (top == null)
	        {
	            JFrame frame = new JFrame("Surveyor/400 Help");
	            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	            frame.setSize(600, 400);
	            frame.getContentPane().add(instance, BorderLayout.CENTER);
	            frame.pack();
	            frame.setVisible(true);
	        }
	        else if (top instanceof Dialog)
	        {
	            JDialog dialog = new JDialog((JDialog)top, "Surveyor/400 Help",
	                                         false);
	            dialog.getContentPane().add(instance, BorderLayout.CENTER);
	            dialog.pack();
	            dialog.setVisible(true);
	        }
	        else if (top instanceof Frame)
	        {
	        	// Unlike showHelpTopic, the frame's position is not reset here.
	        	new SurveyorFrame(instance,null, parent);
	        }
	        else if (top instanceof Window)
	        {
	            JFrame frame = new JFrame("Surveyor/400 Help");
	            frame.setSize(600, 400);
	            frame.getContentPane().add(instance, BorderLayout.CENTER);
	            frame.pack();
	            frame.setVisible(true);
	        }
    	} catch (Exception e) {
    		MessageDialogs.showException(Main.mainFrame, e);
    	}

    }



    /**
     * Runs the help viewer on its own, using the system look and feel.
     */
    public static void main(String [] args)
    {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            instance = new SurveyorHelp();

            JFrame frame = new JFrame("Surveyor/400 Help");
            frame.setSize(600, 400);
            frame.addWindowListener(new FrameCloseAdapter(frame)) ;
            frame.getContentPane().add(instance, BorderLayout.CENTER);
            frame.pack();
            frame.setVisible(true);
        }
        catch (Exception ex) {
            System.err.println(ex);
        }
    }

	@Override
	public String getWindowId()
	{
		// Fixed identifier, distinct from the component name set in the constructor.
		return "Surveyor Help";
	}

	/**
	 * Rethrows any throwable, checked or not, without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
