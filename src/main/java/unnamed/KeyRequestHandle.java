/*
 * Calls a stored procedure for one table and key kind and loads foreign, primary or unique keys
 * from the rows it returns. fetchKeys registers the return code, binds library, name and key code,
 * runs the query, and picks the list type and loader from the request's KeyConstraintType. An
 * error throws an SQLException with the message from a DataRecord. Each public fetch method casts
 * fetchKeys' result to the list type for its kind and copies it into a Vector. The request's key
 * type must therefore match the method called.
 */
package unnamed;

import com.evtenia.surveyor.sql.DBColumn;
import com.evtenia.surveyor.sql.DBDataType;
import com.evtenia.surveyor.sql.DBForeignKey;
import com.evtenia.surveyor.sql.DBPrimaryKey;
import com.evtenia.surveyor.sql.DBUniqueKey;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

public class KeyRequestHandle extends AbstractProcedureCall {
    
    /**
     * Public, static and not final; buildSql reads it on every call.
     */
    public static RpgProcedure procedure = RpgProcedure.VDRP230C;
    
    public KeyRequestHandle(KeyReference request) {
        super(request);
    }

    public KeyReference getRequest() {
        return (KeyReference)getContext();
    }
    
    @Override
    public String buildSql(String rpgLibraryName) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("CALL ");
		buffer.append(rpgLibraryName);
		buffer.append(getSeparator());
		buffer.append(procedure);
		buffer.append(" ( ?, ?, ?, ?)");
		// Marker 1 is the integer return code, and markers 2 to 4 take library, name and key code.
		return buffer.toString();
    }
    
    public void registerOutParams() throws SQLException {
		getStatement().registerOutParameter(1, Types.INTEGER);
    }
    
    public void bindParams() throws SQLException {
		KeyReference request = getRequest();
		getStatement().setString(2, request.getLibrary());
		getStatement().setString(3, request.getName());
		// A null key type throws NullPointerException here, before the query runs.
		getStatement().setString(4, request.getKeyType().getCode());
    }

    public RequestResult fetchKeys(Connection con) throws SQLException {
        ResultSet rs = null;
        // It stays null when there is no statement, or when the call is neither a success nor an
        // error; the fetch methods check for null.
        QueryResult qr = null;
        try {
            prepare(con);
            if (getStatement() != null) {
                registerOutParams();
                bindParams();
                rs = getStatement().executeQuery();
                if (isSuccess()) {
                    KeyConstraintType kt = getRequest().getKeyType();
                    // Each key kind gets its own list subclass, so the matching fetch method can
                    // cast the result back.
                    if (KeyConstraintType.FOREIGN_KEYS.equals(kt)) {
                        qr = new ForeignKeyList(1);
                        loadForeignKeys(rs, (ForeignKeyList)qr);
                    } else if (KeyConstraintType.PRIMARY_KEYS.equals(kt)) {
                        qr = new PrimaryKeyList(1);
                        loadPrimaryKeys(rs, (PrimaryKeyList)qr);
                    } else if (KeyConstraintType.UNIQUE_KEYS.equals(kt)) {
                        qr = new UniqueKeyList(1);
                        loadUniqueKeys(rs, (UniqueKeyList)qr);
                    }
                } else if (isError()) {
                    DataRecord dr = new DataRecord(rs);
                    throw new SQLException(dr.describeError());
                }
            }
        } finally {
            // Closing in finally also covers the SQLException thrown on the error path.
            if (rs != null) rs.close();
            rs = null;
        }
        return qr;
    }
    
    /**
     * Reads eleven columns per row and adds one DBForeignKey for each row, with its key sequence
     * and its column pair, mapping the rule texts to DatabaseMetaData codes.
     */
    private void loadForeignKeys(ResultSet rs, ForeignKeyList fkList) throws SQLException {
        String updRule = "", delRule = "";
        // Never changed, so every foreign key is created with deferrability 0.
        int deferrable = 0;
        int deleteRuleCode = -1;
        int updateRuleCode = -1;
        while (rs.next()) {
            String keyName = rs.getString(1);
            String keyLibrary = rs.getString(2);
            String keyTable = rs.getString(3);
            String refLibrary = rs.getString(4);
            String refTable = rs.getString(5);
            String refKey = rs.getString(6);
            short keySequence = rs.getShort(7);
            
            updRule = rs.getString(8);
            delRule = rs.getString(9);
            String columnName = rs.getString(10);
            String refColumnName = rs.getString(11);
            
            // Reset on each row so a code from the previous row cannot carry over. Only *NOACTION
            // and *RESTRICT are mapped for updates, so "*CASCADE" here stays -1.
            updateRuleCode = -1;
            if (updRule != null) {
                if (updRule.trim().equals("*NOACTION")) {
                    updateRuleCode = DatabaseMetaData.importedKeyNoAction;
                } else if (updRule.trim().equals("*RESTRICT")) {
                    updateRuleCode = DatabaseMetaData.importedKeyRestrict;
                }
            }
            // A null or unrecognised delete rule stays -1; for example " *SETNULL " is trimmed and
            // gives importedKeySetNull.
            deleteRuleCode = -1;
            if (delRule != null) {
                if (delRule.trim().equals("*NOACTION")) {
                    deleteRuleCode = DatabaseMetaData.importedKeyNoAction;
                } else if (delRule.trim().equals("*CASCADE")) {
                    deleteRuleCode = DatabaseMetaData.importedKeyCascade;
                } else if (delRule.trim().equals("*RESTRICT")) {
                    deleteRuleCode = DatabaseMetaData.importedKeyRestrict;
                } else if (delRule.trim().equals("*SETNULL")) {
                    deleteRuleCode = DatabaseMetaData.importedKeySetNull;
                } else if (delRule.trim().equals("*SETDEFAULT")) {
                    deleteRuleCode = DatabaseMetaData.importedKeySetDefault;
                }
            }

            // The rule codes are cast to short, and -1 stays -1 after the cast.
            DBForeignKey fk = new DBForeignKey(null, keyName, keyLibrary, keyTable, null,
                    refLibrary, refTable, refKey, keySequence, (short)updateRuleCode, (short)deleteRuleCode,
                    columnName, refColumnName, (short)deferrable);
            fkList.addValue(fk); fkList.endRow();
        }
    }

    public Vector fetchForeignKeys(Connection con) throws SQLException {
        Vector v = new Vector();
        // Throws ClassCastException unless the request's key type is FOREIGN_KEYS.
        ForeignKeyList fklist = (ForeignKeyList)fetchKeys(con);
        if (fklist != null) {
            int count = fklist.getRowCount();
            if (count > 0) {
                v.ensureCapacity(count);
                for (int i=0; i < count; i++)
                    v.add(fklist.getForeignKey(i));
            }
        }
        return v;
    }
    
    /**
     * Reads five columns per row and adds one DBPrimaryKey for each row, with that row's key
     * sequence and column name.
     */
    private void loadPrimaryKeys(ResultSet rs, PrimaryKeyList pkList) throws SQLException {
        while (rs.next()) {
            String keyName = rs.getString(1);
            String library = rs.getString(2);
            String table = rs.getString(3);
            short myKeySeq = rs.getShort(4);
            String columnName = rs.getString(5);
            
            DBPrimaryKey pk = new DBPrimaryKey((String)null, keyName, library, table, myKeySeq, columnName);
            pkList.addValue(pk); pkList.endRow();
        }
    }
    
    public Vector fetchPrimaryKeys(Connection con) throws SQLException {
        Vector v = new Vector();
        // Needs a PRIMARY_KEYS request, or the cast throws ClassCastException.
        PrimaryKeyList fklist = (PrimaryKeyList)fetchKeys(con);
        if (fklist != null) {
            int count = fklist.getRowCount();
            if (count > 0) {
                v.ensureCapacity(count);
                for (int i=0; i < count; i++)
                    v.add(fklist.getPrimaryKey(i));
            }
        }
        return v;
    }

    /**
     * Needs a DBTable set on the request, because every row's column is looked up there; without
     * one, the first row throws NullPointerException.
     */
    private void loadUniqueKeys(ResultSet rs, UniqueKeyList keyList) throws SQLException {
        while (rs.next()) {
            String keyName = rs.getString(1);
            String library = rs.getString(2);
            // Trimmed before lookup so padded names match; a null column name throws.
            String columnName = rs.getString(3).trim();
            short keySEQ = rs.getShort(4);
            String descr = rs.getString(5);
            
            DBColumn column = getRequest().getTable().getColumnByName(columnName);
            // skip unknown columns and ROWID columns
            if (column != null && !DBDataType.isRowidDataType(column.getDataType())) {
                DBUniqueKey uk = new DBUniqueKey((String)null, keyName, library, columnName, keySEQ, descr);
                keyList.addValue(uk); keyList.endRow();
            }
        }
    }
    
    public Vector getUniqueKeys(Connection con) throws SQLException {
        Vector v = new Vector();
        // Needs a UNIQUE_KEYS request, or the cast throws ClassCastException.
        UniqueKeyList ukList = (UniqueKeyList)fetchKeys(con);
        if (ukList != null) {
            int count = ukList.getRowCount();
            if (count > 0) {
                v.ensureCapacity(count);
                for (int i=0; i < count; i++)
                    v.add(ukList.getUniqueKey(i));
            }
        }
        return v;
    }
}
