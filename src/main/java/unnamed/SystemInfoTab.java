/*
 * Tab that holds a SystemInfoPanel left-aligned; load re-runs the panel's background load.
 */
package unnamed;

import java.awt.FlowLayout;

class SystemInfoTab extends TabPanel {
	
	final SystemInfoPanel panel;
	
	SystemInfoTab(SystemInfoPanel panel) {
		this.panel = panel;
		this.setLayout(new FlowLayout(FlowLayout.LEFT));
		this.add(panel);
	}
	
	public void load() {
		panel.loadInfo();
	}

}
