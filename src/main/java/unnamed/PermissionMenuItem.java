package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.Action;

public class PermissionMenuItem extends SecuredMenuItem {

    public PermissionMenuItem(Action action, Main main_app, String resource_name) {
        super(action, main_app, resource_name);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled && mainApp!=null) {
            // Enabling needs permission code 20 when mainApp is set; disabling passes through.
            super.setEnabled(mainApp.connectionManager.hasAuthority(mainApp.findSystem(resourceName), 20));
        } else {
            super.setEnabled(enabled);
        }
    }
}
