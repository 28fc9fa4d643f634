/*
 * Holds the settings for writing rows to an Excel workbook: title, fonts for title, headings and
 * data, start rows, number, date and time formats, sheet name, page header and footer, and flags
 * for append, wrap, auto-size and streaming. Most members only store and return a value. A few
 * derive working values: the heading row is turned into a zero-based index that leaves room for a
 * title, and a blank sheet name becomes "Sheet 1". isEqual compares two instances field by field
 * through SurveyorUtilities helpers. getDisplayString builds a multi-line summary, taking
 * column-heading text and the first-row-names flag from an ExportSpecification.
 */
package com.evtenia.surveyor.exportImport.exporting.specification;

import com.evtenia.surveyor.components.fontchooser.FontPropertiesBean;
import com.evtenia.surveyor.exportImport.exporting.ExcelHeaderFooter;
import com.evtenia.surveyor.exportImport.specification.ImportExportDetails;

import java.io.Serializable;

import unnamed.SurveyorUtilities;

/**
 * Extends ImportExportDetails and overrides its isEqual with a comparison of the Excel-specific
 * fields.
 */
public class ExcelExportDetails extends ImportExportDetails implements Serializable {
        /**
         * A fixed serialVersionUID keeps serialized instances readable after compatible changes to
         * the field list.
         */
        private static final long serialVersionUID = 2480697678523843920L;
        private boolean excelAutoSizeColumn = false;
        private String excelTitle = null;
        private FontPropertiesBean excelTitleFontProperties = null;
        /**
         * Counted from 1, as the constructor's default of 1 and the minus-one step in
         * getWorkingExcelHeadingsStartRow show; display output shows this stored value.
         */
        private int excelHeadingsStartRow;
        private FontPropertiesBean excelHeadingFontProperties = null;
        private FontPropertiesBean excelDataFontProperties = null;
        /**
         * Also defaults to 1 in the constructor, but no working conversion is applied to it in
         * this class.
         */
        private int excelDataStartRow;
        private String excelDecimalNumberFormat = null;
        private String excelWholeNumberFormat = null;
        private String excelDateFormat = null;
        private String excelTimeFormat = null;
        private String excelSheetName = null;
        private ExcelHeaderFooter excelHeader = null;
        private ExcelHeaderFooter excelFooter = null;
        private boolean appendToExcelFile = false;
        private boolean excelDataWrap = false;
        /**
         * Reported as "Streaming Workbook" in getDisplayString.
         */
        private boolean sxssf = false;

        /**
         * Both start rows are set to 1 here because int fields would otherwise start at 0.
         */
        public ExcelExportDetails() {
            this.setExcelHeadingsStartRow(1);
            this.setExcelDataStartRow(1);
        }

        public boolean isExcelAutoSizeColumn() {
            return excelAutoSizeColumn;
        }

        public void setExcelAutoSizeColumn(boolean excelAutoSizeColumn) {
            this.excelAutoSizeColumn = excelAutoSizeColumn;
        }

        public String getExcelTitle() {
            return excelTitle;
        }

        /**
         * A title that is null, empty or only whitespace counts as absent, so "  " gives false.
         */
        public boolean hasExcelTitle() {
            return this.getExcelTitle() != null && this.getExcelTitle().trim().length() > 0;
        }

        public void setExcelTitle(String excelTitle) {
            this.excelTitle = excelTitle;
        }

        public FontPropertiesBean getExcelTitleFontProperties() {
            return excelTitleFontProperties;
        }

        public void setExcelTitleFontProperties(
                FontPropertiesBean excelTitleFontProperties) {
            this.excelTitleFontProperties = excelTitleFontProperties;
        }

        public FontPropertiesBean getExcelHeadingFontProperties() {
            return excelHeadingFontProperties;
        }

        public void setExcelHeadingFontProperties(
                FontPropertiesBean excelHeadingFontProperties) {
            this.excelHeadingFontProperties = excelHeadingFontProperties;
        }

        public int getExcelHeadingsStartRow() {
            return excelHeadingsStartRow;
        }

        public void setExcelHeadingsStartRow(int excelHeadingsStartRow) {
            this.excelHeadingsStartRow = excelHeadingsStartRow;
        }

        /**
         * Converts the stored 1-based heading row to a 0-based index and keeps index 0 free when a
         * title exists. For example, stored 3 gives 2, and stored 1 gives 0. With a title set,
         * stored 1 gives 0, which is then raised to 1.
         */
        public int getWorkingExcelHeadingsStartRow() {
            int row = this.getExcelHeadingsStartRow() - 1;
            // Catches a stored value of 0 or below, which would give -1 or less, and clamps it to
            // 0.
            if (row < 1) {
                row = 0;
            }

            // Only moves the row when it would be 0, so an explicit later row such as index 4 is
            // left as is even with a title.
            if (this.hasExcelTitle() && row < 1) {
                row = 1;
            }

            return row;
        }

        public int getExcelDataStartRow() {
            return excelDataStartRow;
        }

        public void setExcelDataStartRow(int excelDataStartRow) {
            this.excelDataStartRow = excelDataStartRow;
        }

        public FontPropertiesBean getExcelDataFontProperties() {
            return excelDataFontProperties;
        }

        public void setExcelDataFontProperties(FontPropertiesBean excelDataFontProperties) {
            this.excelDataFontProperties = excelDataFontProperties;
        }

        public String getExcelDecimalNumberFormat() {
            return excelDecimalNumberFormat;
        }

        public void setExcelDecimalNumberFormat(String excelDecimalNumberFormat) {
            this.excelDecimalNumberFormat = excelDecimalNumberFormat;
        }

        public String getExcelWholeNumberFormat() {
            return excelWholeNumberFormat;
        }

        public void setExcelWholeNumberFormat(String excelWholeNumberFormat) {
            this.excelWholeNumberFormat = excelWholeNumberFormat;
        }

        public String getExcelDateFormat() {
            return excelDateFormat;
        }

        public void setExcelDateFormat(String excelDateFormat) {
            this.excelDateFormat = excelDateFormat;
        }

        public String getExcelTimeFormat() {
            return excelTimeFormat;
        }

        public void setExcelTimeFormat(String excelTimeFormat) {
            this.excelTimeFormat = excelTimeFormat;
        }

        public String getExcelSheetName() {
            return excelSheetName;
        }

        public void setExcelSheetName(String excelSheetName) {
            this.excelSheetName = excelSheetName;
        }

        /**
         * Null or blank names fall back to "Sheet 1"; otherwise the field itself is returned
         * untrimmed. isEqual and getDisplayString use this value, so null, blank and "Sheet 1" all
         * behave as the same name there.
         */
        public String getWorkingExcelSheetName() {
            if (SurveyorUtilities.isNullOrBlank(this.getExcelSheetName())) {
                return "Sheet 1";
            }

            return this.excelSheetName;
        }

        /**
         * True as soon as any one of the four format strings is non-blank; false only when all
         * four are null or blank.
         */
        public boolean hasExcelDataFormat() {
            if (SurveyorUtilities.isNullOrBlank(this.getExcelDecimalNumberFormat()) &&
                SurveyorUtilities.isNullOrBlank(this.getExcelWholeNumberFormat()) &&
                SurveyorUtilities.isNullOrBlank(this.getExcelDateFormat()) &&
                SurveyorUtilities.isNullOrBlank(this.getExcelTimeFormat())) {
                return false;
            }
            else {
                return true;
            }
        }

        public ExcelHeaderFooter getExcelHeader() {
            return excelHeader;
        }

        public void setExcelHeader(ExcelHeaderFooter excelHeader) {
            this.excelHeader = excelHeader;
        }

        public ExcelHeaderFooter getExcelFooter() {
            return excelFooter;
        }

        public void setExcelFooter(ExcelHeaderFooter excelFooter) {
            this.excelFooter = excelFooter;
        }

        public boolean isAppendToExcelFile() {
            return appendToExcelFile;
        }

        public void setAppendToExcelFile(boolean appendToExcelFile) {
            this.appendToExcelFile = appendToExcelFile;
        }

        public boolean isExcelDataWrap() {
            return excelDataWrap;
        }

        public void setExcelDataWrap(boolean excelDataWrap) {
            this.excelDataWrap = excelDataWrap;
        }

        public boolean isSxssf() {
            return sxssf;
        }

        public void setSxssf(boolean sxssf) {
            this.sxssf = sxssf;
        }

        /**
         * Returns false for null or for details of another type. Otherwise each field is checked
         * in turn, and the method stops at the first difference. Only fields declared in this
         * class are compared here.
         */
        @Override
        public boolean isEqual(ImportExportDetails importExportDetails) {
            if (importExportDetails == null) {
                return false;
            }

            // instanceof also accepts subclasses of ExcelExportDetails, which are then compared on
            // these fields alone.
            if (importExportDetails instanceof ExcelExportDetails) {
                ExcelExportDetails excelExpDetails = (ExcelExportDetails) importExportDetails;

                // Primitive flags are compared directly, while strings and objects go through
                // SurveyorUtilities helpers.
                if (this.isExcelAutoSizeColumn() != excelExpDetails.isExcelAutoSizeColumn()) {
                    return false;
                }

                if (!SurveyorUtilities.stringsEqual(this.getExcelTitle(), excelExpDetails.getExcelTitle())) {
                    return false;
                }

                // Font, header and footer objects are compared through objectsEqual, so the result
                // depends on their own equality.
                if (!SurveyorUtilities.objectsEqual(this.getExcelTitleFontProperties(), excelExpDetails.getExcelTitleFontProperties())) {
                    return false;
                }

                if (!SurveyorUtilities.objectsEqual(this.getExcelHeadingFontProperties(), excelExpDetails.getExcelHeadingFontProperties())) {
                    return false;
                }

                if (!SurveyorUtilities.objectsEqual(this.getExcelDataFontProperties(), excelExpDetails.getExcelDataFontProperties())) {
                    return false;
                }

                // Start rows go through isCompatibleValue rather than ==, so whether two rows
                // match is decided by that helper.
                if (!SurveyorUtilities.isCompatibleValue(this.getExcelHeadingsStartRow(), excelExpDetails.getExcelHeadingsStartRow())) {
                    return false;
                }

                if (!SurveyorUtilities.isCompatibleValue(this.getExcelDataStartRow(), excelExpDetails.getExcelDataStartRow())) {
                    return false;
                }

                if (!SurveyorUtilities.stringsEqual(this.getExcelDecimalNumberFormat(), excelExpDetails.getExcelDecimalNumberFormat())) {
                    return false;
                }

                if (!SurveyorUtilities.stringsEqual(this.getExcelWholeNumberFormat(), excelExpDetails.getExcelWholeNumberFormat())) {
                    return false;
                }

                if (!SurveyorUtilities.stringsEqual(this.getExcelDateFormat(), excelExpDetails.getExcelDateFormat())) {
                    return false;
                }

                if (!SurveyorUtilities.stringsEqual(this.getExcelTimeFormat(), excelExpDetails.getExcelTimeFormat())) {
                    return false;
                }

                // Working names are compared, so a null name and an explicit "Sheet 1" compare as
                // equal.
                if (!SurveyorUtilities.stringsEqual(this.getWorkingExcelSheetName(), excelExpDetails.getWorkingExcelSheetName())) {
                    return false;
                }

                if (this.isAppendToExcelFile() != excelExpDetails.isAppendToExcelFile()) {
                    return false;
                }

                if (!SurveyorUtilities.objectsEqual(this.getExcelHeader(), excelExpDetails.getExcelHeader())) {
                    return false;
                }

                if (!SurveyorUtilities.objectsEqual(this.getExcelFooter(), excelExpDetails.getExcelFooter())) {
                    return false;
                }

                if (this.isExcelDataWrap() != excelExpDetails.isExcelDataWrap()) {
                    return false;
                }

                if (this.isSxssf() != excelExpDetails.isSxssf()) {
                    return false;
                }

                return true;
            }

            return false;
        }

        /**
         * spec is dereferenced without a check, so callers must pass a non-null specification.
         * Each line added here ends in a newline, and a line is added only when its setting is
         * present or non-default.
         */
        public String getDisplayString(ExportSpecification spec) {
            StringBuilder retStr = new StringBuilder();

            if (this.hasExcelTitle()) {
                retStr.append("Title: " + this.getExcelTitle() + "\n");
            }

            // The title font is listed only when a title exists and the font differs from a
            // freshly constructed FontPropertiesBean. This relies on that class's equals to treat
            // a default font as "not set".
            if (this.hasExcelTitle() && this.getExcelTitleFontProperties() != null &&
                    !this.getExcelTitleFontProperties().equals(new FontPropertiesBean())) {
                retStr.append("Title Font:");
                retStr.append(this.getExcelTitleFontProperties().getNativeFontPropertyString() + "\n");
            }

            // The specification's heading text is appended as given, with no newline added here.
            retStr.append(spec.getColumnHeadingsString());
            // The stored 1-based row is shown, not the working index, and only when the first row
            // holds field names.
            if (spec.isFirstRowFieldNames()) {
                retStr.append("Heading Start Row: " + this.getExcelHeadingsStartRow() + "\n");
            }

            // The same default-font test as the title is used here, but without any dependency on
            // a title.
            if (this.getExcelHeadingFontProperties() != null &&
                    !this.getExcelHeadingFontProperties().equals(new FontPropertiesBean())) {
                retStr.append("Heading Font:");
                retStr.append(this.getExcelHeadingFontProperties().getNativeFontPropertyString() + "\n");
            }

            if (this.isExcelAutoSizeColumn()) {
                retStr.append("Auto Size: Yes\n");
            }

            if (this.isExcelDataWrap()) {
                retStr.append("Data Wrap: Yes\n");
            }

            // Data start row and sheet name are always printed; the sheet name shows the "Sheet 1"
            // fallback when none is set.
            retStr.append("Data Start Row: " + this.getExcelDataStartRow() + "\n");
            retStr.append("Sheet Name: " + this.getWorkingExcelSheetName() + "\n");

            if (this.getExcelDataFontProperties() != null &&
                    !this.getExcelDataFontProperties().equals(new FontPropertiesBean())) {
                retStr.append("Data Font:");
                retStr.append(this.getExcelDataFontProperties().getNativeFontPropertyString() + "\n");
            }

            // Each format line is skipped when its string is null or blank, using the same test as
            // hasExcelDataFormat.
            if (!SurveyorUtilities.isNullOrBlank(this.getExcelDecimalNumberFormat())) {
                retStr.append("Decimal Number Format: " + this.getExcelDecimalNumberFormat() + "\n");
            }

            if (!SurveyorUtilities.isNullOrBlank(this.getExcelWholeNumberFormat())) {
                retStr.append("Whole Number Format: " + this.getExcelWholeNumberFormat() + "\n");
            }

            if (!SurveyorUtilities.isNullOrBlank(this.getExcelDateFormat())) {
                retStr.append("Date Format: " + this.getExcelDateFormat() + "\n");
            }

            if (!SurveyorUtilities.isNullOrBlank(this.getExcelTimeFormat())) {
                retStr.append("Time Format: " + this.getExcelTimeFormat() + "\n");
            }

            // Header and footer text come from ExcelHeaderFooter.getDisplayString, each placed
            // under its own label line.
            if (this.getExcelHeader() != null) {
                retStr.append("Header:\n" + this.getExcelHeader().getDisplayString() + "\n");
            }

            if (this.getExcelFooter() != null) {
                retStr.append("Footer:\n" + this.getExcelFooter().getDisplayString() + "\n");
            }

            // The streaming flag is reported only when it is set, like the auto-size and wrap
            // flags above.
            if (this.isSxssf()) {
                retStr.append("Streaming Workbook: Yes\n");
            }

            return retStr.toString();
        }

        /**
         * Lists the raw field values, including a null sheet name and the stored start rows,
         * rather than the working values used elsewhere.
         */
        @Override
        public String toString() {
            return "ExcelExportDetails [excelAutoSizeColumn=" + excelAutoSizeColumn
                    + ", excelTitle=" + excelTitle + ", excelTitleFontProperties="
                    + excelTitleFontProperties + ", excelHeadingsStartRow="
                    + excelHeadingsStartRow + ", excelHeadingFontProperties="
                    + excelHeadingFontProperties + ", excelDataFontProperties="
                    + excelDataFontProperties + ", excelDataStartRow=" + excelDataStartRow
                    + ", excelDecimalNumberFormat=" + excelDecimalNumberFormat
                    + ", excelWholeNumberFormat=" + excelWholeNumberFormat
                    + ", excelDateFormat=" + excelDateFormat + ", excelTimeFormat="
                    + excelTimeFormat + ", excelSheetName=" + excelSheetName
                    + ", excelHeader=" + excelHeader + ", excelFooter=" + excelFooter
                    + ", appendToExcelFile=" + appendToExcelFile + ", excelWrapData="
                    + excelDataWrap + ", sxssf=" + sxssf + "]";
        }
    }
