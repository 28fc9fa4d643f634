/*
 * Drives one DateSearchPanel through three sets of search values and copies each set into the same
 * SQLSearchReferenceDBFiles, checking the date type, day count and dates that reach it. The panel
 * is built without the created-date choice, so in the last case a *CRT request reaches the
 * reference as *ALL, with the ending date reset to NO_DATE.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evtenia.surveyor.search.sql.SQLSearchReferenceDBFiles;

import java.sql.Date;

import org.junit.jupiter.api.Test;

class DateSearchPanelTest {

    @Test
    void criteriaReachTheReferenceAndUnofferedDatesFallBackToAll() {
        DateSearchPanel panel = new DateSearchPanel(DateFilterMode.WITHOUT_CREATED);
        SQLSearchReferenceDBFiles ref = new SQLSearchReferenceDBFiles();

        // With *LSU, the day count of 30 is passed on and the beginning date stays at NO_DATE.
        panel.setSearchValues("*LSU", new Date(DateSearchPanel.NO_DATE), null, 30);
        panel.populateReference(ref);
        assertEquals("*LSU", ref.getDateType());
        assertEquals(30, ref.getNumberOfDays());
        assertEquals(DateSearchPanel.NO_DATE, ref.getBeginningDate().getTime());

        panel.setSearchValues("*MOD", Date.valueOf("2024-01-02"), Date.valueOf("2024-02-03"), 0);
        panel.populateReference(ref);
        assertEquals("*MOD", ref.getDateType());
        assertEquals("2024-01-02", ref.getBeginningDate().toString());
        assertEquals("2024-02-03", ref.getEndingDate().toString());
        assertEquals(0, ref.getNumberOfDays());

        // ref still holds the *MOD dates here, so the NO_DATE ending date shows that the panel
        // overwrites them rather than leaving them.
        panel.setSearchValues("*CRT", Date.valueOf("2024-01-02"), Date.valueOf("2024-02-03"), 0);
        panel.populateReference(ref);
        assertEquals("*ALL", ref.getDateType());
        assertEquals(DateSearchPanel.NO_DATE, ref.getEndingDate().getTime());
    }
}
