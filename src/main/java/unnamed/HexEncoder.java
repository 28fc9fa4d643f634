/*
 * Hex-encodes a byte range into a new byte array by writing through one static HexByteEncoder into
 * an in-memory stream. Any IOException from the encoder is rethrown as a RuntimeException.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Encodes binary data as hex text.
 */
public class HexEncoder {

    private static final HexByteEncoder encoder = new HexByteEncoder();

    public static byte[] encode (byte[] input) {
        // Encodes the whole array; a null input throws NullPointerException when input.length is
        // read.
        return encode(input, 0, input.length);
    }

    public static byte[] encode (byte[] input, int offset, int length){
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            encoder.encode(input,offset,length,out);
        } catch (IOException ioe) {
            throw new RuntimeException("exception encoding Hex " +
                                        "string: " + ioe);
        }
        return out.toByteArray();
    }
}
