/*
 * Maps a screen attribute value to a colour pair whose default foreground is the RGB colour set
 * below, on black. Values 56 and 60 keep the inherited pair, 57 and 61 swap it, and other values
 * use the per-instance defaults.
 */
package com.evtenia.tn5250;

import java.awt.Color;

class defaultMagentaBlack extends TN5250AttributeColor {

	defaultMagentaBlack(Color fg,Color bg) {
		super(fg,bg);
		// The static values are read once, here, after field initialization. Reassigning the
		// static fields later only affects instances built afterwards.
		defaultForeground = staticDefaultForeground;
		defaultBackground = staticDefaultBackground;
	}
	
	defaultMagentaBlack() {
		this(staticDefaultForeground,staticDefaultBackground);
	}
	
	public Color getForeground(int attribut) {
		switch (attribut) {
			case 56 :
			case 60 :
				return getForeground();
			case 57 :
			case 61 :
				return getBackground();
			default :
				return defaultForeground;
		}
	}

	public Color getBackground(int attribut) {
		switch (attribut) {
			case 56 :
			case 60 :
				return getBackground();
			case 57 :
			case 61 :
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
	
	static Color staticDefaultForeground = new Color(237,96,237);
	
	static Color staticDefaultBackground = Color.black;
	
	Color defaultForeground = null;
	Color defaultBackground = null;
    static final long serialVersionUID = -2260679766508188868L;
}
