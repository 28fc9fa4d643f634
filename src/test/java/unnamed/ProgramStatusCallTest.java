package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

/** The status call on a fake Connection whose prepare fails with an error other than -204. */
class ProgramStatusCallTest {

	@Test
	void aPrepareFailureOtherThanNotFoundIsReportedAsAnError() {
		Connection connection = MemberListQueryTest.fake(Connection.class, (p, m, a) -> {
			throw new SQLException("not authorized", "42501", -551);
		});
		TextHolder holder = new TextHolder();
		holder.setText("iasp1");
		assertTrue(new ProgramStatusCall(holder).runStatus(connection).hasError());
	}
}
