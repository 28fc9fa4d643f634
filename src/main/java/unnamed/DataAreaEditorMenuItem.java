/*
 * Menu item labelled "Edit" with action command "Data Area Editor", sending clicks to the given
 * listener; enabling requires data area edit authority on the named system.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.awt.event.ActionListener;

public class DataAreaEditorMenuItem extends SecuredMenuItem {

    public DataAreaEditorMenuItem(ActionListener listener, char mnemonic, Main main_app, String resource_name) {
        super("Edit",main_app, resource_name);
        // Called after the superclass constructor has already run setEnabled(true); '#' leaves the
        // mnemonic unset and '@' selects 'E'.
        this.setMnemonic(mnemonic);
        this.setActionCommand("Data Area Editor");
        this.addActionListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            // Enabling always consults the data area edit authority, so mainApp must be set before
            // any request to enable.
            super.setEnabled(mainApp.connectionManager.hasAuthority(mainApp.findSystem(resourceName), SurveyorAuthoritiesNew.ALLOWED_DATA_AREA_EDIT));
        } else {
            super.setEnabled(enabled);
        }
    }

    public char getDefaultMnemonic() {
        return 'E';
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
