/*
 * Checks that ObjectGridTableModel lays items out column by column, ten rows to a column, and
 * recomputes the column count when setItems replaces the list.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class ObjectGridTableModelTest {

	@Test
	void laysTheObjectsOutTopToBottomInColumnsOfTen() {
		ArrayList items = new ArrayList();
		for (int i = 0; i < 25; i++)
			items.add("OBJ" + i);
		ObjectGridTableModel model = new ObjectGridTableModel(items);
		assertEquals(10, model.getRowCount());
		assertEquals(3, model.getColumnCount());
		assertEquals("OBJ0", model.getValueAt(0, 0));
		// Item i sits at row i % 10, column i / 10, so OBJ12 is at (2, 1) and OBJ24 at (4, 2). By
		// the same rule, 25 items need 3 columns, 20 need 2, and none need 0.
		assertEquals("OBJ12", model.getValueAt(2, 1));
		assertEquals("OBJ24", model.getValueAt(4, 2));
		assertNull(model.getValueAt(5, 2), "cells past the last object are blank");

		items.subList(20, 25).clear();
		model.setItems(items);
		assertEquals(2, model.getColumnCount());
		model.setItems(new ArrayList());
		assertEquals(0, model.getColumnCount());
	}
}
