package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class LibraryProcedure extends AbstractProcedureCall
{
	public static RpgProcedure procedure = RpgProcedure.VDRP222A;

	public LibraryProcedure(LibraryRequest request)
	{
		super(request);
	}

	public LibraryRequest getRequest()
	{
		return (LibraryRequest)getContext();
	}

    @Override
    public String buildSql(String rpgLibraryName)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("CALL ");
		buffer.append(rpgLibraryName);
        buffer.append(getSeparator());
		buffer.append(procedure);
		// Three markers: the output return code at 1, then the library name at 2 and the object
		// name at 3.
		buffer.append(" ( ?, ?, ? )");
        return buffer.toString();
    }

	public void registerOutParams() throws SQLException
	{
		getStatement().registerOutParameter(1, Types.INTEGER);
	}

	public void bindParams() throws SQLException
	{
		getStatement().setString(2, getRequest().getLibraryName());
		getStatement().setString(3, getRequest().getObjectName());
	}

	/**
	 * On success the result stays empty. Only a failed call adds a DataRecord built from the
	 * result set. An exception is printed and recorded as the result's error.
	 */
	public QueryResult execute(Connection con)
	{
		QueryResult retval = new QueryResult(0);
		ResultSet rs = null;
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
			if (rs != null) rs.close();
		}
		catch (SQLException ignore) {}
		return retval;
	}

	/**
	 * Runs the call as execute does, handing back its rows.
	 */
	public ResultRows load(Connection con)
	{
		ResultRows rows = new ResultRows(0);
		QueryResult result = execute(con);
		if (result.hasError())
		{
			rows.setError(result.getError());
		}
		return rows;
	}
}
