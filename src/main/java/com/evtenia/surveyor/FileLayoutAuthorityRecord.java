/*
 * Holds one layout authority entry: the library, file, owner, user and layout name it applies to,
 * the FileLayoutAuthorities it grants, and the user and timestamp of the last change, both kept as
 * plain strings. The single constructor sets every field, and each setter can replace one; no
 * field is checked for null. Records can be serialized and copied with clone.
 */
package com.evtenia.surveyor;

import java.io.Serializable;

/**
 * A record of layout authorities. Records are arranged by Library,
 * File, Owner, User, and layout name.
 */
public class FileLayoutAuthorityRecord
    implements Serializable, Cloneable
{
  private static final long serialVersionUID = -9009176384923249872L;
  private String library = null;
  private String file = null;
  private String owner = null;
  private String user = null;
  private String layoutName = null;
  private String changeUser = null;
  private String changeTimestamp = null;
  /**
   * The authorities this record grants. A clone shares this object by reference, because clone
   * copies fields without duplicating the objects they point to.
   */
  private FileLayoutAuthorities fileLayoutAuthorities = null;

  public FileLayoutAuthorityRecord(String library,
                                   String file,
                                   String owner,
                                   String user,
                                   String layoutName,
                                   FileLayoutAuthorities authorities,
                                   String changeUser,
                                   String changeTimestamp)
  {
    this.library = library;
    this.file = file;
    this.owner = owner;
    this.user = user;
    this.layoutName = layoutName;
    this.fileLayoutAuthorities = authorities;
    this.changeUser = changeUser;
    this.changeTimestamp = changeTimestamp;
  }

  public String getChangeTimestamp()
  {
    return changeTimestamp;
  }

  public void setChangeTimestamp(String changeTimestamp)
  {
    this.changeTimestamp = changeTimestamp;
  }

  public String getChangeUser()
  {
    return changeUser;
  }

  public void setChangeUser(String changeUser)
  {
    this.changeUser = changeUser;
  }

  public String getFile()
  {
    return file;
  }

  public void setFile(String file)
  {
    this.file = file;
  }

  public FileLayoutAuthorities getFileLayoutAuthorities()
  {
    return fileLayoutAuthorities;
  }

  public void setFileLayoutAuthorities(FileLayoutAuthorities
                                       fileLayoutAuthorities)
  {
    this.fileLayoutAuthorities = fileLayoutAuthorities;
  }

  public String getLayoutName()
  {
    return layoutName;
  }

  public void setLayoutName(String layoutName)
  {
    this.layoutName = layoutName;
  }

  public String getLibrary()
  {
    return library;
  }

  public void setLibrary(String library)
  {
    this.library = library;
  }

  public String getOwner()
  {
    return owner;
  }

  public void setOwner(String owner)
  {
    this.owner = owner;
  }

  public String getUser()
  {
    return user;
  }

  public void setUser(String user)
  {
    this.user = user;
  }

  /**
   * Returns only the user name, so a record shown in a list or log appears as its user. The result
   * is null when no user is set.
   */
  public String toString()
  {
    return getUser();
  }
  
  /**
   * Shallow copy through Object.clone. The strings are immutable, but both copies hold the same
   * FileLayoutAuthorities instance, so a change made through one record shows in the other.
   */
  public Object clone(){
	  Object obj = null;
	  try{
	      obj = super.clone();
	  }catch(CloneNotSupportedException e){
		  // The class implements Cloneable, so super.clone is not expected to throw here. If it
		  // does, the error is printed and null is returned.
		  System.err.println(e);
	  }
	  return obj;
  }
}
