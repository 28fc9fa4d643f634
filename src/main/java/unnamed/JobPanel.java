/*
 * Panel for one job: a header with the job's name, user and number, and a JobTabs pane below it.
 * Without a Job, it asks the connection manager for system info on the system. With a Job, it
 * builds the same kind of SystemInfoList from the Job's own library lists. Both paths fill the
 * header, hand the identifier and the list to the tabs, and add the tabs only on the first load.
 * load re-runs whichever path applies and then refreshes the tabs.
 */
package unnamed;

import com.ibm.as400.access.Job;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class JobPanel extends TabPanel 
{
	private Main main;
	private VDSystem system;
	private JPanel headerPanel;
	private ReadOnlyField jobNameField, userNameField, jobNumberField;
	private JobTabs tabs;
	/**
	 * A null job selects the connection-manager path, both in the constructor and in load.
	 */
	private Job job = null;
	/**
	 * Makes sure tabs.addTabs runs once; later loads only replace the job info and library list
	 * held by the tabs.
	 */
	private boolean firstLoad = true;

	public JobPanel(Main main, VDSystem system) {
		this(main, system, null);	
	}

	public JobPanel(Main main, VDSystem system, Job job) {
		this.main = main;
		this.system = system;
		this.job = job;
		setLayout(new BorderLayout());
		headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		jobNameField = new ReadOnlyField("");
		headerPanel.add(new JLabel("Job Name: "));
		headerPanel.add(jobNameField);
		
		userNameField = new ReadOnlyField("");
		headerPanel.add(new JLabel("     User Name: "));
		headerPanel.add(userNameField);
		
		jobNumberField = new ReadOnlyField("");
		headerPanel.add(new JLabel("     Job Number: "));
		headerPanel.add(jobNumberField);
		
		add(headerPanel, BorderLayout.NORTH);
		
		tabs = new JobTabs(main, system); 
		add(tabs, BorderLayout.CENTER);
		// The tabs have to exist before either load path runs, because both write into them.
		if (job == null){
			loadJobInfo();
		} else {
			loadFromJob();
		}
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}
	
	private void loadJobInfo(){
		Main.setBusy(this, true);
		try {	
			SystemInfoList result = main.connectionManager.getSystemInfo(system);
			// On an error only a message is shown: the fields and tabs keep their earlier values,
			// and on a first load no tabs are added.
			if (result.isError()){
				MessageDialogs.showQueryResult(this, result.getMessage());
			} else {
				JobIdentifier identifier = result.getJobIdentifier();
				// A null identifier leaves the header blank and the tabs' job info unchanged, but
				// the library list is still handed on.
				if (identifier != null){
					String name = identifier.getJobName();
					String user = identifier.getJobUser();
					String number = identifier.getJobNumberText();
					jobNameField.setText(name);				
					userNameField.setText(user);				
					jobNumberField.setText(number);
					tabs.setJobInfo(identifier);
				}
				tabs.setLibraryList(result);
				if (firstLoad){
					tabs.addTabs();
					firstLoad = false;
				}
			
			}
		} catch (Exception e) {
			// The exception is printed to standard error, and busy is still cleared afterwards
			// because that call sits outside the try.
			System.err.println(e);			
		}
		Main.setBusy(this, false);
	}
	
	/**
	 * Builds a SystemInfoList from the Job itself. Each library list is read separately, so a
	 * failing read leaves only that list null and out of the result.
	 */
	private void loadFromJob(){
		String name = job.getName();
		String user = job.getUser();
		String number = job.getNumber();
		SystemInfoList result = new SystemInfoList(3);
		try {	
			String[] userLibs = null;
			String[] sysLibs = null;
			String[] prdLibs = null;
			int count = 0;
			try {				
				userLibs = job.getUserLibraryList();
				count += userLibs.length;
			} catch (Exception e){
			}
			try {
				sysLibs = job.getSystemLibraryList();
				count += sysLibs.length;
			} catch (Exception e){
			}
			try {
				prdLibs = job.getProductLibraries();
				count += prdLibs.length;
			} catch (Exception e){
			}
			
			// count adds up only the lists that were read, and is used as the initial capacity;
			// for example, 2 system, 1 product and 3 user libraries give 6.
			ArrayList list = new ArrayList(count);
			// Entries go in as system, then product, then user, tagged "SYS", "PRD" and "USR", and
			// the result keeps that order.
			if (sysLibs != null){
				for (int j = 0; j < sysLibs.length; j++) {			
					list.add(new LibraryEntry(this, sysLibs[j], "SYS"));
				}
			}
			
			if (prdLibs != null){
				for (int j = 0; j < prdLibs.length; j++) {			
					list.add(new LibraryEntry(this, prdLibs[j], "PRD"));
				}
			}
			
			if (userLibs != null){
				for (int j = 0; j < userLibs.length; j++) {			
					list.add(new LibraryEntry(this, userLibs[j], "USR"));
				}
			}
			
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				LibraryEntry entry = (LibraryEntry) iterator.next();
				// Each entry is added with its name, its tag, an empty third argument and the
				// system's name.
				SystemInfoHandle.addLibraryInfo(result, entry.getName(), entry.getType(), "", system.getSystem());
			}
			
			// The job identifier is wrapped in an ItemHolder and appended after all the library
			// entries.
			JobIdentifier identifier = new JobIdentifier(name, user, number);
			ItemHolder holder = new ItemHolder();
			holder.setItem(identifier);
			result.addItem(holder);
			
			jobNameField.setText(name);				
			userNameField.setText(user);				
			jobNumberField.setText(number);
			tabs.setJobInfo(identifier);
			tabs.setLibraryList(result);
			if (firstLoad){
				tabs.addTabs();
				firstLoad = false;
			}
		
			
		} catch (Exception e) {
			System.err.println(e);			
		}				
	}
	
	@Override
	public void load() {
		if (job == null){
			Main.setBusy(this, true);
			// Without a Job, system info is re-read only while the Library List tab is showing;
			// the selected tab is refreshed either way.
			if (tabs.isLibraryListSelected()){
				loadJobInfo();
			}
			tabs.refresh();
			
			Main.setBusy(this, false);
		} else {
			// The Job reloads its information first, so the rebuild reads current values.
			job.loadInformation();
			loadFromJob();
			tabs.refresh();
		}
	}
}
