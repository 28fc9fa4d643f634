/*
 * Calls a stored procedure for an object name and library and returns the two-column rows it gives
 * back. execute registers the return code, binds the inputs, runs the query and trims each pair of
 * strings into a row. A failed call or an exception is added to the same QueryResult as a value,
 * not recorded as an error. Callers therefore have to check the value types.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class SchemaListProcedure extends AbstractProcedureCall
{
	/**
	 * Public, static and not final; buildSql reads it on every call.
	 */
	public static RpgProcedure procedure = RpgProcedure.VDRP224A;

	public SchemaListProcedure(FileReferenceItem request)
	{
		super(request);
	}

	public FileReferenceItem getRequest()
	{
		return (FileReferenceItem)getContext();
	}

    @Override
    public String buildSql(String rpgLibraryName)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("CALL ");
		buffer.append(rpgLibraryName);
        buffer.append(getSeparator());
		buffer.append(procedure);
		buffer.append(" ( ?, ?, ? )");
        return buffer.toString();
    }

	public void registerOutParams() throws SQLException
	{
		getStatement().registerOutParameter(1, Types.INTEGER);
	}

	public void bindParams() throws SQLException
	{
		getStatement().setString(2, getRequest().getObjectName());
		// The object name goes in marker 2 and the library in marker 3, the reverse of the order
		// used by the index and key calls.
		getStatement().setString(3, getRequest().getLibrary());
	}

	public QueryResult execute(Connection con)
	{
		QueryResult retval = new QueryResult(2);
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
					while (rs.next())
					{
						// The first column loses only trailing spaces, so leading blanks are kept;
						// a null first column throws.
						retval.addValue(DialogUtil.trimTrailingSpaces(rs.getString(1)));
						// A null second column throws here, and the result then carries the error
						// instead of passing for the whole list.
						retval.addValue(rs.getString(2).trim());
						retval.endRow();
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
			ex.printStackTrace();
			// The exception itself is added as a value, after any rows already read.
			retval.addValue(ex);
		}
		try
		{
			if (rs != null) rs.close();
		}
		catch (SQLException ignore) {}
		// With no prepared statement the result is returned empty.
		return retval;
	}

}
