/*
 * Pairs a filter's name and scope flags, held by SearchFilter, with an ObjectReferenceSearch
 * carrying the criteria. Filters sort by filter name, because the base toString returns it. clone
 * gives a copy that holds its own cloned criteria object instead of sharing the source's.
 */
package com.evtenia.surveyor.search.objectfilter;

import com.evtenia.surveyor.ObjectReferenceSearch;
import com.evtenia.surveyor.search.SearchFilter;

import java.io.Serializable;

public class ObjectSearchFilter extends SearchFilter implements Serializable, Cloneable, Comparable
{
	ObjectReferenceSearch objectReferenceSearch;
	
	static final long serialVersionUID = -5342178640011107501L;

	public ObjectSearchFilter(String filterName, boolean allLibs, boolean allSys,
			boolean showInDBNode, ObjectReferenceSearch objRefSearch)
	{
		super(filterName, allLibs, allSys, showInDBNode);
		objectReferenceSearch = objRefSearch;
	}

	public ObjectReferenceSearch getObjectReferenceSearch()
	{
		return objectReferenceSearch;
	}

	public void setObjectReferenceSearch(ObjectReferenceSearch objectRef)
	{
		objectReferenceSearch=objectRef;
	}

	/**
	 * Compares the toString values, which are the filter names, so a null name on either side
	 * throws.
	 */
	public int compareTo(ObjectSearchFilter obj)
	{
		return this.toString().compareTo(obj.toString());
	}
	
	@Override
	public Object clone()
	{
		Object o=null;
		try
		{
			// This works because this class implements Cloneable. super.clone is shallow, so the
			// criteria reference is swapped for a clone right after. On CloneNotSupportedException
			// the error is printed and null is returned.
			o = super.clone();
			ObjectReferenceSearch aBSI_clone = (ObjectReferenceSearch)this.getObjectReferenceSearch().clone();
			((ObjectSearchFilter)o).setObjectReferenceSearch(aBSI_clone);
		}
		catch(CloneNotSupportedException e)
		{
			System.err.println(e);
		}
		return o;
	}

	public String printObjectFilter()
	{
		String s = " All libraries = "+this.isAllLibraries() + "All systems = "+this.isAllSystems()+"\n"+"Filter Criteria = "+this.getObjectReferenceSearch().toString()+"\n";

		return s;
	}

	/**
	 * This is the raw Comparable entry point. The cast means comparing with any other type throws
	 * ClassCastException.
	 */
	@Override
	public int compareTo(Object o)
	{
		return compareTo((ObjectSearchFilter)o);
	}
	
}
