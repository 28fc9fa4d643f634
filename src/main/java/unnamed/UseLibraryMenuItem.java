/*
 * Menu item built from an Action; with a non-empty resource name, enabling requires run command
 * authority on that system.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import javax.swing.Action;

public class UseLibraryMenuItem extends SecuredMenuItem {

    public UseLibraryMenuItem(Action act, char mnemonic, Main main_app, String resource_name) {
        super(act, main_app, resource_name);
        // '#' leaves the mnemonic unset and '@' selects 'u'; this is set after the superclass
        // constructor has already run the enable check.
        this.setMnemonic(mnemonic);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled && mainApp!=null && resourceName!=null && resourceName.length()>0) {
            // The authority is checked only when the resource name is non-empty; otherwise the
            // request passes through.
            super.setEnabled(mainApp.connectionManager.hasAuthority(mainApp.findSystem(resourceName), SurveyorAuthoritiesNew.ALLOWED_RUN_COMMAND));
        } else {
            super.setEnabled(enabled);
        }
    }

    public char getDefaultMnemonic() {
        return 'u';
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
