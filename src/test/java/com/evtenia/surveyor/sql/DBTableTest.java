/*
 * Tests the SQL text built by DBTable, DBIndex, DBForeignKey, DBPrimaryKey and DBUniqueKey: DROP
 * and CREATE TABLE with constraints, one CREATE INDEX per index, ALTER TABLE for foreign and
 * primary keys, and primary key comparison. Qualification follows one pattern across the checks. A
 * library argument replaces the object's schema, "NO LIBRARY" leaves names unqualified, and null
 * or an empty string keeps the object's own schema.
 */
package com.evtenia.surveyor.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Types;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import unnamed.IndexType;

/** The SQL text the table definition dialogs and "Generate SQL" build for a table and its keys. */
class DBTableTest {

    /**
     * The position argument, not the order of addColumn calls, decides where a column appears in
     * CREATE TABLE.
     */
    private static DBColumn column(String name, String type, int code, int length, int position, boolean nullable) {
        return new DBColumn("", "LIB", "T1", name, new DBDataType(type, (short) code, length, 0),
                nullable, "", "", position, "", 0);
    }

    @Test
    void createTableListsColumnsInOrderThenThePrimaryKeyAfterTheDrop() {
        DBTable table = new DBTable("", "LIB", "T1", "TABLE", "");
        // NAME is added first but has position 2, so ID (position 1) is listed first in the
        // output.
        table.addColumn(column("NAME", "VARCHAR", Types.VARCHAR, 20, 2, true));
        table.addColumn(column("ID", "INTEGER", Types.INTEGER, 10, 1, false));
        table.addPrimaryKey(new DBPrimaryKey("", "LIB", "T1", "ID", (short) 1, "PK1"));

        // With these arguments the text starts with DROP TABLE, and both the table and the
        // constraint are named in NEWLIB instead of LIB.
        String sql = table.getSQLDefinition(true, true, "NEWLIB", false, true).toString();

        // Only ID carries NOT NULL, and each column line ends in ", " even before the constraint
        // line.
        assertEquals("DROP TABLE NEWLIB.T1;\n"
                + "CREATE TABLE NEWLIB.T1\n(\n"
                + "\tID INTEGER NOT NULL, \n"
                + "\tNAME VARCHAR(20), \n"
                + "\tCONSTRAINT NEWLIB.PK1 PRIMARY KEY(ID)\n);\n", sql);
        // "NO LIBRARY" leaves every name unqualified.
        assertEquals("DROP TABLE T1;", table.getSQLDropTableStatement("NO LIBRARY"));
    }

    @Test
    void nothingToCreateWithoutColumns() {
        // No columns, an empty index list and a null foreign key list all give null rather than
        // empty text.
        assertNull(new DBTable("", "LIB", "T1", "TABLE", "").getSQLDefinition(true, true));
        assertNull(DBIndex.getScriptForIndices(new Vector(), null));
        assertNull(DBForeignKey.getSQLDefinition(null, null));
    }

    @Test
    void oneCreateIndexPerIndexNameWithColumnsInKeyOrder() {
        Vector rows = new Vector();
        // Rows arrive mixed up, as the metadata may return them.
        rows.add(new DBIndex("LIB", "T1", true, "IX2", IndexType.ENCODED_VECTOR, (short) 1, "NAME", null, "LIB"));
        // IX1's columns arrive with key positions 2 then 1 and come out as ID ASC, NAME DESC. "A"
        // and "D" become ASC and DESC, and a null order (IX2) gives no direction; IX1 is written
        // before IX2 although IX2 was added first.
        rows.add(new DBIndex("LIB", "T1", false, "IX1", IndexType.UNIQUE, (short) 2, "NAME", "D", "LIB"));
        rows.add(new DBIndex("LIB", "T1", false, "IX1", IndexType.UNIQUE, (short) 1, "ID", "A", "LIB"));

        assertEquals("CREATE UNIQUE INDEX LIB.IX1 ON LIB.T1(ID ASC, NAME DESC);\n"
                + "CREATE ENCODED VECTOR INDEX LIB.IX2 ON LIB.T1(NAME);\n",
                DBIndex.getScriptForIndices(rows, null).toString());
        assertEquals("CREATE UNIQUE INDEX IX1 ON T1(ID ASC, NAME DESC);\n"
                + "CREATE ENCODED VECTOR INDEX IX2 ON T1(NAME);\n",
                DBIndex.getScriptForIndices(rows, "NO LIBRARY").toString());
    }

    @Test
    void sameIndexNameInTwoSchemasGivesTwoIndexes() {
        Vector rows = new Vector();
        // Both rows name IX1, but in different schemas, so they group into two statements; LIB's
        // is written first although it was added second.
        rows.add(new DBIndex("LIB2", "T2", true, "IX1", IndexType.NON_UNIQUE, (short) 1, "ID", null, "LIB2"));
        rows.add(new DBIndex("LIB", "T1", true, "IX1", IndexType.NON_UNIQUE, (short) 1, "NAME", null, "LIB"));

        assertEquals("CREATE INDEX LIB.IX1 ON LIB.T1(NAME);\n"
                + "CREATE INDEX LIB2.IX1 ON LIB2.T2(ID);\n",
                DBIndex.getScriptForIndices(rows, null).toString());
    }

    @Test
    void foreignKeyBecomesAlterTableWithItsRules() {
        Vector fks = new Vector();
        // FK1's columns arrive with key sequence 2 then 1 and come out as (PA, PB) and (A, B). The
        // two shorts after the sequence are the update and delete rules as DatabaseMetaData codes:
        // FK1 has update 1 = RESTRICT and delete 0 = CASCADE, and FK2 has update 3 = NO ACTION and
        // delete 2 = SET NULL.
        fks.add(new DBForeignKey(null, "LIB", "PARENT", "B", null, "LIB", "CHILD", "PB",
                (short) 2, (short) 1, (short) 0, "FK1", "PK1", (short) 7));
        fks.add(new DBForeignKey(null, "LIB", "PARENT", "A", null, "LIB", "CHILD", "PA",
                (short) 1, (short) 1, (short) 0, "FK1", "PK1", (short) 7));
        fks.add(new DBForeignKey(null, "LIB", "OTHER", "X", null, "LIB", "CHILD", "OX",
                (short) 1, (short) 3, (short) 2, "FK2", "", (short) 7));

        assertEquals("ALTER TABLE LIB.CHILD ADD CONSTRAINT LIB.FK1 FOREIGN KEY (PA, PB)"
                + " REFERENCES LIB.PARENT (A, B) ON DELETE CASCADE ON UPDATE RESTRICT;\n"
                + "ALTER TABLE LIB.CHILD ADD CONSTRAINT LIB.FK2 FOREIGN KEY (OX)"
                + " REFERENCES LIB.OTHER (X) ON DELETE SET NULL ON UPDATE NO ACTION;\n",
                DBForeignKey.getSQLDefinition(fks, "").toString());
    }

    @Test
    void uniqueKeyWithNoLibraryIsUnqualified() {
        DBTable table = new DBTable("", "LIB", "T1", "TABLE", "");
        table.addColumn(column("ID", "INTEGER", Types.INTEGER, 10, 1, false));
        table.addUniqueKey(new DBUniqueKey("", "LIB", "T1", "ID", (short) 1, "UK1"));

        // With the first flag false no DROP is written and "NO LIBRARY" leaves table and
        // constraint unqualified. The expected text pins the blank line before the closing
        // parenthesis.
        assertEquals("CREATE TABLE T1\n(\n"
                + "\tID INTEGER NOT NULL, \n"
                + "\tCONSTRAINT UK1 UNIQUE(ID)\n\n);\n",
                table.getSQLDefinition(false, true, "NO LIBRARY", false, false).toString());
    }

    @Test
    void primaryKeysReadWithoutAConstraintNameAreUnchanged() {
        // PK_NAME may be null in the metadata; the same key read twice is no change.
        Vector existing = new Vector();
        // Both keys lack a constraint name; comparePrimaryKeys answering true means no change is
        // seen.
        existing.add(new DBPrimaryKey(null, "LIB", "T1", "ID", (short) 1, null));
        Vector edited = new Vector();
        edited.add(new DBPrimaryKey(null, "LIB", "T1", "ID", (short) 1, null));
        assertTrue(DBPrimaryKey.comparePrimaryKeys(existing, edited));
    }

    @Test
    void primaryKeyAddedLaterIsAnAlterOnTheKeysOwnTable() {
        Vector pk = new Vector();
        // SEQ is added first but has sequence 2, so the ALTER lists ID, SEQ and names the key's
        // own table LIB.T1.
        pk.add(new DBPrimaryKey("", "LIB", "T1", "SEQ", (short) 2, "PK1"));
        pk.add(new DBPrimaryKey("", "LIB", "T1", "ID", (short) 1, "PK1"));
        assertEquals("ALTER TABLE LIB.T1 ADD CONSTRAINT LIB.PK1 PRIMARY KEY(ID, SEQ)",
                DBPrimaryKey.getAlterSQLDefinition(pk).toString());
    }
}
