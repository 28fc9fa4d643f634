/*
 * Menu item built from an Action whose enabling requires the procedure call authority on the
 * system named by its resource name, checked whenever mainApp is set. It sets no mnemonic of its
 * own.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import javax.swing.Action;

public class PermissionMenuItem extends SecuredMenuItem {

    public PermissionMenuItem(Action action, Main main_app, String resource_name) {
        super(action, main_app, resource_name);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled && mainApp!=null) {
            // Enabling needs the procedure call authority when mainApp is set; disabling passes
            // through.
            super.setEnabled(mainApp.connectionManager.hasAuthority(mainApp.findSystem(resourceName), SurveyorAuthoritiesNew.ALLOWED_PROCEDURE_CALLS));
        } else {
            super.setEnabled(enabled);
        }
    }
}
