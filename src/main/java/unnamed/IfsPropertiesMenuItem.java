package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.awt.event.ActionListener;

/**
 * IfsPropertiesMenuItem is custom menu item for viewing the
 * properties of an IFS object.
 */
public class IfsPropertiesMenuItem extends SecuredMenuItem {
	/**
	 * Constructor for IfsPropertiesMenuItem.
	 * @param al this item's action listener
	 * @param c this item's mnemonic
	 * @param main instance of Main
	 * @param r resource name
	 */
	public IfsPropertiesMenuItem(ActionListener al, char c,
			Main main, String r) {
		super("Properties", main, r);
		setMnemonic(c);
		setIcon(Main.resources.propertiesIcon);
		setActionCommand("IFS Properties");
		addActionListener(al);
	}

	/**
	 * Enabling is conditional on isAuthorized with 11, not the 17 used by the copy and cut items.
	 * Disabling always applies.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (enabled) {
			super.setEnabled(mainApp.connectionManager.isAuthorized(mainApp
					.findSystem(this.resourceName), SurveyorAuthoritiesNew.ALLOWED_IFS));
		} else {
			super.setEnabled(enabled);
		}
	}

	public char getMnemonicKey() {
		return 'N';
	}
	
	/**
	 * '#' leaves the mnemonic unset. '@' falls back to getMnemonicKey, 'N', set in the
	 * constructor.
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
