/*
 * Window listener for the main frame. It records the frame in Main.mainFrame on open and on every
 * activation, and when showSplash is set it selects the first tree row, shows help if no systems
 * are saved, and focuses the tree. On closing it asks for exit confirmation unless Main is busy.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public final class MainWindowListener extends WindowAdapter 
{

	final JFrame frame; 
	final Main main;
	
	public MainWindowListener(JFrame frame, Main main) {
		this.frame = frame; 
		this.main= main;
	}

	@Override
	public void windowOpened(WindowEvent e) 
	{		 
		Main.mainFrame = frame; 
		 
		if (Main.showSplash) 
		{
			main.surveyorPanel.tree.setSelectionRow(0);

			if ( Main.prefs.getSystems().size() == 0 ) 
			{
				main.showHelp();
			} 

			main.surveyorPanel.tree.requestFocus();
			
			// A lastShownOn of zero is taken as never set: it is stamped with the current time,
			// showTellAFriend is switched on, and the preferences are saved.
			if (Main.prefs.getLastShownOn() == 0){
				Main.prefs.setLastShownOn(System.currentTimeMillis());
				Main.prefs.setShowTellAFriend(true);
				Main.savePrefs();
			}					
			if (Main.prefs.getShowTellAFriend() ) 
			{
			}
		}
	}

	@Override
	public void windowClosing(WindowEvent e) 
	{	if (Main.checkBusy()) return;
		main.confirmExit();
	}
	
	@Override
	public void windowActivated(WindowEvent e) {
		Main.mainFrame = frame; 
	}
 }
