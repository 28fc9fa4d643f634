/*
 * Checks the CREATE PROCEDURE text an SqlProcedure builds from catalog values: its parameters with
 * their modes, result sets, language, specific name, options and a body split at its semicolons.
 * It also checks that a procedure without a name builds an empty string.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evtenia.surveyor.sql.DBDataType;

import org.junit.jupiter.api.Test;

/** The CREATE PROCEDURE text of an SQL procedure, as the session manager builds one from the catalog. */
class SqlProcedureTest {

	@Test
	void createSqlListsParametersOptionsAndTheSplitBody() {
		SqlProcedure p = new SqlProcedure("X", "MYLIB", "GETQTY", "GETQTY_1", "Quantity lookup", 1, "SQL",
				true, false, SqlDataAccess.READS_SQL, "SET A = 1;SET B = 2;", ParameterStyle.EMPTY);
		// Mode 0 shows as IN and mode 1 as OUT in the expected text, and the CHAR() type takes its
		// length of 10.
		p.addParameter(new RoutineParameter(RoutineKind.PROCEDURE, "item", 0, new DBDataType("CHAR()", (short) 1, 10, 0), 10, null, 0));
		p.addParameter(new RoutineParameter(RoutineKind.PROCEDURE, "qty", 1, new DBDataType("INTEGER", (short) 4, 0, 0), 0, null, 0));
		// A parameter with an empty name is missing from the expected text, so buildSql leaves it
		// out of the list.
		p.addParameter(new RoutineParameter(RoutineKind.PROCEDURE, "", 0, new DBDataType("INTEGER", (short) 4, 0, 0), 0, null, 0));
		p.setCommentHeader("MYLIB");
		// The body "SET A = 1;SET B = 2;" is expected as one line per statement, with the final
		// semicolon dropped.
		assertEquals("CREATE PROCEDURE " + p.getComment() + " \n( \n\tIN ITEM CHAR(10), \n\tOUT QTY INTEGER \n) \n"
				+ "RESULT SETS 1 \nLANGUAGE SQL \nSPECIFIC MYLIB.GETQTY_1 \nDETERMINISTIC \nREADS SQL DATA \n"
				+ "SET OPTION SQLPATH= 'MYLIB' \nSET A = 1;\nSET B = 2 \n \n", p.buildSql().toString());
	}

	@Test
	void noNameBuildsNothing() {
		assertEquals("", new SqlProcedure().buildSql().toString());
	}
}
