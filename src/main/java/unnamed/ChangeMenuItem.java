package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.awt.event.ActionListener;

public class ChangeMenuItem extends SecuredMenuItem {
	public ChangeMenuItem(Main main,
			String resourceName, ActionListener al) {
		super("Change", main, resourceName);
		setActionCommand("Change");
		addActionListener(al);
	}

	/**
	 * Turns on only when isAuthorized passes with the change IFS share authority for this item's
	 * system. Passing false always disables.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (enabled) {
			super.setEnabled(mainApp.connectionManager.isAuthorized(mainApp.findSystem(
					this.resourceName), SurveyorAuthoritiesNew.ALLOWED_CHANGE_IFS_SHARE));
		} else {
			super.setEnabled(enabled);
		}
	}
}
