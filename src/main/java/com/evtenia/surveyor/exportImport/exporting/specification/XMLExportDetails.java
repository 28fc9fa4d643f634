package com.evtenia.surveyor.exportImport.exporting.specification;

import com.evtenia.surveyor.exportImport.specification.ImportExportDetails;

import java.io.Serializable;

import unnamed.SurveyorUtilities;

public class XMLExportDetails extends ImportExportDetails implements Serializable {

	/**
	 * Changing this value makes previously serialized objects fail to deserialize.
	 */
	private static final long serialVersionUID = 655499837485966640L;
	/**
	 * Whether the XML header is suppressed.
	 */
	private boolean suppressXMLHeader;
	/**
	 * Whether the columns tag is suppressed.
	 */
	private boolean suppressColumnsTag;
	/**
	 * Whether empty data tags are suppressed.
	 */
	private boolean suppressEmptyDataTag;
	/**
	 * Whether a record set tag is included.
	 */
	private boolean includeRecordSetTag;
	/**
	 * Character style settings for desired XML Export for the file.
	 */
	private XMLCharacterStyle characterStyle;
	/**
	 * True, if should append the data to the XML file if the XML file exists.
	 */
	private boolean appendToXMLFile;

	public XMLExportDetails() {
		super();
		suppressXMLHeader = false;
		suppressColumnsTag = false;
		suppressEmptyDataTag = false;
		includeRecordSetTag = false;
		appendToXMLFile = false;
		// These setters run after the plain assignments and override them. Header, columns tag and
		// empty data tags start suppressed, while the record set tag and append start off.
		setSuppressXMLHeader(true);
		setSuppressColumnsTag(true);
		setSuppressEmptyDataTag(true);
		setCharacterStyle(XMLCharacterStyle.HTML);
	}

	public boolean isSuppressXMLHeader() {
		return suppressXMLHeader;
	}

	public void setSuppressXMLHeader(boolean suppressXMLHeader) {
		this.suppressXMLHeader = suppressXMLHeader;
	}

	public boolean isSuppressColumnsTag() {
		return suppressColumnsTag;
	}

	public void setSuppressColumnsTag(boolean suppressColumnsTag) {
		this.suppressColumnsTag = suppressColumnsTag;
	}

	public boolean isSuppressEmptyDataTag() {
		return suppressEmptyDataTag;
	}

	public void setSuppressEmptyDataTag(boolean suppressEmptyDataTag) {
		this.suppressEmptyDataTag = suppressEmptyDataTag;
	}

	public boolean isIncludeRecordSetTag() {
		return includeRecordSetTag;
	}

	public void setIncludeRecordSetTag(boolean includeRecordSetTag) {
		this.includeRecordSetTag = includeRecordSetTag;
	}

	public XMLCharacterStyle getCharacterStyle() {
		return characterStyle;
	}

	public void setCharacterStyle(XMLCharacterStyle characterStyle) {
		this.characterStyle = characterStyle;
	}

	public boolean isAppendToXMLFile() {
		return appendToXMLFile;
	}

	public void setAppendToXMLFile(boolean appendToXMLFile) {
		this.appendToXMLFile = appendToXMLFile;
	}

	/**
	 * Compares the passed object against this (both same type) based on all
	 * fields within this class.
	 * 
	 * @param details ImportExportDetails object to compare
	 * @return true if this and passed object has same all field settings; false if
	 *         not equal, null or of another type
	 */
	@Override
	public boolean isEqual(ImportExportDetails details) {
		// All six settings are compared. The character style can be compared with != because each
		// enum constant is a single instance.
		if (details != null) {
			if (details instanceof XMLExportDetails) {
				XMLExportDetails otherDetails = (XMLExportDetails) details;
				if (isAppendToXMLFile() != otherDetails.isAppendToXMLFile()) {
					// Not equal. Compare field differs.
					return false;
				} else if (isSuppressXMLHeader() != otherDetails.isSuppressXMLHeader()) {
					// Not equal. Compare field differs.
					return false;
				} else if (isSuppressColumnsTag() != otherDetails.isSuppressColumnsTag()) {
					// Not equal. Compare field values differ.
					return false;
				} else if (isSuppressEmptyDataTag() != otherDetails.isSuppressEmptyDataTag()) {
					// Not equal. Compare field values differ.
					return false;
				} else if (isIncludeRecordSetTag() != otherDetails.isIncludeRecordSetTag()) {
					// Not equal. Compare field values differ.
					return false;
				} else if (getCharacterStyle() != otherDetails.getCharacterStyle()) {
					// Not equal. Compare field values differ.
					return false;
				}
			} else {
				// Not same types, can't continue comparison.
				return false;
			}
			return true; // Same
		} else {
			// Not equal. Passed details object is null
			return false;
		}
	}

	public String getDisplayString() {
		StringBuilder builder = new StringBuilder();
		builder.append("XML Header: " + SurveyorUtilities.toYesNo(isSuppressXMLHeader()) + "\n");
		builder.append("Column Headings: " + SurveyorUtilities.toYesNo(isSuppressColumnsTag()) + "\n");
		builder.append("Empty Data Tags: " + SurveyorUtilities.toYesNo(isSuppressEmptyDataTag()) + "\n");
		builder.append("Character Style: ");
		// A null style leaves the label without a value or line break.
		if (getCharacterStyle() == XMLCharacterStyle.HTML) {
			builder.append("HTML\n");
		} else if (getCharacterStyle() == XMLCharacterStyle.ASCII) {
			builder.append("ASCII\n");
		}

		// The record set line appears only when appending with the tag included, so it always
		// reads Yes when present.
		if (isAppendToXMLFile() && isIncludeRecordSetTag()) {
			builder.append("Record Set Tag: " + SurveyorUtilities.toYesNo(isIncludeRecordSetTag()) + "\n");
		}

		return builder.toString();
	}

	@Override
	public String toString() {
		return "XMLExportDetails [suppressXMLHeader=" + suppressXMLHeader + ", suppressColumnsTag=" + suppressColumnsTag
				+ ", suppressEmptyDataTag=" + suppressEmptyDataTag + ", includeRecordSetTag=" + includeRecordSetTag
				+ ", characterStyle=" + characterStyle + ", appendToXMLFile=" + appendToXMLFile + "]";
	}

}
