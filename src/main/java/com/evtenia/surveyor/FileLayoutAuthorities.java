/*
 * Holds the set of actions a user may take on a file layout as boolean flags, all on by default
 * except exclude. Callers test a flag either by its integer ID through getAuthority or by its own
 * getter. Stored instances come back through getAuthorities, which deserializes from hex and then
 * upgrades older versions by deriving the newer flags from existing ones. getLainfo1 packs three
 * of the flags into fixed bits of an otherwise random integer.
 */
package com.evtenia.surveyor;

import java.io.IOException;
import java.io.Serializable;
import java.util.Random;

import unnamed.SurveyorUtilities;

public class FileLayoutAuthorities implements Serializable
{
	static final long serialVersionUID = -2135754754319098782L;

	/**
	 * When set through setExclude, this also switches the core action flags off; see setExclude
	 * for which ones.
	 */
	private boolean exclude = false;

	private boolean modifyFilter = true;

	private boolean modifyFieldLayout = true;

	private boolean addRecords = true;

	private boolean changeRecords = true;

	private boolean deleteRecords = true;

	private boolean unDeleteRecords = true;

	private boolean exportRecords = true;

	private boolean printRecords = true;

	private boolean selectMembers = true;

	private boolean selectFormats = true;

	private boolean deleteLayout = true;

	private boolean updateLayout = true;

	private boolean modifyAuthority = true;
	
	private boolean openWithoutFilter = true;
	
	private boolean modifyVisibleFields = true;
	
	private boolean modifyProtectedFields = true;
	
	private boolean modifyFilterFields = true;

	private boolean duplicateLayout = true;
	
	private FileLayoutAuthorityRecords duplicateAuthorities = null;
	
	/**
	 * An instance field, so its value is serialized with each object; getAuthorities compares it
	 * with a fresh object's value to detect older data.
	 */
	private int VERSION = 2;

	/**
	 * Public final constants
	 */
	public final static int LAINFO1_DELETE_LAYOUT = 2;

	public final static int LAINFO1_POS_MODIFY_AUTH = 4;

	public final static int LAINFO1_UPDATE_LAYOUT = 8;

	/**
	 * These are the IDs getAuthority accepts. ALL_AUTHORITIES (15) sits between the older and
	 * newer IDs and maps to hasAllAuthorities rather than to a single flag.
	 */
	public final static int EXCLUDE = 0;

	public final static int MODIFY_FILTER = 1;

	public final static int MODIFY_FIELD_LAYOUT = 2;

	public final static int ADD_RECORDS = 3;

	public final static int CHANGE_RECORDS = 4;

	public final static int DELETE_RECORDS = 5;

	public final static int UNDELETE_RECORDS = 6;

	public final static int EXPORT_RECORDS = 7;

	public final static int PRINT_RECORDS = 8;

	public final static int SELECT_MEMBERS = 9;

	public final static int SELECT_FORMATS = 10;

	public final static int DELETE_LAYOUT = 11;

	public final static int UPDATE_LAYOUT = 12;

	public final static int MODIFY_AUTHORITY = 13;
	
	public final static int OPEN_WITHOUT_FILTER = 14;

	public final static int ALL_AUTHORITIES = 15;
	
	public final static int MODIFY_VISIBLE_FIELDS = 16;
	
	public final static int MODIFY_PROTECTED_FIELDS = 17;
	
	public final static int MODIFY_FILTER_FIELDS = 18;

	public final static int DUPLICATE_LAYOUT = 19;

	public final static String ALL_LAYOUT_REQUIRED = "All Layout authorities are required.";

	public FileLayoutAuthorities()
	{

	}

	/**
	 * Deserializes a hex string and passes the result through the version upgrade below; a stream
	 * holding some other type fails the cast with ClassCastException.
	 */
	public static FileLayoutAuthorities getAuthorities(String s) throws IOException
	{
		return (getAuthorities((FileLayoutAuthorities) SurveyorUtilities.deserializeFromHex(s)));
	}

	/**
	 * Upgrades in place and returns the same object; data already at the current version is
	 * returned unchanged. initNewAuthorities must run before the version is bumped, because it
	 * acts only while getVERSION() is still below 2; swapping the two calls would skip the
	 * upgrade.
	 */
	public static FileLayoutAuthorities getAuthorities(FileLayoutAuthorities authorities)
	{
		//If V1, then reset version and initialize (new) authorities accordingly...
		FileLayoutAuthorities currentVer = new FileLayoutAuthorities();
		if (currentVer.getVERSION() > authorities.getVERSION())
		{
			authorities.initNewAuthorities();
			authorities.setVERSION(currentVer.getVERSION());
		}
		return (authorities);
	}

	/**
	 * Seeds the flags added in version 2 from older ones: the three field-level modify flags copy
	 * modifyFieldLayout, and duplicateLayout copies updateLayout. At version 2 or later this does
	 * nothing.
	 */
	public void initNewAuthorities()
	{

		if (getVERSION() < 2)
		{
			//Modify field layout fields
			if (isModifyFieldLayout())
			{
				setModifyVisibleFields(true);
				setModifyProtectedFields(true);
				setModifyFilterFields(true);
			}
			else
			{
				setModifyVisibleFields(false);
				setModifyProtectedFields(false);
				setModifyFilterFields(false);				
			}
			
			//Duplicate layout
			if (isUpdateLayout())
			{
				setDuplicateLayout(true);
			}
			else
			{
				setDuplicateLayout(false);
			}			
			
		}
	}

	/**
	 * Maps an ID constant to its flag; any ID outside 0..19 gives false rather than an error.
	 */
	public boolean getAuthority(int authID)
	{
		boolean ret;

		switch (authID)
		{

			case FileLayoutAuthorities.EXCLUDE:
				ret = isExclude();
				break;
			case FileLayoutAuthorities.MODIFY_FILTER:
				ret = isModifyFilter();
				break;
			case FileLayoutAuthorities.MODIFY_FIELD_LAYOUT:
				ret = isModifyFieldLayout();
				break;
			case FileLayoutAuthorities.ADD_RECORDS:
				ret = isAddRecords();
				break;
			case FileLayoutAuthorities.CHANGE_RECORDS:
				ret = isChangeRecords();
				break;
			case FileLayoutAuthorities.DELETE_RECORDS:
				ret = isDeleteRecords();
				break;
			case FileLayoutAuthorities.UNDELETE_RECORDS:
				ret = isUnDeleteRecords();
				break;
			case FileLayoutAuthorities.EXPORT_RECORDS:
				ret = isExportRecords();
				break;
			case FileLayoutAuthorities.PRINT_RECORDS:
				ret = isPrintRecords();
				break;
			case FileLayoutAuthorities.SELECT_MEMBERS:
				ret = isSelectMembers();
				break;
			case FileLayoutAuthorities.SELECT_FORMATS:
				ret = isSelectFormats();
				break;
			case FileLayoutAuthorities.DELETE_LAYOUT:
				ret = isDeleteLayout();
				break;
			case FileLayoutAuthorities.UPDATE_LAYOUT:
				ret = isUpdateLayout();
				break;
			case FileLayoutAuthorities.MODIFY_AUTHORITY:
				ret = isModifyAuthority();
				break;
			case FileLayoutAuthorities.OPEN_WITHOUT_FILTER:
				ret = isOpenWithoutFilter();
				break;
			case FileLayoutAuthorities.ALL_AUTHORITIES:
				ret = hasAllAuthorities();
				break;
			case FileLayoutAuthorities.MODIFY_VISIBLE_FIELDS:
				ret = isModifyVisibleFields();
				break;				
			case FileLayoutAuthorities.MODIFY_PROTECTED_FIELDS:
				ret = isModifyProtectedFields();
				break;				
			case FileLayoutAuthorities.MODIFY_FILTER_FIELDS:
				ret = isModifyFilterFields();
				break;	
			case FileLayoutAuthorities.DUPLICATE_LAYOUT:
				ret = isDuplicateLayout();
				break;	

			default:
				ret = false;
		}
		return (ret);
	}

	/**
	 * @return int
	 */
	public int getLainfo1()
	{
		int retVal;
		// The random start is below 1048575. Bits 2, 4 and 8 are then forced to match
		// deleteLayout, modifyAuthority and updateLayout, while the other bits stay random.
		Random r = new Random();
		//Start out with random integer at least 0 and less than 1048575
		retVal = r.nextInt(1048575);
		int isSet;

		// The lowest bit is settled first for a reason. Clearing a bit adds it, and the carry can
		// flip the next bit up, so each later call corrects that bit, and the final carry lands
		// above bit 8. Example: start 6 with deleteLayout false gives 8; modifyAuthority true then
		// gives 12; updateLayout true leaves 12.
		isSet = getLainfo1Int(retVal, this.isDeleteLayout(), FileLayoutAuthorities.LAINFO1_DELETE_LAYOUT);
		isSet = getLainfo1Int(isSet, this.isModifyAuthority(), FileLayoutAuthorities.LAINFO1_POS_MODIFY_AUTH);
		isSet = getLainfo1Int(isSet, this.isUpdateLayout(), FileLayoutAuthorities.LAINFO1_UPDATE_LAYOUT);

		return (isSet);
	}

	/**
	 * Sets testBit in lainfo1 when isTrue, otherwise clears it by adding it
	 * (the carry goes into the higher bits).
	 */
	public int getLainfo1Int(int lainfo1, boolean isTrue, int testBit)
	{
		int returnVal = 0;

		if (isTrue)
		{ //authority is on for field
			if ((lainfo1 & testBit) == 0)
			{ //flag is off, turn it on
				// Adding an unset bit is the same as OR-ing it in: 5 with testBit 2 becomes 7.
				returnVal = lainfo1 + testBit;
			}
			else
			{
				returnVal = lainfo1;
			}

		}
		else
		{ //authority is off for field
			if ((lainfo1 & testBit) == 0)
			{ //flag is off
				returnVal = lainfo1;
			}
			else
			{
				// Adding a set bit clears it and carries one into the next higher bit: 6 with
				// testBit 2 becomes 8, so bits above testBit can change.
				returnVal = lainfo1 + testBit;
			}
		}

		return (returnVal);
	}

	/**
	 * Sets exclude and sets the thirteen core action flags to its opposite, so setExclude(false)
	 * also switches all of them back on, overwriting their earlier values. openWithoutFilter, the
	 * three field-level modify flags and duplicateLayout are not touched.
	 */
	public void setExclude(boolean b)
	{
		exclude = b;
		setAddRecords(!b);
		setChangeRecords(!b);
		setDeleteLayout(!b);
		setDeleteRecords(!b);
		setExportRecords(!b);
		setModifyFieldLayout(!b);
		setModifyFilter(!b);
		setPrintRecords(!b);
		setSelectFormats(!b);
		setSelectMembers(!b);
		setUnDeleteRecords(!b);
		setUpdateLayout(!b);
		setModifyAuthority(!b);
		return;
	}

	/**
	 * @return Returns the addRecords.
	 */
	public boolean isAddRecords()
	{
		return this.addRecords;
	}

	/**
	 * @param addRecords
	 *            The addRecords to set.
	 */
	public void setAddRecords(boolean addRecords)
	{
		this.addRecords = addRecords;
	}

	/**
	 * @return Returns the changeRecords.
	 */
	public boolean isChangeRecords()
	{
		return this.changeRecords;
	}

	/**
	 * @param changeRecords
	 *            The changeRecords to set.
	 */
	public void setChangeRecords(boolean changeRecords)
	{
		this.changeRecords = changeRecords;
	}

	/**
	 * @return Returns the deleteLayout.
	 */
	public boolean isDeleteLayout()
	{
		return this.deleteLayout;
	}

	/**
	 * @param deleteLayout
	 *            The deleteLayout to set.
	 */
	public void setDeleteLayout(boolean deleteLayout)
	{
		this.deleteLayout = deleteLayout;
	}

	/**
	 * @return Returns the deleteRecords.
	 */
	public boolean isDeleteRecords()
	{
		return this.deleteRecords;
	}

	/**
	 * @param deleteRecords
	 *            The deleteRecords to set.
	 */
	public void setDeleteRecords(boolean deleteRecords)
	{
		this.deleteRecords = deleteRecords;
	}

	/**
	 * @return Returns the exclude.
	 */
	public boolean isExclude()
	{
		return this.exclude;
	}

	/**
	 * @return Returns the exportRecords.
	 */
	public boolean isExportRecords()
	{
		return this.exportRecords;
	}

	/**
	 * @param exportRecords
	 *            The exportRecords to set.
	 */
	public void setExportRecords(boolean exportRecords)
	{
		this.exportRecords = exportRecords;
	}

	/**
	 * @return Returns the modifyFieldLayout.
	 */
	public boolean isModifyFieldLayout()
	{
		return this.modifyFieldLayout;
	}

	/**
	 * @param modifyFieldLayout
	 *            The modifyFieldLayout to set.
	 */
	public void setModifyFieldLayout(boolean modifyFieldLayout)
	{
		this.modifyFieldLayout = modifyFieldLayout;
	}

	/**
	 * @return Returns the modifyFilter.
	 */
	public boolean isModifyFilter()
	{
		return this.modifyFilter;
	}

	/**
	 * @param modifyFilter
	 *            The modifyFilter to set.
	 */
	public void setModifyFilter(boolean modifyFilter)
	{
		this.modifyFilter = modifyFilter;
	}

	/**
	 * @return Returns the printRecords.
	 */
	public boolean isPrintRecords()
	{
		return this.printRecords;
	}

	/**
	 * @param printRecords
	 *            The printRecords to set.
	 */
	public void setPrintRecords(boolean printRecords)
	{
		this.printRecords = printRecords;
	}

	/**
	 * @return Returns the selectFormats.
	 */
	public boolean isSelectFormats()
	{
		return this.selectFormats;
	}

	/**
	 * @param selectFormats
	 *            The selectFormats to set.
	 */
	public void setSelectFormats(boolean selectFormats)
	{
		this.selectFormats = selectFormats;
	}

	/**
	 * @return Returns the selectMembers.
	 */
	public boolean isSelectMembers()
	{
		return this.selectMembers;
	}

	/**
	 * @param selectMembers
	 *            The selectMembers to set.
	 */
	public void setSelectMembers(boolean selectMembers)
	{
		this.selectMembers = selectMembers;
	}

	/**
	 * @return Returns the unDeleteRecords.
	 */
	public boolean isUnDeleteRecords()
	{
		return this.unDeleteRecords;
	}

	/**
	 * @param unDeleteRecords
	 *            The unDeleteRecords to set.
	 */
	public void setUnDeleteRecords(boolean unDeleteRecords)
	{
		this.unDeleteRecords = unDeleteRecords;
	}

	/**
	 * @return Returns the updateLayout.
	 */
	public boolean isUpdateLayout()
	{
		return this.updateLayout;
	}

	/**
	 * @param updateLayout
	 *            The updateLayout to set.
	 */
	public void setUpdateLayout(boolean updateLayout)
	{
		this.updateLayout = updateLayout;
	}

	/**
	 * @return Returns the modifyAuthority.
	 */
	public boolean isModifyAuthority()
	{
		return this.modifyAuthority;
	}

	/**
	 * @param modifyAuthority
	 *            The modifyAuthority to set.
	 */
	public void setModifyAuthority(boolean modifyAuthority)
	{
		this.modifyAuthority = modifyAuthority;
	}
	
	

	public boolean isOpenWithoutFilter()
	{
		return openWithoutFilter;
	}

	public void setOpenWithoutFilter(boolean openWithoutFilter)
	{
		this.openWithoutFilter = openWithoutFilter;
	}

	public boolean isModifyVisibleFields()
	{
		return modifyVisibleFields;
	}

	public void setModifyVisibleFields(boolean modifyVisibleFields)
	{
		this.modifyVisibleFields = modifyVisibleFields;
	}

	public boolean isModifyProtectedFields()
	{
		return modifyProtectedFields;
	}

	public void setModifyProtectedFields(boolean modifyProtectedFields)
	{
		this.modifyProtectedFields = modifyProtectedFields;
	}

	public boolean isModifyFilterFields()
	{
		return modifyFilterFields;
	}

	public void setModifyFilterFields(boolean modifyFilterFields)
	{
		this.modifyFilterFields = modifyFilterFields;
	}

	public boolean isDuplicateLayout() {
		return duplicateLayout;
	}

	public void setDuplicateLayout(boolean duplicateLayout) {
		this.duplicateLayout = duplicateLayout;
	}

	public FileLayoutAuthorityRecords getDuplicateAuthorities() 
	{
		return duplicateAuthorities;
	}

	public void setDuplicateAuthorities(FileLayoutAuthorityRecords duplicateAuthorities) 
	{
		this.duplicateAuthorities = duplicateAuthorities;
	}
	
	/**
	 * Both modifyAuthority and duplicateLayout must be on.
	 */
	public boolean canSpecifyDuplicateAuthorities()
	{
		return ((isModifyAuthority()) && (isDuplicateLayout()));
	}
	
	/**
	 * Requires fifteen flags. exclude and the three field-level modify flags (visible, protected,
	 * filter) are not part of the check, so this can be true while those are off.
	 */
	public boolean hasAllAuthorities()
	{
		return ((isModifyFilter() &&
			isModifyFieldLayout() &&
			isAddRecords() &&
			isChangeRecords() &&
			isDeleteRecords() &&
			isUnDeleteRecords() &&
			isExportRecords() &&
			isPrintRecords() &&
			isSelectMembers() &&
			isSelectFormats() &&
			isDeleteLayout() &&
			isUpdateLayout() &&
			isModifyAuthority() &&
			isOpenWithoutFilter() &&
			isDuplicateLayout()));		
	}	

	public int getVERSION()
	{
		return VERSION;
	}

	/**
	 * getAuthorities calls this after an upgrade. Setting it without running initNewAuthorities
	 * first leaves the version-2 flags at whatever they held.
	 */
	public void setVERSION(int i)
	{
		VERSION = i;
	}

}
