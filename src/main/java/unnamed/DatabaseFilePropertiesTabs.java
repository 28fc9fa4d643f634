/*
 * Builds a tabbed properties view for one database file on a system. Most tabs start as plain
 * JPanel placeholders, and stateChanged swaps each one for a real TabPanel the first time it is
 * selected, picking the panel class from the tab's title. The constructor decides which tabs exist
 * from the file's object attribute and from what the General panel reports. Built panels that
 * implement Refreshable are collected lazily and returned by getChildren. dispose detaches the
 * change listener so later selections no longer build panels.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DatabaseFilePropertiesTabs extends JTabbedPane implements Disposable, HasChildren, IdentifiedWindow, ChangeListener {

	Main mainApp;
	FileObjectReference reference;
	VDSystem system;
	
	/**
	 * Stays null until the first Refreshable panel is built, so getChildren returns null for a
	 * window where no such tab has been opened yet.
	 */
	ArrayList refreshTargets = null;
	
	public DatabaseFilePropertiesTabs(Main main,FileObjectReference file,VDSystem systemref) {
		
		super();
		
		system = systemref;
		reference = file;
		mainApp = main;
		
		// With system SYS1, library LIB and file FILE this gives "Properties - SYS1  LIB/FILE",
		// with two spaces before the library.
		this.setName("Properties - "+system.getSystem()+"  "+reference.getLibrary()+"/"+reference.getFileName());		
		FileDescriptionPanel desc=new FileDescriptionPanel(main,file,systemref);
		addTab("General",Main.resources.generalIcon,desc);
		
		JPanel obj=new JPanel();
		addTab("Object",Main.resources.objectIcon,obj);
				
		JPanel mem=new JPanel();
		addTab(NamingTerminology.fromNamingSetting().getColumnsLabel(),Main.resources.columnsIcon,mem);
		
		JPanel sql=new JPanel();
		addTab("DBR",Main.resources.relationsIcon,sql);
		
		// physical files get their triggers tab here, other files only when they have triggers
		boolean isQueryTable=false;
		// Attribute "PF" also gets a Constraints tab right after Triggers. Any other attribute
		// marks the file as a query table, so its Triggers tab is appended near the end, and only
		// when desc.getCount() is above zero.
		if(file.getObjectAttribute().equals("PF")) {
			JPanel trigger=new JPanel();
			addTab("Triggers",Main.resources.triggersIcon,trigger);

			JPanel cons=new JPanel();
			addTab("Constraints",Main.resources.constraintsIcon,cons);
		}
		else {
			isQueryTable=true;
		}
		
		// The Journals tab exists only when the General panel reports the file as flagged.
		if(desc.isFlagged()){
			JPanel journal=new JPanel();
			addTab("Journals",Main.resources.journalsIcon,journal);
		}
		
		JPanel auth=new JPanel();
		addTab("Authority",Main.resources.authorityIcon,auth);
		
		JPanel dds=new JPanel();
		addTab("DDS",Main.resources.ddsIcon,dds);
		
		JPanel lock=new JPanel();
		addTab("Locks",Main.resources.locksIcon,lock);
		
		JPanel lfp=new JPanel();
		addTab("Members",Main.resources.membersIcon,lfp);
		
		JPanel ldf=new JPanel();
		addTab("Formats",Main.resources.formatsIcon,ldf);
		
		// The SQL tab is added only for a non-empty description, and it is filled at once with
		// that text rather than being built on selection.
		if(desc.getDescription().length()>0)
		{
			TextViewPanel sqlPanel=new TextViewPanel(desc.getDescription(),true);			
			addTab("SQL",sqlPanel);
		}
				
		if(isQueryTable && desc.getCount()>0){
			JPanel trigger=new JPanel();
			addTab("Triggers",Main.resources.triggersIcon,trigger);
		}
		
		JPanel value=new JPanel();
		addTab("Preview",Main.resources.previewIcon,value);		
		
		// Registered after every tab is added, so the selection change caused by adding the first
		// tab does not run stateChanged during construction.
		addChangeListener(this);
	}
	@Override
	public void dispose() {
		
		mainApp=null;
		system=null;
		
		removeChangeListener(this);
	}
	public PropertiesDialog createAdapter() {
		
		return new PropertiesDialog(this);
	}
	@Override
	public void stateChanged(ChangeEvent e) {
        
		//get the current tab
		int index=getSelectedIndex();
		// Dispatch below depends on the visible title, so a tab renamed in the constructor must be
		// renamed here too; the columns label is recomputed from the naming setting at selection
		// time.
		String title=getTitleAt(index);
		Component c=getComponentAt(index);

		// A tab already holding a TabPanel was built on an earlier selection and is left alone, so
		// each tab is built at most once.
		if (c instanceof TabPanel) {
			
		}		
		else {
			
			TabPanel tb=null;
			if(title.equals("Preview") || title.equals("Members")) {
				
				Main.setBusy(this,true);
				if(title.equals("Preview")) {
					// Preview gets the enclosing JFrame, found by walking up the component
					// hierarchy; this is null when the tabs are not inside a JFrame.
					JFrame win=(JFrame)SwingUtilities.getAncestorOfClass(JFrame.class,this);
					tb=new FileObjectTablePanel(mainApp,reference,system,Boolean.TRUE,win);
				}
				else if(title.equals("Members")) {
					tb=new ObjectDetailPanel(mainApp,reference,system,true);
				}
			}
			else {
				
				Main.setBusy(this,true);
				if(title.equals("Object")) {
					
					tb=new ObjectInfoPanel(mainApp,reference,system);
				}
				else if(title.equals(NamingTerminology.fromNamingSetting().getColumnsLabel())) {
					
					tb=new FileDetailPanel(mainApp,reference,system,Boolean.TRUE,true);
				}
				else if(title.equals("DBR")) {
					
					tb=new FileRelationPanel(mainApp,reference,system);
				}
				else if(title.equals("Triggers")) {
					
					tb=new TriggerPanel(mainApp,reference,system,Boolean.TRUE);
				}
				else if(title.equals("Constraints")) {
					
					tb=new FileAttributesPanel(mainApp,reference,system,Boolean.TRUE);
				}
				else if(title.equals("Authority")) {
					
					tb=new AuthorityPropertiesPanel(mainApp,reference,system);
				}
				else if(title.equals("DDS")) {
					
					tb=new MessageLogPanel(mainApp,reference,system,true);
				}
				else if(title.equals("Locks")) {
					
					tb=new LockPanel(mainApp,reference,system);
				}
				else if(title.equals("Formats")) {
					
					tb=new LogicalFilePanel(mainApp,reference,system,Boolean.TRUE);
				}
				else if(title.equals("Journals")) {
					
					tb=new JournalPanel(mainApp,reference,system,Boolean.TRUE);
				}
				Main.setBusy(this,false);
			}
			// Replacing the component at the same index keeps the tab's title and icon.
			setComponentAt(index,tb);
			if(tb instanceof Refreshable)
				addRefreshTarget((Refreshable)tb);
		}
	}	
	@Override
	public String getWindowId() {
		// Every instance returns the same id; the file name is not part of it.
		return "File Properties ";
	}
	@Override
	public ArrayList getChildren() {
		
		return refreshTargets;
	}
	/**
	 * Creates the list on first use, which is why refreshTargets can still be null before any
	 * Refreshable tab is opened.
	 */
	private void addRefreshTarget(Refreshable r) {
		
		if(refreshTargets==null)
			refreshTargets=new ArrayList();
			
		getChildren().add(r);
	}
}
