package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.awt.event.ActionListener;

/**
 * Secured menu item that fires the 'Shares' action.
 */
public class SharesMenuItem extends SecuredMenuItem {
	/**
	 * Constructor that simply creates the 'Shares' menu item.
	 * @param main supporting object
	 * @param resourceName
	 * @param al ActionListener
	 */
	public SharesMenuItem(Main main, String resourceName, ActionListener al) {
		super("Shares", main, resourceName);
		setActionCommand("Shares");
		addActionListener(al);	
	}

	/**
	 * Turns on only when isAuthorized passes with the display IFS share authority for this item's
	 * system. Passing false always disables. No mnemonic is set.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (enabled) {
			super.setEnabled(mainApp.connectionManager.isAuthorized(this.mainApp.findSystem(
					this.resourceName), SurveyorAuthoritiesNew.ALLOWED_DISPLAY_IFS_SHARE));
		} else {
			super.setEnabled(enabled);
		}
	}
}
