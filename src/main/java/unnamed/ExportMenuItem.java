/*
 * Menu item that sends "Spooled File Export" to the given listener. Unlike the hold, move and
 * delete items, its enabling is gated by export-spooled-files authority rather than manage
 * authority, looked up for the system found from the resource name.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.awt.event.ActionListener;

/**
 * Export Spooled File menu item
 */
public class ExportMenuItem extends SecuredMenuItem implements CommandItem {

    public ExportMenuItem(ActionListener listener, char mnemonic, Main mainApp, String resourceName) {
        super("Export", mainApp, resourceName);
        setMnemonic(mnemonic);
        setActionCommand("Spooled File Export");
        addActionListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // setEnabled(true) may still leave the item disabled when authority is missing. Null app
        // or an empty resource skips the check.
        if (enabled && mainApp != null && resourceName != null && resourceName.length() > 0) {
            super.setEnabled(mainApp.connectionManager.hasAuthority(mainApp.findSystem(resourceName), SurveyorAuthoritiesNew.ALLOWED_EXPORT_SPOOLED_FILES));
        } else {
            super.setEnabled(enabled);
        }
    }

    public char defaultMnemonic() {
        return '#';
    }

    @Override
    public void setMnemonic(char m) {
        // A '@' request recurses with '#', which this guard then drops, so no mnemonic is applied.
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
