/*
 * Gathers everything one import needs: the source file and its system, target settings from
 * Specification, the append or replace choice, advanced options and one details object per file
 * format. The constructor creates the advanced options and all four details, so the object can be
 * edited for any format. cleanDetails later drops the three that do not match the current file
 * format, and createDetails restores blank ones. getSelectedDetails and getDisplayString choose
 * details in the same order: delimited, fixed width, flat, then any Excel format.
 */
package com.evtenia.surveyor.exportImport.importing.specification;

import com.ibm.as400.access.AS400JDBCDataSource;
import com.ibm.as400.access.IFSJavaFile;
import com.evtenia.surveyor.exportImport.FieldMappings;
import com.evtenia.surveyor.exportImport.specification.CustomConnectionProperties;
import com.evtenia.surveyor.exportImport.specification.ImportExportDetails;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;
import com.evtenia.surveyor.exportImport.specification.Location;
import com.evtenia.surveyor.exportImport.specification.Specification;

import java.io.File;
import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import unnamed.SurveyorUtilities;

@XmlRootElement
public class ImportSpecification extends Specification implements Serializable {

	private static final long serialVersionUID = 4092064260653866699L;
	private File sourceFile = null;
	private String surveyorSystemName = null;
	private boolean firstRowFieldNames = false;
	/**
	 * No default is set, so this stays null, and the summary prints "null", until a setter runs.
	 */
	private AppendReplace appendReplaceOption;
	private String IFSSystemName = null;
	/**
	 * The field is transient and its getter is XmlTransient, so neither Java serialization nor XML
	 * binding keeps it; a restored object always reads false.
	 */
	private transient boolean resetNativeSystem = false;
	private String nativeIASP = null;
	private AdvancedImportOptions advancedImportOptions = null;
	private DelimitedImportDetails delimitedImportDetails = null;
	private ExcelImportDetails excelImportDetails = null;
	private FlatImportDetails flatImportDetails = null;
	private FixedWidthImportDetails fixedWidthImportDetails = null;
	/**
	 * The getter is XmlTransient, so XML output leaves out the data source.
	 */
	private AS400JDBCDataSource importJDBCDataSource = null;
	private CustomConnectionProperties customConnectionProperties = null;
	
	/**
	 * Advanced options and all details exist before any getter can be called. The field mappings
	 * start empty, and the first row is taken as field names by default.
	 */
	public ImportSpecification() {
		advancedImportOptions = new AdvancedImportOptions();
		createDetails();
		super.setFieldMappings(new FieldMappings());
		setFirstRowFieldNames(true);
	}

	public File getSourceFile() {
		return sourceFile;
	}

	public void setSourceFile(File sourceFile) {
		this.sourceFile = sourceFile;
	}

	public String getSurveyorSystemName() {
		return this.surveyorSystemName;
	}

	public void setSurveyorSystemName(String systemName) {
		this.surveyorSystemName = systemName;
	}

	public boolean isFirstRowFieldNames() {
		return firstRowFieldNames;
	}

	public void setFirstRowFieldNames(boolean firstRowFieldNames) {
		this.firstRowFieldNames = firstRowFieldNames;
	}

	public AppendReplace getAppendReplaceOption() {
		return appendReplaceOption;
	}

	public void setAppendReplaceOption(AppendReplace appendReplaceOption) {
		this.appendReplaceOption = appendReplaceOption;
	}

	public String getIFSSystemName() {
		return IFSSystemName;
	}

	public void setIFSSystemName(String iFSSystemName) {
		IFSSystemName = iFSSystemName;
	}

	@XmlTransient
	public boolean isResetNativeSystem() {
		return resetNativeSystem;
	}

	public void setResetNativeSystem(boolean resetNativeSystem) {
		this.resetNativeSystem = resetNativeSystem;
	}

	public String getNativeIASP() {
		return nativeIASP;
	}

	public void setNativeIASP(String nativeIASP) {
		this.nativeIASP = nativeIASP;
	}

	public AdvancedImportOptions getAdvancedImportOptions() {
		return advancedImportOptions;
	}

	public void setAdvancedImportOptions(AdvancedImportOptions advancedImportOptions) {
		this.advancedImportOptions = advancedImportOptions;
	}

	public DelimitedImportDetails getDelimitedImportDetails() {
		return delimitedImportDetails;
	}

	public void setDelimitedImportDetails(DelimitedImportDetails delimitedImportDetails) {
		this.delimitedImportDetails = delimitedImportDetails;
	}

	public ExcelImportDetails getExcelImportDetails() {
		return excelImportDetails;
	}

	public void setExcelImportDetails(ExcelImportDetails excelImportDetails) {
		this.excelImportDetails = excelImportDetails;
	}

	public FlatImportDetails getFlatImportDetails() {
		return flatImportDetails;
	}

	public void setFlatImportDetails(FlatImportDetails flatImportDetails) {
		this.flatImportDetails = flatImportDetails;
	}

	public FixedWidthImportDetails getFixedWidthImportDetails() {
		return fixedWidthImportDetails;
	}

	public void setFixedWidthImportDetails(FixedWidthImportDetails fixedWidthImportDetails) {
		this.fixedWidthImportDetails = fixedWidthImportDetails;
	}

	@XmlTransient
	public AS400JDBCDataSource getImportJDBCDataSource() {
		return importJDBCDataSource;
	}

	public void setImportJDBCDataSource(AS400JDBCDataSource importJDBCDataSource) {
		this.importJDBCDataSource = importJDBCDataSource;
	}

	public CustomConnectionProperties getCustomConnectionProperties() {
		return customConnectionProperties;
	}

	public void setCustomConnectionProperties(CustomConnectionProperties customConnectionProperties) {
		this.customConnectionProperties = customConnectionProperties;
	}

	/**
	 * Only fills in nulls, so calling it on a populated object keeps the existing settings. After
	 * cleanDetails it brings back a blank object for each dropped format, for example before the
	 * file format is switched.
	 */
	public void createDetails() {
		if (delimitedImportDetails == null) {
			delimitedImportDetails = new DelimitedImportDetails();
		}
		
		if (fixedWidthImportDetails == null) {
			fixedWidthImportDetails = new FixedWidthImportDetails();
		}
		
		if (flatImportDetails == null) {
			flatImportDetails = new FlatImportDetails();
		}
		
		if (excelImportDetails == null) {
			excelImportDetails = new ExcelImportDetails();
		}
	}
	
	/**
	 * Keeps only the details that match the current file format. Example: for FIXED_WIDTH, the
	 * delimited, Excel and flat details become null while the fixed-width details stay. For a
	 * format that matches none of the four tests, nothing is cleared. After this, code that reads
	 * another format's details sees null until createDetails runs.
	 */
	public void cleanDetails() {
		if (getFileFormat() == ImportExportFileFormat.DELIMITED) {
			fixedWidthImportDetails = null;
			flatImportDetails = null;
			excelImportDetails = null;
		} else if (getFileFormat() == ImportExportFileFormat.FIXED_WIDTH) {
			delimitedImportDetails = null;
			excelImportDetails = null;
			flatImportDetails = null;
		} else if (getFileFormat() == ImportExportFileFormat.FLAT) {
			delimitedImportDetails = null;
			excelImportDetails = null;
			fixedWidthImportDetails = null;
		} else if (getFileFormat().isExcel()) {
			delimitedImportDetails = null;
			flatImportDetails = null;
			fixedWidthImportDetails = null;
		}
	}

	/**
	 * Returns null for a format outside the four groups. It also returns null for a matching
	 * format whose details have been set to null.
	 */
	public ImportExportDetails getSelectedDetails() {
		if (getFileFormat() == ImportExportFileFormat.DELIMITED) {
			return delimitedImportDetails;
		} else if (getFileFormat() == ImportExportFileFormat.FIXED_WIDTH) {
			return fixedWidthImportDetails;
		} else if (getFileFormat() == ImportExportFileFormat.FLAT) {
			return flatImportDetails;
		} else if (getFileFormat().isExcel()) {
			return excelImportDetails;
		} else {
			return null;
		}
	}
	
	/**
	 * True when a source file is set and either it is an IFSJavaFile, or an IFS system name is
	 * present and the location is IFS. Example: a plain java.io.File with the system name set and
	 * location IFS gives true; the same file with a null system name gives false.
	 */
	public boolean isSourceFileIFSFile() {
		File sourceFile = getSourceFile();
		if (sourceFile != null && (sourceFile instanceof IFSJavaFile || (getIFSSystemName() != null && getLocation() == Location.IFS))) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Builds three sections. Source holds the file and, when set, the IFS system name. Target
	 * holds the superclass text, the IASP when it is not blank, and the append option. Import
	 * holds the first-row flag and the current format's details, followed by the advanced options,
	 * whose block is empty when all are at their defaults. The details object for the current
	 * format must be non-null here.
	 */
	@Override
	public String getDisplayString() {
		StringBuilder sb = new StringBuilder();
		sb.append("\n--------Source Information--------\n");
		sb.append("Source File: " + getSourceFile() + "\n");

		if (getIFSSystemName() != null) {
			sb.append("Source System: " + getIFSSystemName() + "\n");
		}

		sb.append("\n--------Target Information--------\n");
		sb.append(super.getDisplayString());

		if (!SurveyorUtilities.isNullOrBlank(getNativeIASP())) {
			sb.append("IASP: " + getNativeIASP() + "\n");
		}

		sb.append("Append Option: " + getAppendReplaceOption() + "\n");

		sb.append("\n--------Import Information--------\n");
		sb.append("First Row Contains Field Names?: " + isFirstRowFieldNames() + "\n");

		if (getFileFormat() == ImportExportFileFormat.DELIMITED) {
			sb.append(getDelimitedImportDetails().getDisplayString());
		} else if (getFileFormat() == ImportExportFileFormat.FIXED_WIDTH) {
			sb.append(getFixedWidthImportDetails().getDisplayString());
		} else if (getFileFormat() == ImportExportFileFormat.FLAT) {
			sb.append(getFlatImportDetails().getDisplayString());
		} else if (getFileFormat().isExcel()) {
			sb.append(getExcelImportDetails().getDisplayString());
		}

		sb.append(getAdvancedImportOptions().getDisplayString());
		return sb.toString();
	}
	
	/**
	 * Leaves out customConnectionProperties and resetNativeSystem.
	 */
	@Override
	public String toString() {
		return "ImportSpecification [sourceFile=" + sourceFile + ", surveyorSystemName=" + surveyorSystemName
				+ ", firstRowFieldNames=" + firstRowFieldNames + ", appendReplaceOption=" + appendReplaceOption
				+ ", IFSSystemName=" + IFSSystemName + ", nativeIASP=" + nativeIASP
				+ ", importJDBCDataSource=" + importJDBCDataSource + ", advancedImportOptions=" + advancedImportOptions
				+ ", delimitedImportDetails=" + delimitedImportDetails + ", excelImportDetails=" + excelImportDetails
				+ ", flatImportDetails=" + flatImportDetails + ", fixedWidthImportDetails=" + fixedWidthImportDetails
				+ "]";
	}

}
