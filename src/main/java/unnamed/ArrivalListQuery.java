/*
 * Calls the stored procedure named by procedure with one integer output and the file's object name
 * and library as inputs, then turns each result row into twelve cells of an ItemRows.
 * fetchArrivals follows a fixed order: prepare, registerResultParam, bindParams, executeQuery,
 * then isSuccess. Binding before prepare would find no statement. A failed call adds a
 * ProgramRecord built from the result set as a value instead of rows.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class ArrivalListQuery extends AbstractProcedureCall {

	public static RpgProcedure procedure = RpgProcedure.VDRP204A;

	public ArrivalListQuery(FileReferenceItem request) {
		super(request);
	}

	public FileReferenceItem getRequest() {
		return (FileReferenceItem) getContext();
	}

	@Override
	public String buildSql(String schema) {
		return "CALL " + schema + getSeparator() + procedure + " (?, ?, ?)";
	}

	/**
	 * Parameter 1 is the only output, so the inputs bound in bindParams start at index 2, matching
	 * the three markers in buildSql.
	 */
	public void registerResultParam() throws SQLException {
		getStatement().registerOutParameter(1, Types.INTEGER);
	}

	public void bindParams() throws SQLException {
		FileReferenceItem spec = getRequest();
		getStatement().setString(2, spec.getObjectName());
		getStatement().setString(3, spec.getLibrary());
	}

	public ItemRows fetchArrivals(Connection connection) {
		ItemRows result = new ItemRows();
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
				// type carried over to rows without their own selection
				SelectableType lastType = new SelectableType(AccessPathType.ARRIVAL);
				while (rs.next()) {
					// Each trim() needs a non-null column; a null throws, and the catch records
					// that exception with setError.
					result.addValue(rs.getString(1).trim());
					result.addValue(rs.getString(2).trim());
					result.addValue(rs.getString(6).trim());
					result.addValue(rs.getString(12).trim());
					String selection = rs.getString(13).trim();
					SelectableType type;
					// A non-empty code in column 13 sets this row's type and also becomes the type
					// that later blank rows inherit. A blank code copies the inherited type and
					// marks it selected. Example: codes "A", "", "" give three rows of one type,
					// the last two selected, while a leading blank row inherits ARRIVAL.
					if (!selection.isEmpty()) {
						lastType = new SelectableType(AccessPathType.fromCode(selection));
						type = new SelectableType(AccessPathType.fromCode(selection));
					} else {
						type = new SelectableType(lastType.getType());
						type.setSelected(true);
					}
					result.addValue(type);
					result.addValue(rs.getString(7).trim());
					result.addValue(rs.getString(3).trim());
					result.addValue(rs.getString(8).trim());
					result.addValue(rs.getString(4).trim());
					result.addValue(rs.getString(5).trim());
					// Column 9 goes in through addItem and untrimmed, unlike the other cells,
					// which use addValue.
					result.addItem(rs.getString(9));
					result.addValue(rs.getString(11).trim());
					result.endRow();
				}
			} else {
				result.addValue(new ProgramRecord(rs));
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setError(e);
		}
		// Close failures are ignored so the collected rows are still returned.
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (SQLException e) {
		}
		return result;
	}

}
