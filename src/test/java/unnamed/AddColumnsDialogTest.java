package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.evtenia.surveyor.sql.DBColumn;
import com.evtenia.surveyor.sql.DBDataType;
import com.evtenia.surveyor.sql.DBTable;

import java.awt.Container;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** Alter Table's Add Columns panel: pressing Add again after one column was refused. */
class AddColumnsDialogTest {

	/** The alter dialog without its grid, so the panel can be built with no host. */
	static class Owner extends TableDefinitionDialog {
		Owner() throws SQLException {
			super(null, null, 0, null);
		}

		@Override
		protected Container buildTableView(ColumnTableModel model, DataTable table, int mode, DBTable dbTable) {
			return new JPanel();
		}

		@Override
		protected Container createSideButtons(JButton add, JButton next, ActionListener listener, int mode) {
			return new JPanel();
		}
	}

	@Test
	void aColumnAddedByTheFirstPressIsNotSentAgain() throws Exception {
		List<String> sent = new ArrayList<>();
		List<String> added = new ArrayList<>();
		Statement st = FakeHost.fake(Statement.class, (p, m, a) -> {
			if (m.getName().equals("executeUpdate")) {
				sent.add((String) a[0]);
				// The host refuses the second column once, and any column it already has.
				if (sent.size() == 2 || added.contains(a[0])) {
					throw new SQLException("refused");
				}
				added.add((String) a[0]);
			}
			return FakeHost.none(m);
		});
		Owner owner = (Owner) FakeHost.unsafe().allocateInstance(Owner.class);
		owner.connection = FakeHost.fake(Connection.class, (p, m, a) -> m.getName().equals("createStatement") ? st : FakeHost.none(m));
		owner.sqlLog = new StringBuffer();
		AddColumnsDialog dialog = new AddColumnsDialog(owner, new DBTable(null, "LIB", "ORDERS", "TABLE", ""));
		for (String name : new String[] { "A", "B" }) {
			dialog.newTable.addColumn(new DBColumn("", "LIB", "ORDERS", name,
					new DBDataType("INTEGER", (short) Types.INTEGER, 10, 0), true, "", "", 1, "", 0));
		}

		// B is refused (the error goes to stderr, as no main frame is open) and the panel stays open.
		dialog.addColumnsToDatabase();
		// The second press sends only B, and with nothing failed the panel closes (it has no window here).
		assertThrows(NullPointerException.class, () -> dialog.addColumnsToDatabase());
		assertEquals(List.of(sent.get(0), sent.get(1), sent.get(1)), sent);
	}
}
