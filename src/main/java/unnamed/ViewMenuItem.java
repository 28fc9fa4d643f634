/*
 * Menu item that sends "Spooled File View" to the given listener. It keeps SecuredMenuItem's
 * enabling behaviour unchanged, with no authority override of its own.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.event.ActionListener;

/**
 * View Spooled File menu item
 */
public class ViewMenuItem extends SecuredMenuItem implements CommandItem {

    public ViewMenuItem(ActionListener listener, char mnemonic, Main mainApp, String resourceName) {
        super("View", mainApp, resourceName);
        setMnemonic(mnemonic);
        setActionCommand("Spooled File View");
        addActionListener(listener);
    }

    public char defaultMnemonic() {
        return '#';
    }

    @Override
    public void setMnemonic(char m) {
        // '@' maps to '#' through defaultMnemonic, and the guard then drops it, so no mnemonic is
        // set.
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
