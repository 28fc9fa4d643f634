/*
 * Calls VDRP215A with a file name, library, file-type code and detail flag taken from an
 * AuthorityRequest, and builds a FileListing of logical files. The detail flag selects between two
 * column layouts. A detailed row has 13 values and a brief row has 6, and each row starts with an
 * expandable LF_FILE ObjectNode. In detailed mode the sizes from column 6 are summed, and a total
 * is appended after the last row if the sum is positive. A failed call adds a ProgramRecord; an
 * exception is printed and also added to the result.
 */
package unnamed;

import com.evtenia.surveyor.FileSize;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class LogicalFileListQuery extends AbstractProcedureCall {
    
     public static RpgProcedure procedure =  RpgProcedure.VDRP215A;
        
    public LogicalFileListQuery(AuthorityRequest request) {
        super(request);
    }
    
    @Override
    public String buildSql(String schema) {
        return "CALL " + schema + getSeparator() + LogicalFileListQuery.procedure + " ( ?, ?, ?, ?, ? )";
    }
    
    public void registerOutParams() throws SQLException {
        getStatement().registerOutParameter(1, java.sql.Types.INTEGER);
    }

    public void setInputParams() throws SQLException {
        AuthorityRequest input = getInput();
        getStatement().setString(2, input.getFileName());
        getStatement().setString(3, input.getLibrary());
        getStatement().setString(4, input.getFileType().getCode());
        getStatement().setString(5, SurveyorUtilities.toFlag(input.isDetailed()));
    }
    
    public AuthorityRequest getInput() {
        return (AuthorityRequest) getContext();
    }
    
   public FileListing run(Connection connection) {
        FileListing result = null;
        // Read once, so the size increment and the column mapping both follow the flag that
        // setInputParams sends as parameter 5.
        boolean detailedInfo = ((AuthorityRequest) getContext()).isDetailed();
        if (detailedInfo)
            result = new FileListing(13);
        else
            result = new FileListing(6);
        ResultSet rs = null;
        try {
            prepare(connection);
           if (getStatement() != null) {
                registerOutParams();
                setInputParams();
                rs = getStatement().executeQuery();
                if (isSuccess()) {
                    // Only the detailed branch adds to sizeSum, so a brief listing never gets a
                    // trailing total.
                    long sizeSum = 0;
                    // The unit is looked up once and used for every row's FileSize.
                    SizeUnit unit = SurveyorUtilities.getSizeUnit();
                    while (rs.next()) {      
                        
                        if (detailedInfo == true) {                       
                            String fileName = rs.getString(1).trim();
                            // A row whose name trims to empty adds no values.
                            if (fileName.length() > 0) {
                                String longName = rs.getString(13).trim();
                                String label;
                                // In this layout column 13 holds the long name. When it is present
                                // it becomes the label and the short name becomes the display
                                // name. For example, short CUSTLF1 with long customer_by_name
                                // shows customer_by_name, with CUSTLF1 as the display name.
                                if (longName.length() > 0) // Display Longname if present
                                    label = longName;
                                else
                                    label = fileName;
                                // Only trailing spaces are removed. The same attribute string
                                // serves as the node subtitle and as a column value.
                                String fileAttribute = SurveyorUtilities.trimTrailingSpaces(rs.getString(4));                                
                                String libraryName = rs.getString(2).trim();
                                ObjectNode libraryNode = new ObjectNode(
                                    ObjectType.LF_FILE, label, getInput().getSystemName(), "", libraryName);
                                if (longName.length() > 0)
                                    libraryNode.setDisplayName(fileName);
                                libraryNode.setExpandable(true);
                                libraryNode.setSubtitle(fileAttribute);
                                result.addValue(libraryNode);
                                result.addValue(libraryName);
                                result.addValue(rs.getString(3).trim());
                                result.addValue(fileAttribute);                        
                                result.addValue(rs.getString(5).trim());
                                // The raw size goes into the running sum before it is wrapped as a
                                // FileSize for display. For example, sizes 4096 and 8192 give a
                                // total of 12288.
                                long size = rs.getLong(6);
                                sizeSum += size;
                                result.addValue(new FileSize(size, unit));
                                result.addValue(rs.getString(7));
                                result.addValue(rs.getString(8));
                                result.addValue(rs.getString(9));
                                // Column 10 is stored as an Integer; the other remaining columns
                                // stay strings.
                                result.addValue(Integer.valueOf(rs.getInt(10)));
                                result.addValue(rs.getString(11));
                                result.addValue(rs.getString(12));
                                // The short name is repeated as the last of the 13 values.
                                result.addValue(fileName);
                            }
                        } else {
                            String fileName = rs.getString(1).trim();
                            if (fileName.length() > 0) {
                                // In the brief layout the long name is column 6 and the attribute
                                // is column 5; otherwise this branch handles the row as the
                                // detailed one does.
                                String longName = rs.getString(6).trim();
                                String label;
                                if (longName.length() > 0) // Display Longname if present
                                    label = longName;
                                else
                                    label = fileName;
                                String fileAttribute = SurveyorUtilities.trimTrailingSpaces(rs.getString(5));
                                String libraryName = rs.getString(2).trim();
                                ObjectNode libraryNode = new ObjectNode(
                                    ObjectType.LF_FILE, label, getInput().getSystemName() , "", libraryName);
                                if (longName.length() > 0)
                                    libraryNode.setDisplayName(fileName);
                                libraryNode.setExpandable(true);
                                libraryNode.setSubtitle(fileAttribute);
                                result.addValue(libraryNode);
                                result.addValue(libraryName);
                                result.addValue(rs.getString(3).trim());
                                result.addValue(rs.getString(4).trim());
                                result.addValue(fileAttribute);
                                result.addValue(fileName);
                            }
                        }
                        // Ends the row for each result-set row, including one whose name was
                        // blank.
                        result.endRow();
                    }
                    // Trailing total size
                    if (sizeSum > 0) {
                        // Added after the last endRow, so the total comes after every file row.
                        result.addValue(FileSize.getTotal(sizeSum));
                    }
                } else {
                    result.addValue(new ProgramRecord(rs));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike FileListingQuery, the exception is also added to the result, not only
            // printed.
            result.addValue(e);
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
