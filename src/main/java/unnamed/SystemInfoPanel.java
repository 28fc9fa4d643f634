/*
 * Two-column panel with fixed right-aligned captions on the left and values filled by
 * SystemInfoLoadTask in the center. Both grids use rowCount rows so each caption lines up with its
 * value. loadInfo marks the panel busy and starts the task; the constructor and SystemInfoTab.load
 * call it.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SystemInfoPanel extends JPanel {

	Main main;
	VDSystem system;
	JPanel infoPanel;
	/**
	 * Must match the four captions here and the four labels the load task adds.
	 */
	private int rowCount = 4;
	
	public SystemInfoPanel(Main main, VDSystem system) {
		this.setLayout(new BorderLayout(10, 10));
		this.main = main;
		this.system = system;
		Container labelPanel = this.createLabelsPanel();
		this.add(labelPanel, BorderLayout.WEST);
		infoPanel = new JPanel();
		this.add(infoPanel, BorderLayout.CENTER);
		this.loadInfo();
	}
	
	protected Container createLabelsPanel() {
		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new GridLayout(rowCount, 1, 0, 5));
		String labels[] = {
			"Library Version: ", "IFS Version: ", "License: ","Product Id: "
		};
		for (int i = 0; i < labels.length; i++) {
			JLabel lbl = new JLabel(labels[i], JLabel.RIGHT);
			labelPanel.add(lbl);
		}
		return labelPanel;
	}
	
	protected void loadInfo() {
		Main.setBusy(this, true);
		infoPanel.setLayout(new GridLayout(rowCount, 1, 0, 5));
		new SystemInfoLoadTask(this).startThread();
	}
	
	/**
	 * The wrapping tab's load re-runs loadInfo.
	 */
	public TabPanel createTab() {
		return new SystemInfoTab(this);
	}

	
	
}
