package com.evtenia.surveyor;

import java.io.Serializable;

/**
 * Define filter criteria used to resolve object
 * references for a Surveyor database node.
 */
@Deprecated
public class ObjectFilter implements Serializable, Cloneable, Comparable
{
  String filterName = "";
  String systemName = "";
  boolean allLibraries;
  boolean allSystems;
  boolean showInDatabaseNode;
  ObjectReferenceSearch objectReferenceSearch;

  public final static String ALL_LIBRARIES = "ALL_LIBRARIES";
  public final static String ALL_SYSTEMS = "ALL_SYSTEMS";

  static final long serialVersionUID = -5342178640011107499L;

  /**
   * Create an object filter.
   * @param filterName The name of the filter.
   * @param allLibraries Flag indicating if reference searches
   * should span all libraries.
   * @param allSystems Flag indicating if reference searches
   * should span all systems.
   * @param showInDatabaseNode Flag indicating if this filter
   * should be shown in the database node.
   * @param objectReferenceSearch An ObjectReferenceSearch
   * describing the search criteria defining the filter.
   */
  public ObjectFilter(String filterName,
                      boolean allLibraries,
                      boolean allSystems,
                      boolean showInDatabaseNode,
                      ObjectReferenceSearch objectReferenceSearch)
  {
    this.filterName = filterName;
    this.allLibraries = allLibraries;
    this.allSystems = allSystems;
    this.showInDatabaseNode = showInDatabaseNode;
    this.objectReferenceSearch = objectReferenceSearch;
  }


  public boolean isAllLibraries()
  {
    return allLibraries;
  }

  public boolean isAllSystems()
  {
    return allSystems;
  }



  public String getFilterName()
  {
    return filterName;
  }



  public boolean isShowInDatabaseNode()
  {
    return showInDatabaseNode;
  }



  public void setAllLibraries(boolean allLibraries)
  {
    this.allLibraries = allLibraries;
  }



  public void setAllSystems(boolean allSystems)
  {
    this.allSystems = allSystems;
  }



  public void setFilterName(String filterName)
  {
    this.filterName = filterName;
  }



  public void setShowInDatabaseNode(boolean showInDatabaseNode)
  {
    this.showInDatabaseNode = showInDatabaseNode;
  }



  public ObjectReferenceSearch getObjectReferenceSearch()
  {
    return objectReferenceSearch;
  }



  public void setObjectReferenceSearch(ObjectReferenceSearch objectReferenceSearch)
  {
    this.objectReferenceSearch = objectReferenceSearch;
  }




  public String toString()
  {
    return getFilterName();
  }


  public int compareTo(ObjectFilter filter)
  {

   String myFilterName = toString();
   String theirFilterName = filter.toString();

   return myFilterName.compareTo(theirFilterName);
  }

 public Object clone()
  {
    Object object = null;
    try
    {
      object = super.clone();
      ObjectReferenceSearch ors = (ObjectReferenceSearch)getObjectReferenceSearch().clone();
      ((ObjectFilter)object).setObjectReferenceSearch(ors);

    }catch (CloneNotSupportedException e)
    {
      System.err.println(e);
    }

    return object;
  }


  public int compareTo(Object object)
  {
    return compareTo((ObjectFilter)object);
  }

  public String printObjectFilter()
  {
    return " All libraries = " +
                isAllLibraries() + "All systems = " +
                isAllSystems() + "\n" +
                "Filter Criteria = " + getObjectReferenceSearch().toString() + "\n";
  }
}
