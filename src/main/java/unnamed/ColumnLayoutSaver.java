/*
 * Records the current layout of every column of a SortableTable and stores it in Main.tableCache
 * under the table's id. For each column it saves the name, width, view position, and maximum and
 * minimum widths, plus any restore sizes held for it. These go into a vector of ColumnTracker
 * objects, which is serialized to bytes before it is stored.
 */
package unnamed;

import com.evtenia.surveyor.ColumnTracker;
import com.evtenia.surveyor.Main;

import java.util.Vector;

import javax.swing.table.TableColumn;

class ColumnLayoutSaver implements Runnable
{
    final SortableTable table;
    ColumnLayoutSaver(SortableTable table)
    {
        super();
        this.table=table;
    }

    public void run()
    {
        Vector v = new Vector();

        // The loop index is passed to convertColumnIndexToView as a model index, so the saved
        // position is where the column currently sits on screen.
        for(int a=0;a<table.columnNames.length;a++)
        {
            TableColumn tc=table.getColumn(table.columnNames[a]);
            ColumnRestoreInfo cri=(ColumnRestoreInfo)table.columnStates.get(table.getColumn(table.columnNames[a]));
            if(cri!=null)
                v.addElement(new ColumnTracker(table.columnNames[a], tc.getWidth(), table.convertColumnIndexToView(a), tc.getMaxWidth(), tc.getMinWidth(), cri.restoreSize,  cri.restoreMax, cri.restoreMin));
            else
                v.addElement(new ColumnTracker(table.columnNames[a], tc.getWidth(), table.convertColumnIndexToView(a), tc.getMaxWidth(), tc.getMinWidth(), 0,0,0));
        }

        Main.tableCache.put(table.tableId,    SurveyorUtilities.serializeToBytes(v));
    }


}
