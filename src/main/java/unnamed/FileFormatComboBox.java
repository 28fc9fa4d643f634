/*
 * Combo box of file format names that converts between the selected text and
 * ImportExportFileFormat through its string value. The two factory methods differ only in the
 * flags they pass to getImportExportFileFormatArray, and removeDatabaseItem drops the DATABASE
 * entry.
 */
package unnamed;

import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;

public class FileFormatComboBox extends EditableComboBox {
	
	public FileFormatComboBox(String[] exportFormats) {
		super(exportFormats);
	}
	
	public void setFormat(ImportExportFileFormat format) {
		setSelectedItem(format.getStringValue());
	}
	
	public ImportExportFileFormat getFormat() {
		return ImportExportFileFormat.getFileFormatFromString(getSelectedItem().toString());
	}
	
	public void removeDatabaseItem() {
		removeItem(ImportExportFileFormat.DATABASE.getStringValue());
	}
	
	public static FileFormatComboBox createImportFormats() {
		return new FileFormatComboBox(ImportExportFileFormat.getImportExportFileFormatArray(true,false));
	}
	
	public static FileFormatComboBox createExportFormats() {
		return new FileFormatComboBox(ImportExportFileFormat.getImportExportFileFormatArray(false,true));
	}

}
