/*
 * Runs the detail stored procedure for one referenced object and collects its rows into a
 * DetailResult. The object name, library and type from the ObjectReferenceItem fill input
 * parameters 2 to 4, and parameter 1 is an INTEGER out parameter. fetchDetail must call prepare
 * before it registers and binds parameters, because both steps work on the statement that prepare
 * creates.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class RoutineDetailCall extends AbstractProcedureCall
{
	public static RpgProcedure procedureName = RpgProcedure.VDRP210A;

	/**
	 * Create a RoutineDetailCall.
	 * 
	 * @param detail
	 */
	public RoutineDetailCall(ObjectReferenceItem detail)
	{
		super(detail);
	}

	/**
	 * @return the detail
	 */
	public ObjectReferenceItem getDetailParams()
	{
		return (ObjectReferenceItem) getContext();
	}
	
	@Override
	public String buildSql(String schema)
	{
		// Four placeholders: one out parameter, then three inputs, matching the indexes used
		// below.
		return "CALL " + schema + getSeparator() + procedureName + " (?, ?, ?, ?)";
	}


	
	public void registerOutParameters() throws SQLException
	{
		//  success
		getStatement().registerOutParameter(1, Types.INTEGER);
	}
	
	public void setInputParams() throws SQLException	{
		getStatement().setString(2, getDetailParams().getReferencedObjectName());
		getStatement().setString(3, getDetailParams().getReferencedLibrary());
		getStatement().setString(4, getDetailParams().getReferencedObjectType());
	}
	
	/**
	 * Returns an empty DetailResult when prepare yields no statement. Errors are printed, and the
	 * result keeps whatever was added before the failure; for example, a null value in column 14,
	 * 15 or 16 fails on trim().
	 */
	public DetailResult fetchDetail(Connection conn)
	{

		ResultSet rs = null;
		DetailResult result = new DetailResult();

		try
		{
			// PREPARE THE STATEMENT
			prepare(conn);

			if (getStatement() != null)
			{
				// REGISTER OUT PARAMETERS (result) AND SET THE INPUT PARAMETERS
				registerOutParameters();
				setInputParams();

				// EXECUTE THE DATA REQUEST
				rs = getStatement().executeQuery();

				if (isSuccess())
				{

					boolean nonDetail = true;

					// LOOP THROUGH THE ROWS RETURNED
					while (rs.next())
					{
						// Columns 14 to 16 are read from the first row only, to set the three
						// headers. Every row, the first included, adds columns 1 to 13 untrimmed
						// and then ends the row. Example: two rows give three headers and two rows
						// of thirteen values.
						if (nonDetail)
						{
							result.setHeaderOne(rs.getString(14).trim());
							result.setHeaderTwo(rs.getString(15).trim());
							result.setHeaderThree(rs.getString(16).trim());
							nonDetail = false;
						}
						result.addValue(rs.getString(1));
						result.addValue(rs.getString(2));
						result.addValue(rs.getString(3));
						result.addValue(rs.getString(4));
						result.addValue(rs.getString(5));
						result.addValue(rs.getString(6));
						result.addValue(rs.getString(7));
						result.addValue(rs.getString(8));
						result.addValue(rs.getString(9));
						result.addValue(rs.getString(10));
						result.addValue(rs.getString(11));
						result.addValue(rs.getString(12));
						result.addValue(rs.getString(13));
						result.endRow();
					}

				}
				else
				{
					// the procedure was not successful
					result.addValue(new DataRecord(rs));
				}

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Runs after the try block even when it failed, so the result set is closed. An error
		// while closing is ignored.
		try
		{
			// CLOSE THE OPEN RESULT SET
			if (rs != null)
			{
				rs.close();
			}
		}
		catch (SQLException e)
		{
		}

		return result;
	}
	
}
