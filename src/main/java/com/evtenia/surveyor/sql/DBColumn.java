/*
 * Models one database table column: where it lives, its type, nullability, default, remarks,
 * heading and storage options, and turns that into SQL text. String setters normalise their input:
 * catalog and schema are trimmed and upper-cased, table, column and remarks are trimmed, and
 * default and heading lose trailing spaces. Type getters and setters delegate to the held
 * DBDataType object, so that object must be set before they are used. Identity (equals, hashCode)
 * uses only schema.table.column, while isEqual compares nearly every attribute. Static helpers
 * sort a Vector of columns in place, keep the ones valid for a purpose and join their fragments
 * into column-definition, TEXT IS and heading scripts.
 */
package com.evtenia.surveyor.sql;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import unnamed.SqlTypeUtil;
import unnamed.SurveyorUtilities;

public class DBColumn implements Serializable, Comparable {

    public static final long serialVersionUID = -5059298520314473749L;

    /**
     * Codes kept in rowidGenerated: getSQLDefinition turns "0" into GENERATED ALWAYS and "1" into
     * GENERATED BY DEFAULT.
     */
    public static final String ROWID_GENERATE_ALWAYS = "0";
    public static final String ROWID_GENERATED_BY_DEFAULT = "1";

    protected String tableCatalog = null;
    protected String tableSchema = null;
    protected String tableName = null;
    protected String columnName = null;
    protected DBDataType dataType = null;
    protected boolean nullable = true;
    protected String remarks = null;
    protected String defaultValue = null;
    protected int ordinalPosition = 0;
    /**
     * Heading text, written by getSQLDefinitionForHeading as COL IS 'heading'.
     */
    protected String columnHeading = null;
    /**
     * Zero or less means getSQLDefinition adds no ALLOCATE clause.
     */
    protected int allocatedLength = 0;
    /**
     * Zero or less means the CCSID clause is skipped, and the encoding text, if any, is used
     * instead.
     */
    protected int ccsid = 0;
    /**
     * Appended verbatim to the definition when no CCSID clause is written; empty means nothing is
     * appended.
     */
    protected String encoding = "";
    protected boolean normalized = false;
    /**
     * Holds only null or one of the two ROWID codes, because setRowidGenerated ignores any other
     * value.
     */
    protected String rowidGenerated = null;
    protected String systemFieldName = null;
    protected boolean withDefaults = false;
    /**
     * An empty or blank value means no custom name is in use (see isCustomColumnNameUsed).
     */
    protected String customColumnName = "";
    /**
     * When non-null, replaces the schema and table prefix in all three qualified-name methods.
     */
    protected String tableNameAlias = null;

    public DBColumn() {
        // The 0 passed for nullability maps to false, so a column built this way starts as NOT
        // NULL even though the field itself defaults to true.
        this("", "", "", "", new DBDataType(), 0, "", "", 0, "", 0);
    }

    public DBColumn(String tableCatalog, String tableSchema,
            String tableName, String columnName, DBDataType dataType,
            int nullable, String remarks,
            String defaultValue, int ordinalPosition, String columnHeading,
            int allocatedLength) {
        // Any non-zero int counts as nullable, e.g. 1 gives true and 0 gives false.
        this(tableCatalog, tableSchema, tableName, columnName, dataType,
                (nullable != 0), remarks, defaultValue, ordinalPosition,
                columnHeading, allocatedLength);
    }

    public DBColumn(String tableCatalog, String tableSchema,
            String tableName, String columnName, short javaDataType,
            String typeName, int length, int scale,
            int nullable, String remarks,
            String defaultValue, int ordinalPosition, String columnHeading,
            int allocatedLength) {
        // The type name is trimmed and upper-cased before the DBDataType is built, so typeName
        // must not be null here.
        this(tableCatalog, tableSchema, tableName, columnName,
                new DBDataType(typeName.trim().toUpperCase(), javaDataType, length, scale),
                nullable, remarks, defaultValue, ordinalPosition,
                columnHeading, allocatedLength);
    }

    public DBColumn(String tableCatalog, String tableSchema,
            String tableName, String columnName, DBDataType dataType,
            boolean nullable, String remarks,
            String defaultValue, int ordinalPosition, String columnHeading,
            int allocatedLength) {
        // Strings go through the setters so that trimming and upper-casing apply from construction
        // on. The DBDataType is kept by reference, so later type setters change that same object.
        setTableCatalog(tableCatalog);
        setTableSchema(tableSchema);
        setTableName(tableName);
        setColumnName(columnName);
        this.dataType = dataType;
        this.nullable = nullable;
        setRemarks(remarks);
        setDefaultValue(defaultValue);
        this.ordinalPosition = ordinalPosition;
        setColumnHeading(columnHeading);
        this.allocatedLength = allocatedLength;

    }

    public void setTableCatalog(String tableCatalog) {
        this.tableCatalog = tableCatalog == null ? null : tableCatalog.trim().toUpperCase();
    }

    public void setTableSchema(String tableSchema) {
        this.tableSchema = tableSchema == null ? null : tableSchema.trim().toUpperCase();
    }

    public void setTableName(String tableName) {
        this.tableName = tableName == null ? null : tableName.trim();
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName == null ? null : columnName.trim();
    }

    public void setJavaDataType(short javaDataType) {
        // Changes the shared DBDataType instance, so any other holder of that instance sees the
        // change too.
        dataType.setDataType(javaDataType);
    }

    public void setTypeName(String typeName) {
        dataType.setTypeName(typeName);
    }

    public void setPrecision(int precision) {
        dataType.setPrecision(precision);
    }

    public void setScale(int scale) {
        dataType.setScale(scale);
    }

    public void setDataType(DBDataType dataType) {
        this.dataType = dataType;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks == null ? null : remarks.trim();
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = SurveyorUtilities.trimTrailingSpaces(defaultValue);
    }

    public void setOrdinalPosition(int ordinalPosition) {
        this.ordinalPosition = ordinalPosition;
    }

    public void setColumnHeading(String columnHeading) {
        this.columnHeading = SurveyorUtilities.trimTrailingSpaces(columnHeading);
    }

    public String getTableCatalog() {
        return tableCatalog;
    }

    public String getTableSchema() {
        return tableSchema;
    }

    public String getTableName() {
        return tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public short getJavaDataType() {
        return dataType.getDataType();
    }

    public String getTypeName() {
        return dataType.getTypeName();
    }

    public int getPrecision() {
        return dataType.getPrecision();
    }

    public int getScale() {
        return dataType.getScale();
    }

    public String getDisplayableLength() {
        // Numeric types show precision and scale, e.g. 10 and 2 give "10,2". Every other type
        // shows the precision alone, e.g. "50".
        if (SqlTypeUtil.isNumericType(getJavaDataType())) {
            return getPrecision() + "," + getScale();
        } else {
            return String.valueOf(getPrecision());
        }
    }

    public DBDataType getDataType() {
        return dataType;
    }

    public boolean isNullable() {
        return nullable;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Tolerates one mismatch seen in database defaults: one side null and the other the literal
     * text "null". Example: mine null, other "null" makes both halves of the inner test false, so
     * the method returns true. "null" against "NULL" has both sides non-null, so it returns false.
     * Any other pair that stringsEqual rejects also returns false.
     */
    public boolean compareDefaultValue(String otherDefaultValue) {
        //default values are not always exactly the same from the db
        if (!SurveyorUtilities.stringsEqual(otherDefaultValue, getDefaultValue())) {
            //case of a db default value "NULL".
            //be careful if getDefaultValue and otherDefaultValue are null, we do not want to use the method equals
            if (otherDefaultValue != null && getDefaultValue() != null || (!("null".equals(otherDefaultValue)) && !("null".equals(getDefaultValue())))) {
                return false;
            }
        }
        return true;
    }

    public String getDefaultValueForSQL() {
        String returnValue = getDefaultValue();

        // Only character types get quotes, and the literal "null" stays bare. For example, ABC
        // becomes 'ABC', while a date-type value starting with CURRENT, in any case, is left
        // unquoted. This runs only with a non-null value, because toUpperCase would throw on null.
        // The value keeps the catalog's doubled inner quotes (see ColumnLoader), so it is not
        // escaped again.
        if (SqlTypeUtil.isCharacterType(getDataType()) && !"null".equals(returnValue)) {
            boolean cDefaultValue = true;
            // CURRENT... keywords of date types are not quoted
            if (SqlTypeUtil.isDateType(getJavaDataType())) {
                if (returnValue.toUpperCase().startsWith("CURRENT")) {
                    cDefaultValue = false;
                }
            }
            if (cDefaultValue) {
                returnValue = "'" + returnValue + "'";
            }
        }
        return returnValue;
    }

    public int getOrdinalPosition() {
        return ordinalPosition;
    }

    public String getColumnHeading() {
        return columnHeading;
    }

    public int getAllocatedLength() {
        return allocatedLength;
    }

    public void setAllocatedLength(int allocatedLength) {
        this.allocatedLength = allocatedLength;
    }

    public int getCCSID() {
        return ccsid;
    }

    public void setCCSID(int ccsid) {
        this.ccsid = ccsid;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public boolean isNormalized() {
        return normalized;
    }

    public void setNormalized(boolean normalized) {
        this.normalized = normalized;
    }

    public String getRowidGenerated() {
        return rowidGenerated;
    }

    public void setRowidGenerated(String rowidGenerated) {
        // A value other than null, "0" or "1" is silently ignored and the previous value stays,
        // e.g. setRowidGenerated("2") changes nothing.
        if (rowidGenerated == null || ROWID_GENERATE_ALWAYS.equals(rowidGenerated) || ROWID_GENERATED_BY_DEFAULT.equals(rowidGenerated)) {
            this.rowidGenerated = rowidGenerated;
        }
    }

    public String getSystemFieldName() {
        return systemFieldName;
    }

    public void setSystemFieldName(String systemFieldName) {
        this.systemFieldName = systemFieldName;
    }

    public boolean isWithDefaults() {
        return withDefaults;
    }

    public void setWithDefaults(boolean withDefaults) {
        this.withDefaults = withDefaults;
    }

    public String getCustomColumnName() {
        return customColumnName;
    }

    public String getUsableCustomColumnName() {
        // A non-blank custom name that contains a space gets wrapped in double quotes after
        // trimming, e.g. "  MY COL " becomes "\"MY COL\"". One that is already quoted, or has no
        // space, is returned as stored, untrimmed, e.g. "ABC " stays "ABC ".
        if (isCustomColumnNameUsed()) {
            String trimmed = getCustomColumnName().trim();
            //names containing spaces are quoted unless already quoted
            if (trimmed.indexOf(' ') != -1) {
                if (!(trimmed.startsWith("\"") && trimmed.endsWith("\""))) {
                    return "\"" + trimmed + "\"";
                }
            }
        }
        // Also reached when no custom name is used, so the result may then be null or empty.
        return getCustomColumnName();
    }

    /**
     * return column name or custom column name
     */
    public String getColumnNameOrCustomColumnName() {
        // The custom name wins only when it is non-blank, and then it gets the quoting rules of
        // getUsableCustomColumnName.
        if (isCustomColumnNameUsed()) {
            return getUsableCustomColumnName();
        } else {
            return getColumnName();
        }
    }

    public boolean isCustomColumnNameUsed() {
        // Blank counts as unused, so "   " leaves the real column name in effect.
        return getCustomColumnName() != null && getCustomColumnName().trim().length() > 0;
    }

    public void setCustomColumnName(String customColumnName) {
        this.customColumnName = customColumnName;
    }

    public String getTableNameAlias() {
        return tableNameAlias;
    }

    public void setTableNameAlias(String tableNameAlias) {
        this.tableNameAlias = tableNameAlias;
    }

    @Override
    public String toString() {
        // Only the column name, which is also what equals compares when handed a non-DBColumn.
        return getColumnName();
    }

    public String getFullyQualifiedName() {
        // The column name must be non-null, since it is trimmed here. A blank name yields ""
        // whatever the alias.
        if (getColumnName().trim().length() == 0) {
            return "";
        } else if (getTableNameAlias() != null) {
            // With alias T1 and column C this gives "T1.C"; without an alias it gives
            // "SCHEMA.TABLE.C", and a null schema or table shows up as the text "null".
            return getTableNameAlias() + "." + getColumnName();
        } else {
            return tableSchema + "." + tableName + "." + getColumnName();
        }
    }

    /**
     * (no schema)
     */
    public String getQualifiedName() {
        if (getColumnName().trim().length() == 0) {
            return "";
        } else if (getTableNameAlias() != null) {
            return getTableNameAlias() + "." + getColumnName();
        } else {
            // No alias gives "TABLE.C", so the schema is never included.
            return tableName + "." + getColumnName();
        }
    }

    public String getAliasQualifiedName() {
        if (getColumnName().trim().length() == 0) {
            return "";
        } else if (getTableNameAlias() != null) {
            return getTableNameAlias() + "." + getColumnName();
        } else {
            // Without an alias only the bare column name is returned, e.g. "C".
            return getColumnName();
        }
    }

    /**
     * orders by schema and table, then by ordinal position
     */
    public int compareTo(DBColumn c) {
        // Sorts by the concatenated "schema.table" text first, so all columns of one table stay
        // together. Within a table, ordinal position decides, e.g. 1 before 3. Columns with the
        // same table and position compare as 0 whatever their names.
        String a = this.tableSchema + "." + this.tableName;
        String b = c.tableSchema + "." + c.tableName;
        if (a.compareTo(b) == 0) {
            if (this.ordinalPosition < c.ordinalPosition) {
                return -1;
            } else if (this.ordinalPosition > c.ordinalPosition) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return a.compareTo(b);
        }
    }

    /**
     * Attribute-level comparison, unlike equals. It checks location, name, type, nullability,
     * remarks, heading and position first, then storage options, then the default value. The
     * custom name, alias, system field name and withDefaults are not compared.
     */
    public boolean isEqual(DBColumn otherColumn) {
        if (otherColumn == null) {
            return false;
        }

        //simple checks first
        if (!SurveyorUtilities.stringsEqual(otherColumn.getTableCatalog(), this.getTableCatalog())) {
            return false;
        } else if (!SurveyorUtilities.stringsEqual(otherColumn.getTableSchema(), this.getTableSchema())) {
            return false;
        } else if (!SurveyorUtilities.stringsEqual(otherColumn.getTableName(), this.getTableName())) {
            return false;
        } else if (!SurveyorUtilities.stringsEqual(otherColumn.getColumnName(), this.getColumnName())) {
            return false;
        } else if (!SurveyorUtilities.stringsEqual(otherColumn.getTypeName(), this.getTypeName())) {
            return false;
        } else if (otherColumn.getJavaDataType() != this.getJavaDataType()) {
            return false;
        } else if (otherColumn.getPrecision() != this.getPrecision()) {
            return false;
        } else if (otherColumn.getScale() != this.getScale()) {
            return false;
        } else if (otherColumn.isNullable() != this.isNullable()) {
            return false;
        } else if (!SurveyorUtilities.stringsEqual(otherColumn.getRemarks(), this.getRemarks())) {
            return false;
        } else if (!SurveyorUtilities.stringsEqual(otherColumn.getColumnHeading(), this.getColumnHeading())) {
            return false;
        } else if (otherColumn.getOrdinalPosition() != this.getOrdinalPosition()) {
            return false;
        } else {
            //so we know we have a datatype that allows length
            if (DBDataType.isAllocatedLengthEditableForDBDataType(this.getDataType())) {
                if (otherColumn.getAllocatedLength() != this.getAllocatedLength()) {
                    return false;
                }
            }

            if (otherColumn.getCCSID() != this.getCCSID()) {
                return false;
            } else if (!SurveyorUtilities.stringsEqual(otherColumn.getEncoding(), this.getEncoding())) {
                return false;
            } else if (otherColumn.isNormalized() != this.isNormalized()) {
                return false;
            } else if (!SurveyorUtilities.stringsEqual(otherColumn.getRowidGenerated(), this.getRowidGenerated())) {
                return false;
            }
        }

        //default values are not always exactly the same from the db
        if (!this.compareDefaultValue(otherColumn.getDefaultValue())) {
            return false;
        }

        return true;
    }

    /**
     * all we care about is the fully qualified name of the column
     *
     * @param object
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        try {
            DBColumn that = (DBColumn) object;
            // Equality uses only schema, table and column name, separated by dots. Null parts
            // appear as the text "null". A non-DBColumn argument falls back
            // to comparing toString() values.
            String columnName1 = this.tableSchema + "." + this.tableName + "." + this.getColumnName();
            String columnName2 = that.tableSchema + "." + that.tableName + "." + that.columnName;
            return columnName1.equals(columnName2);
        } catch (java.lang.ClassCastException e) {
            return toString().equals(object.toString());
        }
    }

    @Override
    public int hashCode() {
        // Built from the same schema.table.column text as equals, so columns that are equal by
        // that test hash alike.
        return (this.tableSchema + "." + this.tableName + "." + this.getColumnName()).hashCode();
    }

    /**
     * generate SQL code for this column
     * custom column names are not taken into account, because a
     * "for column xxx" situation arises.
     *
     * @param forAlterDatatype
     * @param forSystemField
     * @return nice single line column definition, or null if it's invalid format
     */
    public String getSQLDefinition(boolean forAlterDatatype, boolean forSystemField) {
        // Columns with a null or blank name or type name produce null, which the script builders
        // skip.
        if (!isValidColumn()) {
            return null;
        }

        // Custom column names are never used here; the clauses below are appended in a fixed order
        // after the real column name.
        String returnValue = "" + getColumnName();

        // In ALTER mode the DEFAULT, WITH DEFAULT and NOT NULL clauses are all left out further
        // down.
        if (forAlterDatatype) {
            returnValue += " SET DATA TYPE";
        }

        if (forSystemField) {
            // FOR COLUMN is written only when the system field name differs from the column name.
            if (!getColumnName().equals(getSystemFieldName())) {
                returnValue += " FOR COLUMN " + getSystemFieldName();
            }
        }
        returnValue += " ";

        /* The type name may already contain parentheses, e.g. DECIMAL(31,30) */
        int i = dataType.getTypeName().indexOf('(');
        // In this branch no ALLOCATE, CCSID or encoding clause is added, because those are only in
        // the else branch.
        if (i != -1) {
            returnValue += dataType.getTypeName().substring(0, i + 1);
            returnValue += dataType.getPrecision();

            /* i+1 to get behind it, and we add all the rest */
            returnValue += dataType.getTypeName().substring(i + 1);
        } else {
            returnValue += dataType.getTypeName();

            //if we have a (precision,scale) type 
            if (DBDataType.isLengthEditableForDBDataType(dataType)) {
                int precision = dataType.getPrecision();

                //add it now
                returnValue += "(";
                returnValue += precision;

                //if scale is to be added
                if (DBDataType.isScaleEditableForDBDataType(dataType)) {
                    returnValue += ", ";
                    returnValue += dataType.getScale();
                }
                returnValue += ")";
            }
            if (DBDataType.isAllocatedLengthEditableForDBDataType(dataType)) {
                if (getAllocatedLength() > 0) {
                    returnValue += " ALLOCATE(";
                    returnValue += getAllocatedLength();
                    returnValue += ")";
                }
            }
            // A positive CCSID on a type that allows it takes priority. Otherwise any non-empty
            // encoding text is appended as is.
            if (getCCSID() > 0 && DBDataType.isCCSIDAllowedForDBDataType(getDataType())) {
                returnValue += " CCSID ";
                returnValue += getCCSID();
            } else if (getEncoding() != null && getEncoding().length() > 0) {
                returnValue += " ";
                returnValue += getEncoding();
                // Only these two exact encoding strings are followed by NORMALIZED or NOT
                // NORMALIZED, chosen by the normalized flag.
                if ("CCSID 1208".equals(getEncoding()) || "CCSID 1200".equals(getEncoding())) {
                    returnValue += " ";
                    if (isNormalized()) {
                        returnValue += "NORMALIZED";
                    } else {
                        returnValue += "NOT NORMALIZED";
                    }
                }
            }
        }

        //default value to be put here, same goes for the is null part
        if (this.defaultValue != null && this.defaultValue.trim().length() != 0 && !forAlterDatatype) {
            returnValue += " DEFAULT ";
            returnValue += getDefaultValueForSQL();
        } else if (!forAlterDatatype) {
            if (!this.nullable && isWithDefaults()) {
                returnValue += " WITH DEFAULT";
            }
        }

        // NOT NULL is written only for types that accept a nullability clause, e.g. a full result
        // such as "NAME VARCHAR(50) DEFAULT 'X' NOT NULL".
        if ((DBDataType.isNullableAllowedForDBDataType(this.getDataType()))) {
            if (!this.nullable && !forAlterDatatype) {
                returnValue += " ";
                returnValue += "NOT NULL";
            }
        }

        // The GENERATED clause appears only for ROWID types whose code is one of the two
        // constants; with a null code nothing is added.
        if (DBDataType.isRowidDataType(this.getDataType())) {
            if (DBColumn.ROWID_GENERATE_ALWAYS.equals(this.getRowidGenerated())) {
                returnValue += " ";
                returnValue += "GENERATED ALWAYS";
            } else if (DBColumn.ROWID_GENERATED_BY_DEFAULT.equals(this.getRowidGenerated())) {
                returnValue += " ";
                returnValue += "GENERATED BY DEFAULT";
            }
        }

        return returnValue;
    }

    public String getSQLDefinition() {
        return getSQLDefinition(false, false);
    }

    public String getSQLDefinition(boolean forSystemField) {
        return getSQLDefinition(false, forSystemField);
    }

    public String getSQLDefinitionForRemarks() {
        // Needs a non-blank name, type name and remarks; otherwise it returns null.
        if (!isValidColumnForRemarks()) {
            return null;
        }

        String returnValue = "" + getColumnName();

        returnValue += " ";

        returnValue += "TEXT IS";

        returnValue += " ";
        returnValue += "'";
        // The remark goes inside single quotes after passing through SqlTypeUtil.escapeQuotes,
        // giving e.g. COL TEXT IS 'Customer id'.
        returnValue += SqlTypeUtil.escapeQuotes(remarks);
        returnValue += "'";

        return returnValue;
    }

    public String getSQLDefinitionForHeading() {
        if (!isValidColumnForHeading()) {
            return null;
        }

        // Same shape as the remarks fragment but with IS and the heading, e.g. COL IS 'Amount'.
        String returnValue = "" + getColumnName();

        returnValue += " ";

        returnValue += "IS";

        returnValue += " ";
        returnValue += "'";
        returnValue += SqlTypeUtil.escapeQuotes(getColumnHeading());
        returnValue += "'";

        return returnValue;
    }

    /**
     * The Vector must hold only DBColumn objects. It is sorted in place, so the caller sees the
     * new order afterwards. Null, empty or all-invalid input returns null.
     */
    public static StringBuffer getSQLScriptForColumns(Vector columns, boolean forSystemField) {
        if (columns == null) {
            return null;
        }
        if (columns.size() == 0) {
            return null;
        }

        // Sorting through compareTo groups columns by table and ordinal position before the script
        // is built.
        Collections.sort(columns);

        Vector columnsToGenerate = getValidColumns(columns);

        StringBuffer returnValue = new StringBuffer();
        int index = 0;
        String sqlDef = null;
        for (DBColumn column : (Vector<DBColumn>) columnsToGenerate) {
            sqlDef = column.getSQLDefinition(forSystemField);
            if (sqlDef != null) {
                returnValue.append("\t");
                returnValue.append(sqlDef);
                // The index counts the filtered list, so the separator follows every fragment but
                // the last. Two columns give "\tA INTEGER, \n\tB CHAR(1)".
                if (index < (columnsToGenerate.size() - 1)) {
                    returnValue.append(", ");
                    returnValue.append("\n");
                }
            }
            index++;
        }
        if (returnValue.length() > 0) {
            return returnValue;
        } else {
            return null;
        }
    }

    /**
     * Unlike the column script, this returns an empty buffer, not null, when no column has
     * remarks.
     */
    public static StringBuffer getSQLScriptForColumnRemarks(Vector columns) {
        if (columns == null) {
            return null;
        }
        if (columns.size() == 0) {
            return null;
        }

        // The caller's Vector is reordered here too.
        Collections.sort(columns);

        Vector columnsToGenerate = getValidColumnsForRemarks(columns);

        StringBuffer returnValue = new StringBuffer();
        int index = 0;
        String sqlDef = null;
        for (DBColumn column : (Vector<DBColumn>) columnsToGenerate) {
            sqlDef = column.getSQLDefinitionForRemarks();
            if (sqlDef != null) {
                returnValue.append("\t");
                returnValue.append(sqlDef);
                if (index != (columnsToGenerate.size() - 1)) {
                    returnValue.append(", ");
                    returnValue.append("\n");
                }
            }
            index++;
        }
        return returnValue;
    }

    /**
     * Returns an empty buffer, not null, when no column has a usable heading.
     */
    public static StringBuffer getSQLScriptForColumnHeadings(Vector columns) {
        if (columns == null) {
            return null;
        }
        if (columns.size() == 0) {
            return null;
        }

        // The caller's Vector is reordered here too.
        Collections.sort(columns);

        Vector columnsToGenerate = getValidColumnsForHeadings(columns);

        StringBuffer returnValue = new StringBuffer();
        int index = 0;
        String sqlDef = null;
        for (DBColumn column : (Vector<DBColumn>) columnsToGenerate) {
            sqlDef = column.getSQLDefinitionForHeading();
            if (sqlDef != null) {
                returnValue.append("\t");
                returnValue.append(sqlDef);
                if (index != (columnsToGenerate.size() - 1)) {
                    returnValue.append(", ");
                    returnValue.append("\n");
                }
            }
            index++;
        }
        return returnValue;
    }

    public static ArrayList getColumnsArrayList(Vector columns) {
        if (columns == null) {
            return null;
        }
        // Copies the elements into a new list, so later changes to either list do not affect the
        // other's membership.
        return new ArrayList(columns);
    }

    public boolean isValidColumn() {
        // The held DBDataType must be non-null, since its type name is read here.
        if (getColumnName() == null || dataType.getTypeName() == null) {
            return false;
        }
        if ((getColumnName().trim().length() == 0) || (dataType.getTypeName().trim().length() == 0)) {
            return false;
        }
        return true;
    }

    public boolean isValidColumnForRemarks() {
        if (getColumnName() == null || dataType.getTypeName() == null) {
            return false;
        }
        // Also requires non-blank remarks, so that a TEXT IS clause is never written for a missing
        // remark.
        if (remarks == null) {
            return false;
        }
        if ((getColumnName().trim().length() == 0) || (dataType.getTypeName().trim().length() == 0)) {
            return false;
        }
        if (remarks.trim().length() == 0) {
            return false;
        }
        return true;
    }

    public boolean isValidColumnForHeading() {
        if (getColumnName() == null || dataType.getTypeName() == null) {
            return false;
        }
        // Also requires a non-blank heading before an IS clause can be written.
        if (getColumnHeading() == null) {
            return false;
        }
        if ((getColumnName().trim().length() == 0) || (dataType.getTypeName().trim().length() == 0)) {
            return false;
        }
        if (getColumnHeading().trim().length() == 0) {
            return false;
        }
        return true;
    }

    public static Vector getValidColumns(Vector originalVector) {
        // Builds a new Vector that keeps the input order and leaves the original untouched. Every
        // element must be a DBColumn or the loop fails on the cast.
        Vector validColumns = new Vector();
        for (DBColumn column : (Vector<DBColumn>) originalVector) {
            if (column.isValidColumn()) {
                validColumns.add(column);
            }
        }
        return validColumns;
    }

    public static Vector getValidColumnsForRemarks(Vector originalVector) {
        // Same filter, keeping only columns whose remarks can be written.
        Vector validColumns = new Vector();
        for (DBColumn column : (Vector<DBColumn>) originalVector) {
            if (column.isValidColumnForRemarks()) {
                validColumns.add(column);
            }
        }
        return validColumns;
    }

    public static Vector getValidColumnsForHeadings(Vector originalVector) {
        // Same filter, keeping only columns whose heading can be written.
        Vector validColumns = new Vector();
        for (DBColumn column : (Vector<DBColumn>) originalVector) {
            if (column.isValidColumnForHeading()) {
                validColumns.add(column);
            }
        }
        return validColumns;
    }

    @Override
    public int compareTo(Object o) {
        // Connects the raw Comparable contract to the typed compareTo. A non-DBColumn argument
        // throws ClassCastException.
        return compareTo((DBColumn) o);
    }
}
