/*
 * Builds a DataImporter with only a decimal symbol and the parentheses-negative option set, then
 * checks what convertValue returns for decimal, integer and character targets.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;

import java.math.BigInteger;
import java.sql.Types;

import org.junit.jupiter.api.Test;

/** How a text read from an import file is turned into the value bound for its target field. */
class DataImporterTest {

	private static DataImporter importer(String decimalSymbol, boolean parenthesesNegative) {
		ImportSpecification spec = new ImportSpecification();
		spec.getAdvancedImportOptions().setDecimalSymbol(decimalSymbol);
		spec.getAdvancedImportOptions().setCheckNegativeNumPattern(parenthesesNegative);
		return new DataImporter((com.evtenia.surveyor.Main) null, spec);
	}

	@Test
	void numbersLoseGroupingAndParenthesesMarkANegative() {
		DataImporter importer = importer(".", true);
		// With parentheses marking a negative, (1,234.50) loses its comma grouping and its
		// parentheses and gives -1234.5. With the option off, the same text gives 1234.5. With a
		// comma as the decimal symbol, the dot acts as the grouping mark.
		assertEquals(-1234.5, importer.convertValue("(1,234.50)", Types.DECIMAL));
		assertEquals(1234.5, importer("." , false).convertValue("(1,234.50)", Types.DECIMAL));
		assertEquals(1234.5, importer(",", false).convertValue("1.234,50", Types.DECIMAL));
	}

	@Test
	void integersDropTheFractionAndOutOfRangeBecomesZeroWithAWarning() {
		DataImporter importer = importer(".", false);
		assertEquals(12, importer.convertValue("12.7", Types.INTEGER));
		assertEquals(BigInteger.valueOf(9000000000L), importer.convertValue("9000000000", Types.BIGINT));
		assertFalse(importer.valueNotParsable);
		// 40000 is above the SMALLINT maximum of 32767, and 3000000000 is above the INTEGER
		// maximum of 2147483647. So each gives 0 and sets valueNotParsable, while 9000000000 fits
		// BIGINT as a BigInteger.
		assertEquals(0, importer.convertValue("40000", Types.SMALLINT));
		assertTrue(importer.valueNotParsable);
		assertEquals(0, importer.convertValue("3000000000", Types.INTEGER));
		assertTrue(importer.valueNotParsable);
	}

	@Test
	void textStaysText() {
		// For a CHAR target the text passes through unchanged, even with the parentheses option
		// on.
		assertEquals("(1,2)", importer(".", true).convertValue("(1,2)", Types.CHAR));
	}
}
