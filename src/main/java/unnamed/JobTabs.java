/*
 * Tab pane for a job's Library List, Job Log and General views, filled in lazily by tab position.
 * The change listener builds LibraryListPanel, JobLogPanel or JobAttributesPanel for index 0, 1 or
 * 2 from the stored library list and job identifier. Callers set those two values, call addTabs
 * once, and use refresh to force the selected tab to be rebuilt.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JobTabs extends JTabbedPane implements Disposable, ChangeListener 
{
	private Main main;
	private VDSystem system;
	private SystemInfoList libraryList;
	private JobIdentifier jobInfo;
	/**
	 * True only while refresh is firing the event, which makes stateChanged rebuild the tab even
	 * if it already holds a BasePanel.
	 */
	private boolean refreshing;
	
	@Override
	public void dispose() {
		removeChangeListener(this);
		main = null;
		system = null;
	}
	
	public JobTabs(Main main, VDSystem system)
	{		
		this.system = system; 
		this.main = main;
		addChangeListener(this);
	}
	
	public void addTabs()
	{
		// The first tab is built from the library list as it stands now; Job Log and General start
		// as placeholders.
		addTab("Library List", new LibraryListPanel(main, system, getLibraryList()));
		addTab("Job Log", new JPanel());
		addTab("General", new JPanel());
	}
	
	public void refresh() 
	{
		refreshing = true;
		// fireStateChanged notifies listeners synchronously, so stateChanged runs while refreshing
		// is true, and the flag is cleared right after.
		super.fireStateChanged(); //force listener
		refreshing = false;
	}	
	
	@Override
	public void stateChanged(ChangeEvent ce) 
	{
		int index = getSelectedIndex();
		if (getComponentAt(index) instanceof BasePanel && !refreshing) return;
		// Panels are chosen by index, not by title, so the tab order in addTabs has to stay
		// Library List, Job Log, General.
		if (index == 0){
			Main.setBusy(this, true);
			setComponentAt(index, new LibraryListPanel(main, system, getLibraryList()));
			Main.setBusy(this, false);
		} else if (index == 1){
			Main.setBusy(this, true);
			JobLogPanel jp = new JobLogPanel(main, system, getJobInfo());
			setComponentAt(index, jp);
			jp.scrollToSelectedRow();
			Main.setBusy(this, false);
		} else if (index == 2){
			Main.setBusy(this, true);
			setComponentAt(index, new JobAttributesPanel(main, system, getJobInfo()));
			Main.setBusy(this, false);
		} 
	}
		
	/**
	 * True only when the selected tab holds a LibraryListPanel; placeholders and the other panels
	 * give false.
	 */
	public boolean isLibraryListSelected(){
			int index = getSelectedIndex();
			if (getComponentAt(index) instanceof LibraryListPanel){
				return true;
			} else if (getComponentAt(index) instanceof JobLogPanel){
				return false;
			} else {
				return false;
			}
		}
		
	public JobIdentifier getJobInfo() {
		return jobInfo;
	}
	
	public void setJobInfo(JobIdentifier jobInfo) {
		this.jobInfo = jobInfo;
	}
	
	public SystemInfoList getLibraryList() {
		return libraryList;
	}
	public void setLibraryList(SystemInfoList libraryList) {
		this.libraryList = libraryList;
	}
	
}
