package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Calls the routine list procedure with one string argument and returns an eight-column result.
 */
public class RoutineListCall extends AbstractProcedureCall
{
	public static RpgProcedure procedureName = RpgProcedure.VDRP210D;
	
	public RoutineListCall(StringArgument listParams) {
		super(listParams);
	}
    
    /**
     * @return the list parameters
     */
    public StringArgument getListParams()
    {
            return (StringArgument) getContext();
    }

    @Override
    public String buildSql(String schema)
    {
            // Two markers: 1 is the integer success out parameter, and 2 is the list argument.
            return "CALL " + schema + getSeparator() + procedureName + " ( ?, ?)";
    }



    public void registerOutParameters() throws SQLException
    {
            //  success
            getStatement().registerOutParameter(1, Types.INTEGER);
    }
    
    public void setInputParams() throws SQLException        {
            getStatement().setString(2, getListParams().getValue());
    }
    
    public QueryResult fetchList(Connection conn)
	{

		ResultSet rs = null;
		// Eight columns, matching the eight values added for each row below.
		QueryResult result = new QueryResult(8);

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
					while (rs.next())
					{
						// trim() throws on a null column. The catch below then sets the error on
						// the rows collected so far.
						result.addValue(rs.getString(1).trim());
						result.addValue(rs.getString(2).trim());
						result.addValue(rs.getString(3).trim());
						result.addValue(rs.getString(4).trim());
						// Column 5 keeps its leading spaces, and only trailing spaces are removed,
						// unlike the other columns.
						result.addValue(SurveyorUtilities.trimTrailingSpaces(rs.getString(5)));
						
						result.addValue(rs.getString(6).trim());
						result.addValue(rs.getString(7).trim());
						result.addValue(rs.getString(8).trim());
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
			// Failures are printed and set as the error. The result keeps whatever rows were
			// added before the error.
			e.printStackTrace();
			result.setError(e);
		}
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
