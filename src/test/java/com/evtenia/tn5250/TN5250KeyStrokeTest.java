/*
 * Tests TN5250KeyStroke as a hashtable key that maps a pressed key to a terminal function.
 * Equality and hashCode use the key and its modifiers but not the function, so a stroke built from
 * a KeyEvent finds the mapped entry. Also checks that TerminalScreen.keyStrokes holds no duplicate
 * key combination and names as many distinct functions as nameMap has entries.
 */
package com.evtenia.tn5250;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import unnamed.TerminalScreen;

class TN5250KeyStrokeTest {

	@Test
	void pressedKeyFindsItsTerminalFunctionInTheDefaultMap() {
		Hashtable<TN5250KeyStroke, TN5250KeyStroke> map = new Hashtable<>();
		for (TN5250KeyStroke k : TerminalScreen.keyStrokes)
			map.put(k, k);
		// Each stroke is both key and value; equal strokes collapse into one entry, so a smaller
		// map means two functions share a combination.
		assertEquals(TerminalScreen.keyStrokes.length, map.size(), "two functions share one key combination");

		KeyEvent shiftEnter = new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0L, InputEvent.SHIFT_DOWN_MASK,
				KeyEvent.VK_ENTER, '\n');
		// A stroke built straight from a Shift+Enter KeyEvent finds the "Field Exit" entry.
		TN5250KeyStroke found = map.get(new TN5250KeyStroke(shiftEnter));
		assertEquals("Field Exit", found.getName());
		java.util.Set<String> names = new java.util.HashSet<>();
		for (TN5250KeyStroke k : TerminalScreen.keyStrokes)
			names.add(k.getName());
		assertEquals(TN5250KeyStroke.nameMap.length, names.size(), "every function has a default key");
	}

	@Test
	void equalityIgnoresTheFunctionButNotTheModifiers() {
		TN5250KeyStroke f1 = new TN5250KeyStroke(KeyEvent.VK_F1, false, false, false, TN5250KeyStroke.PF1);
		TN5250KeyStroke remapped = new TN5250KeyStroke(KeyEvent.VK_F1, false, false, false, TN5250KeyStroke.PF13);
		// f1 and remapped differ only in their function yet are equal with the same hash, so
		// putting the remapped one replaces f1's entry.
		assertEquals(f1, remapped);
		assertEquals(f1.hashCode(), remapped.hashCode());
		// Setting either the first or the third boolean flag makes a different stroke.
		assertFalse(f1.equals(new TN5250KeyStroke(KeyEvent.VK_F1, true, false, false)));
		assertFalse(f1.equals(new TN5250KeyStroke(KeyEvent.VK_F1, false, false, true)));
		assertTrue(TN5250KeyStroke.isFunctionKey(TN5250KeyStroke.PF24));
		assertFalse(TN5250KeyStroke.isFunctionKey(TN5250KeyStroke.NEW_LINE));
		// A bare Control key with only the middle flag set prints as just "Ctrl".
		assertEquals("Ctrl", new TN5250KeyStroke(KeyEvent.VK_CONTROL, false, true, false).toString());
	}
}
