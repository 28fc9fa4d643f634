/*
 * Checks that constructing a ColumnPopupHandler registers it as a mouse listener on the DataTable
 * passed in, so no separate registration call is needed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtenia.surveyor.sql.DBTable;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ColumnPopupHandlerTest {

	@Test
	void theHandlerListensToTheTableOfTheColumnGrid() {
		// Built as TableDefinitionDialog.buildTableView builds it.
		DBTable dbTable = new DBTable();
		ColumnTableModel model = new ColumnTableModel(null, dbTable, 0);
		DataTable table = new DataTable(model);
		ColumnPopupHandler handler = new ColumnPopupHandler(null, table, model, 0, dbTable);
		assertTrue(Arrays.asList(table.getMouseListeners()).contains(handler));
	}
}
