/*
 * Tests DBDataType's static predicates, which decide which column editor fields a type takes:
 * length, scale, allocate, encoding or CCSID, nullability and default. Also tests its name-based
 * equality and getDataTypes, which builds types from DatabaseMetaData.getTypeInfo rows. The
 * predicates go by the trimmed, case-insensitive type name with any parenthesised length ignored;
 * ROWID is also recognised by its java.sql.Types code. Metadata comes from the dynamic proxies in
 * connectionListing, so no database is used.
 */
package com.evtenia.surveyor.sql;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DBDataTypeTest {

    /**
     * Length and scale stay fixed at 10 and 0; only the name and code vary per case.
     */
    private static DBDataType type(String name, int code) {
        return new DBDataType(name, (short) code, 10, 0);
    }

    @Test
    void lengthAndScaleFollowTheTypeName() {
        DBDataType decimal = type("DECIMAL", Types.DECIMAL);
        assertTrue(DBDataType.isLengthEditableForDBDataType(decimal));
        assertTrue(DBDataType.isScaleEditableForDBDataType(decimal));

        DBDataType integer = type("INTEGER", Types.INTEGER);
        assertFalse(DBDataType.isLengthEditableForDBDataType(integer));
        assertFalse(DBDataType.isScaleEditableForDBDataType(integer));

        // A length already in the name still names the base type; case and padding do not matter.
        DBDataType varchar = type(" varchar(20) ", Types.VARCHAR);
        assertTrue(DBDataType.isLengthEditableForDBDataType(varchar));
        assertFalse(DBDataType.isScaleEditableForDBDataType(varchar));
    }

    @Test
    void allocateAndEncodingOnlyWhereTheTypeTakesThem() {
        assertTrue(DBDataType.isAllocatedLengthEditableForDBDataType(type("VARCHAR", Types.VARCHAR)));
        assertTrue(DBDataType.isAllocatedLengthEditableForDBDataType(type("BLOB", Types.BLOB)));
        assertFalse(DBDataType.isAllocatedLengthEditableForDBDataType(type("CHAR", Types.CHAR)));

        // VARGRAPHIC takes an encoding even with the VARCHAR code, while bit data and BLOB names
        // refuse one.
        assertTrue(DBDataType.isEncodingPossibleForDBDataType(type("VARGRAPHIC", Types.VARCHAR)));
        assertTrue(DBDataType.isCCSIDAllowedForDBDataType(type("CHAR", Types.CHAR)));
        assertFalse(DBDataType.isEncodingPossibleForDBDataType(type("CHAR FOR BIT DATA", Types.BINARY)));
        assertFalse(DBDataType.isEncodingPossibleForDBDataType(type("BLOB", Types.BLOB)));

        // The driver names binary character types with an empty length in the middle.
        DBDataType bitData = type("VARCHAR () FOR BIT DATA", Types.VARBINARY);
        // The FOR BIT DATA suffix refuses an encoding even with the empty parentheses, while
        // length and allocate stay editable as for VARCHAR.
        assertFalse(DBDataType.isEncodingPossibleForDBDataType(bitData));
        assertTrue(DBDataType.isLengthEditableForDBDataType(bitData));
        assertTrue(DBDataType.isAllocatedLengthEditableForDBDataType(bitData));
    }

    @Test
    void rowidIsNeverNullableAndTakesNoDefault() {
        DBDataType byName = type("ROWID", Types.OTHER);
        // An empty name with the ROWID code must be recognised just like the name ROWID with an
        // unrelated code.
        DBDataType byCode = type("", Types.ROWID);
        for (DBDataType rowid : new DBDataType[] {byName, byCode}) {
            assertTrue(DBDataType.isRowidDataType(rowid));
            assertFalse(DBDataType.isNullableAllowedForDBDataType(rowid));
            assertFalse(DBDataType.isDefaultValueAllowedForDBDataType(rowid));
        }
        // DATE is the contrast case: nullable and default allowed, but no editable length.
        DBDataType date = type("DATE", Types.DATE);
        assertTrue(DBDataType.isNullableAllowedForDBDataType(date));
        assertTrue(DBDataType.isDefaultValueAllowedForDBDataType(date));
        assertFalse(DBDataType.isLengthEditableForDBDataType(date));
    }

    @Test
    void typesAreEqualByNameSoAComboCanSelectThem() {
        // A different length still compares equal, two default-built types are equal and toString
        // gives the bare name. This is what lets a combo box select and display them.
        assertEquals(type("CHAR", Types.CHAR), new DBDataType("CHAR", (short) Types.CHAR, 50, 0));
        assertNotEquals(type("CHAR", Types.CHAR), type("VARCHAR", Types.VARCHAR));
        assertEquals(new DBDataType(), new DBDataType());
        assertEquals("DECIMAL", type("DECIMAL", Types.DECIMAL).toString());
    }

    @Test
    void driverTypesCarryTheirLargestPrecisionAndSmallestScale() throws Exception {
        List<Map<String, Object>> rows = List.of(
                Map.of("TYPE_NAME", "DECIMAL", "DATA_TYPE", (short) Types.DECIMAL, "PRECISION", 63, "MINIMUM_SCALE", (short) 0),
                Map.of("TYPE_NAME", "DATE", "DATA_TYPE", (short) Types.DATE, "PRECISION", 10, "MINIMUM_SCALE", (short) 0));
        // One DBDataType comes back per metadata row, in row order.
        Object[] types = DBDataType.getDataTypes(connectionListing(rows));

        // The expected values use code 0 and still match, since equality looks at names; the real
        // code is checked on its own below.
        assertArrayEquals(new Object[] {type("DECIMAL", 0), type("DATE", 0)}, types);
        DBDataType date = (DBDataType) types[1];
        assertEquals(Types.DATE, date.getDataType());
        // PRECISION becomes getMaximumPrecision and MINIMUM_SCALE becomes getMinimumScale.
        assertEquals(10, date.getMaximumPrecision());
        assertEquals(0, date.getMinimumScale());
        assertEquals(63, ((DBDataType) types[0]).getMaximumPrecision());
    }

    /** A connection whose metadata lists the given rows as its type information. */
    private static Connection connectionListing(List<Map<String, Object>> rows) {
        // The iterator and current are shared by every proxy call; current holds the row the last
        // next() moved to.
        Iterator<Map<String, Object>> it = rows.iterator();
        Object[] current = new Object[1];
        ResultSet rs = (ResultSet) Proxy.newProxyInstance(DBDataTypeTest.class.getClassLoader(),
                new Class<?>[] {ResultSet.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "next":
                            // At the end of the rows current becomes null and next() answers
                            // false, which ends the reader's loop.
                            current[0] = it.hasNext() ? it.next() : null;
                            return current[0] != null;
                        case "getString":
                        case "getShort":
                        case "getInt":
                            // The getters look up the column label a[0] and return the stored
                            // value as it is. Because a proxy must return the boxed type of the
                            // method's result, the rows store Short for getShort and Integer for
                            // getInt, hence the (short) casts.
                            return ((Map<?, ?>) current[0]).get(a[0]);
                        default:
                            // Every other ResultSet call, such as close, returns null.
                            return null;
                    }
                });
        // getTypeInfo returns the same result set on every call, so a second read would find the
        // iterator already used up.
        DatabaseMetaData md = (DatabaseMetaData) Proxy.newProxyInstance(DBDataTypeTest.class.getClassLoader(),
                new Class<?>[] {DatabaseMetaData.class}, (p, m, a) -> "getTypeInfo".equals(m.getName()) ? rs : null);
        // Only getMetaData answers; every other Connection call returns null.
        return (Connection) Proxy.newProxyInstance(DBDataTypeTest.class.getClassLoader(),
                new Class<?>[] {Connection.class}, (p, m, a) -> "getMetaData".equals(m.getName()) ? md : null);
    }
}
