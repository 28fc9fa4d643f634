/*
 * Calls VDRP216A with only its integer out parameter, and fills one ObjectDetails from a result
 * set that returns one field per row. The details row is added to the result before the call, so
 * getInfoRow works even when the call fails or throws. Failures and exceptions go through setError
 * rather than being added as values.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TextDescriptionQuery extends AbstractProcedureCall {
    
     public static RpgProcedure procedure =  RpgProcedure.VDRP216A;
    
    @Override
    public String buildSql(String schema) {
        return "CALL " + schema + getSeparator() + TextDescriptionQuery.procedure + " ( ? )";
    }
    
    public void registerOutParams() throws SQLException {
        getStatement().registerOutParameter(1, java.sql.Types.INTEGER);
    }

    public void setInputParams() {
        // Nothing
    }
        
    public SystemInfoResult run(Connection connection) {
        SystemInfoResult result = new SystemInfoResult();
        ObjectDetails objInfo = new ObjectDetails();
        // Added first so the result holds its one row on every path.
        result.addInfoRow(objInfo);
        ResultSet rs = null;

        try {
            prepare(connection);
           if (getStatement() != null) {
                registerOutParams();
                setInputParams();
                rs = getStatement().executeQuery();
                if (isSuccess()) {
                    // Each row holds the next field, in a fixed order
                    int i = 1;
                    while (rs.next()) {     
                        // Only trailing spaces are trimmed, so leading blanks in a field stay.
                        String value = SurveyorUtilities.trimTrailingSpaces(rs.getString(1));
                        switch (i) {
                            case 1: objInfo.setName(value); break;
                            case 2: objInfo.setLibrary(value); break;
                            case 3: objInfo.setType(value); break;
                            case 4: objInfo.setOwner(value); break;
                            case 5: objInfo.setText(value); break;
                            case 6: objInfo.setPath(value); break;
                            case 7: objInfo.setDisplayName(value); break;
                            case 8: objInfo.setAlias(value); break;
                            case 9: objInfo.setTitle(value); break;
                        }
                        i++;
                    }
                } else {
                    // On failure the ProgramRecord is stored as the error, and the unfilled
                    // info row stays in place.
                    result.setError(new ProgramRecord(rs));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // ItemList.setError wraps the exception in a DataRecord unless it already is one.
            result.setError(e);
        }

        // Closes the result set whether or not the call threw; a failing close is ignored.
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
