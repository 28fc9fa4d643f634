/*
 * Removes the panel's selected shares one at a time in the background, then reports the outcome
 * and reloads the panel's list.
 */
package unnamed;

import com.ibm.as400.access.ISeriesNetServerFileShare;

import java.util.ArrayList;

/**
 * Background task that removes the selected file shares.
 * 
 *
 */
class RemoveSharesTask extends BackgroundTask
{
    Exception failure = null;
    int 	 removedCount = 0;

    final ShareListPanel panel;

    RemoveSharesTask(ShareListPanel panel)
    {
        super();
		
        this.panel = panel;
    }

    @Override
    public Object doInBackground()
    {
        try {
			// Each removeShare call also reloads the lookup's cache, so n selected shares mean n
			// reloads. The first failure stops the loop; shares removed before it stay removed,
			// and removedCount holds their number.
			FileLookup lookup = panel.main.connectionManager.getFileLookup(panel.system);
            ArrayList selecteds = panel.getSelectedShares();
			
			for (Object s : selecteds) {
				lookup.removeShare(panel.main.connectionManager.getAS400(panel.system), (ISeriesNetServerFileShare)s);
				this.removedCount++;
			}
        }
        catch (Exception e) {
            this.failure = e;
        }
        return null;
    }

    @Override
    public void execute()
    {
        this.panel.setBusyState(false);

        // A failure shows the exception without reloading the table, even if some shares were
        // already removed.
        if (failure != null) {
            MessageDialogs.showException(this.panel, this.failure);
        }
        else {
            // With no failure and nothing removed, no message is shown. Example: 3 removals give
            // "Shares removed." and 1 gives "Share removed.".
            if (this.removedCount > 0) {
                String msg = "Share";
				
                if (this.removedCount > 1) {
                    msg = msg + "s";
				}

                msg = msg + " removed.";
				MessageDialogs.showInformation(this.panel, msg);
                this.panel.loadShares();
            }
        }
    }
}
