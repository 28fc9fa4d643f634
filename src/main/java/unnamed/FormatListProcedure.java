/*
 * Calls the VDRP213A stored procedure for one file reference and collects the returned format
 * rows. fetchFormats drives the whole call: prepare, register parameter 1 as the INTEGER output,
 * bind the object name, library and format name to parameters 2 to 4, execute, then read rows or,
 * when isSuccess reports failure, wrap the result set in a ProgramRecord. Exceptions are printed
 * and swallowed, so callers get a ResultRows back even when the call fails.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class FormatListProcedure extends AbstractProcedureCall
{
    public static RpgProcedure PROCEDURE = RpgProcedure.VDRP213A;
    
    public FormatListProcedure(FileReferenceItem request)
    {
        super(request);
    }
    
    public FileReferenceItem getRequest()
    {
        return (FileReferenceItem)getContext();
    }
    
    @Override
    public String buildSql(String library)
    {
        // Four placeholders: one INTEGER output at position 1 and three inputs; library comes from
        // the caller and the separator from the base class.
        String sql = "CALL " + library + getSeparator() + FormatListProcedure.PROCEDURE + " (?, ?, ?, ?)";
        return sql;
    }
    
    public void registerOutParameters() throws SQLException
    {
        getStatement().registerOutParameter(1, Types.INTEGER);
    }
    
    public void bindParameters() throws SQLException
    {
        FileReferenceItem request = getRequest();
        getStatement().setString(2, request.getObjectName());
        getStatement().setString(3, request.getLibrary());
        getStatement().setString(4, request.getReference().getFormatName());
    }
    
    public ResultRows fetchFormats(Connection connection)
    {
        // Each row below adds nine trimmed strings, the same count passed to ResultRows here.
        ResultRows result = new ResultRows(9);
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
                        result.addValue(response.getString(1).trim());
                        result.addValue(response.getString(2).trim());
                        result.addValue(response.getString(3).trim());
                        result.addValue(response.getString(4).trim());
                        result.addValue(response.getString(5).trim());
                        result.addValue(response.getString(6).trim());
                        result.addValue(response.getString(7).trim());
                        result.addValue(response.getString(8).trim());
                        result.addValue(response.getString(9).trim());
                        result.endRow();
                    }
                }
                else
                {
                    // On failure the only value is a ProgramRecord built from the response instead
                    // of format rows.
                    ProgramRecord record = new ProgramRecord(response);
                    result.addValue(record);
                }
            }
        }
        catch (Exception ex)
        {
            // The partly filled result is still returned; no error is recorded on it.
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
