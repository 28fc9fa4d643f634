/*
 * Checks that a key press survives being recorded as a MacroKeyEvent, saved through Java
 * serialization inside an ArrayList the way a macro list is, read back and replayed with
 * getKeyEvent. The replayed KeyEvent must carry the component passed at replay, along with the
 * original id, time, extended modifiers, key code and char.
 */
package com.evtenia.tn5250;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class MacroKeyEventTest {

	@Test
	void recordedKeyComesBackFromASavedMacro() throws Exception {
		JPanel screen = new JPanel();
		KeyEvent typed = new KeyEvent(screen, KeyEvent.KEY_PRESSED, 1234L, InputEvent.SHIFT_DOWN_MASK,
				KeyEvent.VK_F5, KeyEvent.CHAR_UNDEFINED);
		ArrayList<MacroKeyEvent> macro = new ArrayList<>();
		// The list holds MacroKeyEvent objects rather than KeyEvents, and the object streams below
		// require each one to be serializable.
		macro.add(MacroKeyEvent.getMacroKeyEvent(typed));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(macro);
		}
		Object read;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			read = in.readObject();
		}
		// The replayed event's source is the component passed here.
		KeyEvent replayed = MacroKeyEvent.getKeyEvent((MacroKeyEvent) ((ArrayList<?>) read).get(0), screen);
		assertSame(screen, replayed.getSource());
		assertEquals(KeyEvent.KEY_PRESSED, replayed.getID());
		assertEquals(1234L, replayed.getWhen());
		assertEquals(InputEvent.SHIFT_DOWN_MASK, replayed.getModifiersEx());
		assertEquals(KeyEvent.VK_F5, replayed.getKeyCode());
		assertEquals(KeyEvent.CHAR_UNDEFINED, replayed.getKeyChar());
	}
}
