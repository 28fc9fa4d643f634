/*
 * Checks that ConvertRequest trims its library, file and member names and builds one CPYF command
 * that replaces the target member and converts the source format.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ConvertRequestTest {

	@Test
	void copyCommandNamesBothMembersAndTheConversion() {
		ConvertRequest request = new ConvertRequest("SRCLIB ", "QRPGSRC", "PGM1 ", "TOLIB", "QRPGLESRC ", "PGM1", ConvertOption.CONVERT_SOURCE);
		assertEquals("CPYF FROMFILE(SRCLIB/QRPGSRC) TOFILE(TOLIB/QRPGLESRC) FROMMBR(PGM1) TOMBR(PGM1) MBROPT(*REPLACE) FMTOPT(*CVTSRC)",
				request.getCommand());
	}
}
