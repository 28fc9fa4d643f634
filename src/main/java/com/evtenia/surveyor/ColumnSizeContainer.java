/*
 * Serializable holder for one column's width and its minimum and maximum widths, printed on one
 * line by toString.
 */
package com.evtenia.surveyor;

import java.io.Serializable;

public class ColumnSizeContainer implements Serializable {

	
	/**
	 * Fixed, so that stored instances keep deserializing after recompiles.
	 */
	static final long serialVersionUID = 8573510096122210424L;
	
	
	public int width=0;
	public int minWidth=0;
	public int maxWidth=0;
	
	public ColumnSizeContainer(int width, int minWidth, int maxWidth) {
		this.width = width;
		this.minWidth=minWidth;
		this.maxWidth=maxWidth;
	}

	public String toString() {
		return "Width=" + width + " MinWidth=" + minWidth + " MaxWidth=" + maxWidth;
	}
}
