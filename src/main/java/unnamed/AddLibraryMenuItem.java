/*
 * Menu item whose enabling is gated by the database maintenance authority on the system named by
 * its resource name, checked through the app's connection manager. Mnemonics follow the shared
 * convention where '#' leaves the mnemonic unset and '@' picks the item's default.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import javax.swing.Action;

public class AddLibraryMenuItem extends SecuredMenuItem implements CommandItem {

    public AddLibraryMenuItem(Action act, Main main_app, String resource_name) {
        super(act, main_app, resource_name);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled && mainApp!=null) {
            // Enabling needs the database maintenance authority when mainApp is set; disabling
            // always passes through.
            super.setEnabled(mainApp.connectionManager.hasAuthority(mainApp.findSystem(resourceName), SurveyorAuthoritiesNew.ALLOWED_DATABASE_MAINTANANCE));
        } else {
            super.setEnabled(enabled);
        }
    }

    /**
     * Default used when setMnemonic receives '@'.
     */
    public char getDefaultMnemonic() {
        return 'e';
    }

    @Override
    public void setMnemonic(char mnemonic) {
		if (mnemonic=='#')
			return;
		else if (mnemonic=='@') {
			super.setMnemonic(this.getDefaultMnemonic());
		} else {
			super.setMnemonic(mnemonic);
		}
	}
}
