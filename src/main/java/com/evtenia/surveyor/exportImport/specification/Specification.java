/*
 * Abstract, serializable JAXB root that holds what every import or export specification shares:
 * the main table reference, the field mappings, the save location and the file format. The
 * constructor fills in defaults for everything except the field mappings, which stay null until
 * they are set.
 */
package com.evtenia.surveyor.exportImport.specification;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.exportImport.FieldMappings;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public abstract class Specification implements Serializable
{
	private static final long serialVersionUID = -986445142142980771L;
	private FileObjectReference mainFile;
	private FieldMappings fieldMappings;
	private Location location;
	private ImportExportFileFormat fileFormat;
	
	public Specification()
	{
		// Starts with empty reference strings and member *FIRST, so a new specification names no
		// table yet.
		setMainFile(new FileObjectReference("", "", "*FIRST"));
		setLocation(Location.Workstation);
		setFileFormat(ImportExportFileFormat.DELIMITED);
	}

	
	public FileObjectReference getMainFile()
	{
		return mainFile;
	}

	public void setMainFile(FileObjectReference mainFile)
	{
		this.mainFile = mainFile;
	}

	public FieldMappings getFieldMappings()
	{
		return fieldMappings;
	}

	public void setFieldMappings(FieldMappings fieldMappings)
	{
		this.fieldMappings = fieldMappings;
	}

	/**
	 * Treats null mappings as empty, so callers don't have to check for null before asking.
	 */
	public boolean isFieldMappingsEmpty()
	{
		return (getFieldMappings() == null || getFieldMappings().isMapEmpty());
	}
	
	public Location getLocation()
	{
		return location;
	}

	public void setLocation(Location location)
	{
		this.location = location;
	}
	public ImportExportFileFormat getFileFormat()
	{
		return fileFormat;
	}

	public void setFileFormat(ImportExportFileFormat fileFormat)
	{
		this.fileFormat = fileFormat;
	}
	
	/**
	 * Reads mainFile and fileFormat without null checks, so setting either to null makes this
	 * throw NullPointerException. The blank line after Member sets the format apart from the table
	 * lines.
	 */
	public String getDisplayString()
	{
		StringBuilder displayString = new StringBuilder();
		displayString.append("Library: " + getMainFile().getLibrary() + "\n");
		displayString.append("Table: " + getMainFile().getFileName() + "\n");
		displayString.append("Member: " + getMainFile().getMember() + "\n\n");
		displayString.append("Format: " + getFileFormat().getStringValue() + "\n");
		
		return displayString.toString();
	}

	@Override
	public String toString() {
		return "Specification [mainFile=" + mainFile + ", fieldMappings=" + fieldMappings + ", location=" + location
				+ ", fileFormat=" + fileFormat + "]";
	}

	
}
