/*
 * Reader wrapper that removes every occurrence of one chosen character from what the wrapped
 * reader yields. The single-character read loops past that character, and the array read compacts
 * the surviving characters to the front of the requested range.
 */
package unnamed;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;

public class CharSkippingReader
    extends FilterReader {
    private char skipped;

    public CharSkippingReader(Reader r,
                              char toSkip) {
        super(r);
        this.skipped = toSkip;
    }

    @Override
    public int read() throws IOException {
        int c;

        // Keeps reading while the skipped character comes back; end of stream (-1) can never equal
        // a char value, so it still ends the loop.
        do {
            c = super.read();
        } while (c == skipped);

        return c;
    }

    @Override
    public int read(char[] cbuf,
                    int off,
                    int len) throws IOException {
        int nRead = super.read(cbuf, off, len);

        if (nRead == -1) {
            return -1;
        }
        // Example: the range holds "a,b" with ',' skipped; 'a' stays at off, 'b' moves to off+1,
        // and outIndex ends at off+1, so the method returns 2.
        int outIndex = off - 1;

        // compact the buffer in place, dropping every skipped character
        for (int index = off; index < off + nRead; index++) {
            if (cbuf[index] != skipped) {
                outIndex++;

                if (outIndex < index) {
                    cbuf[outIndex] = cbuf[index];
                }
            }
        }

        return outIndex - off + 1;
    }
}
