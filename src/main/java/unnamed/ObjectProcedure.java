/*
 * Calls a stored procedure with a single name taken from a NameItem and reports only the outcome.
 * execute registers the integer return code, binds the name to marker 2 and runs the query. It
 * then leaves the result empty on success or adds the DataRecord on failure. The result set is
 * closed afterwards whatever happens.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class ObjectProcedure extends AbstractProcedureCall
{
	/**
	 * Public, static and not final; buildSql reads it on every call.
	 */
	public static RpgProcedure procedure = RpgProcedure.VDRP233A;
	
	public ObjectProcedure(NameItem request)
	{
		super(request);
	}

	public NameItem getRequest()
	{
		return (NameItem)getContext();
	}

    @Override
    public String buildSql(String rpgLibraryName)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("CALL ");
		buffer.append(rpgLibraryName);
        buffer.append(getSeparator());
		buffer.append(procedure);
		// Marker 1 is the integer return code and marker 2 is the name.
		buffer.append(" ( ?, ?)");
        return buffer.toString();
    }

	public void registerOutParams() throws SQLException
	{
		getStatement().registerOutParameter(1, Types.INTEGER);
	}

	public void bindParams() throws SQLException
	{
		getStatement().setString(2, getRequest().getName());
	}

	/**
	 * Success adds nothing. Only a failure adds one DataRecord; an exception is recorded as the
	 * result's error.
	 */
	public QueryResult execute(Connection con)
	{
		QueryResult retval = new QueryResult(0);
		ResultSet rs = null;
		try
		{
            prepare(con);
            // Without a prepared statement nothing runs and an empty result with no error is
            // returned.
            if (getStatement() != null)
            {
                registerOutParams();
                bindParams();
                rs = getStatement().executeQuery();
				if (!isSuccess())
				{
					retval.addValue(new DataRecord(rs));
				}
            }
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			retval.setError(ex);
		}
		try
		{
			// Closing failures are ignored, so they never replace the result or its error.
			if (rs != null) rs.close();
		}
		catch (SQLException ignore) {}
		return retval;
	}
}
