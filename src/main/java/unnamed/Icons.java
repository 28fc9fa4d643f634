package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.ImageIcon;

/**
 * Icons of the lock menus, taken from the application's IconRegistry on first use.
 */
public final class Icons {
	public static final ImageIcon liLocksPropsIcon = Main.resources.lockIcon;
}
