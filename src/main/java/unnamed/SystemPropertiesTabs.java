/*
 * Tabbed properties view for one system. General is built at once, and the other four tabs start
 * as empty panels that are replaced when selected. dispose drops the change listener and the
 * references to main and the system.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SystemPropertiesTabs extends JTabbedPane implements Disposable,ChangeListener {
	private Main main;
	private VDSystem system;
	public void dispose() {
		removeChangeListener(this);
		this.main = null;
		this.system=null;
	}
	public SystemPropertiesTabs(Main main,VDSystem system) {
		this.system = system;
		this.main = main;
		this.setName("Properties"+" - "+system.getSystem());
		this.addTab("General",Main.resources.generalIcon,new SystemInfoPanel2(main.connectionManager,system).createViewPanel());
		this.addTab("Surveyor",Main.resources.surveyorIcon,new JPanel());
		addTab("Job",Main.resources.jobIcon,new JPanel());
		addTab("Libraries",Main.resources.librariesIcon,new JPanel());
		addTab("DB",Main.resources.databaseIcon,new JPanel());
		addChangeListener(this);
	}
	public PropertiesDialog buildEditor() {
		return new PropertiesDialog(this);
	}
	/**
	 * Replaces the selected tab's component unless it is already a TabPanel. Index 0 is never
	 * replaced.
	 */
	public void stateChanged(ChangeEvent ce) {
		int i = getSelectedIndex();
		Component panel = getComponentAt(i);
		if (panel instanceof TabPanel) return;
		if (i==1) setComponentAt(i,new SystemInfoPanel(main,system).createTab());
	   	else if (i==2) {
			// The busy state is shown only while the JobPanel is being built.
			Main.setBusy(this,true);
			setComponentAt(i,new JobPanel(main,system));
			Main.setBusy(this,false);
	   	}
		else if (i==3) setComponentAt(i,new JournalObjectListPanel(main,system));
		else if (i==4) setComponentAt(i,new DatabaseInfoPanel(main,system));
	}
}
