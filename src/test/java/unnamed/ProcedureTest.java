/*
 * Builds Procedure objects for an RPGLE program and for a Java method. It checks the CREATE
 * PROCEDURE text that buildSql writes, using " \n" line ends with the name position filled from
 * getComment, and the COMMENT ON PARAMETER text from RoutineSql.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtenia.surveyor.sql.DBDataType;

import org.junit.jupiter.api.Test;

/** The CREATE PROCEDURE text of an external procedure (library and program as the session manager sets them). */
class ProcedureTest {

	@Test
	void externalProcedureNamesItsProgramAndParameterStyle() {
		Procedure p = new Procedure("X", "MYLIB", "CALCPGM", "", "CALC_1", -1, "RPGLE", false, true,
				SqlDataAccess.MODIFIES_SQL, "pgmlib", "CALCPGM", ParameterStyle.GENERAL);
		p.addParameter(new RoutineParameter(RoutineKind.PROCEDURE, "amt", 2, new DBDataType("INTEGER", (short) 4, 0, 0), 0, null, 0));
		String sql = p.buildSql().toString();
		// The parameter name amt is written upper-cased as AMT, and mode 2 comes out as INOUT.
		assertTrue(sql.startsWith("CREATE PROCEDURE " + p.getComment() + " \n( \n\tINOUT AMT INTEGER \n) \nLANGUAGE RPGLE \n"), sql);
		assertTrue(sql.contains("SPECIFIC MYLIB.CALC_1 \nNOT DETERMINISTIC \nMODIFIES SQL DATA \nCALLED ON NULL INPUT \n"), sql);
		// The program library is upper-cased too (pgmlib becomes PGMLIB). With -1 in that
		// constructor position no RESULT SETS clause is written, whereas 0 in the Java case below
		// writes RESULT SETS 0.
		assertTrue(sql.endsWith("EXTERNAL NAME PGMLIB.CALCPGM \nPARAMETER STYLE GENERAL \n"), sql);
		assertTrue(!sql.contains("RESULT SETS"), sql);
	}

	@Test
	void javaProcedureQuotesTheMethodName() {
		Procedure p = new Procedure("X", "MYLIB", "JPROC", "", null, 0, "JAVA", false, false,
				SqlDataAccess.EMPTY, "", "com.acme.Procs.run", ParameterStyle.JAVA);
		String sql = p.buildSql().toString();
		// A Java external name is quoted and keeps its own case, unlike the upper-cased
		// library.program form in the first test.
		assertTrue(sql.contains("RESULT SETS 0 \nLANGUAGE JAVA \nNOT DETERMINISTIC \nEXTERNAL NAME 'com.acme.Procs.run' \nPARAMETER STYLE JAVA \n"), sql);
	}

	@Test
	void parameterRemarkWithAnApostropheStaysOneLiteral() {
		Procedure p = new Procedure("X", "MYLIB", "CALCPGM", "", "CALC_1", -1, "RPGLE", false, true,
				SqlDataAccess.MODIFIES_SQL, "pgmlib", "CALCPGM", ParameterStyle.GENERAL);
		p.addParameter(new RoutineParameter(RoutineKind.PROCEDURE, "amt", 2, new DBDataType("INTEGER", (short) 4, 0, 0), 0, "Customer's amount", 0));
		// The apostrophe in the remark is doubled, so "Customer's amount" stays one SQL literal,
		// 'Customer''s amount'.
		assertEquals("COMMENT ON PARAMETER " + p.getComment() + " \n( \n\tAMT IS 'Customer''s amount' \n)\n",
				RoutineSql.buildCommentOnParameters(p).toString());
	}
}
