/*
 * Reacts to a changed system selection. Only SELECTED events count, and reloadDevices runs first
 * because it updates owner.system, which the port lookup reads.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SystemChangeListener implements ItemListener {
   final DeviceSelectDialog owner;

   SystemChangeListener(DeviceSelectDialog owner) {
      this.owner = owner;
   }

   @Override
   public void itemStateChanged(ItemEvent event) {
      if(event.getStateChange() == ItemEvent.SELECTED){
      owner.reloadDevices() ;
      owner.loadPortForSystem(owner.system.getSystem());
      owner.portField.setText(owner.getPort().getPort());
      }
   }
}
