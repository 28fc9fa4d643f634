/*
 * Checks EbcdicConverter's mapping between chars and bytes through both pairs of CharByteConverter
 * methods, for the no-argument converter and for one built with an unknown CCSID.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EbcdicConverterTest {

    @Test
    void charactersRoundTripThroughCodePage37() {
        CharByteConverter converter = new EbcdicConverter();
        assertEquals((byte) 0xF5, converter.toByte('5'));
        assertEquals((byte) 0xC1, converter.charToByte('A'));
        assertEquals('A', converter.toChar((byte) 0xC1));
        assertEquals(' ', converter.byteToChar((byte) 0x40));
        // Every lowercase letter must come back unchanged after converting to a byte and back.
        for (char c = 'a'; c <= 'z'; c++)
            assertEquals(c, converter.toChar(converter.toByte(c)));
    }

    @Test
    void unknownCcsidsAndWideCharactersFallBack() {
        // With CCSID 1, digits still convert as the no-argument converter does, and a wide
        // character maps to the same byte as NUL.
        CharByteConverter low = new EbcdicConverter(1);
        assertEquals((byte) 0xF0, low.toByte('0'));
        assertEquals(low.toByte('\0'), low.toByte('\u20ac'));
    }
}
