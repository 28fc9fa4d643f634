/*
 * Checks that the SQL wizard doubles an apostrophe typed into a character value in both the INSERT
 * and the UPDATE text it builds. The table used has an INTEGER key and a VARCHAR name.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.sql.DBColumn;
import com.evtenia.surveyor.sql.DBDataType;
import com.evtenia.surveyor.sql.DBTable;

import java.sql.Types;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The INSERT and UPDATE text the SQL wizard builds from the values typed in its Values tab. */
class SqlStatementEditorTest {

	private static DBTable customers() {
		DBTable table = new DBTable("", "LIB", "CUST", "TABLE", "");
		table.addColumn(new DBColumn("", "LIB", "CUST", "ID", new DBDataType("INTEGER", (short) Types.INTEGER, 10, 0),
				false, "", "", 1, "", 0));
		table.addColumn(new DBColumn("", "LIB", "CUST", "NAME", new DBDataType("VARCHAR", (short) Types.VARCHAR, 30, 0),
				true, "", "", 2, "", 0));
		return table;
	}

	@Test
	void aNameWithAnApostropheGivesAValidInsertAndUpdate() throws Exception {
		// The registry is set only when empty, and without running its constructor, so a registry
		// set by another test is kept.
		if (Main.resources == null) { // no icons on the test class path
			Main.resources = (IconRegistry) FakeHost.unsafe().allocateInstance(IconRegistry.class);
		}
		DBTable table = customers();
		SqlStatementEditor insert = new SqlStatementEditor(new SqlFormatOptions(), table);
		// Column 4 of the value model holds the typed value, and rows follow the table's column
		// order: row 0 is ID and row 1 is NAME.
		insert.getColumnValueModel().setValueAt("7", 0, 4);
		insert.getColumnValueModel().setValueAt("O'Brien", 1, 4);
		String sql = insert.buildInsertSql();
		// The INTEGER value goes in unquoted, and the VARCHAR value is quoted with its apostrophe
		// doubled.
		assertTrue(sql.endsWith("(7, 'O''Brien')"), sql);

		Vector columns = new Vector();
		columns.add(table.getColumnsArrayList().get(1));
		// This editor is given only the NAME column, so row 0 of its model is NAME.
		SqlStatementEditor update = new SqlStatementEditor(new SqlFormatOptions(), table, columns, SqlStatementEditor.SQL_UPDATE);
		update.getColumnValueModel().setValueAt("O'Brien", 0, 4);
		sql = update.buildUpdateSql();
		assertTrue(sql.contains("NAME = 'O''Brien'"), sql);
	}
}
