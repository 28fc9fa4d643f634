package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener of the Refresh menu items: the context is rebuilt and a tab loads its content again.
 */
public class MenuRefreshListener implements ActionListener {
	final ContextProvider cp;

	public MenuRefreshListener(ContextProvider cp){
		this.cp = cp;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		cp.refresh();
		if (cp instanceof TabPanel) {
			((TabPanel) cp).load();
		}
	}
}
