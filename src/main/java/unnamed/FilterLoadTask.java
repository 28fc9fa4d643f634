/*
 * Runs the owning tab's filter search in the background and keeps the result. execute then either
 * shows the result in the tab's table or clears the table, and ends the busy state that the tab
 * set.
 */
package unnamed;

import com.evtenia.surveyor.Main;

class FilterLoadTask extends BackgroundTask {

    FileInfoResult result;
    final SQLSearchFilterTab owner;

    FilterLoadTask(SQLSearchFilterTab owner) {
        super();
        this.owner = owner;
    }

    @Override
    public Object doInBackground() {
        result = owner.owner.main.connectionManager.searchObjects(owner.owner.system, owner.filter.getSqlSearchReference());
        return null;
    }

    @Override
    public void execute() {
        // When the result carries a record, the table and count label are cleared. The record is
        // also shown in a dialog unless it reports no record.
        if (result.hasRecord()) {
            if (!result.getRecord().isNoRecord()) {
                MessageDialogs.showQueryResult(owner.owner, result.getRecord());
            }
            owner.table.clearRows();
            owner.countLabel.clearStatusText();
        } else {
            owner.table.setDataSource(result);
            owner.showStatus("");
        }
        owner.table.refresh();
        Main.setBusy(owner.owner, false);
    }
}
