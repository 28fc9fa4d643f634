package unnamed;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LimitedDocument extends PlainDocument {

    /**
     * the maximum numbers of characters
     */
    protected int maxLength = 0;

    // Constructor: by default we support at most 16384 characters
    public LimitedDocument() {
        this(16 * 1024);
    }

    public LimitedDocument(int maxLen) {
        maxLength = maxLen;
    }

    /**
     * Inserting the characters
     *
     * @param offset   offset
     * @param s        the string to insert
     * @param attrSet  attribute set
     * @throws javax.swing.text.BadLocationException
     */
    public void insertString(int offset, String s, AttributeSet attrSet)
            throws BadLocationException {
        int len = getLength();

        // Inserts only the prefix that fits, then beeps. For example, with max 10 and length 8,
        // inserting 5 characters keeps the first 2; a full document inserts nothing.
        if (len + s.length() > maxLength) {
            super.insertString(offset, s.substring(0, maxLength - len),
                    attrSet);
            Toolkit.getDefaultToolkit().beep();
        } else {
            super.insertString(offset, s, attrSet);
        }
    }
}
