package com.evtenia.surveyor.librarylist;

import java.io.IOException;
import java.io.Serializable;
import java.util.Random;

import unnamed.SurveyorUtilities;

/**
 * Library List Group Authorities based on User Selection.
 */
public class LibraryListGroupAuthorities implements Serializable
{
	/**
	 * Instances are read back from a hex string. A field missing from an older stream is left
	 * false or 0 and does not take the initializer shown here, so new authorities get their
	 * defaults through initNewAuthorities.
	 */
	private static final long serialVersionUID = -2838118924423779564L;
	private boolean useLibraryListGroup = true; 
	private boolean viewLibraryListGroup = true;
	private boolean deleteLibraryListGroup = true;
	private boolean modifyLibraryListGroupAuthority = true;
	private boolean modifyDescRename = true;
	private boolean addLibrary = true;		
	private boolean removeLibrary = true;
	private boolean reOrderLibrary = true;
	
	//These are the Lauinfo1 values for storing a randomly generated number.
	private int VERSION = 1;	
	/**
	 * Bit values in the lauinfo1 number. Bit 1 is not assigned and view has no bit. These differ
	 * from the USE to REORDER codes below, which are only for getAuthority.
	 */
	final public static int LAINFO1_DELETE_GROUP = 2;
	final public static int LAINFO1_MODIFY_AUTH = 4;
	final public static int LAINFO1_MODIFY_DESC_REN = 8;
	final public static int LAINFO1_REMOVE_LIB = 16;
	final public static int LAINFO1_ADD_LIB = 32;
	final public static int LAINFO1_REORDER_LIB = 64;
	final public static int LAINFO1_USE_GROUP = 128;
	
	//Use these int values for getting the authorities using the general method.
	final public static int USE = 0;
	/**
	 * Codes for getAuthority; any other value returns false.
	 */
	final public static int VIEW = 1;
	final public static int DELETE_GROUP = 2;
	final public static int MODIFY_AUTH = 3;
	final public static int MODIFY_DESC_REN = 4;
	final public static int ADD_LIB = 5;		
	final public static int REMOVE_LIB = 6;
	final public static int REORDER = 7;

	
	public LibraryListGroupAuthorities()
	{
		super();
	}
	
	/**
	 * initialize authorities from a serialized hexstring
	 */
	public static LibraryListGroupAuthorities getAuthorities(String val) throws IOException
	{
		// The deserialized object goes through the version check so an older one is upgraded
		// before use. A hex string holding another type throws ClassCastException.
		return getAuthorities((LibraryListGroupAuthorities)SurveyorUtilities.deserializeFromHex(val));
	}
	
	/**
	 * get the new authorities based on the saved
	 * Library List library authorities. 
	 */
	public static LibraryListGroupAuthorities getAuthorities(LibraryListGroupAuthorities saved)
	{
		// Only used to read the current version. The saved object itself is returned, upgraded in
		// place.
		LibraryListGroupAuthorities ret = new LibraryListGroupAuthorities();
		//if the version is updated, then the saved object will need a default setup.
		if(ret.getVERSION() > saved.getVERSION())
		{
			//This initializes the new authorities that have new defaults.
			saved.initNewAuthorities();
			// Stamping the version after initNewAuthorities keeps those defaults from being
			// applied again on the next load.
			saved.setVERSION(ret.getVERSION());
		}
		return saved;
	}

	/**
	 * Method for initialing new authorities when updating the version.  Any new authorities
	 * that have defaults are set here.
	 */
	public void initNewAuthorities()
	{
		//nothing yet
	}
	

	/**
	 * Convert the authorities to a random int which will be stored in the lauinfo1 field.
	 * @return
	 */
	public int getLuinfo1()
	{
		//generate random int
		Random rand = new Random();
		// Range 0 to 1048574. Only the authority bits are forced below; the rest stays random.
		int randomInt = rand.nextInt((1048575));
		//now set the bit of each authority in the value.
		randomInt = getLuinfo1Int(randomInt,isDeleteLibraryListGroup(),LAINFO1_DELETE_GROUP);
		randomInt = getLuinfo1Int(randomInt,isModifyLibraryListGroupAuthority(),LAINFO1_MODIFY_AUTH);
		randomInt = getLuinfo1Int(randomInt,isModifyDescRename(),LAINFO1_MODIFY_DESC_REN);
		randomInt = getLuinfo1Int(randomInt,isRemoveLibrary(),LAINFO1_REMOVE_LIB);
		randomInt = getLuinfo1Int(randomInt,isAddLibrary(),LAINFO1_ADD_LIB);
		randomInt = getLuinfo1Int(randomInt,isReOrderLibrary(),LAINFO1_REORDER_LIB);
		randomInt = getLuinfo1Int(randomInt,isUseLibraryListGroup(),LAINFO1_USE_GROUP);
		
		return randomInt;
	}
	
	/**
	 * Turn the given bit on if the authority is set and the random number
	 * did not have that bit set. If the authority is not set and the bit is set, then add the bit to the int.
	 * Else do nothing since the difference is the same.
	 * 
	 * @param randomInt
	 * @param auth
	 * @param shift
	 * @return
	 */
	public int getLuinfo1Int(int randomInt, boolean auth, int shift)
	{
		// After the call the shift bit equals auth. To clear a bit it adds that bit, so the value
		// carries upward. For example, 6 (110) with shift 2 and auth false gives 8 (1000): bits 2
		// and 4 go off and bit 8 comes on.
		return auth ? (shift & randomInt) == 0?randomInt+shift:randomInt:(shift & randomInt) == 0?randomInt:randomInt+shift;
	}

	/**
	 * return the library list group view authority.
	 * @return
	 */
	public boolean isViewLibraryListGroup()
	{
		return viewLibraryListGroup;
	}
	/**
	 * set the view library list group authority.
	 * When setting as false, all of the children authorities are set to false
	 * @param viewLibraryListGroup
	 */
	public void setViewLibraryListGroup(boolean viewLibraryListGroup)
	{
		this.viewLibraryListGroup = viewLibraryListGroup;
		// Clearing view clears use, which in turn clears the remaining authorities.
		// setUseLibraryListGroup(false) never calls back here, so there is no loop.
		if(!viewLibraryListGroup){
			setUseLibraryListGroup(false);
			setDeleteLibraryListGroup(false);
			setModifyLibraryListGroupAuthority(false);
			setModifyDescRename(false);
			setAddLibrary(false);
			setRemoveLibrary(false);
			setReOrderLibrary(false);
		}
	}
	/**
	 * Return the use library list authority
	 * @return
	 */
	public boolean isUseLibraryListGroup()
	{
		return useLibraryListGroup;
	}
	/**
	 * set the use library list group authority.
	 * When setting as false, all of the children authorities are set to false,
	 * when setting as true, the view authority is set as well.
	 * @param useLibraryListGroup
	 */
	public void setUseLibraryListGroup(boolean useLibraryListGroup)
	{
		this.useLibraryListGroup = useLibraryListGroup;
		if(!useLibraryListGroup){
			setDeleteLibraryListGroup(false);
			setModifyLibraryListGroupAuthority(false);
			setModifyDescRename(false);
			setAddLibrary(false);
			setRemoveLibrary(false);
			setReOrderLibrary(false);
		}else{
			// Granting use grants view. setViewLibraryListGroup(true) changes no other field, so
			// the two setters do not recurse.
			setViewLibraryListGroup(true);
		}
	}
	
	/**
	 * General method for getting the saved authority
	 * @param auth
	 * @return
	 */
	public boolean getAuthority(int auth)
	{
		boolean ret = false;
		switch(auth){
		case LibraryListGroupAuthorities.USE:
			ret = isUseLibraryListGroup();
			break;
		case LibraryListGroupAuthorities.VIEW:
			ret = isViewLibraryListGroup();
			break;
		case LibraryListGroupAuthorities.DELETE_GROUP:
			ret = isDeleteLibraryListGroup();
			break;
		case LibraryListGroupAuthorities.MODIFY_AUTH:
			ret = isModifyLibraryListGroupAuthority();
			break;
		case LibraryListGroupAuthorities.MODIFY_DESC_REN:
			ret = isModifyDescRename();
			break;
		case LibraryListGroupAuthorities.ADD_LIB:
			ret = isAddLibrary();
			break;
		case LibraryListGroupAuthorities.REMOVE_LIB:
			ret = isRemoveLibrary();
			break;
		case LibraryListGroupAuthorities.REORDER:
			ret = isReOrderLibrary();
			break;
		}
		return ret;
	}
	
	/**
	 * return the delete library list group authority
	 * @return
	 */
	public boolean isDeleteLibraryListGroup()
	{
		return deleteLibraryListGroup;
	}
	/**
	 * Set the delete authority.
	 * @param deleteLibraryListGroup
	 */
	public void setDeleteLibraryListGroup(boolean deleteLibraryListGroup)
	{
		this.deleteLibraryListGroup = deleteLibraryListGroup;
	}
	/**
	 * return the modify authority library list group.
	 * @return
	 */
	public boolean isModifyLibraryListGroupAuthority()
	{
		return modifyLibraryListGroupAuthority;
	}
	/**
	 * set the modify authority
	 * @param modifyLibraryListGroupAuthority
	 */
	public void setModifyLibraryListGroupAuthority(boolean modifyLibraryListGroupAuthority)
	{
		this.modifyLibraryListGroupAuthority = modifyLibraryListGroupAuthority;
	}
	/**
	 * return the modify description and rename authority
	 * @return
	 */
	public boolean isModifyDescRename()
	{
		return modifyDescRename;
	}
	/**
	 * set the modify description and rename authority
	 * @param modifyDescRename
	 */
	public void setModifyDescRename(boolean modifyDescRename)
	{
		this.modifyDescRename = modifyDescRename;
	}
	/**
	 * return the add library authority.
	 * @return
	 */
	public boolean isAddLibrary()
	{
		return addLibrary;
	}
	/**
	 * Set the add library authority.
	 * @param addLibrary
	 */
	public void setAddLibrary(boolean addLibrary)
	{
		this.addLibrary = addLibrary;
	}
	/**
	 * return the remove library authority
	 * @return
	 */
	public boolean isRemoveLibrary()
	{
		return removeLibrary;
	}
	/**
	 * Set the remove library authority
	 * @param removeLibrary
	 */
	public void setRemoveLibrary(boolean removeLibrary)
	{
		this.removeLibrary = removeLibrary;
	}
	/**
	 * return the reorder library authority
	 * @return
	 */
	public boolean isReOrderLibrary()
	{
		return reOrderLibrary;
	}
	/**
	 * set the reorder library authority
	 * @param reOrderLibrary
	 */
	public void setReOrderLibrary(boolean reOrderLibrary)
	{
		this.reOrderLibrary = reOrderLibrary;
	}




	public int getVERSION()
	{
		return VERSION;
	}




	public void setVERSION(int vERSION)
	{
		// Written by getAuthorities after an upgrade. A value lower than the initial 1 marks the
		// object for initNewAuthorities.
		VERSION = vERSION;
	}

}
