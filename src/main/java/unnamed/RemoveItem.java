package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.awt.event.ActionListener;

public class RemoveItem extends SecuredMenuItem implements CommandItem {

    //-------------------------------------------------------
    public RemoveItem(Main mainApp, String rName, ActionListener actionListener) {
        super("Remove", mainApp,  rName);
        setActionCommand("Remove");
        addActionListener(actionListener);
    }

    //-------------------------------------------------------
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            // An enable request is replaced by the authorization result for deleting IFS shares on
            // the resource's system, so callers cannot force the item on.
            enabled = mainApp.connectionManager.isAuthorized(mainApp.findSystem(resourceName), SurveyorAuthoritiesNew.ALLOWED_DELETE_IFS_SHARE);
            super.setEnabled(enabled);
        }
        else {
            super.setEnabled(enabled);
        }
    }
}
