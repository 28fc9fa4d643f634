/*
 * Calls a stored procedure with eight markers: the integer return code and seven strings
 * describing a field (library, file, member, format, record, field and a name item). execute
 * prepares the statement, registers the return code, binds the strings and runs the query. On
 * failure it keeps one DataRecord read from the result set, flagging it when the base class
 * reports the alternate error.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class FieldQueryHandle extends AbstractProcedureCall
{
	public static RpgProcedure procedure = RpgProcedure.VDRP221A;

	public FieldQueryHandle(FieldQueryRequest request)
	{
		super(request);
	}

	public FieldQueryRequest getRequest()
	{
		return (FieldQueryRequest)getContext();
	}

    @Override
    public String buildSql(String rpgLibraryName)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("CALL ");
		buffer.append(rpgLibraryName);
        buffer.append(getSeparator());
		buffer.append(procedure);
		// Marker 1 is the integer return code and markers 2 to 8 are bound in bindParams in the
		// order they are listed there.
		buffer.append(" ( ?, ?, ?, ?, ?, ?, ?, ?)");
        return buffer.toString();
    }

	public void registerOutParams() throws SQLException
	{
		getStatement().registerOutParameter(1, Types.INTEGER);
	}

	public void bindParams() throws SQLException
	{
		FieldQueryRequest request = getRequest();
		getStatement().setString(2, request.getLibrary());
		getStatement().setString(3, request.getFileName());
		getStatement().setString(4, request.getMemberName());
		getStatement().setString(5, request.getFormatName());
		getStatement().setString(6, request.getRecordName());
		getStatement().setString(7, request.getFieldName());
		// A null name item throws here, and execute turns that into an IllegalStateException.
		getStatement().setString(8, request.getNameItem().getName());
	}

	/**
	 * On success the result stays empty. Only a failed call adds one DataRecord read from the
	 * result set. Exceptions are printed and, once the result set is closed, rethrown unchecked.
	 */
	public QueryResult execute(Connection con)
	{
		QueryResult retval = new QueryResult(0);
		ResultSet rs = null;
		Exception failure = null;
		try
		{
            prepare(con);
            if (getStatement() != null)
            {
                registerOutParams();
                bindParams();
                rs = getStatement().executeQuery();
				if (!isSuccess())
				{
					DataRecord dr = new DataRecord(rs);
					// setFlagged marks the record when isAlternateError holds, so callers can tell
					// that case from other failures.
					if (isAlternateError()) dr.setFlagged(true);
					retval.addValue(dr);
				}
            }
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// The exception is only stored here, so the result set below is still closed before it
			// is rethrown.
			failure = ex;
		}
		try
		{
			if (rs != null) rs.close();
		}
		catch (SQLException ignore) {}
		// The original exception stays attached as the cause.
		if (failure != null) throw new IllegalStateException("Procedure call failed", failure);
		return retval;
	}

}
