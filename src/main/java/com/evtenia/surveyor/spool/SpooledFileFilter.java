package com.evtenia.surveyor.spool;

import java.io.Serializable;

/**
 * Holds only the spooled-file selection criteria, the same filter fields and defaults that
 * ExportSpoolSpecs carries, without destination or export settings.
 */
public class SpooledFileFilter implements Serializable {

	/**
	 * Keep fixed so previously serialized filters still deserialize.
	 */
	private static final long serialVersionUID = 2014989635391342867L;
	
	// Spooled File Filters
	private String job = "";
	private String user = "";
	private String outq = "";
	private String qlib = "";
	private String formtype = "";
	private String userdata = "";
	private String splfname = "";
	private int splfnum = 0;
	private String status = "";
	/**
	 * Starts null; isEqual and getDisplayString call methods on it, so it must be set before
	 * either runs.
	 */
	private ExportSpoolCreateDateFilter createDate = null;
	
	/**
	 * "*" is the job default. Every other String filter starts as "" and must stay non-null,
	 * because isEqual calls equals on them.
	 */
	public SpooledFileFilter() {
		this.job = "*";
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
			// 0 is *ALL, -1 and -3 are *LAST, -2 and -4 are *ONLY. Other values print as digits,
			// e.g. 12 gives "12".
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
	 * isEqual
	 *
	 * Compares two spooled file filter objects to see if all values are equal.  
	 * Returns true if they are, false if they are not.
	 * @return boolean
	 */
	public boolean isEqual(SpooledFileFilter compareESS) {
		
		// A null argument compares unequal instead of throwing.
		if(compareESS == null) {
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
		// This object's create-date filter must be non-null; equality of dates is decided by its
		// own isEqual.
		if(!this.getExportSpoolCreateDateFilter().isEqual(compareESS.getExportSpoolCreateDateFilter())) {
			return false;
		}
		
		return true;
		
	}
	

	/**
	 * Multi-line text in the same layout as the source section of ExportSpoolSpecs.toString. The
	 * create-date filter must be non-null because its toString is called directly.
	 */
	public String getDisplayString() {
		StringBuilder buff = new StringBuilder();
		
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
	
		
		return buff.toString();
	}
	

}
