/*
 * Checks that the library list entry procedure turns a non-zero return code from its call into an
 * error on the loaded result, using JDK proxy fakes for the connection and the callable statement.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.CallableStatement;
import java.sql.Connection;

import org.junit.jupiter.api.Test;

/** A library list entry call on a fake Connection whose procedure answers with the given return code. */
class FileLookupProcedureTest {

	static LoadOperation run(int returnCode) {
		// execute and isClosed answer false because they return boolean, and a proxy answering
		// null there would fail to unbox; getInt hands back the chosen return code.
		CallableStatement cs = MemberListQueryTest.fake(CallableStatement.class, (p, m, a) -> switch (m.getName()) {
			case "getInt" -> returnCode;
			case "execute", "isClosed" -> false;
			default -> null;
		});
		Connection connection = MemberListQueryTest.fake(Connection.class, (p, m, a) -> m.getName().equals("prepareCall") ? cs : null);
		return new FileLookupProcedure(new SizedItem("USER1", "MYLIB", 10)).runProcedure(connection);
	}

	@Test
	void aFailedCallIsReportedInTheResultAndASuccessfulOneIsNot() {
		assertTrue(run(1).hasError());
		assertFalse(run(0).hasError());
	}
}
