/*
 * Modify menu item built from an Action. It is enabled only when the user holds editor authority
 * on the named system, and its mnemonics follow the '#' skip and '@' default convention, with 'e'
 * as the default.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import javax.swing.Action;

public class ModifyMenuItem extends SecuredMenuItem {

    public ModifyMenuItem(Action action, char mnemonic, Main main_app, String resource_name) {
        super(action, main_app, resource_name);
        // Set after the superclass constructor has run the enable check.
        this.setMnemonic(mnemonic);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled && mainApp!=null) {
            // Enabling needs file editor access. Disabling, or a null mainApp, passes the value
            // through.
            super.setEnabled(mainApp.connectionManager.hasAuthority(mainApp.findSystem(resourceName), SurveyorAuthoritiesNew.ALLOWED_EDITOR));
        } else {
            super.setEnabled(enabled);
        }
    }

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
