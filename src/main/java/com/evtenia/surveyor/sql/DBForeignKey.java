/*
 * Holds one foreign key column pair as read from database metadata, with every name trimmed and
 * upper-cased on the way in. It also turns a vector of such rows into ALTER TABLE statements.
 * Sorting by compareTo brings the rows of each key together in key-sequence order, and
 * getSQLDefinition relies on that to gather each key's column lists before writing its statement.
 */
package com.evtenia.surveyor.sql;

import java.io.Serializable;
import java.sql.DatabaseMetaData;
import java.util.Collections;
import java.util.Vector;

import unnamed.SurveyorUtilities;

/** One column pair of a foreign key: the child (foreign key) column and the parent key column it
 * references. A key over several columns has one row per pair, all sharing fkName.
 * Rules use the java.sql.DatabaseMetaData importedKey codes.
 */
public class DBForeignKey implements Serializable, Comparable {
    static final long serialVersionUID = 1L;
    protected String pkTableCatalog;
    protected String pkTableSchema;
    protected String pkTableName;
    protected String pkColumnName;
    protected String fkTableCatalog;
    protected String fkTableSchema;
    protected String fkTableName;
    protected String fkColumnName;
    protected short keySequence;
    protected short updateRule;
    protected short deleteRule;
    protected String fkName;
    protected String pkName;
    protected short deferrability;

    public DBForeignKey() {
        // The default row has a null catalog, empty names and key sequence 0, and both rules are
        // 3, which is importedKeyNoAction, so getRuleText gives NO ACTION for each.
        this(null,"","","",null,"","","",(short)0,(short)3,(short)3,"","",(short)0);
    }

    public DBForeignKey(String pkTableCatalog,String pkTableSchema,String pkTableName,String pkColumnName,
            String fkTableCatalog,String fkTableSchema,String fkTableName,String fkColumnName,
            short keySequence,short updateRule,short deleteRule,String fkName,String pkName,short deferrability) {
        this.pkTableCatalog=upper(pkTableCatalog);
        this.pkTableSchema=upper(pkTableSchema);
        this.pkTableName=upper(pkTableName);
        this.pkColumnName=upper(pkColumnName);
        this.fkTableCatalog=upper(fkTableCatalog);
        this.fkTableSchema=upper(fkTableSchema);
        this.fkTableName=upper(fkTableName);
        this.fkColumnName=upper(fkColumnName);
        this.keySequence=keySequence;
        this.updateRule=updateRule;
        this.deleteRule=deleteRule;
        this.fkName=upper(fkName);
        this.pkName=upper(pkName);
        this.deferrability=deferrability;
    }

    /**
     * Null stays null; any other value is trimmed and upper-cased, so " cust " becomes "CUST", and
     * rows whose sources differ in case or padding still sort, group and compare alike.
     */
    private static String upper(String s) {
        return s==null ? null : s.trim().toUpperCase();
    }

    /** Orders by "SCHEMA.FKNAME" and then by key sequence, so the rows of one key are adjacent
     * and in column order.
     */
    public int compareTo(DBForeignKey fk) {
        String s1=this.toString();
        String s2=fk.toString();

        // Rows of one key tie on the name; for example, two LIB.FK1 rows with sequences 2 and 1
        // are then ordered 1 before 2.
        if(s1.compareTo(s2)==0) {
            if(this.keySequence==fk.keySequence)
                return 0;

            return this.keySequence>fk.keySequence ? 1 : -1;
        }

        return s1.compareTo(s2);
    }

    /**
     * This is the raw Comparable form that Collections.sort calls, and any element that is not a
     * DBForeignKey makes the cast throw ClassCastException.
     */
    public int compareTo(Object obj) {
        return this.compareTo((DBForeignKey)obj);
    }

    /** The SQL text of a rule code, e.g. "SET NULL" for importedKeySetNull.
     */
    public static String getRuleText(short rule) {
        switch(rule) {
            case DatabaseMetaData.importedKeyCascade: return "CASCADE";
            case DatabaseMetaData.importedKeyRestrict: return "RESTRICT";
            case DatabaseMetaData.importedKeySetNull: return "SET NULL";
            case DatabaseMetaData.importedKeySetDefault: return "SET DEFAULT";
            // Any code not listed above, including importedKeyNoAction (3), falls through to NO
            // ACTION.
            default: return "NO ACTION";
        }
    }

    /** Builds one "ALTER TABLE ... ADD CONSTRAINT ... FOREIGN KEY ... REFERENCES ..." statement
     * per fkName run, each ending with ";" and a newline. Returns null for a null or empty vector
     * and sorts the vector in place. A blank librarySchema keeps each table's own schema, "NO
     * LIBRARY" leaves names unqualified, and any other value qualifies both tables with it.
     */
    public static StringBuilder getSQLDefinition(Vector vfk,String librarySchema) {
        if(vfk==null || vfk.size()==0)
            return null;

        // The loop finds the end of a key only by comparing each row's fkName with the next row's.
        // The rows of one key must therefore be adjacent and in sequence order before it starts.
        Collections.sort(vfk);
        StringBuilder sb=new StringBuilder();
        String cols="";
        String refCols="";
        for(int i=0;i<vfk.size();i++) {
            DBForeignKey fk=(DBForeignKey)vfk.get(i);
            cols+=fk.fkColumnName+", ";
            refCols+=fk.pkColumnName+", ";

            DBForeignKey next=(i+1<vfk.size()) ? (DBForeignKey)vfk.get(i+1) : null;
            // While the next row belongs to the same key, the loop keeps gathering columns. The
            // statement is written only at the key's last row, so its table names and rules come
            // from that row.
            if(next!=null && SurveyorUtilities.stringsEqual(next.fkName,fk.fkName))
                continue;

            String fkSchema=fk.fkTableSchema;
            String pkSchema=fk.pkTableSchema;
            // NO LIBRARY is tested before the blank check, so that exact text is never used as a
            // schema.
            if("NO LIBRARY".equals(librarySchema)) {
                fkSchema=null;
                pkSchema=null;
            }
            else if(!SurveyorUtilities.isBlank(librarySchema)) {
                fkSchema=librarySchema;
                pkSchema=librarySchema;
            }
            // For example, rows LIB.FK1 on CHILD with columns A and B referencing X and Y of
            // PARENT, a blank librarySchema and both rules 3 give ALTER TABLE LIB.CHILD ADD
            // CONSTRAINT LIB.FK1 FOREIGN KEY (A, B) REFERENCES LIB.PARENT (X, Y) ON DELETE NO
            // ACTION ON UPDATE NO ACTION;
            sb.append("ALTER TABLE ");
            sb.append(qualify(fkSchema,fk.fkTableName));
            sb.append(" ADD CONSTRAINT ");
            sb.append(qualify(fkSchema,fk.fkName));
            sb.append(" FOREIGN KEY (");
            // This drops the trailing ", " left by the loop, so "A, B, " becomes "A, B".
            sb.append(cols.substring(0,cols.length()-2));
            sb.append(") REFERENCES ");
            sb.append(qualify(pkSchema,fk.pkTableName));
            sb.append(" (");
            sb.append(refCols.substring(0,refCols.length()-2));
            sb.append(")");
            sb.append(" ON DELETE ");
            sb.append(getRuleText(fk.deleteRule));
            sb.append(" ON UPDATE ");
            sb.append(getRuleText(fk.updateRule));
            sb.append(";");
            sb.append("\n");
            cols="";
            refCols="";
        }
        return sb;
    }

    private static String qualify(String schema,String name) {
        if(SurveyorUtilities.isBlank(schema))
            return name;
        return schema+"."+name;
    }

    public String getPkTableCatalog() {
        return pkTableCatalog;
    }

    public String getPkTableSchema() {
        return pkTableSchema;
    }

    public String getPkTableName() {
        return pkTableName;
    }

    public String getPkColumnName() {
        return pkColumnName;
    }

    public String getFkTableCatalog() {
        return fkTableCatalog;
    }

    public String getFkTableSchema() {
        return fkTableSchema;
    }

    public String getFkTableName() {
        return fkTableName;
    }

    public String getFkColumnName() {
        return fkColumnName;
    }

    public void setFkColumnName(String fkColumnName) {
        // Upper-cased like the constructor's values, so a changed column still compares and groups
        // the same way.
        this.fkColumnName=upper(fkColumnName);
    }

    public short getKeySequence() {
        return keySequence;
    }

    public short getUpdateRule() {
        return updateRule;
    }

    public short getDeleteRule() {
        return deleteRule;
    }

    public String getFkName() {
        return fkName;
    }

    public String getPkName() {
        return pkName;
    }

    public short getDeferrability() {
        return deferrability;
    }

    /** Compares every field but the catalogs.
     */
    public boolean equals(Object obj) {
        if(!(obj instanceof DBForeignKey))
            return false;
        DBForeignKey fk=(DBForeignKey)obj;
        // Besides the catalogs, pkName and deferrability are not compared either, so two rows that
        // differ only in those are equal.
        return SurveyorUtilities.stringsEqual(fkName,fk.fkName)
            && SurveyorUtilities.stringsEqual(fkTableSchema,fk.fkTableSchema)
            && SurveyorUtilities.stringsEqual(fkTableName,fk.fkTableName)
            && SurveyorUtilities.stringsEqual(fkColumnName,fk.fkColumnName)
            && SurveyorUtilities.stringsEqual(pkTableSchema,fk.pkTableSchema)
            && SurveyorUtilities.stringsEqual(pkTableName,fk.pkTableName)
            && SurveyorUtilities.stringsEqual(pkColumnName,fk.pkColumnName)
            && keySequence==fk.keySequence
            && updateRule==fk.updateRule
            && deleteRule==fk.deleteRule;
    }

    public int hashCode() {
        // Equal rows share fkTableSchema, fkName and keySequence, so they share toString and
        // therefore this hash.
        return toString().hashCode()+keySequence;
    }

    /** "SCHEMA.FKNAME", or "UNDEFINED" in place of a blank name.
     */
    public String toString() {
        String str="";
        // A null or blank schema adds no prefix and no dot, so such a row gives just "FK1", or
        // "UNDEFINED" when the name is blank.
        if(fkTableSchema != null && fkTableSchema.trim().length()!=0)
            str=str+fkTableSchema+".";
        if(fkName != null && fkName.trim().length()!=0)
            str=str+fkName;
        else str=str+"UNDEFINED";
        return str;
    }
}
