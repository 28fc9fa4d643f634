/*
 * A blue-on-black color scheme. It chooses colors by attribute code: 58 and 62 return the current
 * pair, 59 swaps foreground and background, and every other code returns the fixed defaults. Those
 * defaults are always the two static colors, whatever pair the constructor receives.
 */
package com.evtenia.tn5250;

import java.awt.Color;

class defaultBlueBlack extends TN5250AttributeColor {
	static Color staticDefaultForeground = new Color(118,118,240);
	static Color staticDefaultBackground = Color.black;

	/**
	 * These fields hide the superclass fields of the same names; getDefaultForeground and
	 * getDefaultBackground read these, so the inherited ones stay null.
	 */
	Color defaultForeground = null;
	Color defaultBackground = null;
        
	static final long serialVersionUID = -7119547383448781567L;
	
	defaultBlueBlack(Color f,Color b) {
		super(f,b);		
		// The defaults are set after super has stored f and b as the current pair, so custom
		// colors passed in never change the defaults.
		defaultForeground = staticDefaultForeground;
		defaultBackground = staticDefaultBackground;
	}
	
	defaultBlueBlack() {
		// The no-argument form makes the current pair equal to the defaults.
		this(staticDefaultForeground,staticDefaultBackground);
	}
	
	public Color getForeground(int attribute) {
		// For example, with the current pair left at the defaults, attribute 59 returns black as
		// the foreground, while attribute 1 returns the (118,118,240) default.
		switch(attribute) {
			case 58:
			case 62:
				break;
			case 59:
				return getBackground();
			default:
				return defaultForeground;			
		}
				
		return getForeground();
	}
	
	public Color getBackground(int attribute) {
		// Mirrors getForeground(int): attribute 59 returns the current foreground as the
		// background.
		switch(attribute) {
			case 58:
			case 62:
				break;
			case 59:
				return getForeground();
			default:
				return defaultBackground;			
		}
				
		return getBackground();
	}
	 
	public Color getDefaultForeground() {
		return defaultForeground;
	}

	public Color getDefaultBackground() {
		return defaultBackground;
	}

	/**
	 * @return the staticDefaultBackground
	 */
	public static Color getStaticDefaultBackground() {
		// Shared by every instance, and also used by the no-argument constructor.
		return staticDefaultBackground;
	}

	/**
	 * @return the staticDefaultForeground
	 */
	public static Color getStaticDefaultForeground() {
		return staticDefaultForeground;
	}
}
