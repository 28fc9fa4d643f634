/*
 * Menu item built from an Action, enabled only with run command authority on the named system when
 * mainApp is set.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import javax.swing.Action;

public class RemoveLibraryMenuItem extends SecuredMenuItem implements CommandItem {

    public RemoveLibraryMenuItem(Action act, char mnemonic, Main main_app, String resource_name) {
        super(act, main_app, resource_name);
        this.setMnemonic(mnemonic);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled && mainApp!=null) {
            // Enabling needs the run command authority when mainApp is set; disabling always
            // passes through.
            super.setEnabled(mainApp.connectionManager.hasAuthority(mainApp.findSystem(resourceName), SurveyorAuthoritiesNew.ALLOWED_RUN_COMMAND));
        } else {
            super.setEnabled(enabled);
        }
    }

    public char getDefaultMnemonic() {
        // '#' is also the skip marker, so setMnemonic('@') resolves to setMnemonic('#'), which
        // returns without setting anything.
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
