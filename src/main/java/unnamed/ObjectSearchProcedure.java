/*
 * Runs the VDRP211B stored procedure for an ObjectReferenceSearch held in an ObjectSearchHolder,
 * with two ways to read the result. fetchObjectList builds one ObjectSearchEntry per row, or a
 * DetailedObjectEntry with size, owner and dates when the search detail is H, attaches an
 * ObjectNode to each and, in detail mode, sums the sizes into the list's total. fetchLibraryList
 * reads only library columns into three-value rows, optionally headed by two filter nodes. Both
 * follow the same prepare, register, bind, execute and close sequence, and neither rethrows
 * exceptions.
 */
package unnamed;

import com.evtenia.surveyor.FileSize;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.ObjectReferenceSearch;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class ObjectSearchProcedure extends AbstractProcedureCall
{
    public static RpgProcedure PROCEDURE = RpgProcedure.VDRP211B;
    
    public ObjectSearchProcedure(ObjectSearchHolder request)
    {
        super(request);
    }
    
    public ObjectSearchHolder getRequest()
    {
        return (ObjectSearchHolder)getContext();
    }
    
    @Override
    public String buildSql(String library)
    {
        // Fifteen placeholders: the output at 1 and the fourteen inputs bound at 2 to 15.
        String sql = "CALL " + library + getSeparator() + ObjectSearchProcedure.PROCEDURE + " ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        return sql;
    }
    
    public void registerOutParameters() throws SQLException
    {
        getStatement().registerOutParameter(1, Types.INTEGER);
    }
    
    public void bindParameters() throws SQLException
    {
        ObjectReferenceSearch search = getRequest().getSearch();
        getStatement().setString(2, search.getObjectName());
        getStatement().setString(3, search.getLibrary());
        getStatement().setString(4, search.getObjectType());
        getStatement().setString(5, search.getObjectAttribute());
        getStatement().setString(6, search.getDateType());
        getStatement().setDate(7, search.getBeginningDate());
        getStatement().setDate(8, search.getEndingDate());
        getStatement().setInt(9, search.getNumberOfDays());
        // Sizes are passed as exact BigDecimal values built from the search's longs.
        getStatement().setBigDecimal(10, new BigDecimal(Long.toString(search.getBeginningSize())));
        getStatement().setBigDecimal(11, new BigDecimal(Long.toString(search.getEndingSize())));
        getStatement().setString(12, search.getUser());
        getStatement().setString(13, search.getObjectDescription());
        getStatement().setString(14, search.getMatchCase());
        getStatement().setString(15, search.getDetail());
    }
    
    public ObjectResultList fetchObjectList(Connection connection)
    {
        // Detail H selects detailed entries and list; any other value, null included, gives the
        // simple forms.
        boolean full = "H".equals(getRequest().getSearch().getDetail());
        ObjectResultList list;
        if (full)
        {
            list = new DetailedObjectResultList();
        }
        else
        {
            list = new SimpleObjectResultList();
        }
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
                    ObjectType type = ObjectType.PF_FILE;
                    // Running total of raw sizes, used only in detail mode.
                    long sum = 0;
                    SizeUnit unit = SurveyorUtilities.getSizeUnit();
                    while (response.next())
                    {
                        ObjectSearchEntry entry;
                        if (full)
                        {
                            entry = new DetailedObjectEntry();
                        }
                        else
                        {
                            entry = new ObjectSearchEntry();
                        }
                        // Column 5 is the attribute; it and the type from column 3 decide the node
                        // type below.
                        String prefix = response.getString(5).trim();
                        String objectType = response.getString(3).trim();
                        entry.setLibrary(response.getString(1));
                        entry.setObjectName(response.getString(2));
                        entry.setObjectType(objectType);
                        entry.setDescription(response.getString(4).trim());
                        entry.setAttribute(prefix);
                        // When ObjectReferenceNew.isDataBaseFileOrDDM accepts the attribute and
                        // type, the node type comes from the attribute; otherwise *LIB gives
                        // LIBRARY and anything else OTHER_OBJECT.
                        if (ObjectReferenceNew.isDataBaseFileOrDDM(prefix, objectType))
                        {
                            type = ObjectType.fromFilePrefix(prefix);
                        }
                        else if (objectType.equals("*LIB"))
                        {
                            type = ObjectType.LIBRARY;
                        }
                        else
                        {
                            type = ObjectType.OTHER_OBJECT;
                        }
                        ObjectNode node = new ObjectNode(type, entry.getLibrary(), getRequest().getSystemName(), "", entry.getObjectName());
                        // The node carries a reference built from the entry, so the entry setters
                        // must have run before this line.
                        node.setReference(entry.toObjectReference());
                        if (type == ObjectType.OTHER_OBJECT || type == ObjectType.DDM_FILE)
                        {
                            // Only other objects and DDM files are marked not expandable here.
                            node.setExpandable(false);
                        }
                        entry.setEntry(node);
                        if (full)
                        {
                            // Detail columns 6 to 12 feed the DetailedObjectEntry; the raw size is
                            // added to sum before being wrapped, so sizes 1024 and 2048 give a sum
                            // of 3072.
                            long sizeBytes = response.getLong(6);
                            sum += sizeBytes;
                            ((DetailedObjectEntry)entry).setSize(new FileSize(sizeBytes, unit));
                            ((DetailedObjectEntry)entry).setOwner(response.getString(7));
                            ((DetailedObjectEntry)entry).setCreated(response.getString(8));
                            ((DetailedObjectEntry)entry).setChanged(response.getString(9));
                            ((DetailedObjectEntry)entry).setCount(response.getInt(10));
                            ((DetailedObjectEntry)entry).setCreator(response.getString(11));
                            ((DetailedObjectEntry)entry).setNote(response.getString(12));
                            ((DetailedObjectResultList)list).addItem((DetailedObjectEntry)entry);
                        }
                        else
                        {
                            ((SimpleObjectResultList)list).addItem(entry);
                        }
                    }
                    // Set only after all rows, so the total covers every row read; a caught
                    // exception skips it and leaves the empty default.
                    if (full)
                    {
                        ((DetailedObjectResultList)list).setTotalSize(FileSize.getTotal(sum));
                    }
                }
                else
                {
                    ProgramRecord record = new ProgramRecord(response);
                    // On failure the list holds a ProgramRecord added through addEntry.
                    list.addEntry(record);
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Besides printing, the exception is stored on the list through setError.
            list.setError(ex);
        }
        try
        {
            // Close failures are ignored; the list is returned in every case.
            if (response != null)
            {
                response.close();
            }
        }
        catch (SQLException exc)
        {}
        return list;
    }
    
    /**
     * Returns rows of three values: a library node, its attribute from column 5 and its text from
     * column 4; columns 2 and 3 are not read.
     */
    public ObjectReferenceList fetchLibraryList(Connection connection, boolean includeSearchEntries)
    {
        ObjectReferenceList result = new LibraryListSource(3);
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
                    // When requested, two header rows come first, an Object Filters node and an
                    // SQL Search Filters node, each padded with two empty strings to keep three
                    // values per row.
                    if (includeSearchEntries)
                    {
                        ObjectNode objectFiltersNode = new ObjectNode(ObjectType.FILTER_MULTIPLE, "Object Filters", getRequest().getSystemName(), "Database", "");
                        result.addValue(objectFiltersNode);
                        String space = "";
                        result.addValue(space);
                        result.addValue(space);
                        result.endRow();
                        ObjectNode sqlFiltersNode = new ObjectNode(ObjectType.SQL_SEARCH_FILTER_MULTIPLE, "SQL Search Filters", getRequest().getSystemName(), "Database", "");
                        result.addValue(sqlFiltersNode);
                        result.addValue(space);
                        result.addValue(space);
                        result.endRow();
                    }
                    while (response.next())
                    {
                        String library = response.getString(1).trim();
                        String attribute = response.getString(5).trim();
                        String text = response.getString(4).trim();
                        // The library name goes in the library position of the node with QSYS as
                        // its name, and the text doubles as the subtitle.
                        ObjectNode node = new ObjectNode(ObjectType.LIBRARY, library, getRequest().getSystemName(), "", "QSYS");
                        node.setSubtitle(text);
                        result.addValue(node);
                        result.addValue(attribute);
                        result.addValue(text);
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
            ex.printStackTrace();
            // Here the exception itself is added as a value after whatever was read before it.
            result.addValue(ex);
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
