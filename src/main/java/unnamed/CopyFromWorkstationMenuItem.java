package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.awt.event.ActionListener;

public class CopyFromWorkstationMenuItem extends SecuredMenuItem {
	public CopyFromWorkstationMenuItem(ActionListener al, char mnemonic,
			Main main, String resourceName) {
		super("Copy from Workstation...", main, resourceName);
		setMnemonic(mnemonic);
		setActionCommand("Copy from workstation");
		addActionListener(al);
	}

	/**
	 * Enabling is only a request: the item turns on only if isAuthorized passes with IFS write
	 * access for the system named by resourceName. Disabling always applies.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (enabled) {
			super.setEnabled(this.mainApp.connectionManager
					.isAuthorized(this.mainApp.findSystem(resourceName), SurveyorAuthoritiesNew.ALLOWED_IFS_WRITE));
		} else {
			super.setEnabled(enabled);
		}
	}
	
	public char getMnemonicKey() { return 'F'; }

	/**
	 * '#' leaves the mnemonic unset. '@' uses getMnemonicKey, here 'F'.
	 */
	@Override
	public void setMnemonic(char mnemonic) {
		if (mnemonic != '#') {
			if (mnemonic == '@') {
				super.setMnemonic(getMnemonicKey());
			} else {
				super.setMnemonic(mnemonic);
			}
		}
	}
}
