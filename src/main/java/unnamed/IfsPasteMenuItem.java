/*
 * Menu item for the 'IFS Paste' command. When asked to enable, it shows the outcome of an IFS
 * write authorization check on resourceName's system; a request to disable is always applied.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.awt.event.ActionListener;

public class IfsPasteMenuItem extends SecuredMenuItem {
	public IfsPasteMenuItem(ActionListener al, char mnemonic,
								Main main, String resourceName) {
		super("IFS Paste", main, resourceName);
		setMnemonic(mnemonic);
		setActionCommand("IFS Paste");
		addActionListener(al);
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (enabled) {
			super.setEnabled(mainApp.connectionManager.isAuthorized(mainApp.
				findSystem(this.resourceName), SurveyorAuthoritiesNew.ALLOWED_IFS_WRITE));
		} else {
			super.setEnabled(enabled);
		}
	}
	public char getMnemonicKey() { return 'N'; }
	@Override
	public void setMnemonic(char mnemonic) {
		// '#' leaves no mnemonic, '@' takes 'N' from getMnemonicKey, and other chars pass straight
		// to the menu item.
		if (mnemonic != '#') {
			if (mnemonic == '@') {
				super.setMnemonic(getMnemonicKey());
			} else {
				super.setMnemonic(mnemonic);
			}
		}
	}
}
