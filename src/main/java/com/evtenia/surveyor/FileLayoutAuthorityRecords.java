package com.evtenia.surveyor;

import java.io.Serializable;
import java.util.Iterator;
import java.util.TreeMap;

import unnamed.IBMiSessionManager;

/**
 * A container class for a set of <code>FileLayoutAuthorityRecord</code>s for a specific
 * layout. <code>FileLayoutAuthorityRecord</code> of the same library, file, owner, and
 * layout name are kept in a set of records.
 */
public class FileLayoutAuthorityRecords
    implements Serializable
{
  private static final long serialVersionUID = 5826814263275201979L;
  private String library = null;
  private String file = null;
  private String owner = null;
  private String layoutName = null;
  // the user name for a FileLayoutAuthorityRecord is the key
  private TreeMap map = null;

  public FileLayoutAuthorityRecords(FileLayoutAuthorityRecord flar)
  {
    library = flar.getLibrary();
    file = flar.getFile();
    owner = flar.getOwner();
    layoutName = flar.getLayoutName();
    map = new TreeMap();
    addFileLayoutAuthorityRecord(flar);
  }
  
  @SuppressWarnings("unchecked")
  public void addFileLayoutAuthorityRecord(FileLayoutAuthorityRecord flar)
  {
    map.put(flar.getUser(), flar);
  }
  
  public void updateFileLayoutAuthorityRecord(FileLayoutAuthorityRecord flar){
	  removeFileLayoutAuthorityRecord(flar);
	  addFileLayoutAuthorityRecord(flar);
  }

  public void removeFileLayoutAuthorityRecord(FileLayoutAuthorityRecord flar)
  {
    map.remove(flar.getUser());
  }

  public boolean containsFileLayoutAuthorityRecord(FileLayoutAuthorityRecord
      flar)
  {
    return map.containsKey(flar.getUser());
  }

  /** Search for a record that has user equal to <code>user</code>, then for the user
   * given by the session. If neither is found and the session has the public layout
   * authority, then search for *PUBLIC; otherwise the user is excluded. The owner, or a
   * session with administrator rights, gets default authorities.
   *
   * @param session the session used for the authority checks
   * @param system our AS/400 system
   * @param user the user we are looking for
   * @return the <code>FileLayoutAuthorities</code> for the user.
   */
  public FileLayoutAuthorities getUserAuthorities(IBMiSessionManager session,VDSystem system,String user)
  {
    if(user.equals(getOwner()) || session.hasAuthority(system,SurveyorAuthoritiesNew.ADMINISTRATOR))
    	return new FileLayoutAuthorities();

    FileLayoutAuthorityRecord flar = null;

    flar = (FileLayoutAuthorityRecord)map.get(user);
    if (flar != null)
      return flar.getFileLayoutAuthorities();

    String da_user = session.getSessionField(system);
    if(da_user.length() > 0){
    	flar = (FileLayoutAuthorityRecord)map.get(da_user);
        if (flar != null)
            return flar.getFileLayoutAuthorities();
    }
    
    if(!session.hasAuthority(system,SurveyorAuthoritiesNew.ALLOWED_PUBLIC_LAYOUT_AUTH))
    {
      FileLayoutAuthorities fla = new FileLayoutAuthorities(); 
      fla.setExclude(true);
      return fla;
    }
    	    
    // if user was *PUBLIC returned above, then we try *PUBLIC.
    flar = (FileLayoutAuthorityRecord)map.get("*PUBLIC");
    if (flar != null)
      return flar.getFileLayoutAuthorities();
      else{
    		System.err.println("*PUBLIC auth null");
    		FileLayoutAuthorities fla = new FileLayoutAuthorities(); 
    		fla.setExclude(true);
    		return fla;
      }
  }

  public String getFile()
  {
    return file;
  }

  public void setFile(String file)
  {
    this.file = file;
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

  public int getNumberOfRecords()
  {
    return map.size();
  }

  public Iterator getIterator()
  {
    return map.values().iterator();
  }

}
