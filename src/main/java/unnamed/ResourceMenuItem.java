package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.Action;

public class ResourceMenuItem extends SecuredMenuItem {

    public ResourceMenuItem(Action action, Main main_app, String resource_name) {
        super(action, main_app, resource_name);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled && mainApp!=null && resourceName!=null && resourceName.length()>0) {
            // Permission code 31 is checked only when the resource name is non-empty; otherwise
            // the request passes through.
            super.setEnabled(mainApp.connectionManager.hasAuthority(mainApp.findSystem(resourceName), 31));
        } else {
            super.setEnabled(enabled);
        }
    }
}
