/*
 * Checks that RoutineListCall.fetchList turns a SQLException from executeQuery into a QueryResult
 * flagged with an error instead of letting it escape. The fakes come from
 * MemberListQueryTest.fake: prepareCall returns the failing CallableStatement, and every other
 * call returns null.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

/** The routine list call on a fake Connection whose driver fails while running the query. */
class RoutineListCallTest {

	@Test
	void aDriverErrorIsReportedInTheResult() {
		CallableStatement cs = MemberListQueryTest.fake(CallableStatement.class, (p, m, a) -> {
			// Only executeQuery fails; every other statement call returns null, so any setup steps
			// run without error.
			if (m.getName().equals("executeQuery"))
				throw new SQLException("Communication link failure");
			return null;
		});
		Connection connection = MemberListQueryTest.fake(Connection.class, (p, m, a) -> m.getName().equals("prepareCall") ? cs : null);
		QueryResult result = new RoutineListCall(new StringArgument("CALCTAX")).fetchList(connection);
		assertTrue(result.hasError());
	}
}
