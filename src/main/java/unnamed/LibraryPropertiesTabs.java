/*
 * Properties view for a library. General is built at once with LibraryGeneralPanel, while nine
 * other tabs start as empty JPanels that the change listener replaces the first time each is
 * selected. The listener picks the panel by tab title, so the tables and indexes tabs are compared
 * against labels from the current naming setting. The public constructor unpacks an ActionContext,
 * createFrameContent wraps the pane in a PropertiesDialog, and dispose clears references and
 * removes the listener.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LibraryPropertiesTabs extends JTabbedPane implements Disposable, ChangeListener 
{
	Main main;
	ObjectReferenceNew objectRef;
	VDSystem system;
	
	public LibraryPropertiesTabs(ActionContext ctx) {
		this(ctx.getMain(), ctx.getObject(), ctx.getSystem());
	}
	
	/**
	 * CommandRunner calls this package-level constructor with a library referenced in QSYS as type
	 * *LIB.
	 */
	LibraryPropertiesTabs(Main main, ObjectReferenceNew ref, VDSystem system)
	{
		this.system = system;
		this.objectRef = ref;
		this.main = main;
		String objectName = ref.getObjectPath();
		setName("Properties - " + system.getSystem() + "  " + objectName);
		addTab("General", Main.resources.generalIcon, new LibraryGeneralPanel(main, ref, system, Boolean.TRUE));
		addTab("Object", Main.resources.objectIcon, new JPanel());
		addTab("Authority", Main.resources.authorityIcon, new JPanel());
		addTab("Locks", Main.resources.locksIcon, new JPanel());
		addTab("DDM", Main.resources.ddmIcon, new JPanel());
		// These two titles come from NamingTerminology when the pane is built, and stateChanged
		// looks the labels up again, so a match depends on the naming setting still giving the
		// same labels.
		addTab(NamingTerminology.fromNamingSetting().getTablesLabel(), Main.resources.tablesIcon, new JPanel());
		addTab(NamingTerminology.fromNamingSetting().getIndexesLabel(), Main.resources.indexesIcon, new JPanel());
		addTab("Procedures", Main.resources.proceduresIcon, new JPanel());
		addTab("Object Filters", Main.resources.filterIcon, new JPanel());
		addTab("SQL Search Filters", Main.resources.filterIcon, new JPanel());
		
		addChangeListener(this);
	}
	
	
	@Override
	public void dispose() {
		main = null; system = null;
		removeChangeListener(this);
	}
	
	public PropertiesDialog createFrameContent(){
		PropertiesDialog pd = new PropertiesDialog(this);
		return pd;
	}

	
	@Override
	public void stateChanged(ChangeEvent e) {
		
		int index = getSelectedIndex();
		String title = getTitleAt(index);
		// Once a tab holds a TabPanel, it is never rebuilt here.
		if (getComponentAt(index) instanceof TabPanel) return;
		TabPanel panel = null;
		
		if (title.equals("Object")){
			Main.setBusy(this, true);
			panel = new ObjectInfoPanel(main, objectRef, system);
			Main.setBusy(this, false);
		} else if (title.equals(NamingTerminology.fromNamingSetting().getTablesLabel())){
			// The tables and indexes tabs share DatabaseFileListPanel and differ only in the "PF"
			// or "LF" argument.
			panel = new DatabaseFileListPanel(main, objectRef, system, Boolean.FALSE, "PF");
		} else if (title.equals(NamingTerminology.fromNamingSetting().getIndexesLabel())){
			panel = new DatabaseFileListPanel(main, objectRef, system, Boolean.FALSE, "LF");
		} else if (title.equals("Procedures")){
			Main.setBusy(this, true);
			panel = new RoutinesPanel(main, objectRef, system, Boolean.FALSE);
			Main.setBusy(this, false);
		} else if (title.equals("Authority")){
			Main.setBusy(this, true);
			panel = new AuthorityPropertiesPanel(main, objectRef, system, false);
			Main.setBusy(this, false);
		} else if (title.equals("Locks")){
			Main.setBusy(this, true);
			panel = new LockPanel(main, objectRef, system);
			Main.setBusy(this, false);
		} else if (title.equals("DDM")){			
			// The DDM tab and both filter tabs receive only the library's object name, not the
			// full reference.
			panel = new ObjectListPanel(main, objectRef.getObjectName(), system);
		} else if (title.equals("Object Filters")){			
			panel = new SystemFilterPanel(main, objectRef.getObjectName(), system);			
		} else if (title.equals("SQL Search Filters")){			
			panel = new SystemSqlFilterPanel(main, objectRef.getObjectName(), system);			
		}
		setComponentAt(index, panel);
	}
}
