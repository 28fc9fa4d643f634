/*
 * Checks SortedTableModel, a sorted view over a DefaultTableModel. It covers ascending and
 * descending sorts, nulls first in ascending order, equal keys kept in model order, and resetOrder
 * restoring model order. It also checks that rows added or cells changed in the model are placed
 * in sorted order without sorting again. rows builds a model whose column 0 reports Integer, and
 * column reads the view's values from top to bottom.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class SortedTableModelTest {

    private static DefaultTableModel rows(Object[][] data) {
        return new DefaultTableModel(data, new Object[] { "Qty", "Name" }) {
            @Override
            public Class<?> getColumnClass(int column) {
                // Declaring Integer lets the sorter compare numbers; compared as text, 100 would
                // sort before 9.
                return column == 0 ? Integer.class : String.class;
            }
        };
    }

    private static Object[] column(SortedTableModel model, int column) {
        Object[] values = new Object[model.getRowCount()];
        for (int row = 0; row < values.length; row++)
            values[row] = model.getValueAt(row, column);
        return values;
    }

    @Test
    void numbersSortByValueNullsFirstAndResetRestoresTheOrder() {
        DefaultTableModel data = rows(new Object[][] { { 10, "b" }, { 9, "a" }, { null, "c" }, { 100, "d" } });
        SortedTableModel sorted = new SortedTableModel(data);
        sorted.sortByColumn(0, true);
        // Ascending puts null first and then orders by value: 9, 10, 100.
        assertArrayEquals(new Object[] { null, 9, 10, 100 }, column(sorted, 0));
        sorted.sortByColumn(0, false);
        // Descending is the exact reverse, so null moves to the end.
        assertArrayEquals(new Object[] { 100, 10, 9, null }, column(sorted, 0));
        sorted.resetOrder();
        // resetOrder brings back the model order b, a, c, d, checked here in the name column.
        assertArrayEquals(new Object[] { "b", "a", "c", "d" }, column(sorted, 1));
    }

    @Test
    void equalKeysKeepTheirOrderAndNewRowsAreSortedIn() {
        DefaultTableModel data = rows(new Object[][] { { 1, "x" }, { 2, "y" }, { 1, "z" } });
        SortedTableModel sorted = new SortedTableModel(data);
        sorted.sortByColumn(0, true);
        // The keys are 1, 2, 1, and the two 1s keep their model order, x before z.
        assertArrayEquals(new Object[] { "x", "z", "y" }, column(sorted, 1));
        // The new row, with key 0, is added through the model and shows first without another
        // sortByColumn call, so the sort stays active as the model changes.
        data.addRow(new Object[] { 0, "w" });
        assertArrayEquals(new Object[] { "w", "x", "z", "y" }, column(sorted, 1));
    }

    @Test
    void anEditedCellIsRepaintedAtItsSortedRow() {
        DefaultTableModel data = rows(new Object[][] { { 3, "c" }, { 1, "a" }, { 2, "b" } });
        SortedTableModel sorted = new SortedTableModel(data);
        sorted.sortByColumn(0, true);
        TableModelEvent[] seen = new TableModelEvent[1];
        sorted.addTableModelListener(e -> seen[0] = e);
        // The edit is made through the model, and the assertion accepts any event range that
        // covers view row 2.
        data.setValueAt("C", 0, 1);
        // model row 0 is shown last, at view row 2
        assertTrue(seen[0].getFirstRow() <= 2 && seen[0].getLastRow() >= 2);
        assertArrayEquals(new Object[] { "a", "b", "C" }, column(sorted, 1));
    }
}
