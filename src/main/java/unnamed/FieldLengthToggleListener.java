/*
 * Switches the flat-file panel between manual record length entry and lengths taken from the file.
 * Checking the box disables the label, the record length spinner and the load button, loads the
 * lengths and sets the always-use-file-length flag on the specification. Unchecking re-enables the
 * controls and clears the flag.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JLabel;

class FieldLengthToggleListener implements ItemListener{
	final FlatFileImportStep2Panel panel;
	final JLabel recordLengthLabel;
	final JButton updateWithLengthsButton;
	
	FieldLengthToggleListener(FlatFileImportStep2Panel panel, JLabel recordLengthLabel, JButton updateWithLengthsButton){
		this.panel = panel;
		this.recordLengthLabel = recordLengthLabel;
		this.updateWithLengthsButton = updateWithLengthsButton;
	}
	
	/**
	 * ItemStateChanged: when checkbox is checked,
	 * disable rest of stuff.
	 * 
	 */
	public void itemStateChanged(ItemEvent ie){
		if(ie.getStateChange() == ItemEvent.SELECTED){
			recordLengthLabel.setEnabled(false);
			
			panel.recordLengthField.setEnabled(false);
			updateWithLengthsButton.setEnabled(false);
			// Lengths are loaded before the flag is set; loadFieldLengthFromFile first applies the
			// navigator's target to the specification.
			panel.loadFieldLengthFromFile();
			panel.importSpecification.getFlatImportDetails().setAlwaysUseFileLength(true);				
			
		}else if(ie.getStateChange() == ItemEvent.DESELECTED){
			recordLengthLabel.setEnabled(true);
			panel.recordLengthField.setEnabled(true);
			updateWithLengthsButton.setEnabled(true);
			panel.importSpecification.getFlatImportDetails().setAlwaysUseFileLength(false);		
		}
	}
}
