/*
 * Builds the current ExportSpecification model from a legacy ExportSpecs2800 record, compares two
 * specifications, and reads a serialized specification from a stream. createExportSpecification
 * copies each legacy setting into the matching section of the new specification (delimited, fixed
 * width, advanced, XML, database, Excel) and turns stored integer codes into enum values.
 * readExportSpecification accepts either form and sends a legacy object through that conversion,
 * so a successful read always yields an ExportSpecification. areSpecificationsEqual checks the
 * core fields first and then hands the per-format detail sections to areDetailsEqual.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.components.fontchooser.FontPropertiesBean;
import com.evtenia.surveyor.exportImport.FieldMap;
import com.evtenia.surveyor.exportImport.FieldMappings;
import com.evtenia.surveyor.exportImport.FixedWidthFieldMap;
import com.evtenia.surveyor.exportImport.FixedWidthFieldMappings;
import com.evtenia.surveyor.exportImport.exporting.ColumnHeadingType;
import com.evtenia.surveyor.exportImport.exporting.specification.EOR;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;
import com.evtenia.surveyor.exportImport.exporting.specification.XMLCharacterStyle;
import com.evtenia.surveyor.exportImport.specification.ImportExportDateFormat;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;
import com.evtenia.surveyor.exportImport.specification.Location;
import com.evtenia.surveyor.ifs.IFSFileFormat;
import com.evtenia.surveyor.sql.ExportSpecs2800;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;

public class ExportSpecificationFactory  {

	/** Creates a new instance of ExportSpecificationFactory */
	public ExportSpecificationFactory() {

	}
	
	/**
	 * Joins the query field list from the field mappings with the main file's library and name,
	 * giving text of the form SELECT <fields> FROM LIB.TABLE. The main file's member is not part
	 * of the statement.
	 */
	public static String buildSelectQuery(ExportSpecification specs){
		
		StringBuffer buffer;
		
		buffer = new StringBuffer("SELECT ");
		buffer.append(specs.getFieldMappings().getFieldsForQuery(true));
		buffer.append(" FROM " + specs.getMainFile().getLibrary() + "." + specs.getMainFile().getFileName());		
		
		return buffer.toString();
	}

	
	/**
	 * Convenience overload that passes a null file to the two-argument version.
	 */
	public static ExportSpecification createExportSpecification(ExportSpecs2800 specs){
		return createExportSpecification(specs, null);
	}
	
	

	/**
	 * Fills a fresh specification one section at a time from the legacy record and returns it
	 * after cleanDetails. Stored integer codes are translated here. Location 2 becomes IFS, 7
	 * becomes Clipboard, and any other value becomes Workstation. File format code 2 selects
	 * EBCDIC and any other value selects ASCII.
	 */
	public static ExportSpecification createExportSpecification(ExportSpecs2800 specs, File file) {
		ExportSpecification exportSpecs = new ExportSpecification();
		
		if(specs.getSystem() != null)
			exportSpecs.setSurveyorSystemName(specs.getSystem().getSystem());
		
		exportSpecs.setMainFile(new FileObjectReference (specs.getTable(), 
			specs.getLibrary(), specs.getMember()));
		
		exportSpecs.setCustomQuery(specs.isCustomQuery());
		exportSpecs.setQuery(specs.getQuery());
		
		int location = specs.getLocation();
		Location realLocation;
		
		if(location == 2)
			realLocation = Location.IFS;
		else if(location == 7)
			realLocation = Location.Clipboard;
		else
			realLocation = Location.Workstation;
		
		exportSpecs.setLocation(realLocation);
		
		if (specs.getFileFormat() == 2) {
			exportSpecs.setIfsFileFormat(IFSFileFormat.EBCDIC);
		}
		else {
			exportSpecs.setIfsFileFormat(IFSFileFormat.ASCII);
		}
		
		// The file format must be set before the Excel heading font is worked out below, because
		// that default is computed from exportSpecs.getFileFormat().
		ImportExportFileFormat fileFormat = ImportExportFileFormat.getFileFormatFromExportNativeInt(specs.getFileType());
		exportSpecs.setFileFormat(fileFormat);
		
		if(specs.getDestinationSystem() != null)
			exportSpecs.setIFSSystemName(specs.getDestinationSystem().getSystem());
		
		exportSpecs.setDestination(specs.getDestination());
		
		exportSpecs.getDelimitedExportDetails().setFieldDelimiter(specs.getFieldDelimiter());
		exportSpecs.getDelimitedExportDetails().setTextQualifier(specs.getTextQualifier());
		exportSpecs.getDelimitedExportDetails().setAppendToDelimitedFile(specs.isAppendToDeleimitedFile());
		exportSpecs.getDelimitedExportDetails().setTextQualifierAsNeeded(specs.isTextQualifierAsNeeded());
		exportSpecs.setFirstRowFieldNames(specs.isFirstRowFieldNames());
		
		// Fixed-width mappings are built only when both lists exist. The names list drives the
		// loop and the lengths list is read at the same index, so it needs at least as many
		// entries, each an Integer. When either list is null, no fixed-width mappings are set
		// here.
		if((specs.getFieldNames() != null) && (specs.getFieldLengths() != null)){
			FixedWidthFieldMappings fwMappings = new FixedWidthFieldMappings();
			
			for(int i = 0; i<specs.getFieldNames().size(); i++){
				String fieldName = (String)specs.getFieldNames().get(i);
				int    fieldLen  = ((Integer)specs.getFieldLengths().get(i)).intValue();
				fwMappings.addMap(new FixedWidthFieldMap(fieldName, fieldLen));
			}
		
			exportSpecs.getFixedWidthExportDetails().setFixedWidthFieldMappings(fwMappings);
		}
		exportSpecs.getFixedWidthExportDetails().setAppendToFWFile(specs.isAppendToFWFile());
		exportSpecs.getAdvancedExportOptions().setDateFormat(ImportExportDateFormat.getExportDateFormatFromInt(specs.getDateFormat()));
		exportSpecs.getAdvancedExportOptions().setDateDelimiter(specs.getDateDelimiter());
				
		exportSpecs.getAdvancedExportOptions().setDecimalSymbol(specs.getDecimalSymbol());					
		exportSpecs.getAdvancedExportOptions().setNullSubstitute(specs.getNullSubstitute());
		// A null EOR type leaves the end-of-record setting of the advanced options unchanged.
		// Otherwise the stored display text is looked up to find the matching EOR value.
		if(specs.getEorType() != null){
			exportSpecs.getAdvancedExportOptions().setEOR( EOR.getEORFromDisplayValue(specs.getEorType()));
		}
		exportSpecs.getAdvancedExportOptions().setNumberOfRecords(specs.getNumRecords());
	
		exportSpecs.getXMLExportDetails().setSuppressXMLHeader(specs.isXMLHeaderSuppressed());
		exportSpecs.getXMLExportDetails().setSuppressColumnsTag(specs.isColumnsTagSuppressed());
		exportSpecs.getXMLExportDetails().setSuppressEmptyDataTag(specs.isEmptyDataTagSuppressed());
		exportSpecs.getXMLExportDetails().setIncludeRecordSetTag(specs.isIncludeRecordSetTag());
		exportSpecs.getXMLExportDetails().setCharacterStyle(XMLCharacterStyle.getXMLCharacterStyleFromNativeInt(specs.getCharacterStyle()));
		exportSpecs.getXMLExportDetails().setAppendToXMLFile(specs.isAppendToXMLFile());
	
		exportSpecs.setUnicode(specs.isUnicode());
	
		exportSpecs.setExportWizardMode(specs.getExportWizardMode());
	
		exportSpecs.setExportInput(specs.getExportInput());
		exportSpecs.setDataTransferExportFunction(specs.getDataTransferExportFunction());
	
		exportSpecs.setColumnHeadingType(ColumnHeadingType.getColumnHeadingTypeFromNativeInt(specs.getExportColumnHeadingType()));
	
		exportSpecs.setNativeIASP(specs.getIasp());
	
		exportSpecs.getDatabaseExportDetails().setDestinationDBSystem(specs.getDestinationDBSystem());
		exportSpecs.getDatabaseExportDetails().setDestinationDBFile(specs.getDestinationDBFile());
		exportSpecs.getDatabaseExportDetails().setDestinationDBLibrary(specs.getDestinationDBLibrary());
		exportSpecs.getDatabaseExportDetails().setDestinationDBMember(specs.getDestinationDBMember());
		exportSpecs.getDatabaseExportDetails().setDestinationReplaceDBMember(specs.isDestinationReplaceDBMember());
	
		exportSpecs.getExcelExportDetails().setExcelAutoSizeColumn(specs.isExcelAutoSizeColumn());
		exportSpecs.getExcelExportDetails().setExcelTitle(specs.getExcelTitle());
		exportSpecs.getExcelExportDetails().setExcelTitleFontProperties(specs.getExcelTitleFontProperties());
		exportSpecs.getExcelExportDetails().setExcelHeadingsStartRow(specs.getExcelHeadingsStartRow());
		exportSpecs.getExcelExportDetails().setExcelDataFontProperties(specs.getExcelDataFontProperties());
		exportSpecs.getExcelExportDetails().setExcelDataStartRow(specs.getExcelDataStartRow());
		exportSpecs.getExcelExportDetails().setExcelDecimalNumberFormat(specs.getExcelDecimalNumberFormat());
		exportSpecs.getExcelExportDetails().setExcelWholeNumberFormat(specs.getExcelWholeNumberFormat());
		exportSpecs.getExcelExportDetails().setExcelDateFormat(specs.getExcelDateFormat());
		exportSpecs.getExcelExportDetails().setExcelTimeFormat(specs.getExcelTimeFormat());
		exportSpecs.getExcelExportDetails().setExcelSheetName(specs.getExcelSheetName());
		exportSpecs.getExcelExportDetails().setAppendToExcelFile(specs.isAppendToExcelFile());
		exportSpecs.getExcelExportDetails().setExcelHeader(specs.getExcelHeader());
		exportSpecs.getExcelExportDetails().setExcelFooter(specs.getExcelFooter());
		
		// Excel heading formatting
		if(specs.getExcelHeadingFontProperties() == null && specs.isBoldHeading()){
			// Bold headings with no stored heading font get default properties derived from the
			// export file format. In every other case the stored heading font is copied as it is,
			// even when it is null.
			exportSpecs.getExcelExportDetails().setExcelHeadingFontProperties(FontPropertiesBean.getExcelHeadingAndDataProperties(exportSpecs.getFileFormat(), true));
		}
		else {
			exportSpecs.getExcelExportDetails().setExcelHeadingFontProperties(specs.getExcelHeadingFontProperties());
		}
		
		
		exportSpecs.setExportJDBCDataSource(specs.getExportJDBCDataSource());
		
		
		// Field mappings are built only when the source, target and skip lists are all present.
		// The size of the source list drives the loop, so the other two lists must be at least as
		// long, and their skip entries must be Boolean. Source and target entries are converted
		// with toString.
		if((specs.getSourceFields() != null) && (specs.getTargetFields() != null) && (specs.getFieldsToSkip() != null)){
			FieldMappings fieldMappings = new FieldMappings();
			FieldMap fieldMap;
			for(int i = 0; i<specs.getSourceFields().size(); i++){
				fieldMap = new FieldMap (specs.getSourceFields().get(i).toString(),
						specs.getTargetFields().get(i).toString(), (Boolean)specs.getFieldsToSkip().get(i) );
				fieldMappings.addMap(fieldMap);
			}
			exportSpecs.setFieldMappings(fieldMappings);
		}
		
		
		// Runs last, after every detail section has been filled from the legacy record.
		exportSpecs.cleanDetails();

		return exportSpecs;
	}

	
	/**
	 * Returns true when both specifications are null and false when only one is. Otherwise it
	 * compares fields in a fixed order and returns false at the first difference. File name,
	 * library, member, query and system name are compared by calling equals on the old
	 * specification's values, so those values must be non-null there. useSaveState is passed
	 * through to areDetailsEqual.
	 */
	public static boolean areSpecificationsEqual(ExportSpecification oldSpecs, ExportSpecification newSpecs, boolean useSaveState) {

		if(oldSpecs == null && newSpecs == null) {
			return true;
		}
		else if (oldSpecs == null || newSpecs == null) {
			return false;
		}
		else {

			if(!oldSpecs.getMainFile().getFileName().equals(newSpecs.getMainFile().getFileName())) {
				return false;
			}
			else if(!oldSpecs.getMainFile().getLibrary().equals(newSpecs.getMainFile().getLibrary())) {
				return false;
			}
			else if(!oldSpecs.getMainFile().getMember().equals(newSpecs.getMainFile().getMember())) {
				return false;
			}
			else if(!oldSpecs.getQuery().equals(newSpecs.getQuery() )) {
				return false;
			}

			else if(!SurveyorUtilities.objectsEqual(oldSpecs.getDestination(), newSpecs.getDestination())) {
				return false;
			}

			else if(!oldSpecs.getSurveyorSystemName().equals(newSpecs.getSurveyorSystemName())) {
				return false;
			}
				
			else if(oldSpecs.getFileFormat() != newSpecs.getFileFormat() ){
				return false;
			}			
			else if(oldSpecs.getLocation() != newSpecs.getLocation()) {
				return false;
			}			
			else if (!areDetailsEqual(oldSpecs, newSpecs, useSaveState)) {
				return false;
			}
			else if(oldSpecs.isFirstRowFieldNames() != newSpecs.isFirstRowFieldNames()) {
				return false;
			}
			else if(oldSpecs.isUnicode() != newSpecs.isUnicode()) {
				return false;
			}
			else if(!oldSpecs.getAdvancedExportOptions().isEqual(newSpecs.getAdvancedExportOptions() )) {
				return false;
			}
			else if (oldSpecs.isFieldMappingsEmpty() != newSpecs.isFieldMappingsEmpty()) {
				return false;
			}
			else if ((!oldSpecs.isFieldMappingsEmpty() && !newSpecs.isFieldMappingsEmpty()) 
					&& !SurveyorUtilities.sameValues(oldSpecs.getFieldMappings().getAllMappings(), newSpecs.getFieldMappings().getAllMappings())) {
				return false;
			}
			else {
				return true;
			}
		}

		
	}


	/**
	 * Returns false at the first section that differs and true otherwise. When useSaveState is
	 * false, differences in sections that are not selected are ignored.
	 */
	public static boolean areDetailsEqual(ExportSpecification oldSpecs, ExportSpecification newSpecs, boolean useSaveState){
		
		// with useSaveState all details are compared, otherwise only the selected ones
		if(useSaveState){
			
			if(!ExportUtils.areDetailsEqual(oldSpecs.getDelimitedExportDetails(), newSpecs.getDelimitedExportDetails()))
				return false;
			
			if(!ExportUtils.areDetailsEqual(oldSpecs.getFixedWidthExportDetails(), newSpecs.getFixedWidthExportDetails()))
				return false;
			
			if(!ExportUtils.areDetailsEqual(oldSpecs.getXMLExportDetails(), newSpecs.getXMLExportDetails()))
				return false;
			
			if(!ExportUtils.areDetailsEqual(oldSpecs.getDatabaseExportDetails(), newSpecs.getDatabaseExportDetails()))
				return false;
			
			if(!ExportUtils.areDetailsEqual(oldSpecs.getExcelExportDetails(), newSpecs.getExcelExportDetails()))
				return false;
		}
		else {
			if(!ExportUtils.areDetailsEqual(oldSpecs.getSelectedDetails(), newSpecs.getSelectedDetails())){
				return false;
			}
		}
		
		return true;
	}
	
	
	/**
	 * Decides by file extension alone, without reading the file's content.
	 */
	public static boolean isExportSpecXml(String file)
	{
		return SpecFileTypes.EXPORT_SPEC_XML.endsWithExtension(file);
	}
	

	/**
	 * Reads exactly one object from the stream. A legacy ExportSpecs2800 is converted through
	 * createExportSpecification, and an ExportSpecification is returned as it was read. Anything
	 * else, a null object included, raises an IOException that names fileName. Stream and
	 * class-loading failures from readObject propagate unchanged.
	 */
	public static ExportSpecification readExportSpecification(ObjectInputStream fpRead, String fileName) throws IOException, ClassNotFoundException { 

		Object readObj;
		ExportSpecification exportSpecs = null;
		
		readObj = fpRead.readObject();
		if ( (readObj instanceof ExportSpecs2800) ||
				(readObj instanceof ExportSpecification) ){
			if ( readObj instanceof ExportSpecs2800 ){
				exportSpecs = ExportSpecificationFactory.createExportSpecification((ExportSpecs2800)readObj);
			}
			else if (readObj instanceof ExportSpecification) {
				exportSpecs = (ExportSpecification)readObj;
			}
		}
		else {
			throw new IOException(fileName + " is not a valid Export Specification");
		}	
		return exportSpecs;
	}
}
