/*
 * Checks the table model of the systems list. It maps each column name to a system's value, masks
 * the password, and swaps rows when a row is dragged.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.evtenia.surveyor.VDSystem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class SystemTableModelTest {

	@Test
	void listsEachSystemByColumnNameAndNeverShowsAPassword() {
		VDSystem prod = new VDSystem("PROD", "prod.local", "ME", "secret".toCharArray(), "IASP1", true);
		VDSystem test = new VDSystem("TEST", "test.local", "YOU");
		SystemTableModel model = new SystemTableModel(new ArrayList(Arrays.asList(prod, test)));
		int sys = model.indexOfColumn("System"), pw = model.indexOfColumn("Password");

		assertSame(prod, model.getValueAt(0, sys));
		assertEquals("prod.local", model.getValueAt(0, model.indexOfColumn("IP Address")));
		assertEquals("ME", model.getValueAt(0, model.indexOfColumn("User ID")));
		assertEquals(Boolean.TRUE, model.getValueAt(0, model.indexOfColumn("SSL")));
		assertEquals("IASP1", model.getValueAt(0, model.indexOfColumn("IASP")));
		// A password set on the system shows as five asterisks, and the system without one shows
		// an empty string.
		assertEquals("*****", model.getValueAt(0, pw));
		assertEquals("", model.getValueAt(1, pw));
		assertEquals("", model.getValueAt(0, model.indexOfColumn("Drag")));
		// The Additional Factor column reports Boolean, so the table can draw it as a check box.
		assertEquals(Boolean.class, model.getColumnClass(model.indexOfColumn("Additional Factor")));
	}

	@Test
	void draggingSwapsTwoSystemsAndIgnoresARowOutOfRange() {
		VDSystem a = new VDSystem("A", "a"), b = new VDSystem("B", "b");
		SystemTableModel model = new SystemTableModel(new ArrayList(Arrays.asList(a, b)));
		model.swapRows(0, 1);
		assertSame(b, model.getSystem(0));
		// Row 2 is past the end of the two-row list, so this swap changes nothing and A stays in
		// row 1 from the first swap.
		model.swapRows(1, 2);
		assertSame(a, model.getSystem(1));
	}
}
