package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

/** The system status call on a fake Connection that cannot prepare the call. */
class TextDescriptionQueryTest {

	@Test
	void aCallThatThrowsIsReportedAsAnError() {
		Connection connection = MemberListQueryTest.fake(Connection.class, (p, m, a) -> {
			throw new SQLException("connection lost");
		});
		assertTrue(new TextDescriptionQuery().run(connection).hasError());
	}
}
