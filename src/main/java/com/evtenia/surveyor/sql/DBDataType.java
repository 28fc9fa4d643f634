package com.evtenia.surveyor.sql;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

/**
 * A column or parameter type: the database type name, its java.sql.Types code, and the length and
 * scale in use. Types read from the driver's type list also carry the largest precision and the
 * smallest scale the type allows. Two types are equal when their names are equal.
 */
public class DBDataType implements Serializable {

    static final long serialVersionUID = 1L;

    protected String typeName = "";
    protected short dataType = Types.OTHER;
    protected int precision = 0;
    protected int scale = 0;
    protected int maximumPrecision = 0;
    protected int minimumScale = 0;

    public DBDataType() {
        this("", (short) Types.OTHER, 0, 0);
    }

    public DBDataType(String typeName, short dataType, int precision, int scale) {
        setTypeName(typeName);
        this.dataType = dataType;
        this.precision = precision;
        this.scale = scale;
        this.maximumPrecision = precision;
        this.minimumScale = scale;
    }

    /**
     * Lists the types the driver reports, in its order, as DBDataType objects.
     */
    public static Object[] getDataTypes(Connection conn) throws SQLException {
        ArrayList types = new ArrayList();
        DatabaseMetaData dbmd = conn.getMetaData();
        ResultSet rs = dbmd.getTypeInfo();
        try {
            while (rs.next()) {
                DBDataType type = new DBDataType(rs.getString("TYPE_NAME"), rs.getShort("DATA_TYPE"),
                        rs.getInt("PRECISION"), rs.getShort("MINIMUM_SCALE"));
                types.add(type);
            }
        } finally {
            rs.close();
        }
        return types.toArray();
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public short getDataType() {
        return dataType;
    }

    public void setDataType(short dataType) {
        this.dataType = dataType;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getMaximumPrecision() {
        return maximumPrecision;
    }

    public int getMinimumScale() {
        return minimumScale;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof DBDataType))
            return false;
        String other = ((DBDataType) obj).typeName;
        return typeName == null ? other == null : typeName.equals(other);
    }

    public int hashCode() {
        return typeName == null ? 0 : typeName.hashCode();
    }

    public String toString() {
        return typeName;
    }

    /**
     * The type name without a length in parentheses, e.g. "CHAR" for "CHAR(10)" and "CHAR FOR BIT
     * DATA" for "CHAR () FOR BIT DATA".
     */
    private static String baseName(DBDataType type) {
        String name = type.getTypeName() == null ? "" : type.getTypeName().trim().toUpperCase();
        return name.replaceAll("\\s*\\([^)]*\\)\\s*", " ").trim();
    }

    private static boolean isNamed(DBDataType type, String[] names) {
        String name = baseName(type);
        for (int i = 0; i < names.length; i++) {
            if (name.equals(names[i]))
                return true;
        }
        return false;
    }

    private static final String[] LENGTH_TYPES = {"CHAR", "VARCHAR", "CHARACTER", "CHARACTER VARYING",
            "CHAR FOR BIT DATA", "VARCHAR FOR BIT DATA", "GRAPHIC", "VARGRAPHIC", "NCHAR", "NVARCHAR",
            "BINARY", "VARBINARY", "CLOB", "BLOB", "DBCLOB", "NCLOB", "DATALINK", "DECIMAL", "NUMERIC",
            "DECFLOAT", "FLOAT"};

    private static final String[] SCALE_TYPES = {"DECIMAL", "NUMERIC"};

    private static final String[] VARYING_TYPES = {"VARCHAR", "CHARACTER VARYING", "VARCHAR FOR BIT DATA",
            "VARGRAPHIC", "NVARCHAR", "VARBINARY", "CLOB", "BLOB", "DBCLOB", "NCLOB", "DATALINK"};

    private static final String[] ENCODED_TYPES = {"CHAR", "VARCHAR", "CHARACTER", "CHARACTER VARYING",
            "GRAPHIC", "VARGRAPHIC", "NCHAR", "NVARCHAR", "CLOB", "DBCLOB", "NCLOB"};

    /**
     * Types that take a length, and the decimal types that take a precision.
     */
    public static boolean isLengthEditableForDBDataType(DBDataType type) {
        return isNamed(type, LENGTH_TYPES);
    }

    public static boolean isScaleEditableForDBDataType(DBDataType type) {
        return isNamed(type, SCALE_TYPES);
    }

    /**
     * Varying-length and large-object types, which take an ALLOCATE clause.
     */
    public static boolean isAllocatedLengthEditableForDBDataType(DBDataType type) {
        return isNamed(type, VARYING_TYPES);
    }

    /**
     * A ROWID column is always NOT NULL.
     */
    public static boolean isNullableAllowedForDBDataType(DBDataType type) {
        return !isRowidDataType(type);
    }

    public static boolean isDefaultValueAllowedForDBDataType(DBDataType type) {
        return !isRowidDataType(type);
    }

    /**
     * Character and graphic types, which carry a CCSID.
     */
    public static boolean isEncodingPossibleForDBDataType(DBDataType type) {
        return isNamed(type, ENCODED_TYPES);
    }

    public static boolean isCCSIDAllowedForDBDataType(DBDataType type) {
        return isEncodingPossibleForDBDataType(type);
    }

    public static boolean isRowidDataType(DBDataType type) {
        return "ROWID".equals(baseName(type)) || type.getDataType() == Types.ROWID;
    }
}
