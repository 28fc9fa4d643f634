package com.evtenia.surveyor;

import java.io.Serializable;

import unnamed.EntityReference;
import unnamed.FunctionReference;
import unnamed.SurveyorUtilities;
import unnamed.ProcReference;
import unnamed.ObjectNode;
import unnamed.ObjectType;
import unnamed.FileLayoutReference;

public class ObjectReferenceNew implements Serializable, Cloneable
{
  private String library;   // Library
  private String object;    // Name of object
  private String objtype;   // Object type
  private String attribute = "";

  private String descripton = "";

  static final long serialVersionUID = -4554166858869231991L;

  public ObjectReferenceNew()
  {
    
  }
  
  /**
   * Create an object reference.
   * @param object The object name.
   * @param library The library.
   * @param objtype The object type. e.g. "*FILE"
   */
  public ObjectReferenceNew(
    String object,
    String library,
    String objtype)
  {
    this(object, library, objtype, "");
  }


  /**
   * Create an object reference.
   * @param object The object name.
   * @param library The library.
   * @param objtype The object type. e.g. "*FILE"
   * @param attribute The Attribute
   */
  public ObjectReferenceNew(
    String object,
    String library,
    String objtype,
    String attribute)
  {
    this.library = library;
    this.object = object;
    this.objtype = objtype;
    this.attribute = attribute;
  }

  
  
  /**
   * Create an object reference.
   * @param objectNode The object node from which to get the
   * object reference.
   */
  public ObjectReferenceNew(
    ObjectNode objectNode)
  {
    library = objectNode.getLibraryName();
    object = objectNode.getLabel();
   
    if(objectNode.getDetail() != null)
    {
      objtype = objectNode.getDetail(); 
    }
    else if(objectNode.getType() == ObjectType.PF_FILE
    		|| objectNode.getType() == ObjectType.LF_FILE
    		|| objectNode.getType() == ObjectType.FORMAT
    		|| objectNode.getType() == ObjectType.TRIGGER
    		|| objectNode.getType() == ObjectType.FIELD
        || objectNode.getType() == ObjectType.DDM_FILE)
    {
      objtype = "*FILE"; 
      if(objectNode.getType() == ObjectType.DDM_FILE)
      {
        attribute = "DDMF";
      }
    }
    else if(objectNode.getType() == ObjectType.LIBRARY)
    {
      objtype = "*LIB";
    }
    
    if(objectNode.getType() == ObjectType.PF_FILE)
    {
      attribute = "PF";
    }
    else if(objectNode.getType() == ObjectType.LF_FILE)
    {
      attribute = "LF";
    }
    else if(objectNode.getType() == ObjectType.DDM_FILE)
    {
      attribute = "DDMF";
    }
  }


  /**
   * Get the object Name
   * @return The object Name
   */
  public String getObjectName()
  {
    return object.trim();
  }

  /**
   * Set the object name
   * @param objectName the object name
   */
  public void setObjectName(String objectName)
  {
    object = objectName;
  }


  /**
   * Get the Library
   * @return The Library
   */
  public String getLibrary()
  {
    return library.trim();
  }
  /**
   * Set the object's library
   * @param libName
   */
  public void setLibrary(String libName)
  {
    library = libName;
  }



  /**
   * Get the object type
   * @return the object type
   */
  public String getObjectType()
  {
    return objtype;
  }
  /**
   * Set the object's type
   * @param type
   */
  public void setObjectType(String type)
  {
    objtype = type;
  }

  /**
   * Get the object Attribute
   * @return the object attribute
   */
  public String getObjectAttribute()
  {
    return attribute.trim();
  }

  /**
   * Set the object attribute. e.g. "PF", "LF", "PRTF", "DSPF".
   * @param objAttribute The object attribute.
   */
  public void setObjectAttribute(String objAttribute)
  {
    attribute = objAttribute;
  }



  /**
   * A convenience method for returning the object's path
   * in the classic library/object format
   * e.g. For an ObjectReference Named - CUSTOMER
   *                     Stored in - QGPL
   *
   * QGPL/CUSTOMER will be returned
   *
   * @return The object in library/object format
   */
  public String getObjectPath()
  {
    return getLibrary().trim() + "/" + getObjectName().trim();
  }

  /**
   * Get the object path using the SQL naming format library.object
   *  (i.e. QGPL.CUSTOMER).
   * @return SQL naming path
   */
  public String getObjectPathSQLNaming()
  {
    return getLibrary().trim() + "." + getObjectName().trim();
  }

  /**
   * Get the IFS path for this object.  The Object Name and Object Type (without
   * the *) are used along with the Library name to create the IFS path
   * <p>
   * e.g. Assuming the object name is CUSTOMER in library QGPL and the object
   * type is <I>*FILE</I>
   * <p>
   * The resulting IFS string would be <p>
   * '/QSYS.LIB/QGPL.LIB/CUSTOMER.FILE'.
   * <p>
   * Notice the library name added to .LIB and the object name added to ''.FILE
   *
   *
   * @return The IFS path associated with this ObjectReferenceNew
   */
  public String getIFSObjectPath()
  {
    // No IFS root
    return getIFSObjectPath("");
  }

  public String getIFSObjectPath(String ifsroot)
  {
    String result = "";
    // Prefix the path with the IFS root when one is given
    if(!SurveyorUtilities.isBlank(ifsroot))
      ifsroot = "/"+ifsroot.toUpperCase();
    else
      ifsroot = "";
    String sysName;

    if("QSYS".equals(getLibrary().trim()))
    {
      if("QSYS".equals(getObjectName().trim()))
        return ifsroot + "/QSYS.LIB";
      else
        sysName = ifsroot + "/";
    }
    else
      sysName = ifsroot + "/QSYS.LIB/";

    result = sysName +
               getLibrary().trim() +
               ".LIB/" +
               getObjectName().trim() +
               "." +
               getObjectType().trim().substring(1);
    return result;
  }

  public FileObjectReference getFileObjectReference()
  {
    return new FileObjectReference(getObjectName(), getLibrary(), getObjectAttribute(), "");

  }

  public FileObjectReference getFileObjectReferenceFirstMember()
  {
    return new FileObjectReference(getObjectName(), getLibrary(), getObjectAttribute(), "*FIRST");

  }


  /** Check whether the object reference is FTP capable.
   *  @return true if the object is a *FILE with a PF, LF or SAVF
   *  attribute, or if the type or attribute is not set.
   */
  public boolean ftpCapable()
  {
    try
    {
      if(objtype.startsWith("*FILE"))
      {
        if(attribute.startsWith("PF") ||
           attribute.startsWith("LF") ||
           attribute.startsWith("SAVF")
          )
          return true;
      }
      return false;
    }
    catch(NullPointerException npe)
    {
      return true;
    }
  }
  
  public boolean isSaveFile()
  {
    if(getObjectType().startsWith("*FILE") && getObjectAttribute().startsWith("SAVF")) return true;
    return false;
  }

  public String getDescripton()
  {
    return descripton;
  }

  public void setDescripton(String descripton)
  {
    this.descripton = descripton;
  }

  public String toString()
  {
    return "Object = "+getObjectName() +" Library = " + getLibrary() + " ObjType = " + getObjectType() + " ObjAttr = " + getObjectAttribute()+"Desc = " + getDescripton();
  }

  public Object clone()
  {
    Object object = null;
    try
    {
      object = super.clone();

    }catch (CloneNotSupportedException e)
    {
      System.err.println(e);
    }

    return object;
  }


  public boolean equals(Object o)
  {
    if(o == null) return false;

    if(this == o) return true;

    if (!(o instanceof ObjectReferenceNew)) return false;

    ObjectReferenceNew orn = (ObjectReferenceNew)o;
    if(getObjectName().equals(orn.getObjectName()) &&
      getLibrary().equals(orn.getLibrary()) &&
        getObjectType().equals(orn.getObjectType()))
     return true;

    return false;
  }

  public int hashCode()
  {
    return java.util.Objects.hash(
      object == null ? null : object.trim(),
      library == null ? null : library.trim(),
      objtype);
  }

  // Convert an object node to the matching object reference type

  public static ObjectReferenceNew
    getObjectReferenceNewObjectFromNode(
      ObjectNode objectNode
    )
  {
    ObjectReferenceNew result;

    if(objectNode.getType() == ObjectType.PF_FILE ||
      objectNode.getType() == ObjectType.LF_FILE)//to the file representation

    {
      result = new FileObjectReference(objectNode,"*FIRST");
    }
    else if (objectNode.getType() == ObjectType.PROC)
    {
      result = new ProcReference(objectNode);
    }
    else if(objectNode.getType() == ObjectType.COLUMN ||
      objectNode.getType() == ObjectType.KEY || objectNode.getType() == ObjectType.KEY_UNIQUE)
    {
      result = objectNode.getReference();
    }
    else if (objectNode.getType() == ObjectType.FORMAT ||
      objectNode.getType() == ObjectType.AS400)
    {
      result = new EntityReference(objectNode);
    }
    else if(objectNode.getType().isLayoutFile())
    {
      return FileLayoutReference.fromRecord(objectNode);
    }
    else if (objectNode.getType() == ObjectType.FUNCTION)
    {
      result = new FunctionReference(objectNode);
    }
    else
    {
      result = new ObjectReferenceNew(objectNode);
    }

    return result;
  }

  public boolean isDataBaseFile()
  {
    return isDataBaseFile(getObjectAttribute(), getObjectType());
  }

  /**
   * Check whether this object is a PF, LF or DDMF *FILE.
   * @return true for a database or DDM file
   */
  public boolean isDataBaseFileOrDDM()
  {
    return isDataBaseFileOrDDM(getObjectAttribute(), getObjectType());
  }

  public static boolean isDataBaseFile(String objAttr, String objType)
  {
    if(objAttr == null ||
       objType == null)
        return false;
    if(objType.equals("*FILE") && isDataBaseFileAttribute(objAttr))
      return true;
    return false;
  }

  public static boolean isDataBaseFileOrDDM(String objAttr, String objType)
  {
    if(objAttr == null ||
       objType == null)
        return false;
    if(objType.equals("*FILE") && isDataBaseOrDDMFileAttribute(objAttr))
      return true;
    return false;
  }

  public static boolean isDataBaseFileAttribute(String objAttr)
  {
    if(objAttr == null)
      return false;
    if(!objAttr.startsWith("PF") && !objAttr.startsWith("LF"))
      return false;
    return true;
  }

  public static boolean isDataBaseOrDDMFileAttribute(String objAttr)
  {
    if(objAttr == null)
      return false;
    if(!objAttr.startsWith("PF") && !objAttr.startsWith("LF") && !objAttr.startsWith("DDMF"))
      return false;
    return true;
  }

}
