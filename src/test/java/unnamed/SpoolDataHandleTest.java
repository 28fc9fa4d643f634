/*
 * Checks that SpoolDataHandle.execute reports a SQLException from executeQuery as an error in its
 * ResultRows instead of throwing it. The fake connection returns the failing CallableStatement
 * from prepareCall and null from every other call.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

/** The spooled file detail call on a fake Connection whose driver fails while running the query. */
class SpoolDataHandleTest {

	@Test
	void aDriverErrorIsReportedInTheResult() {
		CallableStatement cs = MemberListQueryTest.fake(CallableStatement.class, (p, m, a) -> {
			if (m.getName().equals("executeQuery"))
				throw new SQLException("Communication link failure");
			return null;
		});
		Connection connection = MemberListQueryTest.fake(Connection.class, (p, m, a) -> m.getName().equals("prepareCall") ? cs : null);
		// The request values only need to build a valid request; the failure comes when the
		// statement runs executeQuery.
		ResultRows result = new SpoolDataHandle(new SpoolRequest(new JobIdentifier("QPADEV0001", "USER1", 123), "QPRINT", 1)).execute(connection);
		assertTrue(result.hasError());
	}
}
