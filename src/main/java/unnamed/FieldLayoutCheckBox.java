/*
 * Drives the panel's three modify-field sub-options from the state of one checkbox. It listens to
 * its own item events: ticking it enables and selects all three, and unticking disables and clears
 * them. Overriding setEnabled keeps the sub-options disabled whenever this box is disabled.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

//Enables and selects the modify-field sub-options along with itself
class FieldLayoutCheckBox extends JCheckBox implements ItemListener {
  
  final LayoutAuthorityPanel dialog;
  
  FieldLayoutCheckBox(LayoutAuthorityPanel dialog, String label) {
    super(label);
    
    this.dialog = dialog;
    
    // Because it listens to itself, a programmatic setSelected that changes the state also syncs
    // the sub-options.
    addItemListener(this);
  }
  
  @Override
  public void itemStateChanged(ItemEvent ie) {
    syncSubFields(isSelected());
  }
  
  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    
    if(enabled) {
      // When re-enabled, the sub-options become usable only if this box is ticked; their selection
      // is left as it was.
      setSubFieldsEnabled(isSelected());
    } else {
      setSubFieldsEnabled(enabled);
    }
  }
  
  public void setSubFieldsEnabled(boolean enabled) {
    dialog.modifyVisibleFields.setEnabled(enabled);
    dialog.modifyProtectedFields.setEnabled(enabled);
    dialog.modifyFilterFields.setEnabled(enabled);
  }
  
  public void setSubFieldsSelected(boolean selected) {
    dialog.modifyVisibleFields.setSelected(selected);
    dialog.modifyProtectedFields.setSelected(selected);
    dialog.modifyFilterFields.setSelected(selected);
  }
  
  /**
   * The same flag drives both the enabled state and the selection, so unticking also discards the
   * sub-option choices.
   */
  public void syncSubFields(boolean enabled) {
    setSubFieldsEnabled(enabled);
    setSubFieldsSelected(enabled);
  }
}
