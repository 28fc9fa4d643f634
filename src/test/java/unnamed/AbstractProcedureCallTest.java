/*
 * Tests AbstractProcedureCall. prepare reuses its CallableStatement only while that statement is
 * open and belongs to the same connection, a failed prepare drops the old statement, and the int
 * in parameter 1 is read as a return code. Proxy connections count prepareCall in the shared
 * fields. JUnit makes a new test instance per method, so the counters start at zero in each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

/** When a call prepares its statement again, and how the return code in parameter 1 is read. */
class AbstractProcedureCallTest {

	/**
	 * Counts prepareCall on every connection this instance has built.
	 */
	int prepared;
	/**
	 * Read by every statement's isClosed; setting it true makes all statements look closed at
	 * once.
	 */
	boolean closed;
	int returnCode;
	/**
	 * When set, prepareCall throws after it has been counted.
	 */
	boolean refuse;

	Connection connection() {
		// The array lets the statement's getConnection return the connection, which is created
		// only after the statement.
		Connection[] conn = new Connection[1];
		CallableStatement cs = (CallableStatement) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { CallableStatement.class }, (p, m, a) -> switch (m.getName()) {
					case "isClosed" -> closed;
					case "getConnection" -> conn[0];
					// Answers returnCode whichever parameter index is asked.
					case "getInt" -> returnCode;
					default -> null;
				});
		conn[0] = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
				(p, m, a) -> {
					if (!m.getName().equals("prepareCall")) {
						return null;
					}
					// Counts before refusing, so failed attempts count too.
					prepared++;
					if (refuse) {
						throw new SQLException("no such procedure");
					}
					return cs;
				});
		return conn[0];
	}

	static AbstractProcedureCall call(String sql) {
		// buildSql ignores the schema and returns the given SQL.
		return new AbstractProcedureCall() {
			@Override
			public String buildSql(String schema) {
				return sql;
			}
		};
	}

	@Test
	void anOpenStatementIsReusedOnItsConnectionOnly() throws SQLException {
		AbstractProcedureCall call = call("CALL X");
		Connection first = connection();
		call.prepare(first);
		call.prepare(first);
		assertEquals(1, prepared);
		// A new connection forces a fresh prepare even though the old statement is open.
		call.prepare(connection());
		assertEquals(2, prepared);
		closed = true;
		// The same connection, but its statement now reports closed, so prepare runs again: 3
		// calls.
		call.prepare(first);
		assertEquals(3, prepared);
	}

	@Test
	void aFailedPrepareOnAnotherConnectionDropsTheOldStatement() throws SQLException {
		AbstractProcedureCall call = call("CALL X");
		call.prepare(connection());
		refuse = true;
		assertThrows(SQLException.class, () -> call.prepare(connection()));
		// After the failure getStatement is null rather than the first connection's statement.
		assertNull(call.getStatement());
	}

	@Test
	void returnCodeTwoIsTheAlternateErrorAndUnknownCodesCountAsSuccess() throws SQLException {
		AbstractProcedureCall call = call("CALL X");
		call.prepare(connection());
		returnCode = 2;
		assertTrue(call.isError());
		assertTrue(call.isAlternateError());
		// -5 is no known code, so it counts as success and not as the alternate error.
		returnCode = -5;
		assertTrue(call.isSuccess());
		assertFalse(call.isAlternateError());
	}
}
