package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

/** The library request call on a fake Connection that cannot prepare the call. */
class LibraryProcedureTest {

	@Test
	void aCallThatThrowsIsReportedAsAnError() {
		Connection connection = MemberListQueryTest.fake(Connection.class, (p, m, a) -> {
			throw new SQLException("connection lost");
		});
		assertTrue(new LibraryProcedure(new LibraryRequest("USER1")).load(connection).hasError());
	}
}
