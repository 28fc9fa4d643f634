/*
 * Runs one file search off the UI thread. doInBackground connects to the system named by
 * owner.title and, when that succeeds, sets Main.logOpened and fetches the result rows for the
 * request. execute then clears the flag and either loads those rows into
 * owner.resultTables[tabIndex] or reports the error. The table at tabIndex must exist already,
 * which holds because runSearch calls showCard with the same index first. execute reads
 * searchStarted and data, so it has to run after doInBackground.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.util.AbstractList;

class RunFileSearchTask extends BackgroundTask
{
    boolean searchStarted = false;
    FileInfoResult data;
    final FileSearchWindow owner;
    final SearchRequest request;
    final int tabIndex;

    RunFileSearchTask(FileSearchWindow dialog, SearchRequest filter, int depth)
    {
        owner = dialog;
        request = filter;
        tabIndex = depth;
    }


    @Override
    public Object doInBackground()
    {
        // searchStarted is true only if the connection succeeds; execute uses it to choose its
        // branch.
        searchStarted = owner.app.connectionManager.connect(owner.app.findSystem(owner.title));

        if (searchStarted)
        {
            // While this is true, Escape in the window sends a break instead of closing.
            Main.logOpened = true;
            data = owner.app.connectionManager.runFileSizeRequest(owner.app.findSystem(owner.title), request);
            return null;
        }

        return null;
    }


    @Override
    public void execute()
    {
        if (searchStarted)
        {
            Main.logOpened = false;

            if (data.hasError())
            {
                // An error whose message id begins with CPF3CAA gets a message asking for narrower
                // criteria; any other error is shown as an exception. The table is emptied in both
                // cases.
                if (data.getError().getMessageId().startsWith("CPF3CAA"))
                    MessageDialogs.showError(owner, "Search results are too large. Please narrow search criteria.");
                else
                    MessageDialogs.showException(owner, data.getError());

                owner.resultTables[tabIndex].clearRows();
            }
            else
                owner.resultTables[tabIndex].setRowsFromList((AbstractList) data.getRows());

            owner.filterEditor.setObjectCount(owner.resultTables[tabIndex].getRowCount());
            owner.resultTables[tabIndex].refresh();

            Main.setRefreshing(false);
            Main.setBusy(owner, false);
            // busyFlagSet is cleared only on this path; a failed connection resets just the
            // refreshing and busy states.
            Main.busyFlagSet = false;
        }
        else
        {
            Main.setRefreshing(false);
            Main.setBusy(owner, false);
        }
    }
}
