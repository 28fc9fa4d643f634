/*
 * Loads the share list for the panel's system in two phases. doInBackground checks the display,
 * change and delete authorities and fetches the shares, and execute then applies the outcome to
 * the panel. Results pass between the phases through the task's fields. Failures are caught and
 * stored rather than thrown, so execute chooses between a security error, a warning dialog or
 * filling the table.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Background task that loads the list of shares from the server.
 * 
 *
 */
class LoadSharesTask extends BackgroundTask
{
    /**
     * Outcome fields written by doInBackground and read by execute; at most one of denied and
     * failure is set, because a denial skips the loading block.
     */
    ArrayList	shares = new ArrayList();
    boolean 	denied = false;
    Exception	failure = null;
    boolean		canChange = false;
    boolean		canRemove = false;
		
    final ShareListPanel panel;

    LoadSharesTask(ShareListPanel panel)
    {
        super();
        this.panel = panel;
    }

    @Override
    public Object doInBackground()
    {
		// Mark the panel busy
        Main.setBusy(this.panel, true);
		
        //	Check if the user is allowed to display the shares
        if (!panel.main.connectionManager.isAvailable(panel.system, SurveyorAuthoritiesNew.ALLOWED_DISPLAY_IFS_SHARE)) {
            this.denied = true;
        }
        else {
             try {
				// Change and remove authorities are read before loading so execute can enable
				// those two buttons to match.
				this.canChange = panel.main.connectionManager.isAvailable(panel.system, SurveyorAuthoritiesNew.ALLOWED_CHANGE_IFS_SHARE);
				this.canRemove = panel.main.connectionManager.isAvailable(panel.system, SurveyorAuthoritiesNew.ALLOWED_DELETE_IFS_SHARE);
                 
                // A null lookup leaves shares as the empty list created with the task.
                FileLookup lookup = panel.main.connectionManager.getFileLookup(panel.system, true);

                if (null != lookup) {
                    this.shares = lookup.getAllShares(panel.main.connectionManager.getAS400(panel.system));
                }
             }
             catch (Exception e) {
                 // Any failure, including one from the authority checks, is kept for execute
                 // instead of escaping doInBackground.
                 this.failure = e;
             }
         }

        return null;
    }

    @Override
    public void execute()
    {
        // Work complete -- go back to normal state
        Main.setBusy(this.panel, false);

        // On denial the table is cleared and the buttons are disabled. The authority is the same
        // one checked in doInBackground.
        if (this.denied) {
            this.panel.clearShares();
            this.panel.setButtonsEnabled(false);
            MessageDialogs.showSecurityError(this.panel,
                                             this.panel.system,
                                             SurveyorAuthoritiesNew.ALLOWED_DISPLAY_IFS_SHARE,
                                             "Display.");
        }
        else if (failure != null) {
            // The table is cleared but the buttons keep their state, unlike the denied case.
            this.panel.clearShares();

			Window wnd = SwingUtilities.windowForComponent(this.panel);
			String errMsg = MessageDialogs.getExceptionText(failure);
            MessageDialogs.showMessage(wnd, "Loading File Shares failed", errMsg, JOptionPane.WARNING_MESSAGE);
			
            Main.setBusy(panel, false);
        }
        else {
            // Only Change and Remove follow the authorities; Display and Refresh keep whatever
            // state they had.
            this.panel.getTableModel().setRows(this.shares);
            this.panel.changeButton.setEnabled(this.canChange);
            this.panel.removeButton.setEnabled(this.canRemove);
        }
    }
}
