/*
 * Adds no state of its own; it only passes the identifier up and serves as a shared supertype for
 * other attribute classes.
 */
package com.evtenia.surveyor.appearance;

import java.io.Serializable;

public class OtherComponentAppearanceAttributes extends
		ComponentAppearanceAttributes implements Serializable
{
	static final long serialVersionUID = 1715575245915472899L;
	
    public OtherComponentAppearanceAttributes(String cID)
	{
    	super(cID);
	}

}
