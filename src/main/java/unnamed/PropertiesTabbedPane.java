/*
 * Holds the tabs of an object's properties window. General is built at construction; Object,
 * Authority and Locks start as empty placeholder panels. stateChanged replaces a placeholder with
 * its real panel the first time that tab is selected. dispose removes the listener and drops the
 * shared references.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PropertiesTabbedPane
	extends JTabbedPane
	implements Disposable, ChangeListener {
	Main main;
	FileObjectReference objectRef;
	VDSystem system;

	public PropertiesTabbedPane(ActionContext actions) {
		// Unpacks the main object, file reference and system from an action context.
		this(actions.getMain(), actions.getObject().getFileObjectReference(), actions.getSystem());
	}

	public PropertiesTabbedPane(
		Main main,
		FileObjectReference objectRef,
		VDSystem system) {
		this.system = system;
		this.objectRef = objectRef;
		this.main = main;
		setName(
			"Properties - "
				+ system.getSystem()
				+ "  "
				+ objectRef.getObjectPath());

		addTab(
			"General",
			Main.resources.generalIcon,
			new GeneralPropertiesPanel(main, objectRef, system, Boolean.FALSE));

		addTab("Object", Main.resources.objectIcon, new JPanel());
		addTab("Authority", Main.resources.authorityIcon, new JPanel());
		addTab("Locks", Main.resources.lockIcon, new JPanel());
		addChangeListener(this);
	}

	public void dispose() {
		removeChangeListener(this);
		main = null;
		system = null;
		objectRef = null;
	}

	public PropertiesDialog getPropertiesHandle() {
		return new PropertiesDialog(this);
	}

	public void stateChanged(ChangeEvent e) {
		int selectedIndex = getSelectedIndex();
		String tabTitle = getTitleAt(selectedIndex);
		TabPanel panel = null;
		Component c = getComponentAt(selectedIndex);

		// A tab already holding a TabPanel is left as it is, so each lazy tab is built once; the
		// General panel is also a TabPanel and is skipped.
		if (c instanceof TabPanel)
			return;

		Main.setBusy(this, true);
		// The panel is chosen by the tab's title, so these strings must match the addTab titles
		// above.
		if (tabTitle.equals("Locks"))
			panel = new LockPanel(main, objectRef, system);
		else if (tabTitle.equals("Object"))
			panel = new ObjectInfoPanel(main, objectRef, system);
		else if (tabTitle.equals("Authority"))
			panel = new AuthorityPropertiesPanel(main, objectRef, system);

		Main.setBusy(this, false);
		setComponentAt(selectedIndex, panel);
	}

}
