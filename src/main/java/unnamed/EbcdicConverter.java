package unnamed;

import com.ibm.as400.access.AS400Text;

/**
 * This class translates one character of EBCDIC text to an equivalent unicode character.
 */

public class EbcdicConverter implements CharByteConverter {

	// Used for converting between byte and char
	private byte[] byteBuffer;
	private AS400Text textConverter;

	// Lookup tables
	private char[] charTable;
	private byte[] byteTable;

	/**
	 * Creates an EBCDIC converter with an unspecified ccsid that defaults to code page 37.
	 */
	public EbcdicConverter() {
		this(37);
	}

	/**
	 * Creates an EBCDIC converter for the specified ccsid. Values below 37 fall back to 37.
	 *
	 * @param ccsid The ccsid of the code page that shall be used for converter
	 */
	public EbcdicConverter(int ccsid) {
		// Any ccsid below 37 is replaced by 37.
		if (ccsid < 37) {
			ccsid = 37;
		}

		byteBuffer = new byte[1];
		textConverter = new AS400Text(1, ccsid);
		charTable = new char[256];
		byteTable = new byte[256];

		// Both lookup tables are built once, by converting each of the 256 byte values.
		for (int i = 0; i < 256; i++) {
			byteBuffer[0] = (byte) i;
			char c = ((String) textConverter.toObject(byteBuffer)).charAt(0);
			charTable[i] = c;
			// Only characters below 256 get a reverse entry. If two bytes give the same character,
			// the higher byte wins.
			if (c > -1 && c < 256) {
				byteTable[c] = (byte) i;
			}
		}
	}

	/**
	 * Returns the character equivalent to an EBCDIC character with a specified value in the current ccsid
	 *
	 * @param c The value of the desired character in EBCDIC
	 * @return The character equivalent to the EBCDIC character
	 */
	@Override
	public char byteToChar(byte c) {
		// The mask turns a signed byte into an index from 0 to 255; byte -63 becomes 193.
		return charTable[0x00FF & (int) c];
	}

	/**
	 * Converts a character to the equivalent EBCDIC character in the originally specified code page.
	 *
	 * @param c The character to convert
	 * @return The EBCDIC equivalent to the character
	 */
	@Override
	public byte charToByte(char c) {
		if (c > -1 && c < 256) {
			return byteTable[c];
		} else {
			// Characters above 255 fall back to the entry for character 0.
			return byteTable[0];
		}
	}
}
