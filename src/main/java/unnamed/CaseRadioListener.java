/*
 * Enables the Upper and Lower buttons of a FieldEditDialog while the radio button it listens to is
 * selected, and disables both once it is deselected.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CaseRadioListener implements ItemListener{
  final FieldEditDialog panel;
 
  CaseRadioListener(FieldEditDialog panel){
  	this.panel = panel;
  }
  
  @Override
  public void itemStateChanged(ItemEvent ie){
  	panel.upperButton.setEnabled(ie.getStateChange() == ItemEvent.SELECTED);
  	panel.lowerButton.setEnabled(ie.getStateChange() == ItemEvent.SELECTED);
  }
}
