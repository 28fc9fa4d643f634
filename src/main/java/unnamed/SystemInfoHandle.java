/*
 * Calls VDRP218A, which takes no inputs, and builds a library list. Each result row becomes a
 * three-value row through addLibraryRow, with the request's system name as the node's second
 * argument. After the rows, out parameters 2 to 4 are read into a JobIdentifier. It is wrapped in
 * an ItemHolder and added last, which is where getLibraryInfo reads it. A failed call adds a
 * ProgramRecord instead; an exception is only printed.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SystemInfoHandle extends AbstractProcedureCall {

    public static RpgProcedure procedure =  RpgProcedure.VDRP218A;
    
    public SystemInfoHandle(NamedItem request) {
        super(request);
    }
    
    /**
     * The context must be a SystemInfoRequest for this cast to succeed.
     */
    public SystemInfoRequest getInput() {
        return (SystemInfoRequest) getContext();
    }
    
    @Override
    public String buildSql(String schema) {
        return "CALL " + schema + getSeparator() + procedure + " ( ?, ?, ?, ? )";
    }

    /**
     * All four parameters are out parameters, so setInputParams has nothing to set.
     */
    public void registerOutParams() throws SQLException {
        getStatement().registerOutParameter(1, java.sql.Types.INTEGER);       
        getStatement().registerOutParameter(2, java.sql.Types.CHAR);
        getStatement().registerOutParameter(3, java.sql.Types.CHAR);
        getStatement().registerOutParameter(4, java.sql.Types.CHAR);
    }

    public void setInputParams() {
        // none
    }
    
    public LibraryListSource run(Connection connection) {
        // Built as a SystemInfoList and returned as a LibraryListSource.
        LibraryListSource result = new SystemInfoList(3);
        ResultSet rs = null;
        try {
            prepare(connection);
            if (getStatement() != null) {
                registerOutParams();
                setInputParams();
                rs = getStatement().executeQuery();
                if (isSuccess()) {
                    while (rs.next()) {
                        addLibraryRow(result, rs.getString(1), rs.getString(2), rs.getString(3), getInput().getSystemName());
                    }
                    // The out parameters are read after the row loop. The holder is added as the
                    // last value so that getLibraryInfo, which reads the last value, finds it.
                    JobIdentifier job = new JobIdentifier(getStatement().getString(2), getStatement().getString(3),
                            getStatement().getString(4));
                    ItemHolder holder = new ItemHolder();
                    holder.setItem(job);
                    result.addValue(holder);
                } else {
                    result.addValue(new ProgramRecord(rs));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
            if (rs != null) {
                rs.close();
            }
        } catch (SQLException e) {
            // Ignore at cleanup time
        }
        
        return result;
    }
    
    public LibraryListSource load(Connection connection) {
        return run(connection);
    }

    /**
     * Same as addLibraryRow.
     */
    public static void addLibraryInfo(LibraryListSource model, String library, String libraryAttribute, String libraryText, String libraryType) {
        addLibraryRow(model, library, libraryAttribute, libraryText, libraryType);
    }

    /**
     * Adds one three-column row: a LIBRARY node in QSYS whose second argument is libraryType, then
     * the attribute and the text, closed with endRow.
     */
    public static void addLibraryRow(LibraryListSource model, String library, String libraryAttribute, String libraryText, String libraryType) {
        model.addValue(new ObjectNode(ObjectType.LIBRARY, library, libraryType, "", "QSYS")); // Column 0
        model.addValue(libraryAttribute); // Column 1
        model.addValue(libraryText); // Column 2
        model.endRow();
    }
    
}
