package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.awt.event.ActionListener;

public class CreateItem extends SecuredMenuItem {

    public CreateItem(String title, Main mainApp, String rName, ActionListener actionListener) {
        super(title, mainApp, rName);
        setActionCommand("Create");
        addActionListener(actionListener);
    }

    //-------------------------------------------------------
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            // Only an enable request is checked against the create IFS share authority; disabling
            // passes straight through, so the item can always be turned off.
            enabled = mainApp.connectionManager.isAuthorized(mainApp.findSystem(resourceName), SurveyorAuthoritiesNew.ALLOWED_CREATE_IFS_SHARE);
            super.setEnabled(enabled);
        }
        else {
            super.setEnabled(enabled);
        }
    }
}
