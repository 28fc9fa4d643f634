/*
 * Calls a stored procedure for one table and turns each row it returns into a DBColumn.
 * readColumns prepares the statement, registers the integer return code in marker 1 and binds
 * markers 2 to 4 from the IndexRequest, then runs the query. It reads rows when isSuccess holds,
 * and otherwise throws an SQLException with the error text from a DataRecord when isError holds.
 * getColumns calls readColumns and copies its one-value rows into a Vector, keeping the order in
 * which they were read. The result set is closed in a finally block whether reading completes or
 * throws.
 */
package unnamed;

import com.evtenia.surveyor.sql.DBColumn;
import com.evtenia.surveyor.sql.DBDataType;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

public class ColumnLoader extends AbstractProcedureCall {

	/**
	 * Public, static and not final, and buildSql reads it on every call, so assigning it changes
	 * the procedure that every instance calls.
	 */
	public static RpgProcedure procedure = RpgProcedure.VDRP230A;

	public ColumnLoader(IndexRequest request) {
		super(request);
	}

	public IndexRequest getRequest() {
		return (IndexRequest) getContext();
	}

	@Override
	public String buildSql(String rpgLibraryName) {
		// Builds "CALL " + library + separator + procedure + " ( ?, ?, ?, ?)"; marker 1 is the
		// return code and markers 2 to 4 are bound in bindParams.
		StringBuffer buffer = new StringBuffer();
		buffer.append("CALL ");
		buffer.append(rpgLibraryName);
		buffer.append(getSeparator());
		buffer.append(procedure);
		buffer.append(" ( ?, ?, ?, ?)");
		return buffer.toString();
	}

	public void registerOutParams() throws SQLException {
		// Must be registered before executeQuery, so readColumns calls this right after prepare.
		getStatement().registerOutParameter(1, Types.INTEGER);
	}

	public void bindParams() throws SQLException {
		IndexRequest request = getRequest();
		getStatement().setString(2, request.getLibrary());
		getStatement().setString(3, request.getName());
		// Marker 4 takes the system-named flag as the string that DialogUtil.isCompatibleValueOf
		// returns for it.
		getStatement().setString(4, DialogUtil.isCompatibleValueOf(request.isSystemNamed()));
	}

	public ColumnQueryResult readColumns(Connection con) throws SQLException {
		ResultSet rs = null;
		// Each row holds exactly one value, the DBColumn, which ColumnQueryResult.getColumn reads
		// at position 0.
		final ColumnQueryResult columns = new ColumnQueryResult(1);
		try {
			prepare(con);
			if (getStatement() != null) {
				registerOutParams();
				bindParams();
				rs = getStatement().executeQuery();
				// If the call is neither a success nor an error, no row is read and the empty
				// result is returned.
				if (isSuccess()) {
					String myLib = null;
					String myTable = null;
					String myColumnName = null;
					String myType = null;
					int myLength = 0, ordinalPosition = 0, allocatedLength = 0, scale = 0;
					String myIsNullable = null, remarks = null, defaultValue = null, columnHeading = null;
					int ccsid = 0;
					String rowidGen = null, systemFieldName = null;
					String withDefaults = null;

					while (rs.next()) {
						myLib = rs.getString(1);
						// Only the table name is quoted through SqlTypeUtil; the library and
						// column names stay as read.
						myTable = SqlTypeUtil.quoteIdentifier(rs.getString(2));
						myColumnName = rs.getString(3);
						myType = rs.getString(4);
						myLength = rs.getInt(5);
						scale = rs.getInt(6);
						myIsNullable = rs.getString(7);
						remarks = rs.getString(8);
						defaultValue = rs.getString(9);
						// The check is made after trimming and upper-casing, so " *null " becomes
						// the string "null".
						if (defaultValue != null && defaultValue.trim().toUpperCase().startsWith("*NULL")) defaultValue = "null";
						else {
							// strip the quotes around a literal default value
							if (defaultValue != null && defaultValue.startsWith("'") && defaultValue.trim().endsWith("'")) {
								try {
									// Example: "'ABC'  " becomes ABC. The cut runs to the last
									// quote, so inner quotes are kept. If anything throws, defaultValue
									// stays as read.
									defaultValue = defaultValue.trim().substring(1, defaultValue.trim().lastIndexOf("'"));
								}
								catch (Exception ex) {}
							}
						}

						ordinalPosition = rs.getInt(10);
						allocatedLength = rs.getInt(11);
						columnHeading = rs.getString(12);

						ccsid = rs.getInt(13);
						rowidGen = rs.getString(14);
						systemFieldName = rs.getString(15);
						withDefaults = rs.getString(16);

						boolean nullable = false;
						// Any case of "Y" counts as nullable and every other value does not; a
						// null flag throws NullPointerException out of readColumns.
						if (myIsNullable.equalsIgnoreCase("Y")) nullable = true;
						DBColumn column = new DBColumn(null, myLib, myTable, myColumnName, SqlTypeUtil.jdbcTypeCode(myType), myType, myLength, scale, nullable ? 1 : 0, remarks,
								defaultValue, ordinalPosition, columnHeading, allocatedLength);
						// The CCSID is set only for data types that DBDataType says can carry an
						// encoding.
						if (DBDataType.isEncodingPossibleForDBDataType(column.getDataType())) {
							column.setCCSID(ccsid);
						}
						column.setRowidGenerated(rowidGen);
						// A null system field name throws here and ends the read.
						column.setSystemFieldName(systemFieldName.trim());
						// The alias is set only when a DBTable was given through
						// IndexRequest.setTable.
						if (getRequest().getTable() != null) {
							column.setTableNameAlias(getRequest().getTable().getSQLAlias());
						}
						// Unlike the nullable flag, this needs an exact upper-case "Y".
						if ("Y".equals(withDefaults)) {
							column.setWithDefaults(true);
						}

						columns.addValue(column);
						// endRow closes the one-value row, so row i of the result is the i-th
						// column read.
						columns.endRow();
					}

				}
				else if (isError()) {
					// On failure the result set carries the error details that become the
					// exception message.
					DataRecord dr = new DataRecord(rs);
					throw new SQLException(dr.describeError());
				}
			}
		}
		finally {
			if (rs != null) rs.close();
			rs = null;
		}
		return columns;
	}

	public Vector getColumns(Connection con) throws SQLException {
		Vector retval = new Vector();
		ColumnQueryResult columns = readColumns(con);
		if (columns != null) {
			int count = columns.getRowCount();
			if (count > 0) {
				// Capacity is sized to the row count before copying, so the loop adds count
				// elements with no regrowth.
				retval.ensureCapacity(count);
				for (int i = 0; i < count; i++) {
					retval.add(columns.getColumn(i));
				}
			}
		}

		return retval;
	}
}
