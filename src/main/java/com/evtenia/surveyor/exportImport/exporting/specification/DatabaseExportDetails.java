/*
 * Describes an export whose destination is a database member: the target system, library, file and
 * member, and whether the member is replaced or appended to. These sit on top of whatever
 * ImportExportDetails holds. Every field starts null or false until set. isEqual checks the five
 * destination fields against another DatabaseExportDetails. getDisplayString turns them into
 * labeled lines and takes the address, user and IASP from the destination system object.
 */
package com.evtenia.surveyor.exportImport.exporting.specification;

import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.exportImport.specification.ImportExportDetails;

import java.io.Serializable;

import unnamed.SurveyorUtilities;

public class DatabaseExportDetails extends ImportExportDetails implements Serializable {
   
	private static final long serialVersionUID = -6810777553891260356L;
    /**
     * Supplies the IP, user ID and IASP lines of getDisplayString, so it must be set before that
     * method is called.
     */
    private VDSystem     			destinationDBSystem = null;
    private String       			destinationDBFile = null;
    private String       			destinationDBLibrary = null;
    private String       			destinationDBMember = null;
	/**
	 * false is displayed as Append and true as Replace.
	 */
	private boolean                 destinationReplaceDBMember = false;
	
    public DatabaseExportDetails() {
		super();
    }
	
    public String getDestinationDBFile() {
		return destinationDBFile;
	}

	public void setDestinationDBFile(String destinationDBFile) {
		this.destinationDBFile = destinationDBFile;
	}

	public String getDestinationDBLibrary() {
		return destinationDBLibrary;
	}

	public void setDestinationDBLibrary(String destinationDBLibrary) {
		this.destinationDBLibrary = destinationDBLibrary;
	}

	public String getDestinationDBMember() {
		return destinationDBMember;
	}

	public void setDestinationDBMember(String destinationDBMember) {
		this.destinationDBMember = destinationDBMember;
	}

	public VDSystem getDestinationDBSystem() {
		return destinationDBSystem;
	}

	public void setDestinationDBSystem(VDSystem destinationDBSystem) {
		this.destinationDBSystem = destinationDBSystem;
	}

	public boolean isDestinationReplaceDBMember() {
		return destinationReplaceDBMember;
	}

	public void setDestinationReplaceDBMember(boolean destinationReplaceDBMember) {
		this.destinationReplaceDBMember = destinationReplaceDBMember;
	}

	@Override
	public boolean isEqual(ImportExportDetails details) {
		
		if (details == null) {
			return false;
		}
		// instanceof also accepts subclasses. Any other kind of ImportExportDetails, such as
		// DelimitedExportDetails, is reported as unequal.
		if (details instanceof DatabaseExportDetails) {
			DatabaseExportDetails dbExpDtls = (DatabaseExportDetails)details;
			if (!SurveyorUtilities.stringsEqual(getDestinationDBFile(), dbExpDtls.getDestinationDBFile())) {
				return false;
			}
			if (!SurveyorUtilities.stringsEqual(getDestinationDBLibrary(), dbExpDtls.getDestinationDBLibrary())) {
				return false;
			}
			if (!SurveyorUtilities.stringsEqual(getDestinationDBMember(), dbExpDtls.getDestinationDBMember())) {
				return false;
			}
			// The system object is compared through SurveyorUtilities.objectsEqual, while the
			// three name fields above use stringsEqual.
			if (!SurveyorUtilities.objectsEqual(getDestinationDBSystem(), dbExpDtls.getDestinationDBSystem())) {
				return false;
			}
			if (isDestinationReplaceDBMember() != dbExpDtls.isDestinationReplaceDBMember()) {
				return false;
			}
			return true;
		}
		return false;		
	}
	
	public String getDisplayString() {
		
		StringBuilder details = new StringBuilder();
		
		// getDestinationDBSystem() is dereferenced here and twice more below, so a null system
		// stops the display.
		details.append("Destination System: " + getDestinationDBSystem().getIP() + "\n");
		details.append("Destination User: " + getDestinationDBSystem().getUserID() + "\n");
		details.append("Destination Library: " + getDestinationDBLibrary() + "\n");
		details.append("Destination File: " + getDestinationDBFile() + "\n");
		details.append("Destination Member: " + getDestinationDBMember() + "\n");
		details.append("Destination IASP: " + getDestinationDBSystem().getIASP() + "\n");
		// A true flag prints "Append/Replace: Replace". Left at its default false, it prints
		// "Append/Replace: Append".
		if (isDestinationReplaceDBMember()) {
			details.append("Append/Replace: Replace\n");
		} else {
			details.append("Append/Replace: Append\n");
		}
		return details.toString();
	}

@Override
public String toString() {
	return "DatabaseExportDetails [destinationDBSystem=" + destinationDBSystem + ", destinationDBFile="
			+ destinationDBFile + ", destinationDBLibrary=" + destinationDBLibrary + ", destinationDBMember="
			+ destinationDBMember + ", destinationReplaceDBMember=" + destinationReplaceDBMember + "]";
}
	
}
