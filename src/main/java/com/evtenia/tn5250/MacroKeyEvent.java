/*
 * Copies a KeyEvent's id, time, extended modifiers, key code and character into a serializable
 * record, and rebuilds a KeyEvent from that record against a given component.
 */
package com.evtenia.tn5250;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.io.Serializable;

/**
 * The parts of a recorded key event that a macro file keeps.
 */
public class MacroKeyEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private long when;
	private int modifiers;
	private int keyCode;
	private char keyChar;

	public static MacroKeyEvent getMacroKeyEvent(KeyEvent e) {
		MacroKeyEvent m = new MacroKeyEvent();
		m.id = e.getID();
		m.when = e.getWhen();
		m.modifiers = e.getModifiersEx();
		m.keyCode = e.getKeyCode();
		m.keyChar = e.getKeyChar();
		return m;
	}

	public static KeyEvent getKeyEvent(MacroKeyEvent m, Component source) {
		// The rebuilt event carries the recorded time, not the time of replay.
		return new KeyEvent(source, m.id, m.when, m.modifiers, m.keyCode, m.keyChar);
	}
}
