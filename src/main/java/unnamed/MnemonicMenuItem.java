/*
 * Plain menu item built from an Action, with its mnemonic set directly.
 */
package unnamed;

import javax.swing.Action;
import javax.swing.JMenuItem;

public class MnemonicMenuItem extends JMenuItem implements CommandItem {

	public MnemonicMenuItem(Action action, char mnemonic){
		super(action);
		setMnemonic(mnemonic);
	}
}
