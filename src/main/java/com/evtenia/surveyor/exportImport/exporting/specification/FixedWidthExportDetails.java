package com.evtenia.surveyor.exportImport.exporting.specification;

import com.evtenia.surveyor.exportImport.FixedWidthFieldMappings;
import com.evtenia.surveyor.exportImport.specification.ImportExportDetails;

import java.io.Serializable;

/**
 * Settings for fixed width exports. ExportSpecification creates one by default, and cleanDetails
 * drops it for the other listed formats.
 */
public class FixedWidthExportDetails extends ImportExportDetails implements Serializable {

	/**
	 * Changing this value makes previously serialized objects fail to deserialize.
	 */
	private static final long serialVersionUID = -2773765503290089879L;
	/**
	 * Whether should append to a destination file, if the file exists.
	 */
	private boolean appendToFWFile;
	/**
	 * Whether the field length is always used.
	 */
	private boolean fixedWidthAlwaysUseFieldLen;
	/**
	 * Field mappings of the fixed width export.
	 */
	private FixedWidthFieldMappings fixedWidthFieldMappings;

	public FixedWidthExportDetails() {
		super();
		appendToFWFile = false;
		fixedWidthAlwaysUseFieldLen = false;
		// Mappings start non-null, so callers can use them without a null check.
		setFixedWidthFieldMappings(new FixedWidthFieldMappings());
	}

	public boolean isAppendToFWFile() {
		return appendToFWFile;
	}

	public void setAppendToFWFile(boolean appendToFWFile) {
		this.appendToFWFile = appendToFWFile;
	}

	public boolean isFixedWidthAlwaysUseFieldLen() {
		return fixedWidthAlwaysUseFieldLen;
	}

	public void setFixedWidthAlwaysUseFieldLen(boolean fixedWidthAlwaysUseFieldLen) {
		this.fixedWidthAlwaysUseFieldLen = fixedWidthAlwaysUseFieldLen;
	}

	public FixedWidthFieldMappings getFixedWidthFieldMappings() {
		return fixedWidthFieldMappings;
	}

	public void setFixedWidthFieldMappings(FixedWidthFieldMappings fixedWidthFieldMappings) {
		this.fixedWidthFieldMappings = fixedWidthFieldMappings;
	}

	/**
	 * Compares the passed object against this (both same type) based on the append and field length settings.
	 * 
	 * @param details ImportExportDetails object to compare
	 * @return true if this and passed object have the same settings; false if not equal, null or of another type
	 */
	@Override
	public boolean isEqual(ImportExportDetails details) {
		// Only the append and field length flags are compared. Field mappings are ignored, so
		// objects with different mappings still compare equal.
		if (details != null) {
			if (details instanceof FixedWidthExportDetails) {
				FixedWidthExportDetails otherDetails = (FixedWidthExportDetails) details;
				if (isAppendToFWFile() != otherDetails.isAppendToFWFile()) {
					return false;
				} else if (isFixedWidthAlwaysUseFieldLen() != otherDetails.isFixedWidthAlwaysUseFieldLen()) {
					return false;
				}
			} else { // Passed details not a fixed width details object.
				// Not same types.
				return false;
			}
			return true; // Same
		}
		else {
			// Not equal. Passed details object is null
			return false;
		}
	}

	public String getDisplayString() {
		StringBuilder builder = new StringBuilder();
		// Returns an empty string when the flag is off. The append setting is shown by
		// ExportSpecification instead.
		if (isFixedWidthAlwaysUseFieldLen()) {
			builder.append("Always use field length: Yes\n");
		}
		return builder.toString();
	}

	@Override
	public String toString() {
		return "FixedWidthExportDetails [appendToFWFile=" + appendToFWFile + ", fixedWidthAlwaysUseFieldLen="
				+ fixedWidthAlwaysUseFieldLen + ", fixedWidthFieldMappings=" + fixedWidthFieldMappings + "]";
	}

}
