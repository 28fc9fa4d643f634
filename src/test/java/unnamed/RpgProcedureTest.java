/*
 * Checks the CREATE PROCEDURE text that each RpgProcedure constant builds for a given library.
 * Parameters are numbered P1 upward in declared order, each with its direction and SQL type, and
 * the external program is named library/constant. The last test matches every constant against a
 * pattern that allows only seven parameter types.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RpgProcedureTest {

	@Test
	void createSqlDeclaresEachParameterInOrderAndNamesTheProgram() {
		assertEquals("CREATE PROCEDURE SURVEYOR.VDRP204A (OUT P1 INTEGER, IN P2 CHAR(256), IN P3 CHAR(256))"
				+ " DYNAMIC RESULT SETS 1 LANGUAGE RPGLE NOT DETERMINISTIC MODIFIES SQL DATA"
				+ " EXTERNAL NAME SURVEYOR/VDRP204A PARAMETER STYLE GENERAL",
				RpgProcedure.VDRP204A.buildCreateSql("SURVEYOR"));
	}

	@Test
	void createSqlMapsDatesTimesDecimalsAndVarchars() {
		String spool = RpgProcedure.VDRP236A.buildCreateSql("LIB");
		// The numbers follow declaration order, so an INTEGER at P12 comes right before the two
		// DATE parameters P13 and P14.
		assertTrue(spool.contains("IN P12 INTEGER, IN P13 DATE, IN P14 DATE"), spool);
		assertTrue(spool.contains("IN P17 TIME, IN P18 TIME)"), spool);
		assertTrue(RpgProcedure.VDRP211A.buildCreateSql("LIB").contains("IN P9 DECIMAL(15, 0)"));
		assertTrue(RpgProcedure.VDRP411D.buildCreateSql("LIB").contains("OUT P3 VARCHAR(1024)"));
	}

	@Test
	void everyProcedureDeclaresWellFormedParameters() {
		String param = "(OUT|IN) P\\d+ (INTEGER|CHAR\\(256\\)|VARCHAR\\(1024\\)|DECIMAL\\(15, 0\\)|DATE|TIME|TIMESTAMP)";
		for (RpgProcedure p : RpgProcedure.values()) {
			String sql = p.buildCreateSql("LIB");
			// The procedure name in the pattern is the constant's string form, which the first
			// test shows is the name that appears in the SQL.
			assertTrue(sql.matches("CREATE PROCEDURE LIB\\." + p + " \\(" + param + "(, " + param + ")*\\) .*"), sql);
		}
	}

}
