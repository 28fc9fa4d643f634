/*
 * Serializable record of a column's name, width, location, current limits and restore sizes,
 * filled only by its constructor.
 */
package com.evtenia.surveyor;

import java.io.Serializable;

/**
 *
 * Keep current column information.
 */

public class ColumnTracker implements Serializable{	
	public String name;
	public int    width;
	public int    loc;
	public int currentMax;
	public int currentMin;
	public int restoreSize;
	public int restoreMax;
	public int restoreMin;
	
	static final long serialVersionUID = -6926368944778399427L;	
	
	
	/**
	 * Arguments map by position: max and min go to the current limits, and rest, rmax and rmin go
	 * to the restore values.
	 */
	public ColumnTracker(String name,int width,int loc, int max, int min, int rest, int rmax, int rmin) {
		this.name = name;
		this.width = width;
		this.loc=loc;
		this.currentMax=max;
		this.currentMin=min;
		this.restoreSize=rest;
		this.restoreMax=rmax;
		this.restoreMin=rmin;
	}
}
