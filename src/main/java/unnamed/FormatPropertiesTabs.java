/*
 * Shows properties for one record format of a file in two tabs. General is built immediately as a
 * LogicalFilePanel. The columns tab starts as an empty JPanel that stateChanged replaces with a
 * FileDetailPanel the first time it is selected. After that the tab holds a TabPanel, so later
 * selections skip it. dispose removes the change listener.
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

public class FormatPropertiesTabs extends JTabbedPane implements Disposable, ChangeListener {

	Main mainApp;
	FileObjectReference reference;
	VDSystem system;
	
	public FormatPropertiesTabs(Main main,FileObjectReference file, VDSystem systemref) {
		
		super();
		
		system=systemref;
		
		reference=file;
		mainApp=main;
		
		// The format name is trimmed before it is appended to the name.
		this.setName("Properties - "+system.getSystem()+"  "+reference.getLibrary()+"/"+reference.getFileName()+" Format: "+reference.getFormatName().trim());		
				
		TabPanel ldf=new LogicalFilePanel(main,file,systemref,Boolean.FALSE);
		addTab("General",Main.resources.generalIcon,ldf);
		
		JPanel mem=new JPanel();
		addTab(NamingTerminology.fromNamingSetting().getColumnsLabel(),Main.resources.columnsIcon,mem);
				
		addChangeListener(this);
	}
	@Override
	public void dispose() {
		
		removeChangeListener(this);
	}
	public PropertiesDialog createAdapter() {
		
		return new PropertiesDialog(this);
	}
	
	@Override
	public void stateChanged(ChangeEvent e) {
        
		//get the current tab
		int index=getSelectedIndex();
		String title=getTitleAt(index);

		Component c=getComponentAt(index);

		if (c instanceof TabPanel) {
			
		}		
		else {
			
			FileDetailPanel tb=null;
			Main.setBusy(this,true);
			
			if(title.equals(NamingTerminology.fromNamingSetting().getColumnsLabel())) {
				
				// The last argument is false here, while the database file properties tabs pass
				// true for the same panel.
				tb=new FileDetailPanel(mainApp,reference,system,Boolean.TRUE,false);
			}
			setComponentAt(index,tb);
			Main.setBusy(this,false);
		}
	}	
}
