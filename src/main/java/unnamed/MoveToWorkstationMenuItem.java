/*
 * Menu item labelled 'Move to Workstation...' that sends its command to the given listener. The
 * overrides below control its enabled state and its mnemonic.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.awt.event.ActionListener;

public class MoveToWorkstationMenuItem extends SecuredMenuItem implements
		CommandItem {
	public MoveToWorkstationMenuItem(ActionListener al, char mnemonic,
			Main main, String resourceName) {
		super("Move to Workstation...", main, resourceName);
		// This reaches the override below, so a '#' or '@' given to the constructor is handled
		// there.
		setMnemonic(mnemonic);
		setActionCommand("Move from workstation");
		addActionListener(al);
	}

	/**
	 * Enabling is conditional: the item turns on only if isAuthorized passes with IFS write access
	 * for resourceName's system. Disabling always applies.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (enabled) {
			super.setEnabled(mainApp.connectionManager.isAuthorized(mainApp
					.findSystem(this.resourceName), SurveyorAuthoritiesNew.ALLOWED_IFS_WRITE));
		} else {
			super.setEnabled(enabled);
		}
	}

	public char getMnemonicKey() {
		return 'F';
	}

	@Override
	public void setMnemonic(char mnemonic) {
		// '#' leaves the mnemonic unset, '@' uses the 'F' from getMnemonicKey, and any other char
		// is set as given.
		if (mnemonic != '#') {
			if (mnemonic == '@') {
				super.setMnemonic(getMnemonicKey());
			} else {
				super.setMnemonic(mnemonic);
			}
		}
	}
}
