/*
 * Static helpers for export and import. They build FieldMappings from a table's columns or from
 * result-set metadata, copy field names between fixed-width mappings, convert between quote names
 * and quote characters, and compose an INSERT statement from a mapping.
 */
package unnamed;

import com.evtenia.surveyor.exportImport.FieldMap;
import com.evtenia.surveyor.exportImport.FieldMappings;
import com.evtenia.surveyor.exportImport.FixedWidthFieldMap;
import com.evtenia.surveyor.exportImport.FixedWidthFieldMappings;
import com.evtenia.surveyor.exportImport.specification.ImportExportDetails;
import com.evtenia.surveyor.sql.DBTable;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class ExportUtils {

    /**
     * Copies each field name from rhs into thisFieldMap at the same index. If the two mappings
     * differ in size, nothing is changed.
     */
    public static void copyFieldNames(FixedWidthFieldMappings thisFieldMap, FixedWidthFieldMappings rhs) {
        if (thisFieldMap.getSize() != rhs.getSize()) {
            return;
        }

        for (int i = 0; i < thisFieldMap.getSize(); ++i) {
            FixedWidthFieldMap sourceFieldMap = thisFieldMap.getAllMappings().get(i);
            FixedWidthFieldMap targetFieldMap = rhs.getAllMappings().get(i);

            sourceFieldMap.setFieldName(targetFieldMap.getFieldName());
        }
    }

    /**
     * With source true, each column name becomes the first FieldMap argument and the second is
     * empty; with source false the two are swapped. The third argument is always false.
     */
    public static FieldMappings mappingsFromTable(DBTable table, boolean source) {
        FieldMappings mappings = new FieldMappings();
        for(int i = 0; i < table.getColumnCount(); ++i) {
            FieldMap map;
            if(source)
                map = new FieldMap(table.getColumnAt(i).getColumnName(), "", Boolean.valueOf(false));
            else
                map = new FieldMap("", table.getColumnAt(i).getColumnName(), Boolean.valueOf(false));

            mappings.addMap(map);
        }

        return mappings;
    }

    public static FieldMappings mappingsFromResultSet(ResultSetMetaData rsMetaData, boolean source) throws SQLException {
        int colCount = rsMetaData.getColumnCount();
        FieldMappings mappings = new FieldMappings();
        for(int i = 0; i < colCount; ++i) {
            // JDBC column indexes start at 1, so column i of the loop is read at i + 1.
            String colName = rsMetaData.getColumnName(i + 1);
            FieldMap map;
            if(source)
                map = new FieldMap(colName, "", Boolean.valueOf(false));
            else
                map = new FieldMap("", colName, Boolean.valueOf(false));

            mappings.addMap(map);
        }
        return mappings;
    }

    /**
     * Matches on the prefix, so describeQuote's "Double Quote(\")" also maps back to a double
     * quote; any other text gives an empty string.
     */
    public static String getQuoteChar(String quote) {
        if(quote.startsWith("Double"))
            return "\"";
        if(quote.startsWith("Single"))
            return "'";
        return "";
    }

    /**
     * Needs an exact match, unlike the prefix test in getQuoteChar.
     */
    public static boolean isQuoteName(String tokenName) {
       return "Double".equals(tokenName) || "Single".equals(tokenName);
    }

    /**
     * Turns a quote character back into display text; anything other than a double or single quote
     * gives "None".
     */
    public static String describeQuote(String quoteCharacter) {
        if("\"".equals(quoteCharacter))
            return "Double Quote(\")";
        if("\'".equals(quoteCharacter))
            return "Single Quote(\')";
        return "None";
    }

    /**
     * The checks run in order, so an empty map reports "Field map empty" before the source and
     * target checks. keyField is used as the table name, giving INSERT INTO keyField(columns)
     * VALUES(values), with both lists taken from the mapping's getFieldsForQuery overloads.
     */
    public static String buildInsertQuery(FieldMappings map, String keyField) throws Exception {
        if(map == null || map.isMapEmpty())
            throw new Exception("Field map empty");
        if(map.isSourceFieldsEmpty())
            throw new Exception("Source fields empty");
        if(map.isTargetFieldsEmpty())
            throw new Exception("Target fields empty");
        String query = "INSERT INTO " + keyField + "(";
        query = query + map.getFieldsForQuery(false);
        query = query + ")";
        query = query + " VALUES(";
        query = query + map.getFieldsForQuery(false, true);
        query = query +  ")";

        return query;
    }


    /**
     * Null-safe: two nulls are equal, a null lhs with a non-null rhs is not, and otherwise the
     * result comes from lhs.isEqual.
     */
    public static boolean areDetailsEqual(ImportExportDetails lhs, ImportExportDetails rhs) {
        return lhs == null ? rhs == null : lhs.isEqual(rhs);
    }
}
