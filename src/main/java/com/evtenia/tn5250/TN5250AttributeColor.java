/*
 * Base for a terminal color scheme that holds a current foreground and background, both set by the
 * constructor and replaceable through the setters. Subclasses answer the abstract lookups,
 * choosing a color for each attribute code and supplying their default pair.
 */
package com.evtenia.tn5250;

import java.awt.Color;
import java.io.Serializable;

public abstract class TN5250AttributeColor implements Serializable {
	static final long serialVersionUID = 6787983237871341167L;

	Color foreground = null;
	Color background = null;
	Color defaultForeground = null;
	Color defaultBackground = null;

	TN5250AttributeColor(Color f,Color b) {
		setForeground(f);
		setBackground(b);
	}
	
	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	public void setBackground(Color background) {
		this.background = background;
	}

	public Color getForeground() {
		return foreground;
	}

	public Color getBackground() {
		return background;
	}

	/**
	 * Implementations choose between the current pair and their defaults based on the attribute
	 * value.
	 */
	public abstract Color getForeground(int attribute);
	public abstract Color getBackground(int attribute);
	public abstract Color getDefaultForeground();
	public abstract Color getDefaultBackground();
        
}
