/*
 * Maps a screen attribute value to a colour pair on a cyan-on-black scheme. Values 48 and 52 give
 * the inherited pair as is, 49 and 53 swap it, and any other value falls back to the defaults
 * copied from the static fields.
 */
package com.evtenia.tn5250;

import java.awt.Color;

class defaultCyanBlack extends TN5250AttributeColor {

	defaultCyanBlack(Color fg,Color bg) {
		super(fg,bg);
		// This runs after the field initializers have set null. Because the statics are copied
		// here, the fallback ignores the fg and bg passed in, and it also ignores any later change
		// to the static fields.
		defaultForeground = staticDefaultForeground;
		defaultBackground = staticDefaultBackground;
	}
	
	defaultCyanBlack() {
		this(staticDefaultForeground,staticDefaultBackground);
	}
	
	public Color getForeground(int attribut) {
		switch (attribut) {
			case 48 :
			case 52 :
				return getForeground();
			case 49 :
			case 53 :
				return getBackground();
			default :
				return defaultForeground;
		}
	}

	public Color getBackground(int attribut) {
		switch (attribut) {
			case 48 :
			case 52 :
				return getBackground();
			case 49 :
			case 53 :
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
	
	static Color staticDefaultForeground = Color.cyan;
	
	static Color staticDefaultBackground = Color.black;
	
	Color defaultForeground = null;
	Color defaultBackground = null;
    static final long serialVersionUID = -950615974123235983L;
}
