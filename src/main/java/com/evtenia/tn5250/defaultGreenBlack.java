/*
 * Maps a screen attribute value to a colour pair on a green-on-black scheme. Values 32 and 36 keep
 * the inherited pair, 33 and 37 swap it, and other values use the per-instance defaults.
 */
package com.evtenia.tn5250;

import java.awt.Color;

class defaultGreenBlack extends TN5250AttributeColor {

	defaultGreenBlack(Color fg,Color bg) {
		super(fg,bg);
		defaultForeground = staticDefaultForeground;
		defaultBackground = staticDefaultBackground;
	}
	
	defaultGreenBlack() {
		this(staticDefaultForeground,staticDefaultBackground);
	}
	
	/**
	 * Example: for an instance built with (red, white), getForeground(33) returns the inherited
	 * getBackground() result, while getForeground(0) returns green from the copied static default,
	 * not red.
	 */
	public Color getForeground(int attribut) {
		switch (attribut) {
			case 32 :
			case 36 :
				return getForeground();
			case 33 :
			case 37 :
				return getBackground();
			default :
				return defaultForeground;
		}
	}

	public Color getBackground(int attribut) {
		switch (attribut) {
			case 32 :
			case 36 :
				return getBackground();
			case 33 :
			case 37 :
				return getForeground();
			default :
				return defaultBackground;
		}
	}

	public Color getDefaultForeground() {
		return defaultForeground;
	}

	public Color getDefaultBackground() {
		return defaultBackground;
	}

	public static Color getStaticDefaultBackground() {
		return staticDefaultBackground;
	}
	
	public static Color getStaticDefaultForeground() {
		return staticDefaultForeground;
	}
	
	static Color staticDefaultForeground = Color.green;
	
	static Color staticDefaultBackground = Color.black;
	
	Color defaultForeground = null;
	Color defaultBackground = null;
    static final long serialVersionUID = -1818107442221931913L;
}
