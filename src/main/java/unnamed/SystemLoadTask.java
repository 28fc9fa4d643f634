/*
 * Fetches the system's IBM i connection in the background, then opens a PanelDialog holding an
 * IbmiUpgradePanel built on that connection.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.ibm.as400.access.AS400;

final class SystemLoadTask extends BackgroundTask {	
	final Main main;
	final VDSystem system;
	final java.awt.Component parent;
	
	SystemLoadTask(Main main, VDSystem system, java.awt.Component parent) {
		super();
		
		this.main = main;
		this.system = system;
		this.parent = parent;
	}

	
	@Override
	public Object doInBackground() {
		// The connection is this task's result, so overlapping launches each keep their own.
		return main.connectionManager.getAS400(system);
	}

	@Override
	public void execute() {
		// getResult returns the connection that doInBackground produced.
		PanelDialog dlg = new PanelDialog(parent, new IbmiUpgradePanel((AS400) getResult(), main, system), true);
		return;
	}

	
}
