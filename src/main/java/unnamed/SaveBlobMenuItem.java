/*
 * Menu item labelled "Save to File" with action command "Save BLOB", sending clicks to the given
 * listener. With a non-empty resource name, enabling requires ALLOWED_EXPORT on that system.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.awt.event.ActionListener;

public class SaveBlobMenuItem extends SecuredMenuItem {

    public SaveBlobMenuItem(ActionListener listener, char mnemonic, Main main_app, String resource_name) {
        super("Save to File", main_app, resource_name);
        // Set after the superclass constructor's enable check; '#' leaves the mnemonic unset and
        // '@' selects 'a'.
        this.setMnemonic(mnemonic);
        this.setActionCommand("Save BLOB");
        this.addActionListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The authority is checked only when the resource name is non-empty; otherwise the
        // request passes through.
        if (enabled && mainApp!=null && resourceName!=null && resourceName.length()>0) {
            super.setEnabled(mainApp.connectionManager.hasAuthority(mainApp.findSystem(resourceName),SurveyorAuthoritiesNew.ALLOWED_EXPORT));
        } else {
            super.setEnabled(enabled);
        }
    }

    public char getDefaultMnemonic() {
        return 'a';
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
