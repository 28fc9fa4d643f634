package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * This ties the "Always use field length" checkbox to the manual record length controls.
 */
class FieldLengthToggleListener implements ItemListener{
	final FlatFileImportStep2Panel wifts2p;
	final JLabel jl;
	final JButton updateWithLengthsButton;
	
	FieldLengthToggleListener(FlatFileImportStep2Panel x, JLabel y, JButton z){
		wifts2p = x;
		jl = y;
		updateWithLengthsButton = z;
	}
	
	/**
	 * ItemStateChanged: when checkbox is checked,
	 * disable rest of stuff.
	 * 
	 */
	public void itemStateChanged(ItemEvent ie){
		// When checked, the manual controls are disabled, lengths are loaded once from the file,
		// and the flag is then stored in the spec.
		if(ie.getStateChange() == ItemEvent.SELECTED){
			jl.setEnabled(false);
			
			wifts2p.recordLengthField.setEnabled(false);
			updateWithLengthsButton.setEnabled(false);
			wifts2p.loadFieldLengthFromFile();
			wifts2p.importSpecification.getFlatImportDetails().setAlwaysUseFileLength(true);				
			
		}else if(ie.getStateChange() == ItemEvent.DESELECTED){
			// When unchecked, the controls are re-enabled and keep the last loaded value.
			jl.setEnabled(true);
			wifts2p.recordLengthField.setEnabled(true);
			updateWithLengthsButton.setEnabled(true);
			wifts2p.importSpecification.getFlatImportDetails().setAlwaysUseFileLength(false);		
		}
	}
}
