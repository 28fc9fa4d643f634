/*
 * Dialog that hosts a DialogContent component, taking its title and default button from it, and
 * working with Main's global busy flag. On creation it records the flag and, if modal, clears it.
 * Hiding the dialog restores the recorded value, and so does disposing it, except when a
 * java.awt.Window class is the caller. The close button does nothing while Main reports busy;
 * otherwise it disposes the dialog. Disposing releases the content and, for Disposable content,
 * removes all components. showFor finds the Frame or Dialog that owns any component and opens the
 * dialog on it.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class PanelDialog extends JDialog implements WindowListener {
	
	DialogContent content;
	boolean wasBusy;
	BusyGlassPane glassPane = null;

	public PanelDialog(Frame owner,String title,
					  boolean modal) {
		super(owner,title,modal);
		init(modal);
	}
	/**
	 * Used only by the title-only constructor, which has no content, so windowActivated and
	 * dispose skip the content steps.
	 */
	private void init(boolean modal) {
		wasBusy = Main.isBusy();
		if (modal) Main.setBusyFlag(false);
		glassPane = new BusyGlassPane();
		this.getRootPane().setGlassPane(glassPane);
	}
	public PanelDialog(Component parent,
	    			   DialogContent content,
				  	   boolean modal,
				  	   boolean showIt) {
		// The owner is null when parent has no Frame ancestor.
		this((Frame)SwingUtilities.getAncestorOfClass(Frame.class,parent),
			 content,
			 modal,
			 showIt);
	}
	public PanelDialog(Component parent,
	    			   DialogContent content,
				  	   boolean modal) {
		this((Frame)SwingUtilities.getAncestorOfClass(Frame.class,parent),
			 content,
			 modal,
			 true);
	}
	public PanelDialog(Frame owner,
	    			   DialogContent content,
				  	   boolean modal) {
		this(owner,
			 content,
			 modal,
			 true);
	}
	public PanelDialog(Frame owner,
	    			   DialogContent content,
				  	   boolean modal,
				  	   boolean showIt) {
		super(owner,
		     content.getTitle(),
		     modal);
		layoutContent(owner,
					  content,
					  modal,
					  showIt);
	}
	public PanelDialog(Window owner,
	    			   DialogContent content,
				  	   ModalityType modalityType,
				  	   boolean showIt) {
		super(owner,
		     content.getTitle(),
		     modalityType);
		layoutContent(owner,
					  content,
					  modalityType == ModalityType.APPLICATION_MODAL,
					  showIt);
	}
	
	public PanelDialog(Component parent,
	    			   DialogContent content,
				  	   ModalityType modalityType) {
		this((Window)SwingUtilities.getAncestorOfClass(Window.class,parent),
			 content,
			 modalityType,
			 true);
	}


	public static void showFor(Component comp,DialogContent content, boolean modal) {
		Window o=null;
		// Other components use their nearest Window ancestor. If that ancestor is neither a Frame
		// nor a Dialog, or there is none, no dialog is shown.
		if (!(comp instanceof Frame || comp instanceof Dialog)) o=(Window)SwingUtilities.getAncestorOfClass(Window.class,comp);
		else if (comp instanceof Frame) o = (Frame)comp;
		else if (comp instanceof Dialog) o = (Dialog)comp;
		// The dialog shows itself in its constructor; a modal one blocks here until it is hidden.
		if (o instanceof Frame) new PanelDialog((Frame)o,content,modal);
		else if (o instanceof Dialog) new PanelDialog((Dialog)o,content,modal);
	}
	/** Same as showFor. */
	public static void showDialog(Component comp,DialogContent content, boolean modal) {
		showFor(comp,content,modal);
	}
	public PanelDialog(Dialog owner,
	    			   DialogContent content,
				  	   boolean modal) {
		super(owner,
		     content.getTitle(),
		     modal);
		layoutContent(owner,
					  content,
					  modal,
					  true);
	}
	/**
	 * The busy state is recorded and cleared before setVisible, because showing a modal dialog
	 * blocks until it closes.
	 */
	private void layoutContent(Window owner,
	    		                       DialogContent content,
	    				  	           boolean modal,
	    				  	           boolean showIt) {
		glassPane = new BusyGlassPane();
		this.getRootPane().setGlassPane(glassPane);
		wasBusy = Main.isBusy();
		this.content = content;
		if (modal) Main.setBusyFlag(false);
		this.getContentPane().setLayout(new BorderLayout(5,0));
		// Closing is routed only through windowClosing, so it can be refused while busy.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		getContentPane().add((Component)content,BorderLayout.CENTER);
		addWindowListener(this);
		if (content.getDefaultButton()!=null)
			getRootPane().setDefaultButton(content.getDefaultButton());
		// pack sizes the dialog to the content's preferred size before centering it on the owner,
		// or on the screen when the owner is null.
		pack();
		this.setLocationRelativeTo(owner);
		if (showIt) setVisible(showIt);
	}
	public void setVisible(boolean b) {
		super.setVisible(b);
		if (!b) Main.setBusyFlag(wasBusy);
	}
	public void dispose() {
		// content becomes null after the first pass, so a repeated dispose does not release it
		// again.
		if (content!=null) {
			content.release();
			if (content instanceof Disposable)
				SurveyorUtilities.removeAllComponents(this);
			content=null;
		}
		long now = System.currentTimeMillis();
		MouseEvent me = new MouseEvent(this,
					   MouseEvent.MOUSE_EXITED,
					   now,
					   0 ,
					   0,
					   0,
					   0,
					   false);
		// Posts a MOUSE_EXITED event from this dialog at 0,0, with no modifiers, before disposal.
		this.getToolkit().getSystemEventQueue().postEvent(me);
		// Restores the recorded busy flag only when the calling class name does not contain
		// java.awt.Window.
		if (CallerInspector.getCallerClassName().indexOf("java.awt.Window")==-1) Main.setBusyFlag(wasBusy);
		super.dispose();
	}
	public void windowClosing(WindowEvent e) {
		// Closing is ignored while Main reports busy.
		if (Main.isBusy()) return;
		dispose();
	}
	public void windowActivated(WindowEvent e) {
		// content is null after dispose, so a late activation does nothing.
		if (content!=null) content.onActivated();
	}
	public void windowClosed(WindowEvent e) {
	}
	public void windowDeactivated(WindowEvent e) {
	}
	public void windowDeiconified(WindowEvent e) {
	}
	public void windowOpened(WindowEvent e) {
	}
	public void windowIconified(WindowEvent e) {
	}
	/**
	 * Shows or hides the BusyGlassPane glass pane that covers the content.
	 */
	public void setGlassVisible(boolean b) {
		// The glass pane is the BusyGlassPane set at construction. BasePanel.setBusyState toggles
		// it.
		this.getRootPane().getGlassPane().setVisible(b);
	}
}
