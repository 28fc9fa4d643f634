/*
 * Pairs a physical key (a KeyEvent key code plus Shift, Ctrl and Alt state) with a terminal
 * function code, tncode, whose display name is looked up in nameMap. equals and hashCode use only
 * the key code and the modifiers, never tncode. As a result, lookups find a stroke by the keys
 * pressed no matter which function it is bound to. toString renders the key combination with the
 * platform KeyEvent texts.
 */
package com.evtenia.tn5250;

import java.awt.event.KeyEvent;
import java.io.Serializable;

public class TN5250KeyStroke implements Serializable {
    static final long serialVersionUID = 5446202981329506712L;

    /**
     * A KeyEvent VK_ code.
     */
    public int keyCode;
    public boolean isShiftDown;
    public boolean isControlDown;
    public boolean isAltDown;
    /**
     * One of the function constants below; it is used directly as an index into nameMap.
     */
    public int tncode;
    
    /**
     * These values run from 0 to 46 and must match the positions in nameMap. END, for example, is
     * index 11, whose display name is "End Of Field".
     */
    static final int UNDEFINED = 0;
    static final int ENTER = 1;
    static final int FIELD_EXIT = 2;
    static final int SYSTEM_REQUEST = 3;
    static final int RESET = 4;
    static final int ATTENTION = 5;
    static final int PAGE_UP = 6;
    static final int PAGE_DOWN = 7;
    static final int INSERT = 8;
    static final int DELETE = 9;
    static final int HOME = 10;
    static final int END = 11;
    static final int START_OF_FIELD = 12;
    static final int FIELD_PLUS = 13;
    static final int FIELD_MINUS = 14;
    static final int UP = 15;
    static final int DOWN = 16;
    static final int LEFT = 17;
    static final int RIGHT = 18;
    static final int PF1 = 19;
    static final int PF2 = 20;
    static final int PF3 = 21;
    static final int PF4 = 22;
    static final int PF5 = 23;
    static final int PF6 = 24;
    static final int PF7 = 25;
    static final int PF8 = 26;
    static final int PF9 = 27;
    static final int PF10 = 28;
    static final int PF11 = 29;
    static final int PF12 = 30;
    static final int PF13 = 31;
    static final int PF14 = 32;
    static final int PF15 = 33;
    static final int PF16 = 34;
    static final int PF17 = 35;
    static final int PF18 = 36;
    static final int PF19 = 37;
    static final int PF20 = 38;
    static final int PF21 = 39;
    static final int PF22 = 40;
    static final int PF23 = 41;
    static final int PF24 = 42;
	static final int NEW_LINE = 43;
    static final int COPY = 44;
    static final int PASTE = 45;
    static final int CUT = 46;

    /**
     * Holds 47 entries, one per constant. A new constant needs its name at the same index, or
     * getName throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] nameMap = {
        "-- NOT DEFINED --",
        "Enter",
        "Field Exit",
        "System Request",
        "Reset",
        "Attention",
        "Page Up",
        "Page Down",
        "Insert",
        "Delete",
        "Home",
        "End Of Field",
        "Start Of Field",
        "Field Plus",
        "Field Minus",
        "Up",
        "Down",
        "Left",
        "Right",
        "PF1",
        "PF2",
        "PF3",
        "PF4",
        "PF5",
        "PF6",
        "PF7",
        "PF8",
        "PF9",
        "PF10",
        "PF11",
        "PF12",
        "PF13",
        "PF14",
        "PF15",
        "PF16",
        "PF17",
        "PF18",
        "PF19",
        "PF20",
        "PF21",
        "PF22",
        "PF23",
        "PF24",
		"Newline",
		"Copy",
		"Paste",
		"Cut"
    };

    public TN5250KeyStroke(KeyEvent keyEvent) {
        // Takes only the key code and modifier state; the function code is left undefined.
        this(keyEvent.getKeyCode(), keyEvent.isShiftDown(), keyEvent.isControlDown(), keyEvent.isAltDown());
    }

    public TN5250KeyStroke(int kc,boolean isSDown,boolean isCDown,boolean isADown) {
        // KeyEvent.VK_UNDEFINED is 0, the same value as UNDEFINED, so getName returns "-- NOT
        // DEFINED --".
        this(kc,isSDown,isCDown,isADown,KeyEvent.VK_UNDEFINED);
    }

    public TN5250KeyStroke(int kc,boolean isSDown,boolean isCDown,boolean isADown,int tncode) {
        keyCode = kc;
        isShiftDown = isSDown;
        isControlDown = isCDown;
        isAltDown = isADown;
        this.tncode = tncode;
    }

    public String getName() {
        // A tncode outside 0..46 throws ArrayIndexOutOfBoundsException.
        return nameMap[tncode];
    }

    public boolean equals(Object obs) {
        // Any object that is not a TN5250KeyStroke throws ClassCastException, and null throws
        // NullPointerException on the field access. tncode is deliberately not compared.
        TN5250KeyStroke key = (TN5250KeyStroke)obs;

        if((key.keyCode == keyCode) &&
           (key.isShiftDown == isShiftDown) &&
           (key.isControlDown == isControlDown) &&
           (key.isAltDown == isAltDown))
           return true;
        return false;   
    }

    public int hashCode() {        
        // Hashes the same four fields that equals compares, so equal strokes get equal hashes. For
        // example, key code 65 with only Ctrl gives "65010".hashCode().
        return (keyCode+""+(isShiftDown?1:0)+""+
                (isControlDown?1:0)+""+
                (isAltDown?1:0)).hashCode();
    }

    /**
     * True only for values 19 through 42, the PF1..PF24 function constants: 21 (PF3) is true, and
     * 43 (NEW_LINE) is false.
     */
    public static boolean isFunctionKey(int keyCode) {
        return (keyCode >= PF1) && (keyCode <= PF24);
    }

    public String toString() {
        int modifiers = 0;
        String shortcutKeyText = "";
        String modifiersText = "";

        // The masks are distinct bits, so adding them gives the same result as OR-ing them.
        modifiers += (isShiftDown?KeyEvent.SHIFT_MASK:0);
        modifiers += (isControlDown?KeyEvent.CTRL_MASK:0);
        modifiers += (isAltDown?KeyEvent.ALT_MASK:0);
        
        shortcutKeyText = KeyEvent.getKeyText(keyCode);
        
        if (modifiers != 0) {
            modifiersText = KeyEvent.getKeyModifiersText(modifiers);
            // When the key itself is Control, only the modifier text is returned, so the output is
            // not "Ctrl + Ctrl".
            if(keyCode != KeyEvent.VK_CONTROL)
                return modifiersText + " + " + shortcutKeyText;
			else
				return modifiersText;
        }
        return shortcutKeyText;
    }
}
