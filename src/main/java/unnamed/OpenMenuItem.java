/*
 * Menu item that sends "IFS Open" to the given listener. Enabling it always goes through an IFS
 * authority check on the system found for its resource name. Its default mnemonic is 'O'.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.awt.event.ActionListener;

/**
 * Open object main menu item
 */
public class OpenMenuItem extends SecuredMenuItem {

    public OpenMenuItem(ActionListener listener, char mnemonic, Main mainApp, String resourceName) {
        super("Open", mainApp, resourceName);
        setMnemonic(mnemonic);
        setActionCommand("IFS Open");
        addActionListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Unlike the spooled file items, a true flag is checked without testing mainApp or
        // resourceName first.
        if (enabled) {
            super.setEnabled(mainApp.connectionManager.hasAuthority(mainApp.findSystem(resourceName), SurveyorAuthoritiesNew.ALLOWED_IFS));
        } else {
            super.setEnabled(enabled);
        }
    }

    public char defaultMnemonic() {
        return 'O';
    }

    @Override
    public void setMnemonic(char m) {
        if (m == '#') {
            return;
        }
        // '@' calls super directly with 'O', bypassing this method's '#' guard, so the default
        // mnemonic is actually applied.
        if (m == '@') {
            super.setMnemonic(defaultMnemonic());
        } else {
            super.setMnemonic(m);
        }
    }
}
