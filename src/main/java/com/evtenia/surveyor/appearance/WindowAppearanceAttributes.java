/*
 * Holds a window's width, height and extended state under an inherited identifier. Beyond plain
 * accessors, one helper tests for the maximized-both state and another compares all three values
 * at once.
 */
package com.evtenia.surveyor.appearance;

import java.io.Serializable;

import javax.swing.JFrame;

public class WindowAppearanceAttributes extends ComponentAppearanceAttributes
		implements Serializable
{
	static final long serialVersionUID = -4344596005034306675L;

	private int frameWidth;

	private int frameHeight;

	/**
	 * Starts at 0, which equals JFrame.NORMAL; width and height also start at 0 as int defaults.
	 */
	private int frameExtendedState = 0;

	public static final int NORMAL_EXTENDED_STATE = JFrame.NORMAL;

	public static final int MAX_EXTENDED_STATE = JFrame.MAXIMIZED_BOTH;

	public WindowAppearanceAttributes(String cID)
	{
		super(cID);
	}

	public int getFrameExtendedState()
	{
		return frameExtendedState;
	}

	public void setFrameExtendedState(int frameExtendedState)
	{
		this.frameExtendedState = frameExtendedState;
	}

	public int getFrameHeight()
	{
		return frameHeight;
	}

	public void setFrameHeight(int frameHeight)
	{
		this.frameHeight = frameHeight;
	}

	public int getFrameWidth()
	{
		return frameWidth;
	}

	public void setFrameWidth(int frameWidth)
	{
		this.frameWidth = frameWidth;
	}

	public boolean isFrameMaximized()
	{
		// Only MAXIMIZED_BOTH counts, so a frame maximized in just one direction returns false.
		return getFrameExtendedState() == JFrame.MAXIMIZED_BOTH;
	}

	/**
	 * Are some appearance attributes for this frame the same as those passed
	 * in.
	 * 
	 * @param frameWidth
	 * @param frameHeight
	 * @param frameExtendedState
	 * @return true if width, height and extended state all match
	 */
	public boolean areFrameAttributesEqual(int frameWidth, int frameHeight, int frameExtendedState)
	{
		// Checks width, then height, then extended state, and returns false at the first mismatch;
		// for example (800, 600, MAXIMIZED_BOTH) against a stored (800, 600, NORMAL) fails only at
		// the state check.
		if (getFrameWidth() != frameWidth)
		{
			return false;
		}
		if (getFrameHeight() != frameHeight)
		{
			return false;
		}
		if (getFrameExtendedState() != frameExtendedState)
		{
			return false;
		}

		return true;
	}
}
