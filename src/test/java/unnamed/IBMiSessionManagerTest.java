/*
 * Checks the SQL and procedure calls the session manager sends, against JDK proxy connections
 * built here and against the fake host. The proxies record each prepared call and each update into
 * sent, and can make execute fail with a given host message; the other tests check bound
 * parameters against the procedures' create SQL and how failures reach results.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtenia.surveyor.FileLayoutAuthorities;
import com.evtenia.surveyor.ObjectReferenceNew;

import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Statements and calls the session manager sends on a JDBC connection. */
class IBMiSessionManagerTest {

	/**
	 * An instance field, so under JUnit's default per-method lifecycle each test starts with an
	 * empty list.
	 */
	final List<String> sent = new ArrayList<>();

	@SuppressWarnings("unchecked")
	static <T> T fake(Class<T> type, java.lang.reflect.InvocationHandler h) {
		return (T) Proxy.newProxyInstance(IBMiSessionManagerTest.class.getClassLoader(), new Class<?>[] { type }, h);
	}

	/**
	 * A non-null failure makes every execute throw an SQLException carrying that text; boolean
	 * methods answer false because a proxy returning null for a primitive would throw on unboxing.
	 */
	Connection connection(String failure) {
		CallableStatement call = fake(CallableStatement.class, (p, m, a) -> {
			if (m.getName().equals("execute") && failure != null) {
				throw new SQLException(failure);
			}
			return m.getReturnType() == boolean.class ? false : null;
		});
		Statement statement = fake(Statement.class, (p, m, a) -> {
			if (m.getName().equals("executeUpdate")) {
				sent.add((String) a[0]);
				// Every update reports seven rows changed, which deleteRows passes back.
				return 7;
			}
			return null;
		});
		return fake(Connection.class, (p, m, a) -> switch (m.getName()) {
			case "prepareCall" -> {
				sent.add((String) a[0]);
				yield call;
			}
			case "createStatement" -> statement;
			default -> null;
		});
	}

	@Test
	void overrideAndItsRemovalRunThroughQcmdexcAndFirstMemberNeedsNone() throws Exception {
		FakeHost host = new FakeHost();
		Connection c = connection(null);
		IBMiSessionManager.overrideFile(c, "MYLIB", "CUST", "JAN", true);
		IBMiSessionManager.overrideFile(c, "MYLIB", "CUST", "JAN", false);
		IBMiSessionManager.overrideFile(c, "MYLIB", "CUST", "*FIRST", true);
		// The third call, for *FIRST, sends nothing. The second QCMDEXC argument is the command
		// length: OVRDBF FILE(CUST) TOFILE(MYLIB/CUST) MBR(JAN) OVRSCOPE(*JOB) is 60 characters
		// and DLTOVR FILE(CUST) LVL(*JOB) is 27.
		assertEquals(List.of("CALL QSYS.QCMDEXC('OVRDBF FILE(CUST) TOFILE(MYLIB/CUST) MBR(JAN) OVRSCOPE(*JOB)', 0000000060.00000)",
				"CALL QSYS.QCMDEXC('DLTOVR FILE(CUST) LVL(*JOB)', 0000000027.00000)"), sent);
		host.session();
		host.manager.overrideFileOnServer(host.system, "MYLIB", "CUST", "JAN", false);
		// The instance method on a live session sends the same removal text as the static call.
		assertEquals(List.of(sent.get(1)), host.sent);
	}

	@Test
	void aReleasedSystemIsClosedAndUnregisteredSoTheNextConnectSignsOnAgain() throws Exception {
		FakeHost host = new FakeHost();
		host.session();
		assertTrue(host.manager.connect(host.system));
		host.manager.releaseSystem(host.system);
		assertEquals(List.of("CALL SURVEYOR.VDRPO11B (?)"), host.sent);
		// The check is that host.declared() appears in the procedure's create SQL, the same check
		// the validation and server clock test makes.
		assertTrue(RpgProcedure.VDRPO11B.buildCreateSql("L").contains(host.declared()));
		assertTrue(host.closed);
		// Release closes the connection and forgets the session, so the next connect must sign on
		// afresh.
		assertFalse(host.manager.hasSession(host.system));
		// No host answers on localhost: the sign-on is tried again and fails.
		assertFalse(host.manager.connect(host.system));
		assertTrue(host.statuses.contains("Connecting DEV"), host.statuses.toString());
	}

	@Test
	void validationAndServerClockBindWhatTheirProceduresDeclare() throws Exception {
		FakeHost host = new FakeHost();
		host.session();
		host.manager.validateValue(host.system, 2, "12", "*YMD", "");
		assertTrue(RpgProcedure.VDRP702A.buildCreateSql("L").contains(host.declared()));
		host.manager.getServerTimestamp(host.system);
		assertTrue(RpgProcedure.VDRS029A.buildCreateSql("L").contains(host.declared()));
	}

	@Test
	void libraryFoldersAreListedForTheLibrarysNameAndAMissingProcedureIsCreated() throws Exception {
		FakeHost host = new FakeHost();
		host.session();
		host.missing = 1;
		ObjectNode library = new ObjectNode(ObjectType.LIBRARY, "MYLIB", "TESTSYS", "", "QSYS");
		host.manager.runObjectAction(host.system, library, NamingTerminology.SQL_TERMINOLOGY);
		// With host.missing set to 1, the create SQL for VDRS004A is sent before the call, and the
		// library name is the only bound value.
		assertEquals(List.of(RpgProcedure.VDRS004A.buildCreateSql("SURVEYOR"), "CALL SURVEYOR.VDRS004A ( ? )"), host.sent);
		assertEquals(List.of("MYLIB"), host.values);
	}

	@Test
	void aFilesFoldersReferToTheFileInItsLibrary() throws Exception {
		FakeHost host = new FakeHost();
		host.session();
		FileInfoResult folders = host.manager.runListing(host.system, new ObjectNode(ObjectType.PF_FILE, "CUSTFILE", "TESTSYS", "", "MYLIB"));
		// The first folder refers to CUSTFILE in MYLIB, the node's parent, as its object and
		// library.
		ObjectReferenceNew columns = folders.getItem(0).getReference();
		assertEquals("CUSTFILE", columns.getObjectName());
		assertEquals("MYLIB", columns.getLibrary());
	}

	@Test
	void aFileListingWhoseCallFailsIsAnError() throws Exception {
		FakeHost host = new FakeHost();
		host.session();
		host.missing = 1;
		// With missing set here, the authority query reports failure rather than a result.
		assertTrue(host.manager.runAuthorityQuery(host.system, "CUST", "", NamingTerminology.SQL_TERMINOLOGY, false).isFailed());
	}

	@Test
	void aRefusedSystemInformationCallIsAnError() throws Exception {
		FakeHost host = new FakeHost();
		host.session();
		host.code = 1;
		host.rows = List.<String[]>of(new String[] { "VDRP216A", "CPF9801", "Object not found." });
		SystemInfoResult status = host.manager.getSystemStatus(host.system);
		assertTrue(status.isError());
		// The error code is read from the second column of the message row.
		assertEquals("CPF9801", status.getError().getErrorCode());
	}

	@Test
	void theLastAuthorizedLayoutHasTheSameColumnsAsTheOthers() throws Exception {
		FakeHost host = new FakeHost();
		SystemConnection sc = host.session();
		Connection calls = sc.connection;
		// Queries made with prepareStatement are routed to the original connection's prepareCall,
		// so the fake host answers them with host.rows; every other method is forwarded unchanged.
		sc.connection = fake(Connection.class, (p, m, a) -> m.getName().equals("prepareStatement") ? calls.prepareCall((String) a[0]) : m.invoke(calls, a));
		String authorities = SurveyorUtilities.serializeToHex(new FileLayoutAuthorities());
		host.rows = List.<String[]>of(
				new String[] { "FIRST", "MYLIB", "CUST", "*FIRST", "First", "1", "USER", "CHGUSR", "2024-01-01", authorities, "USER" },
				new String[] { "SECOND", "MYLIB", "CUST", "*FIRST", "Second", "1", "USER", "CHGUSR", "2024-01-02", authorities, "USER" });
		ResultRows layouts = host.manager.listLayoutFiles(host.system, false);
		assertEquals(2, layouts.getRowCount());
		// Each output row holds one more column ahead of the changer than the input, so CHGUSR
		// moves from input index 7 to output index 8, after the No at 7.
		assertEquals(List.of("No", "CHGUSR", "2024-01-01"), layouts.getRow(0).subList(7, 10));
		assertEquals(List.of("No", "CHGUSR", "2024-01-02"), layouts.getRow(1).subList(7, 10));
	}

	@Test
	void failedStatementThrowsWithItsTextAndTheHostMessage() {
		SQLException e = assertThrows(SQLException.class,
				() -> IBMiSessionManager.runSqlStatic(connection("CPF9812 File CUST not found"), "LOCK TABLE X"));
		assertTrue(e.getMessage().startsWith("LOCK TABLE X\n"), e.getMessage());
		assertTrue(e.getMessage().contains("CPF9812 File CUST not found"), e.getMessage());
	}

	@Test
	void clearingAFileDeletesAllRowsOfTheQualifiedName() throws SQLException {
		// The library and file names are trimmed before being joined with a dot, and the update
		// count comes back.
		assertEquals(7, IBMiSessionManager.deleteRows(connection(null), " MYLIB ", "CUST  "));
		assertEquals(List.of("DELETE FROM MYLIB.CUST"), sent);
		// A null connection sends nothing and gives zero.
		assertEquals(0, IBMiSessionManager.deleteRows(null, "MYLIB", "CUST"));
	}
}
