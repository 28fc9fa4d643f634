/*
 * Menu item for the 'IFS Cut' command, wired to the given listener. It can be enabled only when
 * the connection manager grants IFS write access on the system that resourceName resolves to.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.awt.event.ActionListener;

public class IfsCutMenuItem extends SecuredMenuItem implements CommandItem {
	public IfsCutMenuItem(ActionListener al, char mnemonic, Main main,
			String resourceName) {
		super("IFS Cut", main, resourceName);
		setMnemonic(mnemonic);
		setActionCommand("IFS Cut");
		addActionListener(al);
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (enabled) {
			super.setEnabled(this.mainApp.connectionManager.isAuthorized(
					this.mainApp.findSystem(resourceName), SurveyorAuthoritiesNew.ALLOWED_IFS_WRITE));
		} else {
			super.setEnabled(enabled);
		}
	}

	public char getMnemonicKey() {
		return 'N';
	}

	@Override
	public void setMnemonic(char mnemonic) {
		// Sentinel chars: '#' skips the mnemonic, '@' falls back to 'N' from getMnemonicKey, and
		// anything else is used unchanged.
		if (mnemonic != '#') {
			if (mnemonic == '@') {
				super.setMnemonic(getMnemonicKey());
			} else {
				super.setMnemonic(mnemonic);
			}
		}
	}
}
