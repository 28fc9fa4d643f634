package unnamed;

import com.evtenia.surveyor.Main;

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
            // Enabling is granted only when code 37 is authorized for this resource's system;
            // disabling skips the check.
            enabled = mainApp.connectionManager.isAuthorized(mainApp.findSystem(resourceName), 37);
            super.setEnabled(enabled);
        }
        else {
            super.setEnabled(enabled);
        }
    }
}
