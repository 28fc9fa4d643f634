package unnamed;

import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;

import javax.swing.JButton;

/**
 * Asks for the user id and password of a system that has none stored, through the sign-on panel,
 * without offering to save them.
 */
public class LoginPrompt extends BasePanel {

	private final SignOnPanel signOn;

	public LoginPrompt(VDSystem system) {
		super(new BorderLayout());
		signOn = new SignOnPanel(system, system.getUserID(), false);
		add(signOn, BorderLayout.CENTER);
	}

	@Override
	public String getTitle() {
		return signOn.getTitle();
	}

	@Override
	public JButton getDefaultButton() {
		return signOn.getDefaultButton();
	}

	@Override
	public void onActivated() {
		signOn.refresh();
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
