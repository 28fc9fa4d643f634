/*
 * Calls a stored procedure for a table's library and name and turns each returned row into a
 * DBIndex. readIndexes registers the return code, binds markers 2 and 3, runs the query and reads
 * eight columns per row. When the call is an error it throws an SQLException with the message from
 * a DataRecord. getIndexes copies the resulting IndexList into a Vector in row order, and the
 * result set is always closed in a finally block.
 */
package unnamed;

import com.evtenia.surveyor.sql.DBIndex;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

public class IndexRequestHandle extends AbstractProcedureCall {
	
	/**
	 * Public, static and not final; buildSql reads it on every call.
	 */
	public static RpgProcedure procedure = RpgProcedure.VDRP230B;

	public IndexRequestHandle(IndexRequest request) {
		super(request);
	}

	public IndexRequest getRequest() {
		return (IndexRequest) getContext();
	}

	@Override
    public String buildSql(String rpgLibraryName) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("CALL ");
		buffer.append(rpgLibraryName);
		buffer.append(getSeparator());
		buffer.append(procedure);
		// Marker 1 is the integer return code, and markers 2 and 3 take the library and name.
		buffer.append(" ( ?, ?, ?)");
		return buffer.toString();
	}

    public void registerOutParams() throws SQLException {
		getStatement().registerOutParameter(1, Types.INTEGER);
	}

    public void bindParams() throws SQLException {
		IndexRequest request = getRequest();
		getStatement().setString(2, request.getLibrary());
		getStatement().setString(3, request.getName());
	}

	public IndexList readIndexes(Connection con) throws SQLException {
		ResultSet rs = null;
		final IndexList indexes = new IndexList(1);
		try {
			prepare(con);
            if (getStatement() != null) {
				registerOutParams();
				bindParams();
				rs = getStatement().executeQuery();
				// If the call is neither a success nor an error, the empty IndexList is returned.
				if (isSuccess()) {
					String myLib = null;
					String myTable = null;
					String myIndex = null;
					String myType = null;
					short myColSeq = 0;
					String columnName = null, sortOrder = null, indexSchema = null;
					while (rs.next()) {
						myLib = rs.getString(1);
						myIndex = rs.getString(2);
						myType = rs.getString(3);
						myTable = rs.getString(4);
						myColSeq = rs.getShort(5);
						columnName = rs.getString(6);
						sortOrder = rs.getString(7);
						indexSchema = rs.getString(8);

						// The type code is trimmed before lookup, and a null type column throws
						// NullPointerException out of readIndexes.
						IndexType type = AccessPathType.fromCode(myType.trim()).toKeyKind();
						// A DBIndex is added for each result row, with its column sequence and
						// column name; the non-unique argument is the inverse of the key kind's
						// isUnique.
						indexes.addValue(new DBIndex(myLib, myIndex, !type.isUnique(), myTable, type, myColSeq, columnName, sortOrder, indexSchema));
						indexes.endRow();
					}
				}
				else if (isError()) {
					// On failure the result set carries the error details used as the exception
					// message.
					DataRecord dr = new DataRecord(rs);
					throw new SQLException(dr.describeError());
				}
			}
		}
		finally {
			if (rs != null) rs.close();
			rs = null;
		}
		return indexes;
	}

	public Vector getIndexes(Connection con) throws SQLException {
		final Vector retval = new Vector();
		IndexList indexes = readIndexes(con);
		if (indexes != null) {
			int count = indexes.getRowCount();
			if (count > 0) {
				retval.ensureCapacity(count);
				for (int i = 0; i < count; i++)
					retval.add(indexes.getIndex(i));
			}
		}
		return retval;
	}
}
