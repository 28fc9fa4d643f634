package com.evtenia.surveyor;

import unnamed.ObjectNode;
import unnamed.SqlTypeUtil;

/**
 * A subclass of ObjectReferenceNew for a file. Extra attributes are provided for the long name
 * of the file, the member name, the member attribute, and the format name.
 */

public class FileObjectReference
    extends ObjectReferenceNew {

  static final long serialVersionUID = 14416168227933333L;
  private String member       = "";
  private String memberAttribute = "";
  private String formatName = "";
  private String longName   = "";

  /** Default constructor.
   */
  public FileObjectReference()
  {
    this("", "", "", "" , "");
  }

  /** Constructor that uses defaults.
   */
  public FileObjectReference(String library,String file)
  {
    this(library, file, "", "" , "");
  }

  /** Constructor that uses defaults except for member name.
   */
  public FileObjectReference(String library, String objectName,
                             String member) {
    this(library, objectName, "", member , "");
  }

  public FileObjectReference(String library, String objectName,
                             String objectAttribute, String member) {
    this(library, objectName, objectAttribute, member , "");
  }

  /** Constructor that sets member and member attribute but uses defaults for format name
   * and long name.
   */
  public FileObjectReference(String library, String objectName,
                             String objectAttribute, String member ,
                             String memberAttribute)
  {
    this(library, objectName, objectAttribute, member , memberAttribute, "", "");
  }

  /** Constructor that sets member, attribute, and long name but uses defaults for format name.
   */
  public FileObjectReference(String library, String objectName,
                             String objectAttribute, String member ,
                             String memberAttribute, String longName)
  {
    this(library, objectName, objectAttribute, member , memberAttribute, "", longName);
  }
  public FileObjectReference(String library, String objectName,
                             String objectAttribute, String member ,
                             String memberAttribute, String formatName, String longName) {
    super(library, objectName, "*FILE", objectAttribute);
    this.member = member;
    this.memberAttribute = memberAttribute;
    this.formatName = formatName;
    this.longName = longName;
  }
  /**
   * Constructor.
   */
  public FileObjectReference(ObjectNode objectNode, String member)
  {
    super(objectNode);
    this.member = member;
    setObjectType("*FILE");
    if (objectNode.getObjectName()!=null && objectNode.getObjectName().length()>10){
    	// might not be original object name, but long object name.
    	// It is a long name if > 10 and name is there
    	setLongName(objectNode.getObjectName());
    }
  }
  /**
   * Returns the file's member.
   */
  public String getMember() {
    return member.trim();
  }
  public void setMember(String member){
    this.member = member;
  }
  public String getMemberAttribute() {
    return memberAttribute;
  }
  public void setMemberAttribute(String memberAttribute){
    this.memberAttribute = memberAttribute;
  }
  /**
   * Returns the file's format name.
   */
  public String getFormatName() {
    return formatName;
  }
  public void setFormatName(String formatName){
    this.formatName = formatName;
  }

  /**
   * Returns the file's long file name.
   * @return filename
   */
  public String getLongName()
  {
    return longName;
  }
  /**
   * Sets the file's long file name.
   * @param longName
   */
  public void setLongName(String longName)
  {
    this.longName = longName;
  }

  public String getObjectType() {
    return "*FILE";
  }

  public String getFileName()
  {
      if (getLongName() != null && getLongName().length() > 0)
      {
        return SqlTypeUtil.quoteIdentifier(getLongName().trim());
      }
      else
      {
        return getObjectName();
      }
  }

  public String getSQLFileName()
  {
      if (getLongName() == null || getLongName().length() == 0)
      {
        return SqlTypeUtil.quoteIdentifier(getObjectName().trim());
      }
      else
      {
        return getFileName();
      }
  }

  public String getFileNameNoQuotes(){
	  if (getLongName() != null && getLongName().length() > 0) {
          return getLongName().trim();
      }
      else
      {
        return getObjectName();
      }
	  
  }
  
  /**
   * If a member is set return the file in the form
   * library/name.member
   * else return the object path of the superclass
   * @return String
   */
  @Override
public String getObjectPath()
  {
    String ret = "";
    
    if (member != null && member.length() > 0) {
    	ret =    getLibrary().trim() + '/' +
                getObjectName().trim() + "." +
    			getMember().trim();
    } else {
    	ret =  super.getObjectPath();
    }
    
    return ret;
  }
  
  public String getSimpleObjectPath(){
	  return super.getObjectPath();
  }
  public String getObjectPathSQLNaming()
  {
    String ret = null;
    
      ret = getLibrary().trim() + '.' + getFileName();
    
    return ret;
  }

  public String getFullObjectPath()
  {
    String ret = null;
    String library = getLibrary().trim();
    String qsys = "QSYS";
    String top = library.equals(qsys) ? "/":"/QSYS.LIB/";
    String lib = top + library + ".LIB/";
    ret = lib + getObjectName().trim();
    
    // Save files do not have a .MBR on them.
    if ( getObjectAttribute().equals("SAVF") )
        ret = ret + '.' + getObjectAttribute();
    else
    {
        ret = ret + '.' + getObjectType().replace('*',' ').trim();
        if (member != null && member.length() > 0)
            ret = ret + "/" + getMember().trim() + ".MBR";
    }
    
    return ret;
  }
  /**
   * Returns a string representation of the object.
   */
  public String toString()
  {
    return super.toString() +
        " Member = " + getMember() +
        " MemAttr = " + getMemberAttribute() +
        " Format = " + getFormatName() +
        " Long name = " + getLongName();
  }

}
