/*
 * Checks searching forward from the caret with match-case and whole-word options, selecting each
 * hit, and replacing every hit at once.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class FindReplacePanelTest {

    @Test
    void findsFromTheCaretWithCaseAndWholeWordAndSelectsTheHit() {
        JTextArea text = new JTextArea("Abc xabcx abc ABC");
        FindReplacePanel panel = new FindReplacePanel(text);
        panel.findBox.getEditor().setItem("abc");
        text.setCaretPosition(0);
        assertEquals(0, panel.getSearchOffset());
        assertEquals("Abc", text.getSelectedText());

        panel.matchCaseBox.setSelected(true);
        panel.wholeWordBox.setSelected(true);
        text.setCaretPosition(1);
        // In "Abc xabcx abc ABC" from offset 1, xabcx fails whole word and ABC fails case, leaving
        // abc at 10; the next call starts after it and gives -1 rather than wrapping back.
        assertEquals(10, panel.getSearchOffset());
        assertEquals(-1, panel.getSearchOffset());
    }

    @Test
    void replaceAllReplacesEveryHit() throws Exception {
        JTextArea text = new JTextArea("abc ABC xabc");
        FindReplacePanel panel = new FindReplacePanel(text);
        panel.findBox.getEditor().setItem("abc");
        panel.replaceField.setText("d");
        // With both options off, xabc is a hit too, so three are replaced.
        assertEquals(3, panel.replaceAll());
        assertEquals("d d xd", text.getText());
        assertEquals(4, FindReplacePanel.indexOf("xd", text.getDocument()));
    }
}
