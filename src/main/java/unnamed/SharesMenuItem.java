package unnamed;

import com.evtenia.surveyor.Main;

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
	 * Turns on only when isAuthorized passes with 37 for this item's system. Passing false always
	 * disables. No mnemonic is set.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (enabled) {
			super.setEnabled(mainApp.connectionManager.isAuthorized(this.mainApp.findSystem(
					this.resourceName), 37));
		} else {
			super.setEnabled(enabled);
		}
	}
}
