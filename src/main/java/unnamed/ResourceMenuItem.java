package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import javax.swing.Action;

public class ResourceMenuItem extends SecuredMenuItem {

    public ResourceMenuItem(Action action, Main main_app, String resource_name) {
        super(action, main_app, resource_name);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled && mainApp!=null && resourceName!=null && resourceName.length()>0) {
            // The authority is checked only when the resource name is non-empty; otherwise
            // the request passes through.
            super.setEnabled(mainApp.connectionManager.hasAuthority(mainApp.findSystem(resourceName), SurveyorAuthoritiesNew.ALLOWED_EXPORT_LAYOUT));
        } else {
            super.setEnabled(enabled);
        }
    }
}
