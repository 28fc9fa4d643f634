/*
 * Menu item that sends "Spooled File Release" to the given listener. A request to enable it is
 * replaced by the connection manager's manage-spooled-files authority result for the system found
 * from its resource name, as long as an app and a non-empty resource name are present.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.awt.event.ActionListener;

/**
 * Release Spooled File menu item
 */
public class ReleaseMenuItem extends SecuredMenuItem implements CommandItem {

    public ReleaseMenuItem(ActionListener listener, char mnemonic, Main mainApp, String resourceName) {
        super("Release", mainApp, resourceName);
        setMnemonic(mnemonic);
        setActionCommand("Spooled File Release");
        addActionListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A false flag, a null app or a null or empty resource name skips the lookup entirely.
        if (enabled && mainApp != null && resourceName != null && resourceName.length() > 0) {
            super.setEnabled(mainApp.connectionManager.hasAuthority(mainApp.findSystem(resourceName), SurveyorAuthoritiesNew.ALLOWED_MANAGE_SPOOLED_FILES));
        } else {
            super.setEnabled(enabled);
        }
    }

    public char defaultMnemonic() {
        return '#';
    }

    @Override
    public void setMnemonic(char m) {
        // Both sentinels end here: '#' directly, and '@' after recursing with the '#' that
        // defaultMnemonic returns.
        if (m == '#') {
            return;
        }
        if (m == '@') {
            setMnemonic(defaultMnemonic());
        } else {
            super.setMnemonic(m);
        }
    }
}
