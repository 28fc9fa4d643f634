/*
 * Shows the results of one object search filter as a tab page. The constructor adds only a count
 * label at the bottom. buildTable later creates the result table and starts a background load
 * through LoadFilterResultsTask, after marking the panel busy. load reruns that background load
 * for a table that already exists.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.search.objectfilter.ObjectSearchFilter;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.ListSelectionModel;

/**
* This is a container for doing results in an Object Search Filter tabbed dialog.
*/
class FilterResultsPanel extends TabPanel{

    /**
     * Null until buildTable runs; setStatus reads its row count, so it can only be used after the
     * table exists.
     */
    SortableTable resultTable=null;
    ObjectSearchFilter filter;
    ObjectCountLabel statusBar;
    final ObjectSearchFilterTabs owner;

    FilterResultsPanel(ObjectSearchFilterTabs owner,ObjectSearchFilter filter){
        super();
        this.owner = owner;
        this.filter = filter;
        setLayout(new BorderLayout());
        add(statusBar = new ObjectCountLabel(),BorderLayout.SOUTH);
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }
    private void loadResults() {
        Main.setBusy(this,true);
        new LoadFilterResultsTask(this).startThread();
    }
    public void setStatus(String status) {
        statusBar.setObjectCountAndNote(resultTable.getRowCount(),status);
    }
    /**
     * Only the first call does work, so selecting the tab again keeps the rows already loaded. A
     * filter whose detail is "H" gets twelve columns; any other detail gets the first five. Each
     * column is given as a name followed by a number.
     */
    public void buildTable() {
        if (resultTable == null) {
            if (filter.getObjectReferenceSearch().getDetail().equals("H")) {
                resultTable = new SortableTable(owner, "Name|108|Library|88|Type|53|Description|238|Attrib|76|Size|60|User Created|96|Create Date|167|Last Used|100|Days Used|85|Save Date|167|Change Date|167",
                    new TextIconTableCellRenderer());
            } else {
                resultTable = new SortableTable(owner, "Name|108|Library|88|Type|53|Description|238|Attrib|76", new TextIconTableCellRenderer());
            }

            resultTable.multiSelect = true;
            resultTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            add(resultTable.createPanel(), BorderLayout.CENTER);
            loadResults();
        }
    }
    @Override
    public void load() {
        loadResults();
    }

}
