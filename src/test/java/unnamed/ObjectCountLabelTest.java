/*
 * Checks ObjectCountLabel's text: a count with a note is joined by five spaces, a count alone ends
 * in one space, and clearing leaves a single space.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ObjectCountLabelTest {

	@Test
	void showsTheCountWithItsNoteAndClearsToABlank() {
		ObjectCountLabel label = new ObjectCountLabel();
		label.setObjectCountAndNote(3, "12 MB");
		assertEquals("3 Object(s)     12 MB", label.getText());
		label.setObjectCount(0);
		assertEquals("0 Object(s) ", label.getText());
		label.clearStatusText();
		assertEquals(" ", label.getText());
	}
}
