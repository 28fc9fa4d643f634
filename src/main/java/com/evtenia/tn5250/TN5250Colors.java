/*
 * Keeps one color scheme object per screen color, each built by its own class's no-argument
 * constructor when TN5250Colors is created. Each setter copies a Swing component's current
 * foreground and background into one scheme, and each getter hands out that same scheme object.
 * Because the getters return the live object rather than a copy, a later setter call is visible to
 * anyone already holding it. Serializing this object also serializes all seven schemes.
 */
package com.evtenia.tn5250;

import java.io.Serializable;

import javax.swing.JComponent;

public class TN5250Colors implements Serializable {
	static final long serialVersionUID = -425955331693578845L;
	
	/**
	 * Each field is initialized from a class with the same name as the field.
	 */
	TN5250AttributeColor defaultGreenBlack = new defaultGreenBlack();
	TN5250AttributeColor defaultWhiteBlack = new defaultWhiteBlack();
	TN5250AttributeColor defaultRedBlack = new defaultRedBlack();
	TN5250AttributeColor defaultCyanBlack = new defaultCyanBlack();
	TN5250AttributeColor defaultYellowBlack = new defaultYellowBlack();
	TN5250AttributeColor defaultMagentaBlack = new defaultMagentaBlack();
	TN5250AttributeColor defaultBlueBlack = new defaultBlueBlack();
	
	/**
	 * Only the scheme's current pair changes, through setForeground and setBackground; reading the
	 * component's colors here requires a non-null component.
	 */
	public void setDefaultGreenBlack(JComponent textScreen) {
                defaultGreenBlack.setForeground(textScreen.getForeground());
		defaultGreenBlack.setBackground(textScreen.getBackground());
	}
	
	/**
	 * Returns the same instance on every call, so changes made through it change this object.
	 */
	public TN5250AttributeColor getDefaultGreenBlack() {
		return defaultGreenBlack;		
	}

	public void setDefaultWhiteBlack(JComponent textScreen) {
		defaultWhiteBlack.setForeground(textScreen.getForeground());
		defaultWhiteBlack.setBackground(textScreen.getBackground());
	}
	
	public TN5250AttributeColor getDefaultWhiteBlack() {
		return defaultWhiteBlack;		
	}

	public void setDefaultRedBlack(JComponent textScreen) {
		defaultRedBlack.setForeground(textScreen.getForeground());
		defaultRedBlack.setBackground(textScreen.getBackground());
	}
	
	public TN5250AttributeColor getDefaultRedBlack() {
		return defaultRedBlack;		
	}

	public void setDefaultYellowBlack(JComponent textScreen) {
		defaultYellowBlack.setForeground(textScreen.getForeground());
		defaultYellowBlack.setBackground(textScreen.getBackground());
	}
	
	public TN5250AttributeColor getDefaultYellowBlack() {
		return defaultYellowBlack;		
	}

	public void setDefaultMagentaBlack(JComponent textScreen) {
		defaultMagentaBlack.setForeground(textScreen.getForeground());
		defaultMagentaBlack.setBackground(textScreen.getBackground());
	}
	
	public TN5250AttributeColor getDefaultMagentaBlack() {
		return defaultMagentaBlack;		
	}

	public void setDefaultBlueBlack(JComponent textScreen) {
		defaultBlueBlack.setForeground(textScreen.getForeground());
		defaultBlueBlack.setBackground(textScreen.getBackground());
	}
	
	public TN5250AttributeColor getDefaultBlueBlack() {
		return defaultBlueBlack;		
	}

	public void setDefaultCyanBlack(JComponent textScreen) {
		defaultCyanBlack.setForeground(textScreen.getForeground());
		defaultCyanBlack.setBackground(textScreen.getBackground());
	}
	
	public TN5250AttributeColor getDefaultCyanBlack() {
		return defaultCyanBlack;		
	}
}
