package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Lists the objects that a user profile owns: object, library and type, one row each. A failure
 * is kept as the result's error.
 */
public class OwnerRequestHandle {
	private final OwnerRequest request;
	private PreparedStatement statement = null;

	public OwnerRequestHandle(OwnerRequest request) {
		this.request = request;
	}

	public SpoolInfoResult load(Connection connection) {
		SpoolInfoResult result = new SpoolInfoResult(3);
		try {
			statement = connection.prepareStatement("SELECT SYSTEM_OBJECT_NAME, SYSTEM_OBJECT_SCHEMA, OBJECT_TYPE "
					+ "FROM QSYS2.OBJECT_OWNERSHIP WHERE AUTHORIZATION_NAME = ? ORDER BY SYSTEM_OBJECT_SCHEMA, SYSTEM_OBJECT_NAME");
			statement.setString(1, request.getName());
			ResultSet rs = statement.executeQuery();
			while (rs.next()) {
				result.addValue(rs.getString(1).trim());
				result.addValue(rs.getString(2).trim());
				result.addValue(rs.getString(3).trim());
				result.endRow();
			}
			rs.close();
		} catch (SQLException e) {
			result.addValue(e);
		}
		return result;
	}

	public void close() {
		try {
			if (statement != null)
				statement.close();
		} catch (SQLException e) {
			// Ignore at cleanup time
		}
	}
}
