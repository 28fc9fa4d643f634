/*
 * Tabbed properties view for one file. General is built at once, while Locks and Preview start as
 * empty JPanels and are swapped for real panels by the change listener the first time they are
 * selected. The pane's name combines system, file, library and member. createFrameContent wraps
 * the pane in a PropertiesDialog, and dispose detaches the listener and clears the stored
 * references.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FileObjectPropertiesTabs extends JTabbedPane implements Disposable, ChangeListener 
{
	Main main;
	FileObjectReference fileRef;
	VDSystem system;

	public FileObjectPropertiesTabs(Main main, FileObjectReference ref, VDSystem system)
	{
		this.system = system;
		this.fileRef = ref;
		this.main = main;
		String objectName = ref.getFileName();
		// Library and member are trimmed here, so the reference must supply both as non-null
		// values.
		setName("Properties - " + system.getSystem() + "  " + objectName + "/" + ref.getLibrary().trim() + " (" + ref.getMember().trim() + ")");
		addTab("General", Main.resources.generalIcon, new ObjectDetailPanel(main, ref, system, false));
		addTab("Locks", Main.resources.locksIcon, new JPanel());
		addTab("Preview", Main.resources.previewIcon, new JPanel());
		addChangeListener(this);
	}
	
	
	@Override
	public void dispose (){
		removeChangeListener(this);
		main = null;		
		system = null;
		fileRef = null;
	}	
	
	public PropertiesDialog createFrameContent(){
		return new PropertiesDialog(this);
	}

	
	@Override
	public void stateChanged(ChangeEvent e) {
		
		int index = getSelectedIndex();
		String title = getTitleAt(index);
		// A tab that already holds a TabPanel was loaded earlier, so selecting it again keeps that
		// panel instead of rebuilding it.
		if (getComponentAt(index) instanceof TabPanel) return;
		TabPanel panel = null;
		
		if (title.equals("Locks")){
			Main.setBusy(this, true);
			panel = new LockPanel(main, fileRef, system);
			Main.setBusy(this, false);			
		} else if (title.equals("Preview")){
			// The Preview panel receives the JFrame that encloses this pane, which SwingUtilities
			// returns as null while the pane sits in no JFrame.
			panel = new FileObjectTablePanel(main, fileRef, system, Boolean.FALSE, (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, this));
		}
		setComponentAt(index, panel);
	}
}
