/*
 * A tabbed container for a spooled file's property panels, with a single General tab. Its name is
 * built from the system, the file's name and number, and the job number, user and name. createView
 * wraps it in a properties dialog.
 */
package unnamed;

import com.ibm.as400.access.SpooledFile;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import javax.swing.JTabbedPane;

/**
 * This class is a housing for all spooled file property
 * pane tabs.
 */
public class SpooledFilePropertiesPane extends JTabbedPane {
	
	public SpooledFilePropertiesPane(SpooledFile spf, VDSystem sys,
		Main owner) {
		super();
		setName("Spooled File Properties - "+sys.getSystem()+" - "+
		spf.getName()+" "+spf.getNumber()+" - "+spf.getJobNumber()+"/"+spf.getJobUser()+"/"+spf.getJobName());
		
		addTab("General", Main.resources.generalIcon,
			new SpooledFileDetailPanel(spf, sys, owner));
	}

  public PropertiesDialog createView() {
     return new PropertiesDialog(this);
    
  }
}
