/*
 * Drives ResultSetTableModel and SqlResultWindow over a fake JDBC ResultSet built with
 * java.lang.reflect.Proxy; its one INTEGER column holds each row's own 1-based number. The fake
 * keeps its cursor in the field pos and logs updateObject and updateRow calls in updates, so a
 * test can check which rows a page shows and where writes land. PagedResultSet wraps the result
 * set with a page size and a starting offset, and the model's goto methods move it one page at a
 * time. The window tests poll after acting, because the window's page can change after the call
 * returns.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Paging through SQL results as the result window does, and writing an edited cell back. */
class ResultSetTableModelTest {

    private int pos; // JDBC cursor: 0 before first, n+1 after last
    /**
     * Write calls in the order they arrive, each tagged with the cursor row at that moment.
     */
    private final List<String> updates = new ArrayList<>();

    /**
     * Any ResultSet method not listed throws UnsupportedOperationException, so the test fails
     * loudly if the code under test calls a method the fake does not model.
     */
    private ResultSet rows(int n, int type) {
        ResultSetMetaData md = (ResultSetMetaData) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ResultSetMetaData.class}, (p, m, a) -> switch (m.getName()) {
                    case "getColumnCount" -> 1;
                    case "getColumnType" -> Types.INTEGER;
                    case "getColumnClassName" -> "java.lang.Integer";
                    // Other metadata calls get a default that fits the return type: 0 for int,
                    // false for boolean, and "ID" for everything else, such as column names.
                    default -> m.getReturnType() == int.class ? (Object) 0 : m.getReturnType() == boolean.class ? (Object) false : "ID";
                });
        return (ResultSet) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ResultSet.class},
                (p, m, a) -> switch (m.getName()) {
                    case "getMetaData" -> md;
                    case "getType" -> type;
                    case "getConcurrency" -> ResultSet.CONCUR_UPDATABLE;
                    // next stops at n + 1, so calls past the end stay after the last row; with n =
                    // 25, next from row 25 moves to 26 and returns false.
                    case "next" -> { pos = Math.min(pos + 1, n + 1); yield pos <= n; }
                    // Like JDBC relative, a move before row 1 lands before the first row and a
                    // move past n lands after the last, and both return false.
                    case "relative" -> {
                        pos += (Integer) a[0];
                        if (pos < 1) { pos = 0; yield false; }
                        if (pos > n) { pos = n + 1; yield false; }
                        yield true;
                    }
                    case "last" -> { pos = n; yield n > 0; }
                    case "beforeFirst" -> { pos = 0; yield null; }
                    case "isBeforeFirst" -> pos == 0;
                    case "isAfterLast" -> pos > n;
                    // After the last row getRow gives 0, the JDBC value for no current row.
                    case "getRow" -> pos > n ? 0 : pos;
                    // Every column returns the current row number, so each value shown equals its
                    // row in the result.
                    case "getObject" -> pos;
                    case "updateObject" -> { updates.add("row " + pos + " col " + a[0] + " = " + a[1]); yield null; }
                    case "updateRow" -> { updates.add("updateRow at " + pos); yield null; }
                    default -> throw new UnsupportedOperationException(m.getName());
                });
    }

    /**
     * Shows the first and last values of the current page, e.g. "11..20" for the second page of
     * ten.
     */
    private static String shown(ResultSetTableModel model) {
        return model.getValueAt(0, 0) + ".." + model.getValueAt(model.getRowCount() - 1, 0);
    }

    @Test
    void pagesMoveForwardBackToFirstAndToTheLast() throws SQLException {
        // 25 rows in pages of 10 from offset 0 give the pages 1..10, 11..20 and 21..25.
        PagedResultSet pager = new PagedResultSet(rows(25, ResultSet.TYPE_SCROLL_INSENSITIVE), 10, 0);
        ResultSetTableModel model = new ResultSetTableModel(pager);

        model.loadData();
        assertEquals("1..10", shown(model));
        model.gotoNext();
        assertEquals("11..20", shown(model));
        assertEquals(10, pager.getPageOffset());
        model.gotoNext();
        assertEquals("21..25", shown(model));
        model.gotoPrevious();
        assertEquals("11..20", shown(model));
        // gotoLast shows a full page that ends at the last row rather than the partial 21..25
        // page: 25 - 10 = 15 rows skipped, so 16..25.
        model.gotoLast();
        assertEquals("16..25", shown(model));
        model.gotoFirst();
        assertEquals("1..10", shown(model));
        assertEquals(0, pager.getPageOffset());
    }

    @Test
    void theLastPageIsNumberedAsRecordsSixteenThroughTwentyFive() throws SQLException {
        PagedResultSet pager = new PagedResultSet(rows(25, ResultSet.TYPE_SCROLL_INSENSITIVE), 10, 0);
        ResultSetTableModel model = new ResultSetTableModel(pager);
        model.loadData();

        model.gotoLast();

        assertEquals("16..25", shown(model));
        // The offset counts the rows skipped before the page, so 15 means the page starts at row
        // 16.
        assertEquals(15, pager.getPageOffset());
        assertEquals(25, pager.getRowNumber());
    }

    @Test
    void lastPageInTheResultWindowShowsTheLastRows() throws Exception {
        // Main.prefs and Main.resources are set only when empty, so a value left by another test
        // is kept.
        if (com.evtenia.surveyor.Main.prefs == null) com.evtenia.surveyor.Main.prefs = new com.evtenia.surveyor.VDPrefs();
        // allocateInstance creates the IconRegistry without running any constructor; theUnsafe is
        // read by reflection because Unsafe has no public accessor for it.
        java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe"); // no icons on the test class path
        f.setAccessible(true);
        if (com.evtenia.surveyor.Main.resources == null)
            com.evtenia.surveyor.Main.resources = (IconRegistry) ((sun.misc.Unsafe) f.get(null)).allocateInstance(IconRegistry.class);
        // The window is given no parent, the fake result set, a title, the SQL text, page size 10
        // and offset 0, and the next assertion shows it loads the first page when built.
        SqlResultWindow window = new SqlResultWindow(null, new com.evtenia.surveyor.VDSystem("DEV", "localhost"),
                rows(25, ResultSet.TYPE_SCROLL_INSENSITIVE), "SQL Results", "SELECT ID FROM T", 10, 0);
        assertEquals("1..10", shown(window.pageModel));
        window.goLastPage();
        // Waits up to 100 × 20 ms = 2 s for the first cell to stop being 1, since the new page may
        // arrive after goLastPage returns.
        for (int i = 0; i < 100 && window.pageModel.getValueAt(0, 0).equals(1); i++)
            Thread.sleep(20);
        assertEquals("16..25", shown(window.pageModel));
    }

    @Test
    void anEditedCellIsWrittenToItsOwnRowAndTheCursorReturns() throws SQLException {
        ResultSetTableModel model = new ResultSetTableModel(new PagedResultSet(rows(25, ResultSet.TYPE_SCROLL_INSENSITIVE), 10, 0));
        model.loadData();
        model.gotoNext();

        // On the page at offset 10, view row 2 is result row 13, so both logged calls come at pos
        // 13 and name JDBC's 1-based column 1.
        model.setValueAt(99, 2, 0); // third row of the page 11..20

        assertEquals(List.of("row 13 col 1 = 99", "updateRow at 13"), updates);
        assertEquals(99, model.getValueAt(2, 0));
        // The next page still being 21..25 shows the cursor was put back where paging expects it
        // after the write.
        model.gotoNext();
        assertEquals("21..25", shown(model));
    }

    @Test
    void forwardOnlyResultsOnlyMoveForwardAndPageSizeMustBePositive() throws SQLException {
        // Forward-only, 3 rows, pages of 2: the pages are 1..2 and then 3..3; going back throws
        // SQLException, and so does moving past the last page.
        ResultSetTableModel model = new ResultSetTableModel(new PagedResultSet(rows(3, ResultSet.TYPE_FORWARD_ONLY), 2, 0));
        model.loadData();
        assertEquals("1..2", shown(model));
        assertThrows(SQLException.class, model::gotoPrevious);
        model.gotoNext();
        assertEquals("3..3", shown(model));
        assertThrows(SQLException.class, model::gotoNext);
        // A page size of 0 is rejected when the pager is built.
        assertThrows(IllegalArgumentException.class, () -> new PagedResultSet(rows(3, ResultSet.TYPE_FORWARD_ONLY), 0, 0));
    }

    @Test
    void closingTheResultWindowWhileItFetchesCancelsAndClosesTheQuery() throws Exception {
        if (com.evtenia.surveyor.Main.prefs == null) com.evtenia.surveyor.Main.prefs = new com.evtenia.surveyor.VDPrefs();
        if (com.evtenia.surveyor.Main.resources == null) // no icons on the test class path
            com.evtenia.surveyor.Main.resources = (IconRegistry) FakeHost.unsafe().allocateInstance(IconRegistry.class);
        List<String> calls = java.util.Collections.synchronizedList(new ArrayList<>());
        // A fake statement that returns null for every call and logs "statement <method>".
        java.sql.Statement statement = (java.sql.Statement) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {java.sql.Statement.class}, (p, m, a) -> { calls.add("statement " + m.getName()); return null; });
        ResultSet rows = rows(25, ResultSet.TYPE_SCROLL_INSENSITIVE);
        boolean[] closed = {false};
        // Wraps the 25-row fake so that close is recorded and getStatement fails once the result
        // set is closed. Every other call goes to rows, with InvocationTargetException unwrapped
        // so the caller sees the original exception.
        ResultSet results = (ResultSet) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ResultSet.class},
                (p, m, a) -> switch (m.getName()) {
                    case "close" -> { closed[0] = true; calls.add("result set close"); yield null; }
                    // Throwing after close means the window must get the statement before closing
                    // the result set, or it could not cancel or close the statement.
                    case "getStatement" -> { if (closed[0]) throw new SQLException("Cursor not open."); yield statement; }
                    default -> {
                        try { yield m.invoke(rows, a); }
                        catch (java.lang.reflect.InvocationTargetException e) { throw e.getCause(); }
                    }
                });
        SqlResultWindow window = new SqlResultWindow(null, new com.evtenia.surveyor.VDSystem("DEV", "localhost"),
                results, "SQL Results", "SELECT ID FROM T", 10, 0);
        // Auto-fetch keeps the window reading rows, so release can come while a fetch is running.
        window.setAutoFetch(true);

        window.release();
        // Waits up to 2 s for the statement close, the third of the calls checked below.
        for (int i = 0; i < 100 && !calls.contains("statement close"); i++)
            Thread.sleep(20);

        assertTrue(calls.contains("statement cancel"), calls.toString());
        assertTrue(calls.contains("result set close"), calls.toString());
        assertTrue(calls.contains("statement close"), calls.toString());
    }
}
