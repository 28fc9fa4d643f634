/*
 * Enables the dialog's value text field only while the Value radio button it listens to is
 * selected.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ValueRadioListener implements ItemListener{
  final FieldEditDialog panel;
  
  ValueRadioListener(FieldEditDialog panel){
  	this.panel = panel;
  }
  
  @Override
  public void itemStateChanged(ItemEvent ie){
  	panel.valueField.setEnabled(ie.getStateChange() == ItemEvent.SELECTED);
  }
}
