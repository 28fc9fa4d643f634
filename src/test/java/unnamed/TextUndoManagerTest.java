/*
 * Checks how the undo manager attached to a text area groups edits: three single-character
 * insertions undo as one step, a longer insertion is its own step, and redo restores the typed
 * group.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TextUndoManagerTest {

    @Test
    void typingIsUndoneAsOneStepAndAPasteAsAnother() throws Exception {
        // The area and its edits are built on the event dispatch thread, as Swing components
        // require.
        SwingUtilities.invokeAndWait(() -> {
            JTextArea area = new JTextArea();
            TextUndoManager undo = new TextUndoManager(area);
            area.replaceSelection("S");
            area.replaceSelection("E");
            area.replaceSelection("L");
            area.replaceSelection(" * FROM T");
            assertEquals("SEL * FROM T", area.getText());
            undo.undo();
            assertEquals("SEL", area.getText());
            undo.undo();
            assertEquals("", area.getText());
            undo.redo();
            assertEquals("SEL", area.getText());
        });
    }
}
