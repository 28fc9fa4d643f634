/*
 * Maps a screen attribute value to a colour pair on a white-on-black scheme. Values 34 and 38 keep
 * the inherited pair, 35 alone swaps it, and other values use the per-instance defaults.
 */
package com.evtenia.tn5250;

import java.awt.Color;

class defaultWhiteBlack extends TN5250AttributeColor {

	defaultWhiteBlack(Color fg,Color bg) {
		super(fg,bg);
		defaultForeground = staticDefaultForeground;
		defaultBackground = staticDefaultBackground;
	}
	
	defaultWhiteBlack() {
		this(staticDefaultForeground,staticDefaultBackground);
	}
	
	/**
	 * Example: getForeground(35) returns the inherited getBackground() result, and
	 * getBackground(35) returns the inherited getForeground() result. getForeground(36) falls to
	 * the default and returns white.
	 */
	public Color getForeground(int attribut) {
		switch (attribut) {
			case 38 :
			case 34 :
				return getForeground();
			case 35 :
				return getBackground();
			default :
				return defaultForeground;
		}
	}

	public Color getBackground(int attribut) {
		switch (attribut) {
			case 38 :
			case 34 :
				return getBackground();
			case 35 :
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
	
	static Color staticDefaultForeground = Color.white;
	
	static Color staticDefaultBackground = Color.black;
	
	Color defaultForeground = null;
	Color defaultBackground = null;
    static final long serialVersionUID = 7618686011617891174L;
}
