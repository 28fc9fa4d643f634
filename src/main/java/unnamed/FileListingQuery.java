/*
 * Calls VDRP214A with the object name, library, type and system name from a TextRequest, and
 * collects the returned rows as pairs of name and trimmed text. Parameter 1 is the integer out
 * parameter, and isSuccess decides whether rows or a ProgramRecord are added. An exception is
 * printed, and any rows added before it stay in the result.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class FileListingQuery extends AbstractProcedureCall {

    public static RpgProcedure procedure =  RpgProcedure.VDRP214A;

    public FileListingQuery(TextRequest request) {
        super(request);
    }

    @Override
    public String buildSql(String schema) {
        return "CALL " + schema + getSeparator() + FileListingQuery.procedure + " ( ?, ?, ?, ?, ? )";
    }

    public void registerOutParams() throws SQLException {
        getStatement().registerOutParameter(1, java.sql.Types.INTEGER);
    }

    public void setInputParams() throws SQLException {
        TextRequest input = getInput();
        getStatement().setString(2, input.getObjectName());
        getStatement().setString(3, input.getLibrary());
        getStatement().setString(4, input.getObjectType());
        getStatement().setString(5, input.getSystemName());
    }

    public TextRequest getInput() {
        return (TextRequest) getContext();
    }

    public ResultRows run(Connection connection) {
        ResultRows result = new ResultRows(2);
        ResultSet rs = null;
        try {
            prepare(connection);
           if (getStatement() != null) {
                registerOutParams();
                setInputParams();
                // Runs only after registerOutParams and setInputParams, because both of them act
                // on the statement that prepare created.
                rs = getStatement().executeQuery();
                if (isSuccess()) {
                    while (rs.next()) {      
                        
                        // Widen the indentation of nested entries
                        String fileName = rs.getString(1);
                        // The longest prefix is tested first, because a four-space name also
                        // starts with two spaces. With four or more leading spaces a name gets ten
                        // more. With two or three it gets five, so "  X" becomes seven spaces then
                        // X.
                        if (fileName.startsWith("    ")) {
                            fileName = "          " + fileName;
                        } else if (fileName.startsWith("  ")) {
                            fileName = "     " + fileName;
                        }
                        
                        result.addValue(fileName);
                        // Only the second column is trimmed; the first keeps its widened
                        // indentation.
                        result.addValue(rs.getString(2).trim());
                        result.endRow();
                    }
                } else {
                    result.addValue(new ProgramRecord(rs));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Runs after the catch, so the result set is closed whether or not the call threw; a
        // failing close is ignored.
        try {
            if (rs != null) {
                rs.close();
            }
        } catch (SQLException e) {
            // Ignore at cleanup time
        }
        
        return result;
    }

}
