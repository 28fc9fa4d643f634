/*
 * Shows the spooled files of a single output queue, for all users, as a table with a count bar
 * below. Default filter parameters from SpoolFilterContext are narrowed to the queue name and
 * library taken from the reference, and load reruns the list panel's reload.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.server.InputParmsVDRP236A;

import java.awt.BorderLayout;

public class ObjectSpoolPanel extends TabPanel
{
	SpooledFileListPanel spoolPanel = null;
	
	public ObjectSpoolPanel(Main main, ObjectReferenceNew reference, VDSystem system)
	{
		setLayout(new BorderLayout());
		SpoolFilterContext filter = new SpoolFilterContext(main, system, 0);
		InputParmsVDRP236A parms = filter.buildParms();
		parms.setUser("*ALL");
		parms.setOutqName(reference.getObjectName());
		parms.setOutqLib(reference.getLibrary());
		spoolPanel = new SpooledFileListPanel(main, system,parms, null,this);
		add(spoolPanel.getTable().createPanel(), BorderLayout.CENTER);
		add(spoolPanel.buildCountPanel(), BorderLayout.SOUTH);
		load();
	}
	
	@Override
	public void load()
	{
		spoolPanel.reload();
	}
}
