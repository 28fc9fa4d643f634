/*
 * Checks that a cell's editability is taken from the model column behind the view column, not from
 * the view position.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class GridTableTest {

    @Test
    void readOnlyColumnMovedToTheFrontIsNotOpenedForEditing() {
        DefaultTableModel data = new DefaultTableModel(new Object[][] { { "a", "b" } }, new Object[] { "Name", "Code" }) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return column == 0;
            }
        };
        GridTable table = new GridTable(data);
        // The read-only Code column is dragged in front of Name.
        table.moveColumn(1, 0);
        // After the move, view column 0 shows model column 1, which the model marks read-only.
        assertFalse(table.editCellAt(0, 0));
    }
}
