package unnamed;

import com.evtenia.surveyor.VDSystem;

import java.awt.Component;

/**
 * Asks for the user id and password of a system that has none stored, through the sign-on panel,
 * without offering to save them.
 */
public class LoginPrompt implements RefreshableTab {

	private final SignOnPanel signOn;

	public LoginPrompt(VDSystem system) {
		signOn = new SignOnPanel(system, system.getUserID(), false);
	}

	public void refresh() {
		signOn.refresh();
	}

	public String getTitle() {
		return signOn.getTitle();
	}

	public Component getComponent() {
		return signOn;
	}

	public String getUserId() {
		return signOn.getUserId();
	}

	public char[] getPassword() {
		return signOn.getPassword();
	}

	public boolean isCancelled() {
		return signOn.isCancelled();
	}
}
