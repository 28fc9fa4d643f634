package unnamed;

import com.evtenia.surveyor.Main;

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
            // An enable request is replaced by the authorization result for code 40 on the
            // resource's system, so callers cannot force the item on.
            enabled = mainApp.connectionManager.isAuthorized(mainApp.findSystem(resourceName), 40);
            super.setEnabled(enabled);
        }
        else {
            super.setEnabled(enabled);
        }
    }
}
