/*
 * Shows a JobPanel as a single "Job" tab, naming the pane from job and system: job X on system Y
 * gives "X - Y". createFrameContent places the pane in a PropertiesDialog.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import javax.swing.JTabbedPane;

public class JobTabbedPane extends JTabbedPane {
	Main main;
	VDSystem system; 
	
	
	public JobTabbedPane(Main main, VDSystem system, String jobName, JobPanel ofd) {
		super();
		this.system = system; 
		this.main = main;
		setName(jobName + " - " + system.getSystem());
		addTab("Job", Main.resources.jobIcon, ofd);
	}
	
	public PropertiesDialog createFrameContent(){
		PropertiesDialog pd = new PropertiesDialog(this);
		return pd;
	}
}
