/*
 * Calls a stored procedure with an IFS path and its length, then sorts the returned two-column
 * rows into an IfsFileResult. Rows whose first column starts with "AUTHORITYH" give the name, rows
 * starting with "AUTHORITY" add an authority item, and every other row is stored as a key/value
 * pair. A failed call stores a DataRecord, and exceptions are only printed.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class IfsFileHandle extends AbstractProcedureCall
{
	public static RpgProcedure procedure = RpgProcedure.VDRP234A;

	public IfsFileHandle(IfsFileRequest request)
	{
		super(request);
	}

	public IfsFileRequest getRequest()
	{
		return (IfsFileRequest)getContext();
	}

    @Override
    public String buildSql(String rpgLibraryName)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("CALL ");
		buffer.append(rpgLibraryName);
        buffer.append(getSeparator());
		buffer.append(procedure);
		buffer.append(" ( ?, ?, ?)");
        return buffer.toString();
    }

	public void registerOutParams() throws SQLException
	{
		getStatement().registerOutParameter(1, Types.INTEGER);
	}

	public void bindParams() throws SQLException
	{
		getStatement().setString(2, getRequest().getPath());
		// Marker 3 takes the length of the path in characters; a null path throws, and execute
		// prints the exception.
		getStatement().setInt(3, getRequest().getPath().length());
	}

	public IfsFileResult execute(Connection con)
	{
		IfsFileResult retval = new IfsFileResult();
		ResultSet rs = null;
		try
		{
            prepare(con);
            if (getStatement() != null)
            {
                registerOutParams();
                bindParams();
                rs = getStatement().executeQuery();
				if (isSuccess())
				{
					String firstColumn;
					while (rs.next())
					{
						firstColumn = rs.getString(1);
						// "AUTHORITYH" has to be tested first, because "AUTHORITY" is also a
						// prefix of it.
						if (firstColumn.startsWith("AUTHORITYH"))
						{
							retval.setName(rs.getString(2));
						}
						else if (firstColumn.startsWith("AUTHORITY"))
						{
							retval.addItem(rs.getString(2));
						}
						else
						{
							// Any other row keeps both columns as one two-value row.
							retval.addValue(firstColumn);
							retval.addValue(rs.getString(2));
							retval.endRow();
						}
					}
				}
				else
				{
					retval.addValue(new DataRecord(rs));
				}
            }
		}
		catch (Exception ex)
		{
			// The exception is printed and not stored, so the caller gets whatever was added
			// before the failure.
			ex.printStackTrace();
		}
		try
		{
			if (rs != null) rs.close();
		}
		catch (SQLException ignore) {}
		return retval;
	}

}
