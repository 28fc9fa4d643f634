/*
 * Routes context-menu commands for a selected system by comparing the event's action command with
 * fixed labels and opening the matching panel, dialog or frame. Each event first refreshes the
 * provider and then reads its ActionContext, so every branch works on the main application,
 * VDSystem and component of the current selection. perform is empty because this class overrides
 * actionPerformed itself. Server updates and disconnects go through helpers that set the busy
 * state around the work.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ContextActionHandler extends BaseSurveyorAction {

	public ContextActionHandler(ContextProvider contextProvider) {
		super(contextProvider);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		context.refresh();
		// This local shadows the provider field: from here on context is the refreshed
		// ActionContext, while this.context is the provider.
		ActionContext context = this.context.getContext();

		if ("Command Editor".equals(cmd)) {
    		CommandEditor editor = new CommandEditor(context.getMain());
    		editor.setSystem(context.getSystem());
    		// Gives the new frame the bounds of the window that holds the context component.
    		new SurveyorFrame(editor, context.getMain(), 
    				SwingUtilities.windowForComponent(context.getComponent()).getBounds());
    		
		} else if ("Library List".equals(cmd)) {
			new PanelDialog(context.getComponent(), new LibraryListTypePanel(context.getMain(), context.getSystem()), true);
			
		} else if ("Library List Group Manager".equals(cmd)) {
			LibraryListGroupManagerAction.open(context);
			
		} else if ("User Access".equals(cmd)) {
			new SurveyorFrame(new UserAccessPanel(context.getMain(), context.getSystem()), context.getMain(), context.getComponent());
			
		} else if ("Update Server".equals(cmd)) {
			updateServer(context);

		} else if ("Check for Updates".equals(cmd)) {
			context.getMain().connectionManager.checkUpdates(context.getSystem());
			
		} else if ("FTP Log".equals(cmd)) {
			FtpLogPanel panel = new FtpLogPanel(context.getMain(), context.getSystem());
			new SurveyorFrame(panel, context.getMain(), context.getComponent()); 
			// refreshLogs runs only after the frame has been built around the panel.
			panel.refreshLogs();

		} else if ("Layout Manager".equals(cmd)) {
			new SurveyorFrame(new FileLayoutManager(context.getMain(), context.getSystem().getSystem()), context.getMain(), context.getComponent());
			
		} else if ("Spooled File Manager".equals(cmd)) {
			new SurveyorFrame(new SpooledFileManagerPanel(context.getMain()), context.getMain(), context.getComponent());
			
		} else if ("Disconnect".equals(cmd)) {
			disconnect(context);
		} else if ("Declare Surveyor Procedures".equals(cmd)
				|| "Upload Surveyor IFS Files".equals(cmd)
				|| "Copy Library Data".equals(cmd)) {

			InstallMode iMode = InstallMode.PROCEDURES_ONLY;
			
			// Copying data asks for confirmation, closes the current connection and starts the
			// installer with a null connection argument, then returns before the shared installer
			// code below.
			if ("Copy Library Data".equals(cmd)) {
				InstallMode mode = InstallMode.COPY_DATA;
				String ans = MessageDialogs.showOptionDialog(Main.mainFrame, 
						"This option copies all data from library SURVEYORSV to library " + Main.surveyorLibrary
						+ "\nExisting data will be replaced."
						+ "\nThe current Surveyor connection will be closed"
						+ "\nContinue?",
						"Install Tools - Confirm", 
						JOptionPane.YES_NO_CANCEL_OPTION, 
						JOptionPane.QUESTION_MESSAGE, 
						null, 
						new String[] {"Continue", "Cancel"}, 
						"Yes");
				// A null answer or Cancel stops here; any other answer goes ahead.
				if (ans != null && !ans.equals("Cancel")) {
					context.getMain().connectionManager.disconnect(context.getSystem());
					new PanelDialog(context.getComponent(), new SurveyorInstaller(null, context.getSystem(), mode), true);
				}
				return;
			}
			// Maps the command to the installer mode; this installer is given a JDBC connection
			// for the context's system.
			if ("Declare Surveyor Procedures".equals(cmd)) {
				iMode = InstallMode.PROCEDURES_ONLY;
			} else if ("Upload Surveyor IFS Files".equals(cmd)) {
				iMode = InstallMode.UPLOAD_JARS;
			} else if ("Copy Library Data".equals(cmd)) {
				iMode = InstallMode.COPY_DATA;
			}
			new PanelDialog(context.getComponent(), new SurveyorInstaller(
					context.getMain().connectionManager.getJdbcConnection(context.getSystem()), context.getSystem(), iMode), true);
		} else if ("IFS New Window prefs".equals(cmd)) {
			String initFolder = Main.prefs.getIfsExplorerInitFolder();
			IfsExplorerPanel explorer = new IfsExplorerPanel(context.getMain(), context.getSystem(), initFolder, context.getMain().surveyorPanel.getSelectedObject());
			new SurveyorFrame(explorer, context.getMain(), context.getComponent());

			// The explorer is reloaded only when the configured start folder differs from the
			// NONE_DEFAULT marker.
			if (!IfsPrefsPanel.NONE_DEFAULT.equals(initFolder))
				explorer.reload();
		}
	}

	@Override
	public void perform(ContextProvider contextProvider) {
	}

	private void updateServer(ActionContext context) {
		// While Main.logFailed is set, only a notice is shown and no update dialog opens.
		if (Main.logFailed) {
			MessageDialogs.showMessage(context.getComponent(), "Notice", "There is an update pending. You must"
					+ " restart Surveyor/400 before updating the server.",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		UpdateOptionsPanel updateOptionsPanel = new UpdateOptionsPanel(this);
		String selection = MessageDialogs.showOptionDialog(context.getComponent(), updateOptionsPanel, 
				"Server Update - " + context.getSystem().getSystem(), JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, 
				new String[] {"Update", "Cancel"}, "Update");

		// Any result other than Update, including null, cancels before the busy state is touched.
		if (!"Update".equals(selection))
			return;

		Main.setBusy(context.getComponent(), true);

		// Both boxes ticked runs the IFS update with the library flag true; IFS only runs it with
		// false; library only launches the upgrade panel; neither runs nothing, and busy is
		// cleared either way.
		if (updateOptionsPanel.isIfsSelected() && updateOptionsPanel.isLibrarySelected()) {
			updateOptionsPanel.runUpdate(context.getMain(), context.getSystem(), context.getComponent(), true);
			
		} else if (updateOptionsPanel.isIfsSelected()) {
			updateOptionsPanel.runUpdate(context.getMain(), context.getSystem(), context.getComponent(), false);
			
		} else if (updateOptionsPanel.isLibrarySelected()) {
			IbmiUpgradePanel.launch(context.getMain(), context.getMain(), Main.resources.upgradeIcon, context.getSystem());
		}
		
		Main.setBusy(context.getComponent(), false);
	}

	/**
	 * Sets the component busy and returns once a DisconnectTask is started with startThread; that
	 * task's execute clears the busy state.
	 */
	public static void disconnect(final ActionContext context) {
    	Main.setBusy(context.getComponent(), true);
		new DisconnectTask(context).startThread();
	}

}
