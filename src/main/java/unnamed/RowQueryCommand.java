package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Reads the first rows of a file member: a ResultTable with the column names, then one row of
 * values per record.
 */
public class RowQueryCommand extends AbstractProcedureCall {

	/**
	 * The alias a named member is read through.
	 */
	static final String MEMBER_ALIAS = "QTEMP.SVYROWQRY";

	public RowQueryCommand(TableRef request) {
		super(request);
	}

	public TableRef getRequest() {
		return (TableRef) getContext();
	}

	/**
	 * A blank member or *FIRST reads the file itself; another member goes through an alias.
	 */
	boolean isMemberNamed() {
		String member = getRequest().getMember();
		return member != null && member.trim().length() > 0 && !member.trim().equals("*FIRST");
	}

	@Override
	public String buildSql(String schema) {
		TableRef r = getRequest();
		return "SELECT * FROM " + (isMemberNamed() ? MEMBER_ALIAS : r.getLibrary().trim() + getSeparator() + r.getObjectName().trim());
	}

	public ResultRows load(Connection connection) {
		ResultRows result = new ResultRows(0);
		ResultSet rs = null;
		try {
			// The statement text follows the request, so it is prepared anew each time.
			close();
			TableRef r = getRequest();
			if (isMemberNamed()) {
				Statement s = connection.createStatement();
				try {
					s.execute("CREATE OR REPLACE ALIAS " + MEMBER_ALIAS + " FOR " + r.getLibrary().trim() + "." + r.getObjectName().trim() + " ("
							+ r.getMember().trim() + ")");
				} finally {
					LogTable.closeStatement(s);
				}
			}
			prepare(connection);
			getStatement().setMaxRows((int) r.getRowCount());
			rs = getStatement().executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			ResultTable table = new ResultTable(r.getObjectName());
			for (int i = 1; i <= md.getColumnCount(); i++) {
				table.addColumnName(md.getColumnName(i));
			}
			result.addValue(table);
			while (rs.next()) {
				for (int i = 1; i <= md.getColumnCount(); i++) {
					result.addValue(rs.getObject(i));
				}
				result.endRow();
			}
		} catch (SQLException e) {
			result.addValue(e);
		}
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (SQLException e) {
		}
		return result;
	}
}
