/*
 * Checks that changing an existing table's primary key through its Advanced Properties can be
 * retried after the new key is refused. A fake statement records each executeUpdate text and fails
 * the second one. The first OK drops the old key and then hits that failure. The second OK must
 * send only the new key again.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.sql.DBColumn;
import com.evtenia.surveyor.sql.DBPrimaryKey;
import com.evtenia.surveyor.sql.DBTable;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** Advanced Properties of an existing table: changing its primary key. */
class TableAdvancedDialogTest {

	@Test
	void aNewPrimaryKeyRefusedOnceIsAddedOnTheNextOkWithoutDroppingTheOldOneAgain() throws Exception {
		// The test runs only headless, where showing the SQL error throws HeadlessException, and
		// that is how the refusal reaches the test.
		assumeTrue(GraphicsEnvironment.isHeadless(), "the SQL error is seen as the dialog that cannot open headless");
		FakeHost host = new FakeHost();
		List<String> sent = new ArrayList<>();
		Statement st = FakeHost.fake(Statement.class, (p, m, a) -> {
			if (m.getName().equals("executeUpdate")) {
				sent.add((String) a[0]);
				// The second update is the adding of the new key on the first OK; all other calls
				// are answered by FakeHost.none.
				if (sent.size() == 2) {
					throw new SQLException("duplicate key values");
				}
			}
			return FakeHost.none(m);
		});
		// The fake connection hands out the recording statement for createStatement.
		host.session().connection = FakeHost.fake(Connection.class, (p, m, a) -> m.getName().equals("createStatement") ? st : FakeHost.none(m));
		DBTable table = new DBTable(null, "LIB", "ORDERS", "TABLE", "");
		table.setPrimaryKeys(new Vector(List.of(new DBPrimaryKey(null, "LIB", "ORDERS", "ID", (short) 1, "PK_OLD"))));
		Main main = (Main) FakeHost.unsafe().allocateInstance(Main.class);
		main.connectionManager = host.manager;
		TableDefinitionDialog runner = (TableDefinitionDialog) FakeHost.unsafe().allocateInstance(TableDefinitionDialog.class);
		runner.sqlLog = new StringBuffer();
		// createTabs is replaced by an empty panel, and the primary key editor is built by hand
		// with the new name PK_NEW and the single column CODE.
		TableAdvancedDialog dialog = new TableAdvancedDialog(table, main, host.system, 2, runner) {
			@Override
			protected Container createTabs() {
				return new JPanel();
			}
		};
		dialog.primaryKeysPanel = (PrimaryKeyEditor) FakeHost.unsafe().allocateInstance(PrimaryKeyEditor.class);
		dialog.primaryKeysPanel.keyNameField = new InputTextField();
		dialog.primaryKeysPanel.keyNameField.setText("PK_NEW");
		dialog.primaryKeysPanel.keyColumnModel = new DefaultListModel();
		DBColumn column = new DBColumn();
		column.setTableSchema("LIB");
		column.setTableName("ORDERS");
		column.setColumnName("CODE");
		dialog.primaryKeysPanel.keyColumnModel.addElement(column);

		// The first OK drops the old key, the new one is refused and the error is shown.
		assertThrows(HeadlessException.class, () -> dialog.applyPrimaryKeyChanges());
		dialog.applyPrimaryKeyChanges();
		// The list holds one DROP of PK_OLD and then the same ADD text twice, so the second OK
		// does not drop the old key again.
		assertEquals(List.of("ALTER TABLE LIB.ORDERS DROP CONSTRAINT LIB.PK_OLD", sent.get(1), sent.get(1)), sent);
	}
}
