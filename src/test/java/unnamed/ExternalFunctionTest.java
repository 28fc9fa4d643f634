/*
 * Checks the CREATE FUNCTION text that ExternalFunction.buildSql produces. Each clause appears on
 * its own line, ending in a space and a newline, in a fixed order. The parameter name is
 * upper-cased, and the program is qualified by the program options value. A function with no name
 * yields empty text even when other options are set.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evtenia.surveyor.sql.DBDataType;

import org.junit.jupiter.api.Test;

/** CREATE FUNCTION text of an external function: OptionedRoutine's options plus the EXTERNAL clause. */
class ExternalFunctionTest {

	@Test
	void createSqlHasReturnsOptionsAndTheProgram() {
		ExternalFunction f = new ExternalFunction();
		f.setSchema("MYLIB");
		f.setName("TAX");
		f.setSpecificName("TAX_1");
		f.setReturnType(new DBDataType("INTEGER", (short) 4, 0, 0));
		f.addParameter(new RoutineParameter(RoutineKind.FUNCTION, "amt", 0, new DBDataType("INTEGER", (short) 4, 0, 0), 0, null, 0));
		f.setDeterministic(true);
		f.setDataAccess(SqlDataAccess.READS_SQL);
		f.setNoExternalAction(true);
		f.setFenced(true);
		f.setLanguage("RPGLE");
		f.setProgramOptions("PGMLIB");
		f.setProgramName("TAXPGM");
		f.setParameterStyle(ParameterStyle.GENERAL);
		// DISALLOW PARALLEL appears in the text even though no setter asked for it.
		assertEquals("CREATE FUNCTION MYLIB.TAX \n( \n\t AMT INTEGER \n) \nRETURNS INTEGER \nSPECIFIC MYLIB.TAX_1 \n"
				+ "DETERMINISTIC \nREADS SQL DATA \nNO EXTERNAL ACTION \nFENCED \nDISALLOW PARALLEL \n"
				+ "LANGUAGE RPGLE \nEXTERNAL NAME PGMLIB.TAXPGM \nPARAMETER STYLE GENERAL \n", f.buildSql().toString());
	}

	@Test
	void noNameBuildsNothing() {
		ExternalFunction f = new ExternalFunction();
		f.setLanguage("RPGLE");
		assertEquals("", f.buildSql().toString());
	}
}
