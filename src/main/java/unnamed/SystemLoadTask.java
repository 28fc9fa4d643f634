package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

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
		// The connection goes through a static field, so overlapping launches overwrite each
		// other's value.
		IbmiUpgradePanel.sharedSystem = main.connectionManager.getAS400(system);
		return null;
	}

	@Override
	public void execute() {
		PanelDialog dlg = new PanelDialog(parent, new IbmiUpgradePanel(IbmiUpgradePanel.sharedSystem, main, system), true);
		return;
	}

	
}
