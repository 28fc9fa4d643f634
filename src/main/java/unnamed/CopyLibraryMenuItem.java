/*
 * Menu item labelled and commanded "Copy Library Data" that reports clicks to the given listener;
 * enabling requires administrator authority on the named system.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.awt.event.ActionListener;

public class CopyLibraryMenuItem extends SecuredMenuItem {

    public CopyLibraryMenuItem(ActionListener listener, Main main_app, String resource_name) {
        super("Copy Library Data", main_app, resource_name);
        this.setActionCommand("Copy Library Data");
        this.addActionListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The authority is checked only when the resource name is non-empty; otherwise the
        // request passes through.
        if (enabled && mainApp!=null && resourceName!=null && resourceName.length()>0) {
            super.setEnabled(mainApp.connectionManager.hasAuthority(mainApp.findSystem(resourceName), SurveyorAuthoritiesNew.ADMINISTRATOR));
        } else {
            super.setEnabled(enabled);
        }
    }

    /**
     * '#' is also the skip marker, so setMnemonic('@') resolves here to setMnemonic('#'), which
     * returns at once and leaves no mnemonic set.
     */
    public char getDefaultMnemonic() {
        return '#';
    }

    @Override
    public void setMnemonic(char mnemonic) {
		if (mnemonic=='#')
			return;
		else if (mnemonic=='@') {
			this.setMnemonic(this.getDefaultMnemonic());
		} else {
			super.setMnemonic(mnemonic);
		}
	}
}
