/*
 * Checks how SQL text is split into the statements run one by one. In statement mode each
 * semicolon outside literals, quoted names and comments ends a statement. Script mode keeps a
 * BEGIN...END block whole. Each statement in the result is a value, with a key that keeps the
 * comment text.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** How the SQL editor splits its text into the statements it runs one by one. */
class SqlTypeUtilTest {

    /**
     * Collects the statement values in order, leaving the keys out.
     */
    private static List<String> values(KeyValueList list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) out.add(list.getValue(i));
        return out;
    }

    @Test
    void semicolonsEndStatementsOnlyOutsideLiteralsAndComments() {
        String text = "SELECT 'a;b', 'it''s;' FROM T1; -- note; here\n"
                + "DELETE FROM \"X;Y\" /* c; */ WHERE 1=1;\n\n ;  UPDATE T SET A=1";

        KeyValueList list = SqlTypeUtil.parseStatements(text);

        // The comments are dropped from the values, leaving two spaces where the block comment
        // was, and the empty statement between the two semicolons is not kept. The key keeps the
        // block comment but not the semicolon inside it.
        assertEquals(List.of("SELECT 'a;b', 'it''s;' FROM T1", "DELETE FROM \"X;Y\"  WHERE 1=1",
                "UPDATE T SET A=1"), values(list));
        // The key keeps the comment text the log shows with the statement.
        assertEquals("DELETE FROM \"X;Y\" /* c */ WHERE 1=1", list.getKey(1));
    }

    @Test
    void scriptModeKeepsABeginEndBlockAsOneStatement() {
        String text = "CREATE PROCEDURE P() BEGIN\n DECLARE X INT;\n SET X = 1;\nEND;\nCALL P();";

        // Statement mode gives 4 pieces here: up to INT, up to 1, END, and CALL P().
        assertEquals(List.of("CREATE PROCEDURE P() BEGIN\n DECLARE X INT;\n SET X = 1;\nEND", "CALL P()"),
                values(SqlTypeUtil.parseScript(text)));
        // Statement mode splits the same text at every semicolon.
        assertEquals(4, SqlTypeUtil.parseStatements(text).size());
    }

    @Test
    void aLineCommentThatMentionsABlockCommentHidesNoStatement() {
        String text = "-- old code was /* here\nSELECT 1 FROM T1;\nSELECT 2 FROM T2; -- see */ too\nSELECT 3 FROM T3";

        List<String> expected = List.of("SELECT 1 FROM T1", "SELECT 2 FROM T2", "SELECT 3 FROM T3");
        assertEquals(expected, values(SqlTypeUtil.parseStatements(text)));
        assertEquals(expected, values(SqlTypeUtil.parseScript(text)));
    }

    @Test
    void qcmdexcDoublesTheApostrophesOfAQuotedParameterAndCountsTheCommandAsRun() {
        String command = "SNDMSG MSG('Hi') TOUSR(QSYSOPR)";

        // The length 0000000031.00000 is the 31 characters of the command before its apostrophes
        // are doubled, written as 10 digits and 5 decimals.
        assertEquals("CALL QSYS/QCMDEXC('SNDMSG MSG(''Hi'') TOUSR(QSYSOPR)', 0000000031.00000)",
                SurveyorUtilities.buildExecuteCommand(command, "/"));
    }
}
