/*
 * Checks that a LimitedDocument of capacity 10 keeps only what fits: inserting "abcde" into 8
 * characters keeps "ab", and a further insert leaves 10.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.text.BadLocationException;

import org.junit.jupiter.api.Test;

class LimitedDocumentTest {

    @Test
    void onlyThePartThatFitsIsInserted() throws BadLocationException {
        LimitedDocument doc = new LimitedDocument(10);
        doc.insertString(0, "12345678", null);
        doc.insertString(4, "abcde", null);
        assertEquals("1234ab5678", doc.getText(0, doc.getLength()));
        doc.insertString(0, "x", null);
        assertEquals(10, doc.getLength());
    }
}
