/*
 * Serializable base that holds only the identifier string passed at construction; subclasses add
 * their own values on top of it.
 */
package com.evtenia.surveyor.appearance;

import java.io.Serializable;

public class ComponentAppearanceAttributes implements Serializable
{
	static final long serialVersionUID = -6777229300613350309L;

	private String componentAppearanceID = "";

	public ComponentAppearanceAttributes(String cID)
	{
		componentAppearanceID = cID;
	}

	public String getComponentAppearanceID()
	{
		return componentAppearanceID;
	}
}
