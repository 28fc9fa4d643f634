/*
 * Menu with a fixed "New Group" entry followed by one entry per key in Main's group cache, all
 * wired to the same Action as listener. The separator is added only when the cache has at least
 * one key.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class NewGroupMenu extends JMenu implements CommandItem {
    /**
     * Holds the cache entries only, not the "New Group" item.
     */
    Vector menuItems=new Vector();

    public NewGroupMenu(Action listener, char mnemonic) {
        super(listener);
        this.setMnemonic(mnemonic);
        this.setHorizontalTextPosition(JMenuItem.RIGHT);
        JMenuItem item=new JMenuItem("New Group");
        this.add(item);
        item.addActionListener(listener);
        boolean first=true;
        for (Enumeration e=Main.groupCache.keys();e.hasMoreElements();) {
            if (first) {
                this.addSeparator();
                first=false;
            }
            // Keys are used directly as labels, so the cache keys must be strings.
            item=new JMenuItem((String)e.nextElement());
            menuItems.addElement(item);
            this.add(item);
            item.addActionListener(listener);
        }
    }

    public char getDefaultMnemonic() {
        return 'A';
    }

    @Override
    public void setMnemonic(char mnemonic) {
		if (mnemonic=='#')
			return;
		else if (mnemonic=='@') {
			super.setMnemonic(this.getDefaultMnemonic());
		} else {
			super.setMnemonic(mnemonic);
		}
	}
}
