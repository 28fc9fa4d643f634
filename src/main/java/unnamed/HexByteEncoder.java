/*
 * Encodes a byte range as text, two characters per byte, and returns the number of characters
 * written.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes each byte as two lower-case hex digits.
 */
public class HexByteEncoder {

    private static final byte[] DIGITS = "0123456789abcdef".getBytes();

    public int encode(byte[] data, int offset, int length, OutputStream out) throws IOException {
        for (int i = offset; i < offset + length; i++) {
            // The mask undoes sign extension: byte 0xA5 shifts to -6, is masked to 10 and gives
            // 'a', then '5'.
            out.write(DIGITS[(data[i] >> 4) & 0xF]);
            out.write(DIGITS[data[i] & 0xF]);
        }
        return length * 2;
    }
}
