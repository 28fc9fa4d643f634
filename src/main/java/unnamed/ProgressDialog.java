package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * This class provides a common look and feel and implementation for a
 * progress dialog window with cancel button.
 */

public class ProgressDialog extends JDialog {

	protected JLabel detailLabel = null;
	protected JLabel messageLabel = null;
	private ProgressMode mode = ProgressMode.SINGLE_ITEM;
	protected JProgressBar progressBar = null;
	protected JProgressBar subProgressBar = null;
	protected JButton actionButton = null;	// cancel button
	protected JButton cancelAllButton = null;
	protected boolean cancellable = false;
	protected boolean cancelled = false;
	protected JPanel buttonPanel = null;

/**
 * This method initializes a progress dialog window.
 * @param owner The component that owns this dialog.
 * @param title The window title for this progress dialog.
 * @param modal A flag to indicate if the dialog is modal.
 * @param listener An action listener to process button presses in the dialog.
 * @param isCancellable A flag that specifies if the dialog contains a cancel button to abort the operation in progress.
 */

	public ProgressDialog(
		Component owner,
		String title,
		boolean modal,
		ActionListener listener,
		boolean isCancellable
	) {
		// Only ancestors of owner are searched, so a null owner, or a Window passed as a plain
		// Component, leaves the dialog with no owner. A true modal flag maps to
		// DEFAULT_MODALITY_TYPE and false maps to MODELESS.
		this((Window) SwingUtilities.getAncestorOfClass(Window.class, owner),
			title,
			(modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS),
			listener,
			isCancellable);
	}

	/**
	 * This method initializes a progress dialog window with a mode type.
	 * @param owner The component that owns this dialog.
	 * @param title The window title for this progress dialog.
	 * @param modal A flag to indicate if the dialog is modal.
	 * @param listener An action listener to process button presses in the dialog.
	 * @param isCancellable A flag that specifies if the dialog contains a cancel button to abort the operation in progress.
	 * @param mode progress mode (single or multiple)
	 */
	
		public ProgressDialog(
			Component owner,
			String title,
			boolean modal,
			ActionListener listener,
			boolean isCancellable,
			ProgressMode mode
		) {
			// Same owner lookup and modal mapping as the constructor above, with an explicit
			// progress mode.
			this((Window) SwingUtilities.getAncestorOfClass(Window.class, owner),
				title,
				(modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS),
				listener,
				isCancellable,
				mode);
		}
	
/**
 * This method initializes a progress dialog window with a modality type specifier.
 * @param owner The component that owns this dialog.
 * @param title The window title for this progress dialog.
 * @param modalityType The dialog modality type.
 * @param listener An action listener to process button presses in the dialog.
 * @param isCancellable A flag that specifies if the dialog contains a cancel button to abort the operation in progress.
 */
	
	public ProgressDialog(
		Component owner,
		String title,
		ModalityType modalityType,
		ActionListener listener,
		boolean isCancellable
	) {
		// Same owner lookup as above. The single-item mode is filled in by the Window constructor.
		this((Window) SwingUtilities.getAncestorOfClass(Window.class, owner), title, modalityType, listener, isCancellable);
	}

/**
 * This method initializes a progress dialog window with a modality type specifier.
 * @param owner The window that owns this dialog.
 * @param title The window title for this progress dialog.
 * @param modalityType The dialog modality type.
 * @param listener An action listener to process button presses in the dialog.
 * @param isCancellable A flag that specifies if the dialog contains a cancel button to abort the operation in progress.
 */
	
	public ProgressDialog(
		Window owner,
		String title,
		ModalityType modalityType,
		ActionListener listener,
		boolean isCancellable
	) {
		this(owner, title, modalityType, listener, isCancellable, ProgressMode.SINGLE_ITEM);
	}
	
/**
 * This method initializes a progress dialog window with mode.
 * @param owner The window that owns this dialog.
 * @param title The window title for this progress dialog.
 * @param modalityType The dialog modality type.
 * @param listener An action listener to process button presses in the dialog.
 * @param isCancellable A flag that specifies if the dialog contains a cancel button to abort the operation in progress.
 * @param mode progress mode (single or multiple)
 */
	
	public ProgressDialog(
		Window owner,
		String title,
		ModalityType modalityType,
		ActionListener listener,
		boolean isCancellable,
		ProgressMode mode
	) {
		// The owner may be null. In that case pack and setLocationRelativeTo in buildLayout center
		// the dialog on the screen.
		super(owner, title, modalityType);
		
		// Must run before buildLayout. buildLayout adds buttonPanel only if it already exists, and
		// createProgressPanel reads the mode to decide on the sub progress bar.
		configure(listener, isCancellable, mode);
		buildLayout(owner, listener);
	}
	

/**
 * This method initializes a progress dialog window with a mode specifier.
 * @param owner The frame that owns this dialog.
 * @param title The window title for this progress dialog.
 * @param modal A flag to indicate if the dialog is modal.
 * @param listener An action listener to process button presses in the dialog.
 * @param isCancellable A flag that specifies if the dialog contains a cancel button to abort the operation in progress.
 * @param mode progress mode (single or multiple)
 */

	public ProgressDialog(
		Frame owner,
		String title,
		boolean modal,
		ActionListener listener,
		boolean isCancellable,
		ProgressMode mode
	) {
		// Same order as the Window constructor: configure first, then build the layout.
		super(owner, title, modal);
		configure(listener, isCancellable, mode);
		buildLayout(owner, listener);
	}
	
	private void configure(ActionListener listener, boolean isCancellable, 
			ProgressMode mode) {
		// Set before createButtonPanel, because that method reads cancellable to decide whether
		// "Cancel All" is created.
		cancellable = isCancellable;
		this.mode = mode;
		
		// With a null listener no buttons exist. setActionText, setActionCommand,
		// setActionMnemonic, finish and addButton then have no button to work on and need a
		// listener at construction.
		if(listener != null)
			createButtonPanel(listener);
	}
	
	protected void buildLayout(Window owner, ActionListener listener) {
		// The window close box does nothing. The dialog goes away only when code disposes it, so
		// cancelling goes through the buttons and the listener.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		// Ten pixel gaps between the message, progress and button areas.
		getContentPane().setLayout(new BorderLayout(10, 10));
		getContentPane().add(createMessagePanel(), BorderLayout.NORTH);
		getContentPane().add(createProgressPanel(), BorderLayout.CENTER);
		if(buttonPanel != null)
			getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// Pack only after every panel is added, so the size covers all of them before centering on
		// the owner.
		pack();
		setLocationRelativeTo(this.getOwner());
	}
	
	/**
	 * @return the panel holding the message and detail labels
	 */
	protected JPanel createMessagePanel() {
		JPanel p = new FormPanel(1);

		messageLabel = new JLabel();
		messageLabel.setFont(Main.getFontFor(messageLabel));
		// A single space gives the label text from the start.
		detailLabel = new JLabel(" ");
		// A fixed preferred size stops the dialog from resizing as detail text changes. Longer
		// text is clipped by the label.
		detailLabel.setPreferredSize(new Dimension(300, 25));
		p.add(messageLabel);
		p.add(detailLabel);
		return p;
	}

	/**
	 * @return the panel holding the progress bars
	 */
	protected JPanel createProgressPanel() {
		// One column with any number of rows and a five pixel vertical gap. This holds one or two
		// bars.
		JPanel p = new JPanel(new GridLayout(0,1,0,5));
		
		progressBar = new JProgressBar();
		// The maximum stays at the bar's default until setProgressMaximum is called. With no
		// string set, the bar paints a percentage, for example value 50 of maximum 200 shows
		// "25%".
		progressBar.setMinimum(0);
		progressBar.setStringPainted(true);
		p.add(progressBar);
		// The sub bar exists only in MULTIPLE_ITEM mode. Otherwise subProgressBar stays null and
		// the sub progress setters do nothing.
		if(getMode() == ProgressMode.MULTIPLE_ITEM) {
			subProgressBar = new JProgressBar();
			subProgressBar.setStringPainted(true);
			// An empty string stops the sub bar from painting its default percentage until
			// setSubProgressString is called.
			subProgressBar.setString("");
			p.add(subProgressBar);
		}
		return p;
	}

/**
 * This method initializes the button panel for this dialog.  One button
 * is created.  Depending on the cancellable flag specified
 * at construction time, the "Cancel All" button may also be created.
 */

	private void createButtonPanel(ActionListener listener) {
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new java.awt.FlowLayout());

		actionButton = ButtonFactory.createCancelButton(listener);	// cancel button is standard for this dialog
		
		actionButton.addActionListener(listener);

		if (cancellable) {
			cancelAllButton = new JButton("Cancel All");
			cancelAllButton.setMnemonic('A');
			// The listener tells this button apart by this command string.
			cancelAllButton.setActionCommand("Cancel All Action");
			cancelAllButton.addActionListener(listener);
		}

		buttonPanel.add(actionButton);
		if (cancellable) {
			buttonPanel.add(cancelAllButton);
		}
	}

/**
 * This method sets the value for the text field at top of dialog which
 * briefly describes the purpose of the dialog and the progress of the operation.
 * @param theValue Any valid String for the message.
 */

	public void setMessage(String theValue) {
		messageLabel.setText(theValue);
	}

/**
 * This method sets the value for the text field in the middle of the dialog
 * which gives optional details about the operation that is in progress.
 * @param theValue Any valid String for the details.
 */

	public void setDetail(String theValue) {
		detailLabel.setText(theValue);
	}

/**
 * This method sets the maximum value for the progress bar.  This should
 * be set to the value this progress bar represents meeting or exceeding
 * 100% progress.
 * @param theValue The maximum progress value.
 */

	public void setProgressMaximum(int theValue) {
		progressBar.setMaximum(theValue);
	}

   public int getProgressMaximum()
   {
       return progressBar.getMaximum();
   }

/**
 * This method sets the value string centered on the progress bar.
 * This string should give a textual representation for the current
 * progress.  Examples are percentage complete, number of items remaining,
 * or anything else meaningful to the user about the progress of the operation.
 * @param theValue Any valid String.
 */

	public void setProgressString(String theValue) {
		progressBar.setString(theValue);
	}

/**
 * This method sets the current value for the progress bar.
 * @param theValue The actual progress value.
 */

	public void setProgressValue(int theValue) {
		progressBar.setValue(theValue);
	}

/**
 * This method sets the maximum value for the sub progress bar.  This should
 * be set to the value this progress bar represents meeting or exceeding
 * 100% progress.
 * @param theValue The maximum progress value.
 */

	public void setSubProgressMaximum(int theValue) {
		
		 // The null check lets callers use the sub setters in either mode.
		 if(subProgressBar != null) {
			subProgressBar.setMaximum(theValue);
		 }
	}


/**
 * This method sets the value string centered on the sub progress bar.
 * This string should give a textual representation for the current
 * progress.  Examples are percentage complete, number of items remaining,
 * or anything else meaningful to the user about the sub progress of the operation.
 * @param theValue Any valid String.
 */

	public void setSubProgressString(String theValue) {
		 if(subProgressBar != null) {
			subProgressBar.setString(theValue);
		 }
	}

/**
 * This method sets the current value for the sub progress bar.
 * @param theValue The actual progress value.
 */

	public void setSubProgressValue(int theValue) {
		 if(subProgressBar != null) {
			subProgressBar.setValue(theValue);
		 }
	}

/**
 * This method sets the cancelled flag.
 * @param aFlag True for cancelled and false for still active.
 */

	public void setCancelled(boolean aFlag) {
		// The flag changes only through this setter. Button presses go to the listener, which has
		// to set it.
		cancelled = aFlag;
	}

/**
 * This method gets the cancelled flag.
 * @return The current cancelled flag from the user.
 */

	public boolean isCancelled() {
		return cancelled;
	}

	public void setActionCommand(String command) {
		actionButton.setActionCommand(command);
	}
	public void setActionText(String text) {
		actionButton.setText(text);
		// A text change alters the button's preferred size, so the layout is redone.
		actionButton.revalidate();
	}
	public void setActionMnemonic(char ch) {
		actionButton.setMnemonic(ch);
		actionButton.revalidate();
	}
	public void addButton(JButton button) {
		// Adding a button always turns the cancel button into "Done" first.
		finish();
		buttonPanel.add(button);
		buttonPanel.revalidate();
		buttonPanel.repaint();
	}
	/**
	 * Turns the cancel button into "Done", so the listener then receives the "Done" command. If
	 * "Cancel All" was created it is removed, and removing it again on a second call does nothing.
	 */
	public void finish() {
		setActionText("Done");
		setActionMnemonic('D');
		setActionCommand("Done");
		if(cancellable) {
			buttonPanel.remove(cancelAllButton);
			buttonPanel.revalidate();
			buttonPanel.repaint();
		}
		// Focus moves to "Done" so the keyboard can close the dialog.
		actionButton.requestFocus();
	}
	public void setDetailSize(int width, int height) {
		detailLabel.setPreferredSize(new Dimension(width, height));
		// Pack again so the new label size takes effect.
		pack();
	}
	public ProgressMode getMode() {
		return mode;
	}
}
