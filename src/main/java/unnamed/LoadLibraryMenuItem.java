/*
 * Menu item built from an Action that can be enabled only with database maintenance authority on
 * the system named by its resource name; with a null mainApp the request passes through.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import javax.swing.Action;

public class LoadLibraryMenuItem extends SecuredMenuItem {

    public LoadLibraryMenuItem(Action act, char mnemonic, Main main_app, String resource_name) {
        super(act, main_app, resource_name);
        // '#' leaves the mnemonic unset and '@' selects the default 'l'; this runs after the
        // superclass constructor's enable check.
        this.setMnemonic(mnemonic);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling needs the database maintenance authority for the system found by the resource
        // name. Disabling always passes through.
        if (enabled && mainApp!=null) {
            super.setEnabled(mainApp.connectionManager.hasAuthority(mainApp.findSystem(resourceName), SurveyorAuthoritiesNew.ALLOWED_DATABASE_MAINTANANCE));
        } else {
            super.setEnabled(enabled);
        }
    }

    public char getDefaultMnemonic() {
        return 'l';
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
