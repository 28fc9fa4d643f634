/*
 * Checks the catalog queries built from the search references for database files, procedures,
 * triggers and constraints. A name or library with "*" becomes a LIKE pattern and a plain one an
 * equality test. Optional criteria add further "and" terms, and a search with no criteria has no
 * WHERE clause at all.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtenia.surveyor.search.sql.SQLSearchReferenceConstraints;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceDBFiles;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceProcedures;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceTriggers;

import org.junit.jupiter.api.Test;

class SqlSearchQueryTest {

    @Test
    void dbFilesQueryJoinsNameLibraryTypeTextAndOwner() {
        SQLSearchReferenceDBFiles ref = new SQLSearchReferenceDBFiles("CUST*", "MYLIB");
        ref.setDescription("order");
        ref.setOwner("BOB");
        String sql = DbFileSearchQuery.buildQuery(ref, "MYIASP");
        // "CUST*" becomes LIKE 'CUST%', and the IASP name passed in qualifies the TABLES view.
        assertTrue(sql.contains("FROM MYIASP.TABLES WHERE TABLE_NAME LIKE 'CUST%' and TABLE_SCHEMA = 'MYLIB'"), sql);
        assertTrue(sql.contains(" and TABLE_TYPE IN('T','M','P') and UCASE(TABLE_TEXT) LIKE UCASE('%order%')"), sql);
        // The owner term comes last, after the type and text terms.
        assertTrue(sql.endsWith(" and TABLE_OWNER = 'BOB'"), sql);
    }

    @Test
    void aLoneAsteriskMatchesEveryLibrary() {
        // A name without a wildcard is compared with "=", while the lone "*" library becomes LIKE
        // '%%' and so matches any schema.
        String sql = DbFileSearchQuery.buildQuery(new SQLSearchReferenceDBFiles("CUST", "*"), "MYIASP");
        assertTrue(sql.contains("WHERE TABLE_NAME = 'CUST' and TABLE_SCHEMA LIKE '%%'"), sql);
    }

    @Test
    void routineQueryPicksSpecificColumnsDaysAndDropsAnEmptyWhere() {
        // "*ALL" with an empty library adds no condition, so the query ends at its FROM clause.
        assertTrue(ProcedureSearchQuery.buildQuery(new SQLSearchReferenceProcedures("*ALL", "")).endsWith("FROM QSYS2.SYSPROCS"));

        SQLSearchReferenceProcedures p = new SQLSearchReferenceProcedures("P1", "LIB");
        // With specific set, the name and library are matched against SPECIFIC_NAME and
        // SPECIFIC_SCHEMA instead.
        p.setSpecific(true);
        p.setDateType("*CRT");
        p.setNumberOfDays(7);
        String sql = ProcedureSearchQuery.buildQuery(p);
        assertTrue(sql.contains("WHERE SPECIFIC_NAME = 'P1' and SPECIFIC_SCHEMA = 'LIB'"), sql);
        // With *CRT and 7 days, the routines kept are those created from 7 days before today up to
        // today.
        assertTrue(sql.contains("DATE(ROUTINE_CREATED) BETWEEN DATE(DAYS(CURRENT_DATE) - 7) and CURRENT_DATE"), sql);
    }

    @Test
    void triggerAndConstraintQueriesMatchTheChosenNameColumns() {
        SQLSearchReferenceTriggers t = new SQLSearchReferenceTriggers("T1", "LIB");
        // The trigger-name choice matches TRIGGER_NAME and TRIGGER_SCHEMA, while a constraint
        // search matches on the table.
        t.setTriggerName(true);
        String sql = TriggerSearchQuery.buildQuery(t);
        assertTrue(sql.contains("WHERE TRIGGER_NAME = 'T1' and TRIGGER_SCHEMA = 'LIB'"), sql);
        sql = ConstraintSearchQuery.buildQuery(new SQLSearchReferenceConstraints("ORDERS", "LIB"));
        assertTrue(sql.contains("WHERE TABLE_NAME = 'ORDERS' and TABLE_SCHEMA = 'LIB'"), sql);
    }
}
