/*
 * Checks that a comment end inside an SQL string literal does not close a later block comment.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDPrefs;

import java.awt.Color;

import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.Test;

class HighlightingDocumentTest {

    @Test
    void aCommentEndInAStringBeforeACommentLeavesTheCommentHighlighted() throws Exception {
        if (Main.prefs == null) Main.prefs = new VDPrefs(); // the editor font is read from it
        HighlightingDocument doc = new HighlightingDocument(new SqlSyntaxHighlighter());
        doc.insertString(0, "SELECT '*/' FROM T /* NOTE */", null);
        // Offset 22 is the N of NOTE, inside the block comment, so it must carry the comment
        // colour.
        assertEquals(new Color(0, 102, 0), StyleConstants.getForeground(doc.getCharacterElement(22).getAttributes()));
    }
}
