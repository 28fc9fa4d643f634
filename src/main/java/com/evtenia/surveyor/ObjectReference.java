package com.evtenia.surveyor;

import java.io.Serializable;

import unnamed.ObjectNode;

/** Reference to an object on the AS400
 */
public class ObjectReference implements Serializable
{

  public String library; // Library
  public String object; // Name of object
  public String objtype;
  public String member;
  public String attribute;
  public String system;
  public boolean ftpput;

  static final long serialVersionUID = 5905738522391077304L;


  /** Create an object reference.
   *  @param object The object name.
   *  @param library The library.
   *  @param objtype The object type. e.g. "*FILE"
   *  @param member The member name.
   */
  public ObjectReference(
    String object,
    String library,
    String objtype,
    String member)
  {
    this.library = library;
    this.object = object;
    this.objtype = objtype;
    this.member = member;
  }


  /** Create an object reference.
   *  @param object The object name.
   *  @param library The library.
   *  @param objtype The object type. e.g. "*FILE"
   *  @param member The member name.
   *  @param system The system name.
   */
  public ObjectReference(
    String object,
    String library,
    String objtype,
    String member,
    String system,
    boolean bSystem)
  {
    this.library = library;
    this.object = object;
    this.objtype = objtype;
    this.member = member;
    this.system = system;
  }

  public ObjectReference(
    String object,
    String library,
    String objtype,
    String member,
    boolean ftpput)
  {
    this.library = library;
    this.object = object;
    this.objtype = objtype;
    this.member = member;
    this.ftpput = ftpput;

  }


  /** Create an object reference.
   *  @param object The object name.
   *  @param library The library.
   *  @param objtype The object type. e.g. "*FILE"
   *  @param member The member name.
   *  @param attribute The object attribute.
   */
  public ObjectReference(
    String object,
    String library,
    String objtype,
    String member,
    String attribute)
  {
    this.library = library;
    this.object = object;
    this.objtype = objtype;
    this.member = member;
    this.attribute = attribute;
  }



  /** Create an object reference.
   *  @param deviceNode The object node from which to get the
   *  object reference.
   */
  public ObjectReference(
    ObjectNode deviceNode)
  {
    library = deviceNode.getLibraryName();
    object = deviceNode.getLabel();
    member = null;
    objtype = deviceNode.getDetail();
  }


  /** Create an object reference.
   *  @param fileNode The file object node from which to get the
   *  object reference.
   *  @param member The member name.
   */
  public ObjectReference(
    ObjectNode fileNode,
    String member)
  {
    library = fileNode.getLibraryName();
    object = fileNode.getLabel();
    this.member = member;
    objtype = "*FILE";
  }




  /** Get the file path for this object reference.
   *  @return The file path.
   */
  public String getFilePath()
  {
    // Use the object alone when there is no member name
    String filePath;
    if (member != null)
    {
      filePath =
        library.trim() + "/" + object.trim() + "." + member.trim();
    }
    else
    {
      filePath =
        library.trim() + "/" + object.trim();
    }
    return filePath;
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
        if(attribute.startsWith("PF") || attribute.startsWith("LF") || attribute.startsWith("SAVF"))
          return true;
      }
      return false;
    }
    catch(NullPointerException npe)
    {
      return true;
    }
  }




  public void changeLibrary(String newLibrary)
  {
    library = newLibrary;
  }


  public void changeMember(String newMember)
  {
    member = newMember;
  }


  /** Set the object attribute. e.g. "PF", "LF", "PRTF", "DSPF".
   *  @param objectAttribute The object attribute.
   */
  public void setObjectAttribute(String objectAttribute)
  {
    attribute = objectAttribute;
  }

    /** Get a representation of the object refernce in String format
   * @return The representation of the object reference
   */
  public String toString()
  {
    return object;
  }

}
