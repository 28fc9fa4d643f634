/*
 * Runs the VDRP212A stored procedure for one referenced object and returns its text lines as
 * two-value rows. fetchTextLines prepares the call, registers parameter 1 as the INTEGER output,
 * binds the referenced name, library and type to 2 to 4, executes, and reads each row's text and
 * number as strings. On failure a ProgramRecord replaces the rows; exceptions are printed and
 * swallowed.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class TextLinesProcedure extends AbstractProcedureCall
{
    public static RpgProcedure PROCEDURE = RpgProcedure.VDRP212A;
    
    public TextLinesProcedure(ObjectReferenceItem request)
    {
        super(request);
    }
    
    public ObjectReferenceItem getRequest()
    {
        return (ObjectReferenceItem)getContext();
    }
    
    @Override
    public String buildSql(String library)
    {
        String sql = "CALL " + library + getSeparator() + TextLinesProcedure.PROCEDURE + " (?, ?, ?, ?)";
        return sql;
    }
    
    public void registerOutParameters() throws SQLException
    {
        getStatement().registerOutParameter(1, Types.INTEGER);
    }
    
    public void bindParameters() throws SQLException
    {
        ObjectReferenceItem request = getRequest();
        getStatement().setString(2, request.getReferencedObjectName());
        getStatement().setString(3, request.getReferencedLibrary());
        getStatement().setString(4, request.getReferencedObjectType());
    }
    
    public ResultRows fetchTextLines(Connection connection)
    {
        // Each row adds exactly two values, text then number.
        ResultRows result = new ResultRows(2);
        ResultSet response = null;
        try
        {
            prepare(connection);
            if (getStatement() != null)
            {
                registerOutParameters();
                bindParameters();
                response = getStatement().executeQuery();
                if (isSuccess())
                {
                    while (response.next())
                    {
                        String text = response.getString(1);
                        // Lines beginning with a space get five more in front: " x" becomes six
                        // spaces followed by x. Other lines, empty ones included, are kept as is.
                        if (text.startsWith(" "))
                        {
                            text = "     " + text;
                        }
                        result.addValue(text);
                        // The number column is kept as a string, not parsed.
                        String num = response.getString(2);
                        result.addValue(num);
                        result.endRow();
                    }
                }
                else
                {
                    ProgramRecord record = new ProgramRecord(response);
                    result.addValue(record);
                }
            }
        }
        catch (Exception ex)
        {
            // The result is still returned, holding any rows read before the failure.
            ex.printStackTrace();
        }
        try
        {
            if (response != null)
            {
                response.close();
            }
        }
        catch (SQLException exc)
        {}
        return result;
    }
}
