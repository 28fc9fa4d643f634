/*
 * One tab per SQL search filter. loadTable builds the table once, taking its headings from the
 * filter's table type, then hands loading to a background task that fills the table and count
 * label. load reruns that task.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.search.sql.filter.SQLSearchFilter;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.ListSelectionModel;

class SQLSearchFilterTab extends TabPanel {

    SortableTable table = null;
    SQLSearchFilter filter;
    ObjectCountLabel countLabel;
    final SQLSearchFilterTabbedPane owner;

    SQLSearchFilterTab(SQLSearchFilterTabbedPane owner,
            SQLSearchFilter filter) {
        super();
        this.owner = owner;
        this.filter = filter;
        setLayout(new BorderLayout());
        add(countLabel = new ObjectCountLabel(), "South");
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    public void loadTable() {
        // The null check limits table creation and the first load to the first call; later reloads
        // go through load.
        if (table == null) {
            table = new SortableTable(owner,
                    filter.getSqlSearchReference().getTableType().getTableHeadingString(),
                    new TextIconTableCellRenderer());
            table.multiSelect = true;
            table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            add(table.createPanel(), "Center");
            loadData();
        }
    }

    private void loadData() {
        // The busy state is cleared by the task's execute. load expects loadTable to have run,
        // because the task writes into table.
        Main.setBusy(this, true);
        (new FilterLoadTask(this)).startThread();
    }

    public void showStatus(String label) {
        countLabel.setObjectCountAndNote(table.getRowCount(), label);
    }

    @Override
    public void load() {
        loadData();
    }
}
