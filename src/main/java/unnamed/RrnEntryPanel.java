/*
 * Dialog content that asks for a relative record number and moves the owner's file to it. OK, or
 * Enter in the field, clears the end-of-file flag, puts the file cursor before that record and has
 * the table model load a page from there. Escape or Cancel closes the window through
 * SurveyorUtilities.disposeWindow. The field starts with the RRN the table currently shows.
 */
package unnamed;

import com.ibm.as400.access.SequentialFile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A panel for entering a relative record number.
 */

class RrnEntryPanel extends JPanel implements Disposable, DialogContent, ActionListener {
	InputTextField rrnField;
	JButton okButton, cancelButton;
	final FileEditorPanel owner;

	public RrnEntryPanel(FileEditorPanel owner) {
		this.owner = owner;
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

		JPanel rrnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		rrnPanel.add(new JLabel("RRN:   "));
		rrnField = new InputTextField();
		// With the OK command, Enter in the field runs the same path as the OK button in
		// actionPerformed.
		rrnField.setActionCommand("OK");
		rrnField.addActionListener(this);
		rrnField.setColumns(10);
		rrnField.setMaxLength(10);
		rrnField.setInputType(1);
        // In view mode 1 the RRN is taken from row 0, column 0; otherwise rows hold field
        // name/value pairs, so column 1 of the row for field 0 is read through valueAt.
        if (owner.viewMode == 1)
		    rrnField.setText(String.valueOf(owner.tableModel.getValueAt(0,0)));
        else
            rrnField.setText(String.valueOf(owner.tableModel.valueAt(owner.convertColumnToView(0),1)));
		rrnPanel.add(rrnField);
		add(rrnPanel,BorderLayout.CENTER);
		
		JPanel buttonPanel = ButtonFactory.createButtonPanel(
			okButton = ButtonFactory.createOkButton(this),
			cancelButton = ButtonFactory.createCancelButton(this));
		add(buttonPanel,BorderLayout.SOUTH);
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(250,100);
	}

	@Override
	public JButton getDefaultButton() {
		// No default button is set; Enter is handled by handleKey and by the field's own action
		// command.
		return null;
	}
	
	@Override
	public void onActivated() {
		rrnField.selectAll();
		rrnField.requestFocus();
	}
	
	@Override
	public void release() {
		// Takes the enclosing dialog out of the owner's dialog list when this content is released.
		owner.dialogs.remove(SwingUtilities.getAncestorOfClass(Dialog.class,this));
	}

	@Override
	public String getTitle() {
		return "Enter RRN";
	}

	@Override
	public boolean isDisplayable() {
		return true;
	}

	@Override
	public boolean canClose() {
		return true;
	}

	@Override
	public void handleKey(KeyEvent event, Component dialog) {
		if (event.getKeyCode() == KeyEvent.VK_ENTER)
			okButton.doClick();
		else if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
			cancel();
	}

	public void cancel() {
		SurveyorUtilities.disposeWindow(this);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (event.getActionCommand().equals("OK")) {
			// Cleared so loadRows(0) reads forward from the new cursor instead of first stepping
			// back from the end of the file.
			owner.atEndOfFile = false;

			// move the file cursor to the specified RRN
			try {
				((SequentialFile)owner.as400File).positionCursorBefore(rrnField.getIntValue());
			} 
			catch (Exception e) {
				// If direct positioning fails, the owner's recordLocator turns the RRN into a
				// cursor position for this system, file, library and member, and that position is
				// tried.
				try {
					int newCursorPosition = owner.mainApp.recordLocator.findCursorPosition(
                                                                     owner.system,
                                                                     rrnField.getIntValue(),
                                                                     owner.editedFileName,
                                                                     owner.library,
                                                                     owner.getEditedMemberName());
					((SequentialFile)owner.as400File).positionCursorBefore(newCursorPosition);
				} 
				catch (Exception locatorError) {
					// Last fallback puts the cursor before the first record; if that also fails
					// the method returns without reloading rows.
					try { 
						((SequentialFile)owner.as400File).positionCursorBeforeFirst();
					} 
					catch (Exception resetError) {
						resetError.printStackTrace();
						return;
					}
				}
			}

			// load a new page of rows starting at the new cursor position
			owner.tableModel.loadRows(0);
            owner.scrollToLeft();
            owner.editorTable.revalidate();
            owner.editorTable.repaint();
		}
		else if (event.getActionCommand().equals("Cancel"))
			cancel();
	}
	
	@Override
	public void dispose() {
		// Removes this panel as a listener from both buttons and from the field.
		okButton.removeActionListener(this);
		cancelButton.removeActionListener(this);
        rrnField.removeActionListener(this);
	}
	
}
