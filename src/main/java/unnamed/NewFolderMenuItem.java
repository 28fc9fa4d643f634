/*
 * Menu item for creating a new IFS folder. It sends 'New IFS Folder' to the given listener, and
 * its enabling and mnemonic pass through the overrides below.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.awt.event.ActionListener;

public class NewFolderMenuItem extends SecuredMenuItem {
	public NewFolderMenuItem(ActionListener al, char c, Main main,
			String r) {
		super("New Folder...", main, r);
		// This goes through the override below, so '#' and '@' are handled during construction.
		setMnemonic(c);
		setActionCommand("New IFS Folder");
		addActionListener(al);
	}

	/**
	 * Turns on only when isAuthorized passes with IFS write access for this item's system. Passing
	 * false always disables.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (enabled) {
			super.setEnabled(mainApp.connectionManager.isAuthorized(mainApp
					.findSystem(resourceName), SurveyorAuthoritiesNew.ALLOWED_IFS_WRITE));
		} else {
			super.setEnabled(enabled);
		}
	}
	
	public char getMnemonicKey() { return 'N'; }

	@Override
	public void setMnemonic(char mnemonic) {
		// '#' means no mnemonic, '@' means the default 'N', and any other char is used directly.
		if (mnemonic != '#') {
			if (mnemonic == '@') {
				super.setMnemonic(getMnemonicKey());
			} else {
				super.setMnemonic(mnemonic);
			}
		}
	}
}
