/*
 * Relays a checkbox's item events to the layout panel: a selection shows the restrict columns, and
 * any other state change hides them.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

 class CheckStateListener implements ItemListener {

 final ModifyLayoutPanel owner;

 CheckStateListener(ModifyLayoutPanel owner) {

  this.owner = owner;
 }

 public void itemStateChanged(java.awt.event.ItemEvent e) {
   if(e.getStateChange() == ItemEvent.SELECTED)
     owner.showRestrictColumns();
   else
     owner.hideRestrictColumns();
 }
}
