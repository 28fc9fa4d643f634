package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.awt.event.ActionListener;

public class DisplayItem extends SecuredMenuItem {

    public DisplayItem(Main mainApp, String rName, ActionListener actionListener) {
        super("Display", mainApp, rName);
        setActionCommand("Display");
        addActionListener(actionListener);
    }

    //-------------------------------------------------------
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            // Enabling is granted only when displaying IFS shares is authorized for this resource's
            // system; disabling skips the check.
            enabled = mainApp.connectionManager.isAuthorized(mainApp.findSystem(resourceName), SurveyorAuthoritiesNew.ALLOWED_DISPLAY_IFS_SHARE);
            super.setEnabled(enabled);
        }
        else {
            super.setEnabled(enabled);
        }
    }
}
