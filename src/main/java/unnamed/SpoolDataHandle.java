/*
 * Calls a stored procedure for one spooled file, given as job key, name and number, and returns
 * its rows as pairs of strings. execute registers the integer return code, binds markers 2 to 4
 * and, on success, copies both columns of each row untouched. A failed call adds a DataRecord as a
 * value. An exception is set as the result's error instead, so callers have to check both.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class SpoolDataHandle extends AbstractProcedureCall
{
	/**
	 * Public, static and not final; buildSql reads it on every call.
	 */
	public static RpgProcedure procedure = RpgProcedure.VDRP235A;

	public SpoolDataHandle(SpoolRequest request)
	{
		super(request);
	}

	public SpoolRequest getRequest()
	{
		return (SpoolRequest)getContext();
	}

    @Override
    public String buildSql(String rpgLibraryName)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("CALL ");
		buffer.append(rpgLibraryName);
        buffer.append(getSeparator());
		buffer.append(procedure);
		// Marker 1 is the return code. Marker 2 takes the qualified job, 3 the spooled file name
		// and 4 its number.
		buffer.append(" ( ?, ?, ?, ?)");
        return buffer.toString();
    }

	public void registerOutParams() throws SQLException
	{
		getStatement().registerOutParameter(1, Types.INTEGER);
	}

	public void bindParams() throws SQLException
	{
		// A null job throws here; execute catches the exception and sets it as the error.
		getStatement().setString(2, getRequest().getJob().getKey());
		getStatement().setString(3, getRequest().getName());
		getStatement().setInt(4, getRequest().getNumber());
	}

	/**
	 * An exception is printed and set as the result's error; the result keeps whatever rows were
	 * added before the failure.
	 */
	public ResultRows execute(Connection con)
	{
		// Each row holds two values, and both are kept as read, without trimming.
		ResultRows retval = new ResultRows(2);
		ResultSet rs = null;
		try
		{
            prepare(con);
            // Without a prepared statement the result is returned empty, with no error.
            if (getStatement() != null)
            {
                registerOutParams();
                bindParams();
                rs = getStatement().executeQuery();
				if (isSuccess())
				{
					while (rs.next())
					{
						retval.addValue(rs.getString(1));
						retval.addValue(rs.getString(2));
						retval.endRow();
					}
				}
				else
				{
					// Unlike the exception path, a failed call shows up as a value, not as the
					// error.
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
}
