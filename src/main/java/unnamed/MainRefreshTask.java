/*
 * Refreshes the surveyor panel: only the current node when one is selected, otherwise every node,
 * passing true in both cases.
 */
package unnamed;

import com.evtenia.surveyor.Main;

public class MainRefreshTask implements Runnable{
	final Main main;
	
	public MainRefreshTask(Main m){
		main = m;		
	}
	
	@Override
	public void run() {
		if (main.surveyorPanel.selectedNode != null){
			main.surveyorPanel.refreshCurrent(true);
		} else {
			main.surveyorPanel.refreshAll(true, main);
		}
	}		
}
