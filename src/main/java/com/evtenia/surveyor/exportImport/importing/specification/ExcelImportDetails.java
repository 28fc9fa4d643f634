/*
 * Keeps the spreadsheet import settings: which sheet to read, either the first one or a named one,
 * and the row to start at, which defaults to 1. A loaded POI workbook can be attached for later
 * use. The workbook is transient and hidden from XML binding, so it is not saved, and isEqual and
 * toString ignore it.
 */
package com.evtenia.surveyor.exportImport.importing.specification;

import com.evtenia.surveyor.exportImport.specification.ImportExportDetails;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlTransient;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import unnamed.SurveyorUtilities;

public class ExcelImportDetails extends ImportExportDetails implements Serializable {

	private static final long serialVersionUID = 2742699005271732815L;
	private int beginningRow;
	private String xlsSheetName = null;
	private boolean xlsUseFirstSheet = false;
	/**
	 * Because it is transient, a deserialized copy has no workbook until setXssfWorkBook is called
	 * again.
	 */
	private transient XSSFWorkbook xssfWorkBook = null;

	public ExcelImportDetails() {
		super();
		this.setBeginningRow(1);
	}

	/**
	 * The rows are compared through SurveyorUtilities.isCompatibleValue rather than ==. The
	 * first-sheet flag is then compared directly and the sheet name through stringsEqual. A null
	 * argument or a non-Excel details object gives false.
	 */
	@Override
	public boolean isEqual(ImportExportDetails otherDetails) {
		if (otherDetails == null) {
			return false;
		}
		
		if (otherDetails instanceof ExcelImportDetails) {
			ExcelImportDetails excelImportDetails = (ExcelImportDetails) otherDetails;
			if (!SurveyorUtilities.isCompatibleValue(getBeginningRow(), excelImportDetails.getBeginningRow())) {
				return false;
			}
			
			if (isXlsUseFirstSheet() != excelImportDetails.isXlsUseFirstSheet()) {
				return false;
			}
			
			if (!SurveyorUtilities.stringsEqual(getXlsSheetName(), excelImportDetails.getXlsSheetName())) {
				return false;
			}
			
			return true;
		}
		
		return false;
	}

	public int getBeginningRow() {
		return beginningRow;
	}

	public void setBeginningRow(int beginningRow) {
		this.beginningRow = beginningRow;
	}

	public String getXlsSheetName() {
		return xlsSheetName;
	}

	public void setXlsSheetName(String xlsSheetName) {
		this.xlsSheetName = xlsSheetName;
	}

	public boolean isXlsUseFirstSheet() {
		return xlsUseFirstSheet;
	}

	public void setXlsUseFirstSheet(boolean xlsUseFirstSheet) {
		this.xlsUseFirstSheet = xlsUseFirstSheet;
	}

	@XmlTransient
	public XSSFWorkbook getXssfWorkBook() {
		return xssfWorkBook;
	}

	public void setXssfWorkBook(XSSFWorkbook xssfWorkBook) {
		this.xssfWorkBook = xssfWorkBook;
	}

	/**
	 * Only tells whether a workbook object is attached.
	 */
	public boolean isXssfWorkbook() {
		return (this.xssfWorkBook != null);
	}
	
	/**
	 * The first-sheet flag takes precedence over a stored name. The name is printed only when that
	 * flag is off and the name is non-null. The starting row is always printed.
	 */
	public String getDisplayString() {
		StringBuilder sb = new StringBuilder();
		String sheetText = "Sheet Name: ";
		
		if (isXlsUseFirstSheet()) {
			sb.append(sheetText + "*FIRST" + "\n");
		} else if (getXlsSheetName() != null) {
			sb.append(sheetText + getXlsSheetName() + "\n");
		}
		
		sb.append("Starting Row: " + getBeginningRow() + "\n");
		return sb.toString();
	}
	
	@Override
	public String toString() {
		return "ExcelImportDetails [beginningRow=" + beginningRow + ", xlsSheetName=" + xlsSheetName
				+ ", xlsUseFirstSheet=" + xlsUseFirstSheet + "]";
	}
}
