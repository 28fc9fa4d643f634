/*
 * Maps a screen attribute value to a colour pair on a yellow-on-black scheme. Values 50 and 54
 * keep the inherited pair, 51 alone swaps it, and other values use the per-instance defaults.
 */
package com.evtenia.tn5250;

import java.awt.Color;

class defaultYellowBlack extends TN5250AttributeColor {

	defaultYellowBlack(Color fg,Color bg) {
		super(fg,bg);
		defaultForeground = staticDefaultForeground;
		defaultBackground = staticDefaultBackground;
	}
	
	/**
	 * The no-arg form passes the static colours up to the superclass, so the colours handed to the
	 * superclass and the fallback defaults start out the same.
	 */
	defaultYellowBlack() {
		this(staticDefaultForeground,staticDefaultBackground);
	}
	
	public Color getForeground(int attribut) {
		switch (attribut) {
			case 54 :
			case 50 :
				return getForeground();
			case 51 :
				return getBackground();
			default :
				return defaultForeground;
		}
	}

	public Color getBackground(int attribut) {
		switch (attribut) {
			case 54 :
			case 50 :
				return getBackground();
			case 51 :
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
	
	static Color staticDefaultForeground = Color.yellow;
	
	static Color staticDefaultBackground = Color.black;
	
	Color defaultForeground = null;
	Color defaultBackground = null;
    static final long serialVersionUID = 6746104913676231703L;
}
