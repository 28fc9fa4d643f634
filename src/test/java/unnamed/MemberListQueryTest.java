/*
 * Runs MemberListQuery.fetchMembers against java.lang.reflect.Proxy fakes of Connection,
 * CallableStatement, ResultSet and ResultSetMetaData. The fakes record the SQL passed to
 * prepareCall and each setString binding. The fake statement answers getInt with a chosen return
 * code and executeQuery with a canned ResultSet, so each test sees how the call text, bound
 * parameters, copied rows and error reporting follow from the spec, the return code and the rows.
 * fake and rows are static, and other tests in the package reuse fake.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** A member-list call through AbstractProcedureCall, on a fake Connection and CallableStatement. */
class MemberListQueryTest {

	/**
	 * Set by the fake Connection's prepareCall to the SQL it was given; it holds the last call
	 * prepared.
	 */
	String sql;
	/**
	 * Maps parameter index to value for each setString on the fake statement; JUnit makes a new
	 * instance per test, so the map starts empty each time.
	 */
	final Map<Integer, Object> bound = new HashMap<>();

	/**
	 * Returns a dynamic proxy that implements just the given interface and routes every method to
	 * h; the unchecked cast holds because the proxy implements type.
	 */
	@SuppressWarnings("unchecked")
	static <T> T fake(Class<T> type, java.lang.reflect.InvocationHandler h) {
		return (T) Proxy.newProxyInstance(MemberListQueryTest.class.getClassLoader(), new Class<?>[] { type }, h);
	}

	static ResultSet rows(String[]... data) {
		// The cursor sits in a one-element array so the lambda can change it, and it starts at -1
		// so that the first next moves to row 0.
		int[] at = { -1 };
		// Every metadata method answers the width of the first row, or 3 when there are no rows.
		ResultSetMetaData md = fake(ResultSetMetaData.class, (p, m, a) -> data.length == 0 ? 3 : data[0].length);
		// next advances and reports whether a row exists, and getString reads a 1-based column;
		// for example, getString(2) on {PGM1, RPGLE, Text} gives RPGLE. Any other method returns
		// null.
		return fake(ResultSet.class, (p, m, a) -> switch (m.getName()) {
			case "next" -> ++at[0] < data.length;
			case "getString" -> data[at[0]][(Integer) a[0] - 1];
			case "getMetaData" -> md;
			default -> null;
		});
	}

	/**
	 * Builds a connection whose prepareCall records the SQL and hands back one fake statement; the
	 * arrays let the statement return, from getConnection, the connection that is created after
	 * it.
	 */
	Connection connection(int returnCode, ResultSet rs) {
		CallableStatement[] cs = new CallableStatement[1];
		Connection[] conn = new Connection[1];
		// setString records the binding and getInt returns returnCode, so 0 and 1 select the
		// success and failure paths below; isClosed always reports the statement open.
		cs[0] = fake(CallableStatement.class, (p, m, a) -> switch (m.getName()) {
			case "setString" -> bound.put((Integer) a[0], a[1]);
			case "getInt" -> returnCode;
			case "executeQuery" -> rs;
			case "isClosed" -> false;
			case "getConnection" -> conn[0];
			default -> null;
		});
		// Every Connection method other than prepareCall returns null.
		conn[0] = fake(Connection.class, (p, m, a) -> {
			if (m.getName().equals("prepareCall")) {
				sql = (String) a[0];
				return cs[0];
			}
			return null;
		});
		return conn[0];
	}

	@Test
	void infoCallBuildsTheCallBindsTheSpecAndCopiesEveryRow() {
		MemberListQuery q = new MemberListQuery(new ObjectMemberSpec("MYLIB", "QRPGSRC", "PGM1", RelationKind.INFO_TYPE));
		ResultRows result = q.fetchMembers(connection(0, rows(new String[] { "PGM1", "RPGLE", "Text" },
				new String[] { "PGM2", "CLLE", "More" })));
		assertEquals("CALL SURVEYOR.VDRP203A ( ?, ?, ?, ?, ? )", sql);
		// Only parameters 2 to 5 are bound through setString, and the INFO_TYPE kind is sent as
		// MBR1.
		assertEquals(Map.of(2, "MYLIB", 3, "QRPGSRC", 4, "PGM1", 5, "MBR1"), bound);
		assertEquals(2, result.getRowCount());
		assertEquals(List.of("PGM2", "CLLE", "More"), new ArrayList<>(result.getRow(1)));
		assertTrue(!result.hasError());
	}

	@Test
	void setLibraryMovesTheCallAndExtendedListRowsBecomeMemberReferences() {
		ObjectMemberSpec spec = new ObjectMemberSpec("MYLIB", "QRPGSRC", "*ALL", RelationKind.LIST_TYPE);
		// With the flag set on a LIST_TYPE spec, rows are expected back as FileMemberReference
		// objects rather than plain strings.
		spec.setFlag(true);
		MemberListQuery q = new MemberListQuery(spec);
		// setLibrary changes the library that qualifies the called program, here from SURVEYOR to
		// OTHERLIB, and the LIST_TYPE kind binds LIST as parameter 5.
		q.setLibrary("OTHERLIB");
		ResultRows result = q.fetchMembers(connection(0, rows(new String[] { "PGM1   ", "Text", "RPGLE" })));
		assertEquals("CALL OTHERLIB.VDRP203A ( ?, ?, ?, ?, ? )", sql);
		assertEquals("LIST", bound.get(5));
		assertEquals(1, result.getRowCount());
		assertTrue(result.getRow(0).get(0) instanceof FileMemberReference);
	}

	@Test
	void failedCallReadsTheStatusRecordAsTheError() {
		MemberListQuery q = new MemberListQuery(new ObjectMemberSpec("NOLIB", "F", "M", RelationKind.INFO_TYPE));
		// Return code 1 makes the one row be read as a status record of program, message id and
		// message. That record becomes the error instead of a data row, so the row count stays 0.
		ResultRows result = q.fetchMembers(connection(1, rows(new String[] { "VDRP203A", "CPF9810", "Library NOLIB not found" })));
		assertTrue(result.hasError());
		ProgramRecord record = (ProgramRecord) result.getError();
		assertEquals("VDRP203A", record.getProgramName());
		assertEquals("CPF9810", record.getMessageId());
		assertEquals("Library NOLIB not found", result.getErrorMessage());
		assertEquals(0, result.getRowCount());
	}

	@Test
	void aListThatBreaksOffReportsTheErrorInsteadOfLookingEmpty() {
		MemberListQuery q = new MemberListQuery(new ObjectMemberSpec("MYLIB", "QRPGSRC", "*ALL", RelationKind.LIST_TYPE));
		// This ResultSet throws on next, as a dropped connection would mid-list; the query must
		// report that SQLException's message as an error, not return an empty list.
		ResultSet broken = fake(ResultSet.class, (p, m, a) -> {
			if (m.getName().equals("next"))
				throw new java.sql.SQLException("Connection dropped");
			return null;
		});
		ResultRows result = q.fetchMembers(connection(0, broken));
		assertTrue(result.isError());
		assertEquals("Connection dropped", result.getErrorMessage());
		assertEquals(0, result.getRowCount());
	}
}
