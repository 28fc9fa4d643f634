package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Dialog content with OK and Cancel. OK goes to the caller's listener and Cancel closes the
 * window.
 */
class EnterKeyPanel extends JPanel implements Disposable, DialogContent, ActionListener {
	
	JButton okButton;
	JButton cancelButton;
	ActionListener okListener;
	
	final FileEditorPanel owner;
	
	public EnterKeyPanel(FileEditorPanel z, ActionListener l) {
		super();
		
		owner = z;
		okListener = l;
		
		setLayout(new BorderLayout());
		
		//button panel
		okButton = ButtonFactory.createOkButton(l);
		// Cancel is handled by this panel's actionPerformed; OK is handled only by the listener
		// passed in.
		cancelButton = ButtonFactory.createCancelButton(this);
		JPanel buttons = ButtonFactory.createButtonPanel(okButton, cancelButton);
		
		JPanel south = new JPanel(new BorderLayout());
		south.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		south.add(buttons, BorderLayout.CENTER);
		add(south, BorderLayout.SOUTH);
	}


	
	public void handleKey(KeyEvent e, Component c) {
		if(e.getKeyCode() == KeyEvent.VK_ENTER) {
			// Enter fires the same action as clicking OK, so okListener treats both the same way.
			okButton.doClick();
		} else if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
			close();
	}


	/**
	 * Closes the window containing this panel.
	 */
	public void close() {
		SurveyorUtilities.disposeWindow(this);
	}

	
	/**Activates the dialog.*/
	public void onActivated() {
	}

	
	/**Removes the containing dialog from the owner's dialog list.*/
	public void release() {
		// getAncestorOfClass yields null when the panel is not inside a Dialog.
		owner.dialogs.remove(SwingUtilities.getAncestorOfClass(
				Dialog.class, this));
	}

	/**
	 * Returns the dialog's title.
	 */
	public String getTitle() {
		return "Enter Key";
	}
	
	/**
	 * @return boolean
	 */
	public boolean isDisplayable() {
		return true;
	}
	
	/**
	 * @see DialogContent#canClose()
	 */
	public boolean canClose() {
		return true;
	}

	
	/**
	 * Returns the dialog's default button.
	 * @return JButton
	 */
	public JButton getDefaultButton() {
		// There is no default button; Enter is handled in handleKey instead.
		return null;
	}

	/**
	 * Handles button actions.
	 * @param e a ActionEvent instance
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		
		if(source == cancelButton)
			close();
	}


	/**
	 * @see Disposable#dispose()
	 */
	public void dispose() {
		cancelButton.removeActionListener(this);
		// Removes the listener given to createOkButton and drops the reference to it.
		okButton.removeActionListener(okListener);
		okListener = null;
	}

}
