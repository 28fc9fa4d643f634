package com.evtenia.surveyor.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Types;

import org.junit.jupiter.api.Test;

/** The column text a CREATE TABLE carries and the column editor's ALTER COLUMN ... SET DATA TYPE. */
class DBColumnTest {

    private static DBColumn column(String name, String type, int code, int length, int scale, boolean nullable, String dflt) {
        return new DBColumn("", "LIB", "T1", name, new DBDataType(type, (short) code, length, scale),
                nullable, "", dflt, 1, "", 0);
    }

    @Test
    void typeSizeDefaultAndNullabilityInTheCreateText() {
        assertEquals("AMOUNT DECIMAL(9, 2) NOT NULL",
                column("AMOUNT", "DECIMAL", Types.DECIMAL, 9, 2, false, "").getSQLDefinition());
        // Character defaults are quoted, and NOT NULL follows the default.
        assertEquals("CODE CHAR(3) DEFAULT 'ABC' NOT NULL",
                column("CODE", "CHAR", Types.CHAR, 3, 0, false, "ABC").getSQLDefinition());

        DBColumn text = column("NOTE", "VARCHAR", Types.VARCHAR, 200, 0, false, "");
        text.setWithDefaults(true);
        text.setAllocatedLength(50);
        text.setCCSID(37);
        assertEquals("NOTE VARCHAR(200) ALLOCATE(50) CCSID 37 WITH DEFAULT NOT NULL", text.getSQLDefinition());
        // The alter form names the new type only: no default and no NOT NULL.
        assertEquals("NOTE SET DATA TYPE VARCHAR(200) ALLOCATE(50) CCSID 37", text.getSQLDefinition(true, false));
    }

    @Test
    void aColumnWithoutNameOrTypeGivesNoText() {
        assertNull(column(" ", "INTEGER", Types.INTEGER, 10, 0, true, "").getSQLDefinition());
        assertNull(column("ID", "", Types.INTEGER, 10, 0, true, "").getSQLDefinition());
    }
}
