/*
 * Lists the file objects of a library through the procedure named by procedure. It fills a
 * FileListing with thirteen cells per row in extended mode or six in names-only mode. Input 7
 * tells the procedure the mode, and the same isExtended flag picks the listing width and how each
 * row is read, so all three must agree. Each row starts with an ObjectNode whose object name
 * prefers the SQL name, followed by cells taken from the row. In extended mode the sizes in column
 * 6 are summed into a total.
 */
package unnamed;

import com.evtenia.surveyor.FileSize;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class FileListQuery extends AbstractProcedureCall {

	public static RpgProcedure procedure = RpgProcedure.VDRP200A;

	public FileListQuery(LibraryObjectSpec spec) {
		super(spec);
	}

	public LibraryObjectSpec getRequest() {
		return (LibraryObjectSpec) getContext();
	}

	@Override
	public String buildSql(String schema) {
		return "CALL " + schema + getSeparator() + procedure + " ( ?, ?, ?, ?, ?, ?, ? )";
	}

	public void registerResultParam() throws SQLException {
		getStatement().registerOutParameter(1, Types.INTEGER);
	}

	public void bindParams() throws SQLException {
		LibraryObjectSpec spec = getRequest();
		getStatement().setString(2, spec.getSystem());
		getStatement().setString(3, spec.getLibrary());
		getStatement().setString(4, spec.getObjectType());
		getStatement().setString(5, spec.getObjectName());
		getStatement().setString(6, spec.getTerminology().getYesNoFlag());
		getStatement().setString(7, SurveyorUtilities.toHighLow(spec.isExtended()));

	}

	public FileListing fetchEntries(Connection connection) {
		FileListing result = null;
		// 13 and 6 match what each mode adds per row: the node plus twelve cells, or the node plus
		// five.
		if (getRequest().isExtended()) {
			result = new FileListing(13);
		} else {
			result = new FileListing(6);
		}
		ResultSet rs = null;
		try {
			prepare(connection);
			if (getStatement() == null) {
				return result;
			}
			registerResultParam();
			bindParams();
			rs = getStatement().executeQuery();

			if (isSuccess()) {
				boolean detailed = getRequest().isExtended();
				long totalSize = 0;
				// Every node in the call gets the type derived from the request's object name, not
				// from the individual row.
				ObjectType type = ObjectType.fromFilePrefix(getRequest().getObjectName());
				SizeUnit sizeUnit = SurveyorUtilities.getSizeUnit();
				boolean sqlNaming = getRequest().getTerminology() == NamingTerminology.SQL_TERMINOLOGY;
				while (rs.next()) {
					if (detailed) {
						String name = rs.getString(1).trim();// obj name
						String library = rs.getString(2).trim();
						String text = rs.getString(4).trim();
						String sqlName = rs.getString(13).trim();
						// A blank SQL name falls back to the system name. Under SQL terminology
						// the display name is then set to the system name in either case.
						ObjectNode node = new ObjectNode(type, sqlName.isEmpty() ? name : sqlName, getRequest().getDisplayName(), "", library);
						if (sqlNaming) {
							node.setDisplayName(name);
						}
						node.setSubtitle(text);
						result.addValue(node);
						// node added, followed by the remaining columns
						result.addValue(library);
						String member = rs.getString(3).trim();
						result.addValue(member);
						result.addValue(text);

						result.addValue(rs.getString(5));
						// Example: sizes 100 and 250 across two rows give 350, which is passed to
						// FileSize.getTotal.
						long size = rs.getLong(6);
						totalSize += size;
						result.addValue(new FileSize(size, sizeUnit));
						result.addValue(rs.getString(7));
						result.addValue(rs.getString(8));
						result.addValue(rs.getString(9));
						result.addValue(rs.getInt(10));
						result.addValue(rs.getString(11));
						result.addValue(rs.getString(12));

						result.addValue(name);
					} else {// NAMES only
						String name = rs.getString(1).trim();
						// A blank name adds nothing for the row, yet endRow below is still called
						// for it.
						if (name.length() > 0) {
							String library = rs.getString(2).trim();
							String sqlName = "";
							// The SQL name in column 6 is read only under SQL terminology.
							// Otherwise it stays empty and the node keeps the system name with no
							// display name. In this mode the text is column 5, not column 4 as in
							// extended mode.
							if (getRequest().getTerminology() == NamingTerminology.SQL_TERMINOLOGY) {
								// name is system name, sql name follows
								sqlName = rs.getString(6).trim();
							}
							ObjectNode node = new ObjectNode(type, sqlName.length() > 0 ? sqlName : name, getRequest().getDisplayName(), "", library);
							String text = rs.getString(5).trim();
							node.setSubtitle(text);
							if (sqlName.length() > 0) {
								node.setDisplayName(name);
							}
							result.addValue(node);

							result.addValue(library);
							String objAttr = rs.getString(3);
							result.addValue(objAttr);

							String objType = rs.getString(4).trim();
							result.addValue(objType);

							result.addValue(text);
							result.addValue(name);
						}
					}
					result.endRow();
				}
				// Names-only listings, and extended ones whose sizes sum to 0, get no total.
				if (totalSize > 0) {
					result.setTotal(FileSize.getTotal(totalSize));
				}
			} else {
				result.addValue(new ProgramRecord(rs));
			}
		} catch (Exception e) {
			// An exception is only printed; the listing is returned with whatever was added before
			// it.
			e.printStackTrace();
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
