/*
 * Maps a screen attribute value to a colour pair on a red-on-black scheme. Values 40, 42, 44 and
 * 46 keep the inherited pair, 41, 43 and 45 swap it, and other values use the per-instance
 * defaults.
 */
package com.evtenia.tn5250;

import java.awt.Color;

class defaultRedBlack extends TN5250AttributeColor {

	defaultRedBlack(Color fg,Color bg) {
		super(fg,bg);
		defaultForeground = staticDefaultForeground;
		defaultBackground = staticDefaultBackground;
	}
	
	defaultRedBlack() {
		this(staticDefaultForeground,staticDefaultBackground);
	}
	
	/**
	 * Kept in step with getBackground below: for each listed value the two methods return opposite
	 * members of the same pair. An unlisted value such as 47 falls to the default and returns the
	 * copied red.
	 */
	public Color getForeground(int attribut) {
		switch (attribut) {
			case 46 :
			case 40 :
			case 42 :
			case 44 :
				return getForeground();
			case 41 :
			case 43 :
			case 45 :
				return getBackground();
			default :
				return defaultForeground;
		}
	}

	public Color getBackground(int attribut) {
		switch (attribut) {
			case 46 :
			case 40 :
			case 42 :
			case 44 :
				return getBackground();
			case 41 :
			case 43 :
			case 45 :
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
	
	static Color staticDefaultForeground = Color.red;
	
	static Color staticDefaultBackground = Color.black;
	
	Color defaultForeground = null;
	Color defaultBackground = null;
    static final long serialVersionUID = 2224844864333228727L;
}
