/*
 * Fetches the info-type rows for the panel's current object reference in a background step, then
 * fills the panel's object table with them. doInBackground builds an ObjectMemberSpec from that
 * reference and replaces resultModel with the connection manager's result. execute then reads that
 * field: it shows a non-fatal error in a dialog, clears the panel on a fatal one, or otherwise
 * loads and refreshes the rows.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.util.AbstractList;

class MemberFetchTask extends BackgroundTask {
    ResultRows resultModel = new ResultRows(3);
    final boolean showBusy;
    final ObjectDetailPanel panel;

    MemberFetchTask(ObjectDetailPanel panel,
                    boolean showBusy) {
        this.panel = panel;
        this.showBusy = showBusy;
    }

    @Override
    public Object doInBackground() {
        ObjectMemberSpec spec = new ObjectMemberSpec(
                panel.getObjectReference().getObjectName(),
                panel.getObjectReference().getLibrary(),
                panel.getObjectReference().getMember(),
                RelationKind.INFO_TYPE);
        spec.setSystem(panel.system.getSystem());
        resultModel = panel.main.connectionManager.fetch(panel.system, spec);
        return null;
    }

    @Override
    public void execute() {
        try {
            if (resultModel.hasError()) {
                if (!resultModel.getError().isFatal()) {
                    MessageDialogs.showException(panel, resultModel.getError());
                } else {
                    panel.clearAll();
                }
            } else {
                panel.objectTable.setRowsFromList((AbstractList) resultModel.getRows());
                panel.objectTable.refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try, so busy is still cleared when filling the table throws.
        if (showBusy)
            Main.setBusy(panel, false);
    }
}
