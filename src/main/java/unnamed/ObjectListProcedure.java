/*
 * Runs the VDRP211A stored procedure for an ObjectListRequest and turns each returned row into a
 * flat sequence of values in a FileInfoResult. fetchObjects prepares the statement, registers
 * parameter 1 as the INTEGER output, binds seventeen criteria to parameters 2 to 18, executes, and
 * on success hands the result set to one reader chosen by the request's object type. Each reader
 * builds an ObjectNode from columns 1 and 2, adds the row's remaining columns in its own fixed
 * order and calls endRow once per row. On failure a ProgramRecord is added instead; exceptions are
 * printed and leave whatever was read so far.
 */
package unnamed;

import com.evtenia.surveyor.FileSize;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class ObjectListProcedure extends AbstractProcedureCall
{
    public static RpgProcedure PROCEDURE = RpgProcedure.VDRP211A;
    
    public ObjectListProcedure(ObjectListRequest request)
    {
        super(request);
    }
    
    public ObjectListRequest getRequest()
    {
        return (ObjectListRequest)getContext();
    }
    
    @Override
    public String buildSql(String library)
    {
        // Eighteen placeholders: position 1 is the output, and 2 to 18 match bindParameters one
        // for one.
        String sql = "CALL " + library + getSeparator() + ObjectListProcedure.PROCEDURE + " (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        return sql;
    }
    
    public void registerOutParameters() throws SQLException
    {
        getStatement().registerOutParameter(1, Types.INTEGER);
    }
    
    public void bindParameters() throws SQLException
    {
        ObjectListRequest request = getRequest();
        // Each position must match the procedure's parameter list; moving one line shifts every
        // later argument. Object type and format type are sent as their enum codes.
        getStatement().setString(2, request.getObjectName());
        getStatement().setString(3, request.getLibrary());
        getStatement().setString(4, request.getObjectType().getCode());
        getStatement().setString(5, request.getObjectAttribute());
        getStatement().setDate(6, request.getBeginningDate());
        getStatement().setDate(7, request.getEndingDate());
        getStatement().setInt(8, request.getNumberOfDays());
        // Sizes here, and changedAfter and usedAfter at 14 and 15, are bound as exact BigDecimal
        // values built from the request's longs.
        getStatement().setBigDecimal(9, request.getBeginningSizeDecimal());
        getStatement().setBigDecimal(10, request.getEndingSizeDecimal());
        getStatement().setString(11, request.getDescription());
        getStatement().setString(12, request.getUser());
        getStatement().setInt(13, request.getRowLimit());
        getStatement().setBigDecimal(14, request.getChangedAfterDecimal());
        getStatement().setBigDecimal(15, request.getUsedAfterDecimal());
        getStatement().setString(16, request.getMatchCase());
        getStatement().setString(17, request.getDetail());
        getStatement().setString(18, request.getFormatType().getCode());
    }
    
    public FileInfoResult fetchObjects(Connection connection)
    {
        FileInfoResult result = new FileInfoResult(0);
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
                    // Unit and object type are read once and shared by every row of the chosen
                    // reader.
                    SizeUnit unit = SurveyorUtilities.getSizeUnit();
                    FileSearchType objectType = getRequest().getObjectType();
                    // All eight FileSearchType values reach a reader: four are matched by name and
                    // the other four satisfy isFileType.
                    if (objectType == FileSearchType.CONSTRAINTS)
                    {
                        readConstraints(response, result, getRequest(), unit);
                    }
                    else if (objectType == FileSearchType.TRIGGERS)
                    {
                        readTriggers(response, result, getRequest(), unit);
                    }
                    else if (objectType == FileSearchType.JOURNALS)
                    {
                        readJournals(response, result, getRequest(), unit);
                    }
                    else if (objectType == FileSearchType.DDM)
                    {
                        readDdmFiles(response, result, getRequest(), unit);
                    }
                    else if (objectType.isFileType())
                    {
                        readFileObjects(response, result, getRequest(), unit);
                    }
                }
                else
                {
                    // On failure the result holds only a ProgramRecord built from the response
                    // rather than rows.
                    ProgramRecord record = new ProgramRecord(response);
                    result.addValue(record);
                }
            }
        }
        catch (Exception ex)
        {
            // Exceptions, including number parse errors from addDecimalPair, are printed and
            // swallowed; rows and values already added stay in the result.
            ex.printStackTrace();
        }
        try
        {
            // Closed here rather than in a finally block, after both success and caught
            // exceptions; a close failure is ignored.
            if (response != null)
            {
                response.close();
            }
        }
        catch (SQLException exc)
        {}
        return result;
    }
    
    /**
     * Constraint rows give 13 values, or 16 when the request is filtered: node, name, owner,
     * alias, combined library/file, type, size, created, changed, creator, state, enforce, the
     * optional days, reads and writes, then remarks.
     */
    private void readConstraints(ResultSet response, FileInfoResult result, ObjectListRequest request, SizeUnit unit) throws SQLException
    {
        while (response.next())
        {
            String consName = response.getString(2).trim();
            // Column 1 goes into the node untrimmed, while the name from column 2 is trimmed.
            result.addValue(new ObjectNode(ObjectType.PF_FILE, response.getString(1), request.getSystemName(), "", consName));
            result.addValue(consName);
            String owner = response.getString(3).trim();
            result.addValue(owner);
            String alias = response.getString(4).trim();
            result.addValue(alias);
            String conslib = response.getString(5).trim();
            String consfile = response.getString(6).trim();
            String combinedName;
            // The slash only appears when both parts are non-empty after trimming: MYLIB and
            // ORDERS give MYLIB/ORDERS, while MYLIB and an empty file give MYLIB.
            if (conslib.length() == 0 || consfile.length() == 0)
            {
                combinedName = conslib + consfile;
            }
            else
            {
                combinedName = conslib + "/" + consfile;
            }
            result.addValue(combinedName);
            String consType = response.getString(7).trim();
            result.addValue(consType);
            // Column 8 is read as a long and wrapped in FileSize with the shared unit.
            FileSize size = new FileSize(response.getLong(8), unit);
            result.addValue(size);
            String created = response.getString(9);
            result.addValue(created);
            String changed = response.getString(10);
            result.addValue(changed);
            String creator = response.getString(11);
            result.addValue(creator);
            String state = response.getString(12);
            result.addValue(state);
            String enforce = response.getString(13);
            result.addValue(enforce);
            // Columns 14 to 16 are read only when filtered, so unfiltered rows are three values
            // shorter.
            if (request.isFiltered())
            {
                String days = response.getString(14).trim();
                result.addValue(days);
                String reads = response.getString(15).trim();
                String writes = response.getString(16).trim();
                addDecimalPair(reads, writes, result);
            }
            String remarks = response.getString(17);
            result.addValue(remarks);
            result.endRow();
        }
    }
    
    /**
     * Trigger rows give 14 values, or 17 when filtered, with columns 3 to 13 in order after node
     * and name; columns 14 to 16 are not read, and the filtered trio comes from 17 to 19 with
     * remarks at 20.
     */
    private void readTriggers(ResultSet response, FileInfoResult result, ObjectListRequest request, SizeUnit unit) throws SQLException
    {
        while (response.next())
        {
            String trigName = response.getString(2).trim();
            result.addValue(new ObjectNode(ObjectType.PF_FILE, response.getString(1), request.getSystemName(), "", trigName));
            result.addValue(trigName);
            // Unlike the name, these string columns are added untrimmed.
            String totime = response.getString(3);
            result.addValue(totime);
            String ttlib = response.getString(4);
            result.addValue(ttlib);
            String ttfile = response.getString(5);
            result.addValue(ttfile);
            String trgtime = response.getString(6);
            result.addValue(trgtime);
            String trgevt = response.getString(7);
            result.addValue(trgevt);
            FileSize size = new FileSize(response.getLong(8), unit);
            result.addValue(size);
            String created = response.getString(9);
            result.addValue(created);
            String changed = response.getString(10);
            result.addValue(changed);
            String creator = response.getString(11);
            result.addValue(creator);
            String state = response.getString(12);
            result.addValue(state);
            String enforce = response.getString(13);
            result.addValue(enforce);
            if (request.isFiltered())
            {
                String days = response.getString(17).trim();
                result.addValue(days);
                String reads = response.getString(18).trim();
                String writes = response.getString(19).trim();
                addDecimalPair(reads, writes, result);
            }
            String remarks = response.getString(20);
            result.addValue(remarks);
            result.endRow();
        }
    }
    
    /**
     * Journal rows give 15 values, or 18 when filtered; the node starts as PF_FILE and switches to
     * LF_FILE when column 19 starts with LF.
     */
    private void readJournals(ResultSet response, FileInfoResult result, ObjectListRequest request, SizeUnit unit) throws SQLException
    {
        // Kept in a local so its type can be changed after the other columns of the row are read.
        ObjectNode node;
        while (response.next())
        {
            String jrnName = response.getString(2).trim();
            node = new ObjectNode(ObjectType.PF_FILE, response.getString(1), request.getSystemName(), "", jrnName);
            result.addValue(node);
            result.addValue(jrnName);
            String attach = response.getString(4).trim();
            result.addValue(attach);
            String manager = response.getString(5).trim();
            result.addValue(manager);
            // Column 3 is read out of order and placed fifth, after attach and manager, as a label
            // from DisplayStyles.choiceLabel.
            String active = DisplayStyles.choiceLabel(response.getInt(3));
            result.addValue(active);
            String recv = response.getString(6).trim();
            result.addValue(recv);
            String rerv = response.getString(7).trim();
            result.addValue(rerv);
            String created = response.getString(8);
            result.addValue(created);
            FileSize size = new FileSize(response.getLong(9), unit);
            result.addValue(size);
            String owner = response.getString(10);
            result.addValue(owner);
            String changed = response.getString(11);
            result.addValue(changed);
            String creator = response.getString(12);
            result.addValue(creator);
            String state = response.getString(13);
            result.addValue(state);
            String remarks = response.getString(14);
            result.addValue(remarks);
            String fileType = response.getString(19);
            if (fileType.startsWith("LF"))
            {
                node.setType(ObjectType.LF_FILE);
            }
            if (request.isFiltered())
            {
                String days = response.getString(15).trim();
                result.addValue(days);
                String reads = response.getString(16).trim();
                String writes = response.getString(17).trim();
                addDecimalPair(reads, writes, result);
            }
            // Column 18 is added last on every row, after the optional filtered trio.
            String filtered = response.getString(18);
            result.addValue(filtered);
            result.endRow();
        }
    }
    
    /**
     * DDM rows always give 14 values and have no filtered columns; remote name and library from
     * columns 13 and 14 are placed before the size from column 5.
     */
    private void readDdmFiles(ResultSet response, FileInfoResult result, ObjectListRequest request, SizeUnit unit) throws SQLException
    {
        while (response.next())
        {
            String ddmName = response.getString(2).trim();
            result.addValue(new ObjectNode(ObjectType.DDM_FILE, response.getString(1), request.getSystemName(), "", ddmName));
            result.addValue(ddmName);
            String owner = response.getString(3);
            result.addValue(owner);
            // Only trailing spaces are removed, so leading spaces in the content survive.
            String content = SurveyorUtilities.trimTrailingSpaces(response.getString(4));
            result.addValue(content);
            String rmtname = response.getString(13).trim();
            result.addValue(rmtname);
            String rmtlib = response.getString(14);
            result.addValue(rmtlib);
            FileSize size = new FileSize(response.getLong(5), unit);
            result.addValue(size);
            String created = response.getString(6);
            result.addValue(created);
            String changed = response.getString(7);
            result.addValue(changed);
            String creator = response.getString(8);
            result.addValue(creator);
            String remarks = response.getString(9);
            result.addValue(remarks);
            // getInt returns 0 for SQL NULL, and the int is boxed so the row holds an Integer.
            Integer cursize = response.getInt(10);
            result.addValue(cursize);
            String maxsiz = response.getString(11);
            result.addValue(maxsiz);
            String racc = response.getString(12);
            result.addValue(racc);
            result.endRow();
        }
    }
    
    /**
     * File rows give 13 values, or 16 when filtered, ending with column 16 in both cases.
     */
    private void readFileObjects(ResultSet response, FileInfoResult result, ObjectListRequest request, SizeUnit unit) throws SQLException
    {
        while (response.next())
        {
            // The attribute is read before the name because it picks the node type through
            // ObjectType.fromFilePrefix; it is also added later as the sixth value.
            String attribute = response.getString(6).trim();
            String name = response.getString(2).trim();
            result.addValue(new ObjectNode(ObjectType.fromFilePrefix(attribute), response.getString(1), request.getSystemName(), "", name));
            result.addValue(name);
            String changed = response.getString(3);
            result.addValue(changed);
            String description = SurveyorUtilities.trimTrailingSpaces(response.getString(4));
            result.addValue(description);
            FileSize size = new FileSize(response.getLong(5), unit);
            result.addValue(size);
            result.addValue(attribute);
            String owner = response.getString(7);
            result.addValue(owner);
            String created = response.getString(8);
            result.addValue(created);
            String creator = response.getString(9);
            result.addValue(creator);
            Integer recformat = response.getInt(10);
            result.addValue(recformat);
            String records = response.getString(11);
            result.addValue(records);
            String remarks = response.getString(12);
            result.addValue(remarks);
            if (request.isFiltered())
            {
                String days = response.getString(13).trim();
                result.addValue(days);
                String reads = response.getString(14).trim();
                String writes = response.getString(15).trim();
                addDecimalPair(reads, writes, result);
            }
            String filtered = response.getString(16);
            result.addValue(filtered);
            result.endRow();
        }
    }
    
    /**
     * Always adds exactly two values so filtered rows keep their width: each non-empty string
     * becomes a BigDecimal and an empty one becomes a single space. For example, "12" and "" add
     * BigDecimal 12 and " ". Text that is not a number throws NumberFormatException.
     */
    private void addDecimalPair(String first, String second, FileInfoResult result)
    {
        String space = " ";
        if (first.length() > 0)
        {
            BigDecimal firstDecimal = new BigDecimal(first);
            result.addValue(firstDecimal);
        }
        else
        {
            result.addValue(space);
        }
        if (second.length() > 0)
        {
            BigDecimal secondDecimal = new BigDecimal(second);
            result.addValue(secondDecimal);
        }
        else
        {
            result.addValue(space);
        }
    }
}
