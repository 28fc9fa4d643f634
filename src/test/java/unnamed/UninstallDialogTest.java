/*
 * Runs the dialog's private drop step against fake JDBC objects and records every SQL string
 * passed to an execute method. The fake statement answers the catalog query with two procedure
 * names. The test expects one DROP SPECIFIC PROCEDURE per name, trimmed and qualified by the
 * program's library, in the order the rows came.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The statements Uninstall sends to drop the procedures of the server library. */
class UninstallDialogTest {

	@Test
	void everyProcedureOfTheLibraryIsDroppedBySpecificName() throws Exception {
		List<String> sent = new ArrayList<>();
		// The trailing blanks on the first name must not reach the DROP text.
		ResultSet procedures = MemberListQueryTest.rows(new String[] { "VDRP203A  " }, new String[] { "VDRP211B" });
		Statement statement = MemberListQueryTest.fake(Statement.class, (p, m, a) -> {
			if (m.getName().startsWith("execute")) {
				sent.add((String) a[0]);
			}
			return m.getName().equals("executeQuery") ? procedures : FakeHost.none(m);
		});
		UninstallDialog dialog = new UninstallDialog(new VDSystem("PROD", "127.0.0.1"), null);
		// The connection hands out the same recording statement on every createStatement call, so
		// the query and all the drops land in one list.
		dialog.connection = MemberListQueryTest.fake(Connection.class, (p, m, a) -> m.getName().equals("createStatement") ? statement : null);
		// Reached in the program only after an administrator signs on to a host.
		Method drop = UninstallDialog.class.getDeclaredMethod("dropProcedures");
		// The step is private, so reflection opens it; invoke wraps any exception it throws in an
		// InvocationTargetException, which fails the test.
		drop.setAccessible(true);
		drop.invoke(dialog);
		String lib = Main.surveyorLibrary;
		assertEquals(List.of("SELECT SPECNAME FROM QSYS2.SYSPROCS WHERE SPECSCHEMA = '" + lib + "'",
				"DROP SPECIFIC PROCEDURE " + lib + ".VDRP203A", "DROP SPECIFIC PROCEDURE " + lib + ".VDRP211B"), sent);
	}
}
