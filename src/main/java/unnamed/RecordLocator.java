package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Turns a relative record number that the file cursor cannot be placed before (a deleted record)
 * into the number of the first active record at or after it, read through an alias over the
 * member.
 */
public class RecordLocator {

	private final Main main;

	public RecordLocator(Main main) {
		this.main = main;
	}

	public int findCursorPosition(VDSystem system, int recordNumber, String file, String library, String member)
			throws SQLException {
		Connection connection = main.connectionManager.getJdbcConnection(system);
		Statement statement = connection.createStatement();
		try {
			statement.execute("CREATE OR REPLACE ALIAS QTEMP.SVYRRNLOC FOR " + library.trim() + "." + file.trim()
					+ " (" + member.trim() + ")");
		} finally {
			statement.close();
		}
		PreparedStatement query = connection.prepareStatement("SELECT MIN(RRN(A)) FROM QTEMP.SVYRRNLOC A WHERE RRN(A) >= ?");
		try {
			query.setInt(1, recordNumber);
			ResultSet rs = query.executeQuery();
			int found = rs.next() ? rs.getInt(1) : 0;
			rs.close();
			if (found == 0) {
				throw new SQLException("No record at or after record number " + recordNumber);
			}
			return found;
		} finally {
			query.close();
		}
	}
}
