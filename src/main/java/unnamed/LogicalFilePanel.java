/*
 * Lists the rows of the connection manager's member-info query for one file in an unsortable
 * table, and asks for every format by sending "*ALL" when showAll is true. Double-clicking a row
 * makes the surrounding FileEditor select the format named in that row or in the nearest row above
 * it with a non-blank first column. Right-clicks go to a TablePopupHandler created on first use.
 * Only when showAll is false does the panel build its own menu bar, and the "Close" command from
 * it disposes the window.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Component;
import java.util.AbstractList;

public final class LogicalFilePanel extends TabPanel implements java.awt.event.ActionListener, TableActionListener {
    public SortableTable table;
    private javax.swing.JMenuBar menuBar;
    private com.evtenia.surveyor.FileObjectReference fileRef;
    private com.evtenia.surveyor.VDSystem system;
    private com.evtenia.surveyor.Main main;
    private boolean showAll;
    private TablePopupHandler rowListener = null;

    public LogicalFilePanel(com.evtenia.surveyor.Main main, com.evtenia.surveyor.FileObjectReference fileRef, com.evtenia.surveyor.VDSystem system, boolean showAll) {
        this.main = main;
        this.fileRef = fileRef;
        this.system = system;
        this.showAll = showAll;

        this.setLayout(new java.awt.BorderLayout());
        table = new SortableTable(this, "Name|93|Key Fields|100|Record Length|100|Fields|60|Keys|60|Select/Omit|202|Based On|167|Format ID|150|Description|250");
        // Sorting stays off because onRowDoubleClicked walks upward through rows. It expects rows with
        // a blank first column to sit directly under the row that names their format.
        table.setSortingEnabled(false);
        this.add(table.createPanel(), java.awt.BorderLayout.CENTER);

        this.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // With showAll true, menuBar stays null and getMenuBar returns null.
        if (!showAll) {
            menuBar = new javax.swing.JMenuBar();
            menuBar.add(MenuFactory.createMainMenuWithClose(this));
        }
        loadData();
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent e) {
        if (e.getActionCommand().equals("Close"))
            SurveyorUtilities.disposeWindow(this);
    }

    @Override
    public javax.swing.JMenuBar getMenuBar() {
        return menuBar;
    }

    private void loadData() {
        // Works on a clone, so setting the format name to "*ALL" changes only this query and not
        // the fileRef passed to the constructor.
        com.evtenia.surveyor.FileObjectReference reference = (com.evtenia.surveyor.FileObjectReference) fileRef.clone();
        if (showAll == true)
            reference.setFormatName("*ALL");
        try {
            QueryResult result = main.connectionManager.getMemberInfo(system, reference);
            // On error the table keeps its earlier rows, because only the success branch replaces
            // them.
            if (result.hasError() == true)
                MessageDialogs.confirm(this, result.getErrorMessage());
            else {
                table.setRowsFromList((AbstractList) result.getRows());
                table.refresh();
            }
        } catch (java.lang.Exception e) {
            // Exceptions are only printed here. No dialog is shown, unlike the error-result branch
            // above.
            e.printStackTrace();
        }
    }

    @Override
    public void onRowSelected(SortableTable table, int row) {
    }

    @Override
    public void onRowDoubleClicked(SortableTable table, int row) {
        // When findFileEditor returns null, the double-click does nothing, not even setting the
        // busy flag.
        FileEditor fileEditor = SurveyorUtilities.findFileEditor((Component) this);
        // Precondition: some row at or above the clicked row has a non-blank first column,
        // because the walk below has no stop at row 0.
        if (fileEditor != null) {
            Main.setBusy(this, true);
            // step back to the row that carries the format name
            while (this.table.model.getValueAt(this.table.toModelRow(row), 0).toString().trim().length() == 0)
                row--;
            // Example: first-column values "FMT1", "", "" with a click on the third row make the
            // loop step back two rows, and "FMT1" is selected. The cast needs that cell to hold a
            // String. toModelRow maps view rows to model rows, and they match while sorting is
            // off.
            fileEditor.selectFormat((String) this.table.model.getValueAt(this.table.toModelRow(row), 0));
            Main.setBusy(this, false);
        }
    }

    @Override
    public void onRowRightClicked(SortableTable table, int row, int x, int y) {
        // One handler is made on the first right-click and reused for every later one.
        if (rowListener == null)
            rowListener = new TablePopupHandler();
        rowListener.onRowRightClicked(table, row, x, y);
    }

    @Override
    public void load() {
        Main.setBusy(this, true);
        loadData();
        Main.setBusy(this, false);
    }
}
