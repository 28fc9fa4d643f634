package com.evtenia.surveyor.spool;

import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.spool.specification.DestinationFileFormat;
import com.evtenia.surveyor.spool.specification.FileFormat;

import java.io.Serializable;

import unnamed.SurveyorUtilities;

/**
 * Definition object to hold all of the specifications necessary to perform an
 * export to a file stored on the IFS or a directory on the workstation.  This
 * object can be serialized to be stored into the export spool queue.
 */
public class ExportSpoolSpecs implements Serializable, Cloneable {

	/**
	 * Stored instances sit serialized in the export spool queue, so this value must stay fixed;
	 * changing it makes queued specs fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 4127831224275487035L;
	protected String destinationName = null; // the name of the directory to save the file to
	protected String destinationNameFormat = null; // the format of the filename
	protected String typeOfExport = null; // the type of file to create
	protected boolean appendText = false; // do we append text to the filename?
	protected String textToAppend = null; // the text used to append to the file
	/**
	 * Defaults to true, so an export replaces an existing destination file unless this is cleared.
	 */
	protected boolean overwriteDestinationFile = true;
	protected VDSystem sourceSystem = null;
	protected VDSystem destinationSystem = null;
	
	/**
	 * Starts null; isEqual calls a method on it, so it must be set before comparing. toString
	 * prints "null" for it when unset.
	 */
	protected ExportSpoolOptions options = null;
	
	// Spooled File Filters
	protected String job = "";
	protected String user = "";
	protected String outq = "";
	protected String qlib = "";
	protected String formtype = "";
	protected String userdata = "";
	protected String splfname = "";
	protected int splfnum = 0;
	protected String status = "";
	/**
	 * Starts null; isEqual and toString both call methods on it, so it must be set before either
	 * is used.
	 */
	protected ExportSpoolCreateDateFilter createDate = null;
	/**
	 * Allowed values for location. setLocation stores any int unchecked, and isEqual compares the
	 * raw number.
	 */
	public static final int WORKSTATION = 1;
	public static final int IFS = 0;
	protected int location = IFS; // set the default to the IFS
	
	/**
	 * Defaults are the root directory "/", the date-time name format, PDF output, empty append
	 * text and job "*". Because isEqual calls equals on this object's String fields, none of them
	 * may be set to null.
	 */
	public ExportSpoolSpecs() {
		this.destinationName = "/";
		this.destinationNameFormat = DestinationFileFormat.DATE_TIME.getDisplayString();
		this.typeOfExport = FileFormat.PDF.getStringValue();
		this.textToAppend = "";
		this.job = "*";
	}
	
	/**
	 * getDestinationName
	 *
	 * Returns the destination name.  Location is where it will be stored (0 for IFS, 1 for Workstation)
	 * 
	 * @return String
	 */
	public String getDestinationName() {
		return destinationName;
	}
	
	/**
	 * Sets the destination name.
	 */
	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}
	
	/**
	 * Returns the destination name's format.
	 * @return String
	 */
	public String getDestinationNameFormat() {
		return destinationNameFormat;
	}
	
	/**
	 * Sets the destination name's format.
	 */
	public void setDestinationNameFormat(String destinationNameFormat) {
		this.destinationNameFormat = destinationNameFormat;
	}
	
	/**
	 * getTypeOfExport
	 *
	 * Returns the file type of the exported file.
	 * @return String
	 */
	public String getTypeOfExport() {
		return typeOfExport;
	}
	
	/**
	 * setTypeOfExport
	 *
	 * Sets the file type of the exported file.
	 */
	public void setTypeOfExport(String typeOfExport) {
		this.typeOfExport = typeOfExport;
	}
	
	/**
	 * getAppendText
	 *
	 * Returns whether or not to append text to the filename (or prepend).
	 * @return boolean
	 */
	public boolean getAppendText() {
		return appendText;
	}
	
	/**
	 * setAppendText
	 *
	 *	Sets whether or not to append text to the filename (or prepend).
	 */
	public void setAppendText(boolean appendText) {
		this.appendText = appendText;
	}
	
	/**
	 * getTextToAppend
	 *
	 * Returns the text to append to the filename (or prepend).
	 * @return String
	 */
	public String getTextToAppend() {
		return textToAppend;
	}
	
	/**
	 * setTextToAppend
	 *
	 * Sets the text to append to the filename (or prepend).
	 */
	public void setTextToAppend(String textToAppend) {
		this.textToAppend = textToAppend;
	}
	
	/**
	 * getExportSpoolOptions
	 *
	 * Returns the export options of the spooled file.
	 * @return ExportSpoolOptions
	 */
	public ExportSpoolOptions getExportSpoolOptions() {
		return options;
	}
	
	/**
	 * setExportSpoolOptions
	 *
	 * Sets the export options of the spooled file.
	 */
	public void setExportSpoolOptions(ExportSpoolOptions options) {
		this.options = options;
	}
	
	/**
	 * getJob
	 *
	 * Returns the job to filter the Spooled Files on.
	 * @return String
	 */
	public String getJob() {
		return job;
	}
	
	/**
	 * setJob
	 *
	 * Sets the job to filter the Spooled Files on.
	 */
	public void setJob(String job) {
		this.job = job;
	}
	
	/**
	 * getUser
	 *
	 * Returns the user to filter the Spooled Files on.
	 * @return String
	 */
	public String getUser() {
		return this.user;
	}
	
	/**
	 * setUser
	 *
	 * Sets the user to filter the Spooled Files on.
	 */
	public void setUser(String user) {
		this.user = user;
	}
	
	/**
	 * getOutq
	 *
	 * Returns the outq to filter the Spooled Files on.
	 * @return String
	 */
	public String getOutq() {
		return this.outq;
	}
	
	/**
	 * setOutq
	 *
	 * Sets the outq to filter the Spooled Files on.
	 */
	public void setOutq(String outq) {
		this.outq = outq;
	}
	
	/**
	 * getOutqLib
	 *
	 * Returns the outq lib to filter the Spooled Files on.
	 * @return String
	 */
	public String getOutqLib() {
		return this.qlib;
	}
	
	/**
	 * setOutqLib
	 *
	 * Sets the outq lib to filter the Spooled Files on.
	 */
	public void setOutqLib(String qlib) {
		this.qlib = qlib;
	}
	
	/**
	 * getFormType
	 *
	 * Returns the form type to filter the Spooled Files on.
	 * @return String
	 */
	public String getFormType() {
		return this.formtype;
	}
	
	/**
	 * setFormType
	 *
	 * Sets the form type to filter the Spooled Files on.
	 */
	public void setFormType(String formtype) {
		this.formtype = formtype;
	}
	
	/**
	 * getUserData
	 *
	 * Returns the user data to filter the Spooled Files on.
	 * @return String
	 */
	public String getUserData() {
		return this.userdata;
	}
	
	/**
	 * setUserData
	 *
	 * Sets the user data to filter the Spooled Files on.
	 */
	public void setUserData(String userdata) {
		this.userdata = userdata;
	}
	
	/**
	 * getSpooledFileName
	 *
	 * Returns the spooled file name to filter the Spooled Files on.
	 * @return String
	 */
	public String getSpooledFileName() {
		return this.splfname;
	}
	
	/**
	 * setSpooledFileName
	 *
	 * Sets the spooled file name to filter the Spooled Files on.
	 */
	public void setSpooledFileName(String splfname) {
		this.splfname = splfname;
	}
	
	
	/**
	 * Returns the spooled file number.
	 * @return int spooled file number
	 */
	public int getSpooledFileNumber() {
		return splfnum;
	} 
	
	/**
	 * getSpooledFileNumberSpecialName
	 *
	 * Returns the spooled file number in string form.  Special names are returned back if 
	 * the spooled file number equals a special value.  Otherwise, a string form of the number
	 * is returned.
	 */
	public String getSpooledFileNumberSpecialName() {
		// check for the special names
		if (this.getSpooledFileNumber()==0) {
			// Sentinel numbers map to special names: 0 is *ALL, -1 and -3 are *LAST, -2 and -4 are
			// *ONLY. Any other value prints as is, e.g. 5 gives "5" and -7 gives "-7".
			return "*ALL";
		} else if (this.getSpooledFileNumber()== -1 || this.getSpooledFileNumber() == -3) {
			return "*LAST";
		} else if (this.getSpooledFileNumber() == -2 || this.getSpooledFileNumber() == -4) {
			return "*ONLY";
		} else {
			return Integer.toString(this.getSpooledFileNumber());
		}
	}
	
	/**
	 * Set the spooled file number.
	 * @param splfnum int spooled file number
	 */
	public void setSpooledFileNumber(int splfnum) {
		this.splfnum = splfnum;
	} 
	
	/**
	 * getStatus
	 *
	 * Returns the status to filter the Spooled Files on.
	 * @return String
	 */
	public String getStatus() {
		return this.status;
	}
	
	/**
	 * setStatus
	 *
	 * Sets the status to filter the Spooled Files on.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * getExportSpoolCreateDateFilter
	 *
	 * Returns the create dates to filter the Spooled Files on.
	 * @return ExportSpoolCreateDateFilter
	 */
	public ExportSpoolCreateDateFilter getExportSpoolCreateDateFilter() {
		return this.createDate;
	}
	
	/**
	 * setExportSpoolCreateDateFilter
	 *
	 * Sets the create dates to filter the Spooled Files on.
	 */
	public void setExportSpoolCreateDateFilter(ExportSpoolCreateDateFilter createDate) {
		this.createDate = createDate;
	}
	
	/**
	 * getOverwriteDestination
	 *
	 * Returns if the destination file (on IFS or workstation) should be overwritten or not
	 * @return boolean
	 */
	public boolean getOverwriteDestination() {
		return this.overwriteDestinationFile;
	}
	
	/**
	 * setOverwriteDestination
	 *
	 * Sets if the destination file (on IFS or workstation) should be overwritten or not
	 */
	public void setOverwriteDestination(boolean overwriteDestination) {
		this.overwriteDestinationFile = overwriteDestination;
	}
	
	/**
	 * clone
	 *
	 * Clones this object and its attributes.  
	 * @return Object 
	 */
	public Object clone() {
		// super.clone() makes a shallow copy, so options, createDate and both VDSystem references
		// are shared with the original. Changing one of those objects through the copy also
		// changes the original.
		Object obj = null;
		try {
			obj = super.clone();
		} catch (CloneNotSupportedException e) {
			System.err.println(e);
		}
		return obj;
	}
	
	/**
	 * isEqual
	 *
	 * Compares two export spool spec objects to see if all values are equal.  
	 * Returns true if they are, false if they are not.
	 * @return boolean
	 */
public boolean isEqual(ExportSpoolSpecs compareESS) {
		
		// A null argument compares unequal rather than throwing.
		if(compareESS == null) {
			return false;
		}
		
		// Destination Filter Information
		if(!this.getTypeOfExport().equals(compareESS.getTypeOfExport())) {
			return false;
		}
		if(!this.getDestinationNameFormat().equals(compareESS.getDestinationNameFormat())) {
			return false;
		}
		if(!this.getDestinationName().equals(compareESS.getDestinationName())) {
			return false;
		}
		
		// Source Filter Information
		if(!this.getJob().equals(compareESS.getJob())) {
			return false;
		}
		if(!this.getOutqLib().equals(compareESS.getOutqLib())) {
			return false;
		}
		if(!this.getOutq().equals(compareESS.getOutq())) {
			return false;
		}
		if(!this.getUser().equals(compareESS.getUser())) {
			return false;
		}
		if(!this.getUserData().equals(compareESS.getUserData())) {
			return false;
		}
		if(!this.getFormType().equals(compareESS.getFormType())) {
			return false;
		}
		if(!this.getStatus().equals(compareESS.getStatus())) {
			return false;
		}
		if(!this.getSpooledFileName().equals(compareESS.getSpooledFileName())) {
			return false;
		}
		if(this.getSpooledFileNumber() != compareESS.getSpooledFileNumber()) {
			return false;
		}
		if(this.getAppendText() != compareESS.getAppendText()) {
			return false;
		}
		if(!SurveyorUtilities.stringsEqual(this.getTextToAppend(), compareESS.getTextToAppend())) {
			return false;
		}
		// Delegates to the create-date filter's own isEqual, so this object's filter must be
		// non-null.
		if(!this.getExportSpoolCreateDateFilter().isEqual(compareESS.getExportSpoolCreateDateFilter())) {
			return false;
		}
		
		// Export Option Information
		if(!this.getExportSpoolOptions().isEqual(compareESS.getExportSpoolOptions())) {
			return false;
		}
		
		// Other Export Spec Information
		if(this.getOverwriteDestination() != compareESS.getOverwriteDestination()) {
			return false;
		}
		
		// Compares the raw location code, IFS (0) or WORKSTATION (1).
		if (this.getLocation() !=  compareESS.getLocation()) {
			return false;
		}
		
		return true;
		
	}
	
	/**
	 * Returns the neatly formatted string representation of this object.
	 * @return String string representation of this object
	 */
	public String toString() {
		// Calls toString on the create-date filter directly, so that filter must be non-null here.
		// Options may be null and then print as "null".
		StringBuffer buff = new StringBuffer();
		
		buff.append("--------Source Filter Information--------\n");
		buff.append("Job: " + this.getJob() + "\n");
		buff.append("User: " + this.getUser() + "\n");
		buff.append("Out Queue Name: " + this.getOutq() + "\n");
		buff.append("Out Queue Lib: " + this.getOutqLib() + "\n");
		buff.append("Form Type: " + this.getFormType() + "\n");
		buff.append("User Data: " + this.getUserData() + "\n");
		buff.append("Spooled File: " + this.getSpooledFileName() + "\n");
		buff.append("Spooled File Number: " + this.getSpooledFileNumberSpecialName() + "\n");
		buff.append("Status: " + this.getStatus() + "\n");
		buff.append(this.getExportSpoolCreateDateFilter().toString() + "\n");
		
		buff.append("--------Destination Information--------\n");
		buff.append("Destination Name: " + this.getDestinationName() + "\n");
		buff.append("Destination Name Format: " + this.getDestinationNameFormat() + "\n");
		buff.append("Overwrite Destination: " + this.getOverwriteDestination() + "\n");
		// Null or empty text adds no lines. When appendText is false, the text is reported as
		// prepended.
		if(this.getTextToAppend() != null && !this.getTextToAppend().equals("")) {
			if(!this.getAppendText()) {
				buff.append("Prepend?: true\n");
				buff.append("Prepend Text: " + this.getTextToAppend() + "\n");
			} else {
				buff.append("Append?: " + this.getAppendText() + "\n");
				buff.append("Append Text: " + this.getTextToAppend() + "\n");
			}
		}		
		
		buff.append("--------Export Information--------\n");
		buff.append("Type of Export: " + this.getTypeOfExport() + "\n");
		
		buff.append("--------Export Option Information--------\n");
		buff.append(this.getExportSpoolOptions() + "\n");
		
		return buff.toString();
	}
	
	/**
	 * Returns IFS (0) or WORKSTATION (1) as set; the default is IFS.
	 */
	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}
	
    /**
     * Returns the value of sourceSystem.
     * @return VDSystem
     */ 
    public VDSystem getSourceSystem() 
    { 
      return sourceSystem; 
    }

    /**
     * Sets the value of sourceSystem.
     * @param sourceSystem The value to assign sourceSystem.
     */ 
    public void setSourceSystem (VDSystem sourceSystem) 
    { 
      this.sourceSystem = sourceSystem; 
    } 

    /**
     * Returns the value of destinationSystem.
     * @return VDSystem
     */ 
    public VDSystem getDestinationSystem() 
    { 
      return destinationSystem; 
    }
    
    
    /**
     * Sets the value of destinationSystem.
     * @param destinationSystem The value to assign destinationSystem.
     */ 
    public void setDestinationSystem (VDSystem destinationSystem) 
    { 
      this.destinationSystem = destinationSystem; 
    }
    
}
