/*
 * Adds one mutable divider location, starting at 0, to the identifier inherited through its
 * parents, and serializes along with them.
 */
package com.evtenia.surveyor.appearance;

import java.io.Serializable;

public class SplitPaneAppearanceAttributes extends
		OtherComponentAppearanceAttributes implements Serializable
{
	static final long serialVersionUID = 7447447789582157059L;

	private int dividerLocation = 0;

	public SplitPaneAppearanceAttributes(String cID)
	{
		super(cID);
	}

	public int getDividerLocation()
	{
		return dividerLocation;
	}

	public void setDividerLocation(int dividerLocation)
	{
		this.dividerLocation = dividerLocation;
	}
}
