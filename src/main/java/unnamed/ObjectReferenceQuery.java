/*
 * Calls VDRP217A with the object name, library and member of a FileReferenceItem, and lists that
 * file's members in a FetchResult with seven values per row. Each row starts with a non-expandable
 * MEMBER_NODE ObjectNode that carries a FileObjectReference. Row counts from column 4 and sizes
 * from column 5 are summed and stored on the result after the loop. A failed call adds a
 * ProgramRecord; an exception is printed and also added.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ObjectReferenceQuery extends AbstractProcedureCall {

    public static RpgProcedure procedure =  RpgProcedure.VDRP217A;
        
    public ObjectReferenceQuery(FileReferenceItem reference) {
        super(reference);
    }
    
    @Override
    public String buildSql(String schema) {
        return "CALL " + schema + getSeparator() + ObjectReferenceQuery.procedure + " ( ?, ?, ?, ? )";
    }
    
    public void registerOutParams() throws SQLException {
        getStatement().registerOutParameter(1, java.sql.Types.INTEGER);
    }

    public void setInputParams() throws SQLException {
        FileReferenceItem item = getInput();
        getStatement().setString(2, item.getObjectName());
        getStatement().setString(3, item.getLibrary());
        getStatement().setString(4, item.getMember());
    }
    
    public FileReferenceItem getInput() {
        return (FileReferenceItem) getContext();
    }
    
   public FetchResult run(Connection connection) {
        FetchResult result = new FetchResult();
        ResultSet rs = null;
        try {
            prepare(connection);
           if (getStatement() != null) {
                registerOutParams();
                setInputParams();
                rs = getStatement().executeQuery();
                if (isSuccess()) {
                    // The totals are stored only after the loop finishes, so an exception partway
                    // through leaves both at 0 on the result.
                    int memberCount = 0;
                    int byteCount = 0;
                    FileReferenceItem item = getInput();
                    while (rs.next()) {      
                        // The member name is used as returned, while the attribute is trimmed.
                        String memberName = rs.getString(1);
                        String memberAttribute = rs.getString(2).trim();
                        ObjectNode memberNode = new ObjectNode(
                            ObjectType.MEMBER_NODE, memberName, item.getSystemName(), item.getObjectName(), item.getLibrary());                      
                        // Combines the file-level attribute and long name from the item's object
                        // info with this row's member name and attribute.
                        memberNode.setReference(new FileObjectReference(
                            item.getObjectName(), item.getLibrary(), item.getObjectInfo().getObjectAttribute(), 
                            memberName, memberAttribute, item.getObjectInfo().getLongName()));
                        memberNode.setExpandable(false);
                        result.addValue(memberNode);
                        result.addValue(memberAttribute);
                        result.addValue(rs.getString(3));
                        // Each value is added to its total before it is boxed into the row. For
                        // example, rows of 100 and 250 records give a member count of 350.
                        int rowCount = rs.getInt(4);
                        memberCount += rowCount;
                        result.addValue(Integer.valueOf(rowCount));
                        int size = rs.getInt(5);
                        byteCount += size;
                        result.addValue(Integer.valueOf(size));
                        result.addValue(rs.getString(6));
                        result.addValue(rs.getString(7));
                        result.endRow();
                    }
                    result.setMemberCount(memberCount);
                    result.setByteCount(byteCount);
                } else {
                    result.addValue(new ProgramRecord(rs));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.addValue(e);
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

}
