/*
 * Calls VDRP219A with one string taken from a ValueItem. Each returned row becomes three values: a
 * LIBRARY ObjectNode named from column 1 in library QSYS, an empty string, and column 2. Parameter
 * 1 is the integer out parameter. A failed call adds a ProgramRecord built from the result set in
 * place of rows, and an exception is only printed.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class LibraryNameQuery extends AbstractProcedureCall {

    public static RpgProcedure procedure =  RpgProcedure.VDRP219A;
        
    public LibraryNameQuery(ValueItem item) {
        super(item);
    }
    
    public ValueItem getInput() {
        return (ValueItem) getContext();
    }

    @Override
    public String buildSql(String schema) {
        return "CALL " + schema + getSeparator() + LibraryNameQuery.procedure + " ( ?, ?)";
    }    

    public void registerOutParams() throws SQLException {
        getStatement().registerOutParameter(1, java.sql.Types.INTEGER);
    }

    public void setInputParams() throws SQLException {
        getStatement().setString(2, getInput().getValue());
    }
    
    public LibraryNameResult run(Connection connection) {
        // The argument 3 matches the three values each row below adds.
        LibraryNameResult result = new LibraryNameResult(3);
        ResultSet rs = null;
        try {
            prepare(connection);
           if (getStatement() != null) {
                registerOutParams();
                setInputParams();
                rs = getStatement().executeQuery();
                if (isSuccess()) {
                    while (rs.next()) {                        
                        result.addValue(new ObjectNode(ObjectType.LIBRARY, rs.getString(1), "", "", "QSYS"));
                        // The empty middle value keeps the row in the three-column layout used by
                        // library rows.
                        result.addValue("");
                        result.addValue(rs.getString(2));
                        result.endRow();
                    }
                } else {
                    result.addValue(new ProgramRecord(rs));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // A close is tried only if executeQuery returned. A failing close is ignored, so the built
        // result is still returned.
        if (rs != null) {
            try {
                rs.close();
            } catch (SQLException ignore) {
                // Ignore at cleanup time
            }
        }
        
        return result;
    }

}
