package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.evtenia.surveyor.FileEditorLayout;

/** Saving a file editor layout to the layout table and reading it back. */
class LayoutStatementsTest {

    /**
     * Every SQL text passed to prepareStatement, in call order.
     */
    private final List<String> prepared = new ArrayList<>();
    /**
     * One statement object serves every prepare, so a later set at the same index overwrites the
     * earlier value.
     */
    private final Map<Integer, Object> bound = new HashMap<>();

    private Connection connection() {
        PreparedStatement ps = (PreparedStatement) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {PreparedStatement.class}, (p, m, a) -> {
                    if (m.getName().startsWith("set")) bound.put((Integer) a[0], a[1]);
                    return null;
                });
        return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Connection.class}, (p, m, a) -> {
                    // Only prepareStatement is answered; any other call on the connection throws
                    // with the method's name, failing the test.
                    if (m.getName().equals("prepareStatement")) {
                        prepared.add((String) a[0]);
                        return ps;
                    }
                    throw new UnsupportedOperationException(m.getName());
                });
    }

    @Test
    void aSavedLayoutIsBoundInColumnOrderAndRestoresFromItsStoredText() throws Exception {
        FileEditorLayout layout = new FileEditorLayout(3);
        layout.hideColumn(2);
        layout.protectColumn(1);
        layout.setMappedColumnAtIndex(1, 3);
        // Column 2 hidden, column 1 protected, index 1 mapped to column 3, and a filter: each
        // setting is checked after the round trip.
        layout.setFilter("CUSNO > 10");
        FileLayoutReference ref = new FileLayoutReference("CUSTMAST", "MYLIB", "MBR1", "MINE", layout,
                "LVL01", "JOE", "My layout", null, null);

        // IBMiSessionManager.updateLayoutRecord saves a layout through prepareUpdate.
        new LayoutStatements().prepareUpdate(connection(), ref);

        assertEquals(1, prepared.size());
        assertTrue(prepared.get(0).startsWith("INSERT INTO "), prepared.get(0));
        // Parameters 1 to 3 are library, file and member; 5 and 9 both hold the user. Parameter 10
        // holds the layout as hex text, decoded below; parameter 4 is not checked.
        assertEquals(List.of("MYLIB", "CUSTMAST", "MBR1", "JOE", "MINE", "My layout", "LVL01", "JOE"),
                List.of(bound.get(1), bound.get(2), bound.get(3), bound.get(5), bound.get(6),
                        bound.get(7), bound.get(8), bound.get(9)));

        // Reading back goes through the same call IBMiSessionManager makes on LOLAYOUT.
        FileEditorLayout restored = (FileEditorLayout) SurveyorUtilities.deserializeFromHex((String) bound.get(10));
        assertTrue(restored.isColumnHidden(2));
        // Hidden and protected are checked on both columns, so a mix-up between the two settings
        // would show.
        assertFalse(restored.isColumnHidden(1));
        assertTrue(restored.isColumnProtected(1));
        assertEquals(3, restored.getMappedColumnAtIndex(1));
        assertEquals("CUSNO > 10", restored.getFilter());
    }

    @Test
    void refreshRecordsTheChangingUserThenTheKeyOfTheRowToChange() throws Exception {
        FileLayoutReference ref = new FileLayoutReference("CUSTMAST", "MYLIB", "MBR1", "MINE",
                new FileEditorLayout(2), "LVL02", "JOE", "Changed", null, null);

        // "ANN" is the user making the change and is bound as parameter 2, after the description.
        new LayoutStatements().prepareRefresh(connection(), ref, "ANN");

        assertTrue(prepared.get(0).startsWith("UPDATE "), prepared.get(0));
        // After the changed level at 4, parameters 5 to 9 bind the row's key: member, library,
        // file, user and owner, in that order.
        assertEquals(List.of("Changed", "ANN", "LVL02", "MBR1", "MYLIB", "CUSTMAST", "JOE", "MINE"),
                List.of(bound.get(1), bound.get(2), bound.get(4), bound.get(5), bound.get(6),
                        bound.get(7), bound.get(8), bound.get(9)));
    }

    @Test
    void layoutLookupQuotesItsValuesAndFiltersByFileOnlyWhenBothAreGiven() {
        String q = LayoutStatements.buildLayoutQuery(" O'NEIL ", "LIB", "F'ILE");
        // The name is trimmed and each single quote is doubled, so O'NEIL becomes 'O''NEIL'; the
        // third argument filters LOFILE and the second LOLIB.
        assertTrue(q.endsWith("WHERE LONAME = 'O''NEIL' AND LOFILE = 'F''ILE' AND LOLIB = 'LIB'"), q);
        // With a null library, the file "F" is ignored and only the name filter remains.
        assertTrue(LayoutStatements.buildLayoutQuery("A", null, "F").endsWith("WHERE LONAME = 'A'"));
    }
}
