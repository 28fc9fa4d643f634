package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Lists the libraries of the job's library list (*LIBL), or only its current and user part
 * (*USRLIBL): the library node, its part of the list and its text in each row. With the item
 * selected, the two filter rows come first.
 */
public class LibraryListCommand extends AbstractProcedureCall {

	public LibraryListCommand(LibraryListItem request) {
		super(request);
	}

	public LibraryListItem getRequest() {
		return (LibraryListItem) getContext();
	}

	@Override
	public String buildSql(String schema) {
		return "SELECT SYSTEM_SCHEMA_NAME, TYPE, TEXT_DESCRIPTION FROM QSYS2" + getSeparator() + "LIBRARY_LIST_INFO"
				+ " WHERE ? = '*LIBL' OR TYPE IN ('CURRENT', 'USER') ORDER BY ORDINAL_POSITION";
	}

	public LibraryListSource load(Connection connection) {
		LibraryListSource result = new LibraryListSource(3);
		ResultSet rs = null;
		try {
			prepare(connection);
			getStatement().setString(1, getRequest().getLibraryName());
			rs = getStatement().executeQuery();
			String systemName = getRequest().getSystemName();
			if (getRequest().isSelected()) {
				result.addValue(new ObjectNode(ObjectType.FILTER_MULTIPLE, "Object Filters", systemName, "Database", ""));
				result.addValue("");
				result.addValue("");
				result.endRow();
				result.addValue(new ObjectNode(ObjectType.SQL_SEARCH_FILTER_MULTIPLE, "SQL Search Filters", systemName, "Database", ""));
				result.addValue("");
				result.addValue("");
				result.endRow();
			}
			while (rs.next()) {
				String text = rs.getString(3) == null ? "" : rs.getString(3).trim();
				ObjectNode node = new ObjectNode(ObjectType.LIBRARY, rs.getString(1).trim(), systemName, "", "QSYS");
				node.setSubtitle(text);
				result.addValue(node);
				result.addValue(rs.getString(2).trim());
				result.addValue(text);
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
