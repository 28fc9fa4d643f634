package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Statements the session manager runs on a JDBC connection around an export or import. */
class IBMiSessionManagerTest {

	final List<String> sent = new ArrayList<>();

	@SuppressWarnings("unchecked")
	static <T> T fake(Class<T> type, java.lang.reflect.InvocationHandler h) {
		return (T) Proxy.newProxyInstance(IBMiSessionManagerTest.class.getClassLoader(), new Class<?>[] { type }, h);
	}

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
	void overrideAndItsRemovalAreSentAndFirstMemberNeedsNone() throws SQLException {
		Connection c = connection(null);
		IBMiSessionManager.overrideFile(c, "MYLIB", "CUST", "JAN", true);
		IBMiSessionManager.overrideFile(c, "MYLIB", "CUST", "JAN", false);
		IBMiSessionManager.overrideFile(c, "MYLIB", "CUST", "*FIRST", true);
		assertEquals(List.of("OVRDBF FILE(CUST) TOFILE(MYLIB/CUST) MBR(JAN) OVRSCOPE(*JOB)",
				"DLTOVR FILE(CUST) LVL(*JOB)"), sent);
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
		assertEquals(7, IBMiSessionManager.deleteRows(connection(null), " MYLIB ", "CUST  "));
		assertEquals(List.of("DELETE FROM MYLIB.CUST"), sent);
		assertEquals(0, IBMiSessionManager.deleteRows(null, "MYLIB", "CUST"));
	}
}
