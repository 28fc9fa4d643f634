/*
 * Copies the state of the Select/Deselect all checkbox onto all nine option checkboxes of a
 * SqlGeneratorDialog, which it reaches through that dialog's package-private fields.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectAllListener implements ItemListener {
  final SqlGeneratorDialog owner;
  
	SelectAllListener( SqlGeneratorDialog owner) {
		super();
    this.owner = owner;
	}
	public void itemStateChanged( ItemEvent e) {
		
		// Checking sets every box, including Drop and Permissions, which start unchecked;
		// unchecking clears every box; later changes to single boxes do not update the master box.
		if ( e.getStateChange() == ItemEvent.SELECTED) {
			owner.primaryKeysBox.setSelected( true);
			owner.foreignKeysBox.setSelected( true);
			owner.uniqueKeysBox.setSelected( true);
			owner.labelsBox.setSelected( true);
			owner.headingsBox.setSelected( true);
			owner.indicesBox.setSelected( true);
			owner.useForColumnBox.setSelected( true);
			owner.dropBox.setSelected( true);
			owner.permissionsBox.setSelected( true);
		}
		else {
			owner.primaryKeysBox.setSelected( false);
			owner.foreignKeysBox.setSelected( false);
			owner.uniqueKeysBox.setSelected( false);
			owner.labelsBox.setSelected( false);
			owner.headingsBox.setSelected( false);
			owner.indicesBox.setSelected( false);
			owner.useForColumnBox.setSelected( false);
			owner.dropBox.setSelected( false);
			owner.permissionsBox.setSelected( false);

		}
	}

}
