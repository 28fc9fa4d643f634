/*
 * Fetches every member of the panel's file in a background step and loads them into the panel's
 * member table, along with record, deleted-record and member totals. doInBackground clones the
 * panel's reference and sets the copy's member to *ALL, which leaves the panel's own reference
 * unchanged. If the fetch throws, the exception is printed and result stays null, so execute does
 * nothing beyond the busy step. execute shows non-fatal errors in a dialog, empties the member
 * table on fatal ones, and otherwise fills the table and selects the first row.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;

import java.util.AbstractList;

class ObjectFetchTask extends BackgroundTask {
    FetchResult result = null;
    final boolean showBusy;
    final boolean selectFirst;
    final ObjectDetailPanel panel;

    ObjectFetchTask(ObjectDetailPanel panel, boolean showBusy, boolean selectFirst) {
        this.panel = panel;
        this.showBusy = showBusy;
        this.selectFirst = selectFirst;
    }

    @Override
    public Object doInBackground() {
        try {
            // Fetch the member list covering every member of the file
            FileObjectReference ror = (FileObjectReference) panel.getObjectReference().clone();
            ror.setMember("*ALL");
            result = (panel.main.connectionManager.fetch(panel.system, ror));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void execute() {
        // Busy is cleared first, before any table work that could throw.
        if (showBusy) Main.setBusy(panel, false);
        if (result != null) {
            if (result.hasError()) {
                if (!result.getError().isFatal()) {
                    MessageDialogs.showException(panel, result.getError());
                } else {
                    panel.memberTable.clearRows();
                    panel.memberTable.refresh();
                }
            } else {
                panel.memberTable.setRowsFromList((AbstractList) result.getRows());
                panel.memberTable.refresh();
                if (panel.memberTable.getRowCount() > 0) {
                    panel.memberTable.setRowSelectionInterval(0, 0);
                }
                panel.setRecordCount(String.valueOf(result.getRecordCount()));
                panel.setDeletedCount(String.valueOf(result.getDeletedCount()));
                panel.setMemberCount(String.valueOf(panel.memberTable.getRowCount()));
            }
            // This branch runs after errors too. With selectFirst false, the first member only
            // becomes the panel's reference and is not selected. With selectFirst true, the first
            // member is selected and scrolled to, and an empty list gets zero totals through
            // updateTotals.
            if (!selectFirst) {
                if (panel.memberTable.getRowCount() > 0) {
                    panel.setObjectReference((FileObjectReference) ((ObjectNode) panel.memberTable.model.getValueAt(0, 0)).getReference());
                }
            } else if (panel.memberTable.getRowCount() > 0) {
                panel.memberTable.setRowSelectionInterval(0, 0);
                panel.memberTable.scrollRectToVisible(panel.memberTable.getCellRect(0, 0, true));
            } else {
                panel.updateTotals();
            }
        }
    }
}
