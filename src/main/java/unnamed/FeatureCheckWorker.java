/*
 * Runs the 5250 authority check for the dialog's system in the background, then finishes on
 * completion; featureEnabled carries the outcome between the two steps. On success it fills the
 * shared results, marks the chosen device as last selected, copies its settings into the caller's
 * device, saves the port typed in the field and closes the dialog. On failure the security error
 * is shown and the dialog stays open.
 */
package unnamed;

import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.tn5250.TN5250Device;

class FeatureCheckWorker extends BackgroundTask {
   boolean featureEnabled = false;
   final DeviceSelectDialog owner;

   FeatureCheckWorker(DeviceSelectDialog owner) {
      super();
      this.owner = owner;
   }

   @Override
   public Object doInBackground(){
      // Busy state is cleared again in execute, whether or not the check passed.
      owner.setBusyState(true);

      if (!owner.main.connectionManager.hasAuthority(owner.system, SurveyorAuthoritiesNew.ALLOWED_5250)) {
         MessageDialogs.showSecurityError(owner, owner.system, SurveyorAuthoritiesNew.ALLOWED_5250,
               "the TN5250 feature.");
      } else
         featureEnabled = true;

      return null;
   }

   @Override
   public void execute(){
      owner.setBusyState(false);

      if (featureEnabled) {
         owner.results[0] = "OK";
         owner.results[1] = (String) owner.systemCombo.getSelectedItem();

         // Runs before the device copy so the saved list records this choice as last selected.
         owner.updateLastSelected();

         owner.device.set80Column(((TN5250Device) owner.deviceCombo.getSelectedItem()).get80Column());
         owner.device.setDeviceName(((TN5250Device) owner.deviceCombo.getSelectedItem()).getDeviceName());
         owner.device.setSystem(((TN5250Device) owner.deviceCombo.getSelectedItem()).getSystem());

         owner.getPort().setPort(PortConfigPanel.readPortText((NameTextField) owner.portField));
         owner.savePorts();

         SurveyorUtilities.disposeWindow(owner);
      }
   }
}
