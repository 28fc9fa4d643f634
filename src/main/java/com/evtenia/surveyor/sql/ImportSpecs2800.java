/*
 * Holds the settings for importing a source file (delimited, fixed-width, Excel or flat) into a
 * table member on a target system: the source file and its type, format options, the target
 * library, table and member, per-field mapping vectors, date and decimal options, null
 * substitution and Excel sheet choice. Values arrive through the long constructor or the setters
 * and are read back through getters. setNoOfFields keeps the four per-field vectors the same
 * length as the field count. toString renders a readable summary, optionally with a column-aligned
 * field map, and isEqual compares a chosen subset of settings with another spec.
 */
package com.evtenia.surveyor.sql;

import com.ibm.as400.access.IFSJavaFile;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.exportImport.specification.ImportExportSpecification;

import java.io.File;
import java.io.Serializable;
import java.util.Vector;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import unnamed.SqlTypeUtil;
import unnamed.SurveyorUtilities;

/**
 * serialVersionUID is fixed, so instances serialized earlier still deserialize as long as the
 * field layout stays compatible; changing the value breaks that.
 */
public class ImportSpecs2800 implements ImportExportSpecification, Serializable
{
	static final long serialVersionUID = 1013769388261150785L;
	/**
	 * File format codes run from 1 to 4. getFileFormatText and toString compare against them, and
	 * any other value yields empty format text and no format-specific summary lines.
	 */
	public static final int FIXED_WIDTH=1;
	public static final int DELIMITED=2;
	public static final int XLS=3;
	public static final int FLAT=4;
	
	//Import Option
	public static final int OVER_WRITE=1;
	/**
	 * toString prints OVER_WRITE as Replace and APPEND as Append. The no-arg constructor picks
	 * APPEND.
	 */
	public static final int APPEND=2;
	
	//Source File Types
	public static final int WORKSTATION=0;
	/**
	 * sourceType is never initialized, so a new spec starts as WORKSTATION (0) until setSourceType
	 * is called.
	 */
	public static final int IFS=1;
	
	//Date Formats
	public static final int DDMMYYYY=1;
	/**
	 * Date format codes are 1-based. getDateFormatString reads getDateFormats()[code - 1], so this
	 * order must match that array; for example YYYYMMDD = 6 gives index 5, which is "YYYYMMDD".
	 */
	public static final int DDYYYYMM=2;
	public static final int MMDDYYYY=3;
	public static final int MMYYYYDD=4;
	public static final int YYYYDDMM=5;
	public static final int YYYYMMDD=6;
	public static final int MMDDYY=7;
	public static final int YYMMDD=8;
	
	//Defaults
	public static final int DEFAULT_DATE_FORMAT=YYYYMMDD;
	/**
	 * These defaults are also the initial values of the matching fields below, so a freshly built
	 * spec uses YYYYMMDD, "/", ":", four-digit years and "." without any setter being called.
	 */
	public static final String DEFAULT_DATE_DELIMITER="/";
	public static final String DEFAULT_TIME_DELIMITER=":";
	public static final int DEFAULT_DIGITS_IN_YEAR=4;
	public static final String DEFAULT_DECIMAL_SYMBOL=".";
	
	protected String specName, specDescription;
	protected File sourceFile;
	protected int fileFormat;
	protected String delimiter;
	protected String textQualifier;
	protected boolean firstRowFieldNames;
	protected VDSystem targetSystem = null;
	protected String targetLibrary;
	protected DBTable targetFile;
	protected String targetMember;
	/**
	 * The four vectors are parallel by index, so element i of each describes field i. fieldsToSkip
	 * holds Booleans, which toString casts, and setNoOfFields pads fieldLengths with 0 and the
	 * name vectors with "".
	 */
	protected Vector sourceFields, targetFields, fieldsToSkip, fieldLengths;
	/**
	 * noOfFields matches the vector sizes only after setNoOfFields. The constructor and
	 * setNoOfFieldsSimple store it without touching the vectors.
	 */
	protected int noOfFields, importOption;
	protected int sourceType;
	protected VDSystem sourceSystem=null;
	protected int dateFormat = DEFAULT_DATE_FORMAT;
	protected String dateDelimiter = DEFAULT_DATE_DELIMITER;
	protected String timeDelimiter = DEFAULT_TIME_DELIMITER; 
	protected int digitsInYear = DEFAULT_DIGITS_IN_YEAR;
	protected String decimalSymbol = DEFAULT_DECIMAL_SYMBOL;
	protected boolean suppressWarnings;
	
	
	/**
	 * The null-substitution flag and its replacement string are printed by toString only when the
	 * flag is true, and setAdvancedSpecOptions copies both.
	 */
	protected boolean substitueNull;  //flag whether to substitute for null
	protected String substituteAsNull = "";  //if yes, what to substitute for null 
	
	protected boolean  resetNativeSystem;
	/**
	 * Starts at 1. toString prints it only for XLS, and isEqual skips it when the other spec holds
	 * 0.
	 */
	protected int beginningRow = 1;// row to begin import 
	
	//The name of the xls sheet (spreadsheet) to import from
	protected String xlsSheetName;
	//Only applies to Importing Excel
	protected boolean xlsUseFirstSheet; //If true always use first sheet is imported
	/**
	 * Starts empty. toString prints it only when it is non-null and not blank.
	 */
	protected String iasp = "";
	
	/**
	 * The flat-file character count and the always-use-length flag appear in toString only for the
	 * FLAT format. isEqual compares only the flag.
	 */
	protected int flatNumberOfChars = 0;
	
	protected boolean flatAlwaysUseFileLen = false;
	
	/**
	 * While false, toString omits the field mapping table entirely.
	 */
	protected boolean printFieldMapping = false;
	
	/**
	 * Because the workbook is transient, default serialization skips it, and a deserialized spec
	 * has a null workbook.
	 */
	private transient XSSFWorkbook xssfWorkBook = null;
	protected boolean checkNegativeNumPattern = false;
	
	/**
	 * Builds a delimited, comma-separated spec with no text qualifier, first-row headers, empty
	 * mapping vectors, zero fields and APPEND. Source file, target system and target file stay
	 * null, so isEqual on such a spec ends in its NullPointerException branch and returns false.
	 */
	public ImportSpecs2800(){
		this("","",null,DELIMITED,",","",true,null,"",null,"", new Vector(),new Vector(),new Vector(), new Vector(),0,APPEND);
	}
	
	/**Constructor for object*/
  
	public ImportSpecs2800(String specName,String specDescription,File sourceFile, int fileFormat, String delimiter, 
	String textQualifier, boolean firstRowFieldNames,VDSystem targetSystem,
	String targetLibrary, DBTable targetFile, String targetMember, Vector sourceFields,
	Vector targetFields,Vector fieldsToSkip,Vector fieldLengths,int noOfFields,int importOption)
	{
	  // The constructor stores the caller's vectors by reference, so later changes made through
	  // either side are seen by both. Source type, source system and the date and decimal options
	  // keep their field defaults.
	  this.specName=specName;
	  this.specDescription=specDescription;
	  this.sourceFile=sourceFile;
	  this.fileFormat=fileFormat;
	  this.delimiter=delimiter;
	  this.textQualifier=textQualifier;
	  this.firstRowFieldNames=firstRowFieldNames;
	  this.targetSystem=targetSystem;
	  this.targetLibrary=targetLibrary;
	  this.targetFile=targetFile;
	  this.targetMember=targetMember;
	  this.sourceFields=sourceFields;
	  this.targetFields=targetFields;
	  this.fieldsToSkip=fieldsToSkip;
	  this.noOfFields=noOfFields;
	  this.importOption=importOption;
	  this.fieldLengths=fieldLengths;
	  
	}
	
	  public void setSpecName(String specName){
	    this.specName=specName;
	  }

	  public void setSpecDescription(String specDescription){
	  	this.specDescription=specDescription;
	  }

	  public void setSourceFile(File sourceFile){
	  	this.sourceFile=sourceFile;
	  }

	  public void setFileFormat(int fileFormat){
	  	this.fileFormat=fileFormat;
	  }
	
	  public void setDelimiter(String delimiter){
	  	this.delimiter=delimiter;
	  }
	  
	  public void setTextQualifier(String textQualifier){
	  	this.textQualifier=textQualifier;
	  }
	
	  public void setFirstRowFieldNames(boolean firstRowFieldNames){
	  	this.firstRowFieldNames=firstRowFieldNames;
	  }

	  public void setTargetSystem(VDSystem targetSystem){
	    this.targetSystem=targetSystem;
	  }

	  public void setSourceSystem(VDSystem sourceSystem){
	  	this.sourceSystem=sourceSystem;
	  }
	
	  public void setTargetLibrary(String targetLibrary){
	 	this.targetLibrary=targetLibrary;
	  }

	  public void setTargetFile(DBTable targetFile){
	  	this.targetFile=targetFile;
	  }

	  public void setTargetMember(String targetMember){
	  	this.targetMember=targetMember;
	  }

	  public void setSourceFields(Vector sourceFields){
	  	this.sourceFields=sourceFields;
	  }

	  public void setTargetFields(Vector targetFields){
	  	this.targetFields=targetFields;
	  }

	  public void setFieldsToSkip(Vector fieldsToSkip){
	  	this.fieldsToSkip=fieldsToSkip;
	  }
	
	  public void setFieldLengths(Vector fLengths){
	  	fieldLengths=fLengths;
	  }
	
	  public Vector getFieldLengths(){
	  	return fieldLengths;
	  }
	  /**
	   * Only the count changes here. The vectors keep their sizes, so the field count and the
	   * vector lengths can disagree.
	   */
	  public void setNoOfFieldsSimple(int noOfFields){
	  	this.noOfFields=noOfFields;
	  }
	
	  /**
	   * Resizes each of the four vectors to noOfFields, padding with defaults or trimming from the
	   * end. For example, fieldLengths of size 3 with noOfFields 5 gains two 0 entries, and size 5
	   * with noOfFields 2 loses indexes 4, 3 and 2. All four vectors must be non-null. A negative
	   * count empties them all.
	   */
	  public void setNoOfFields(int noOfFields){
	  	this.noOfFields=noOfFields;
	
			if (fieldLengths.size() < noOfFields){
				int size= fieldLengths.size();
				for (int i = size; i < noOfFields; i++){
					fieldLengths.addElement(0);
				}
			}
			else if (fieldLengths.size() > noOfFields){
				// Elements are removed from the highest index downward, so each removal leaves the
				// remaining indexes unchanged.
				for (int i = fieldLengths.size() - 1; i >= noOfFields; i--){
					fieldLengths.removeElementAt(i);
				}
			}
		
			// The same pad-or-trim step as above, padding source names with "".
			if (sourceFields.size() < noOfFields){
				int size= sourceFields.size();
				for (int i = size; i < noOfFields; i++){
					sourceFields.addElement("");
				}
			}
			else if (sourceFields.size() > noOfFields){
				for (int i = sourceFields.size() - 1; i >= noOfFields; i--){
					sourceFields.removeElementAt(i);
				}
			}
		
			if (targetFields.size() < noOfFields){
				int size= targetFields.size();
				for (int i = size; i < noOfFields; i++){
					targetFields.addElement("");
				}
			}
			else if (targetFields.size() > noOfFields){
				for (int i =targetFields.size() - 1; i>= noOfFields; i--){
					targetFields.removeElementAt(i);
				}
			}
		
			// Fields added here default to not skipped (Boolean.FALSE), which toString shows as a
			// blank Exclude column.
			if (fieldsToSkip.size() < noOfFields){
				int size = fieldsToSkip.size();
				for (int i =size ; i < noOfFields; i++){
					fieldsToSkip.addElement(Boolean.FALSE);
				}
			}
			else if (fieldsToSkip.size() > noOfFields){
				for (int i = fieldsToSkip.size() - 1; i >= noOfFields; i--){
					fieldsToSkip.removeElementAt(i);
				}
		
			}
	  }

	public void setImportOptions(int importOption){
		this.importOption=importOption;	
	}
	
	public void setDateFormat(int dateFormat){
		this.dateFormat=dateFormat;
	}
	
	public void setDateDelimiter(String dateDelimiter){
		this.dateDelimiter=dateDelimiter;
	}
	
	public void setTimeDelimiter(String timeDelimiter){
		this.timeDelimiter=timeDelimiter;
	}
	
	public void setDigitsInYear(int digitsInYear){
		this.digitsInYear=digitsInYear;
	}
	
	public void setDecimalSymbol(String decimalSymbol){
		this.decimalSymbol=decimalSymbol;
	}
	  
	  public String getSpecName()
	  {
	  	return specName;
	  }
	  
	  public String getSpecDescription()
	  {
	  	return specDescription;
	  }
	  
	  public File getSourceFile()
	  {
	  	return sourceFile;
	  }

	  /**
	   * Returns true only when the source is an IFSJavaFile. A plain java.io.File, or a null file,
	   * gives false.
	   */
	  public boolean isSourceFileIFSFile() {
		File file = getSourceFile();
        return file != null && (file instanceof IFSJavaFile);
	  }
	  
	  public int getFileFormat()
	  {
	  	return fileFormat;
	  }
	  
	  public String getDelimiter()
	  {
	  	return delimiter;
	  }
	  
	  public String getTextQualifier()
	  {
	  	return textQualifier;
	  }
	  
	  public boolean isFirstRowFieldNames()
	  {
	  	return firstRowFieldNames;
	  }
	  
	  public VDSystem getTargetSystem()
	  {
	  	return targetSystem;
	  }
	  
	  public VDSystem getSourceSystem() {
	  	return sourceSystem;
	  }
	  
	  /**
	   * This getter has no get prefix, and isEqual calls it under this name.
	   */
	  public String targetLibrary()
	  {
	  	return targetLibrary;
	  }
	  
	  public DBTable getTargetFile()
	  {
	  	return targetFile;
	  }
	  
	  public String getTargetMember()
	  {
	  	return targetMember;
	  }
	  
	  @Override
	  public Vector getSourceFields()
	  {
	  	return sourceFields;
	  }
	  
	  @Override
	  public Vector getTargetFields()
	  {
	  	return targetFields;
	  }
	  
	  @Override
	  public Vector getFieldsToSkip()
	  {
	  	return fieldsToSkip;	
	  }
	  
	  public int getNoOfFields()
	  {
	  	return noOfFields;
	  }
	  
	public int getImportOption()
	{
		return importOption;
	}
  
	public int getDateFormat(){
		return dateFormat;
	}

	public String getDateDelimiter(){
		return dateDelimiter;
	}
	
	public String getTimeDelimiter(){
		return timeDelimiter;
	}
	
	public int getDigitsInYear(){
		return digitsInYear;
	}
	
	public String getDecimalSymbol(){
		return decimalSymbol;
	}		

	/**
	 * Fixed display labels only. Nothing in this class maps a label to the stored delimiter
	 * string.
	 */
	public static String[] getDelimiters(){
		String[] d = {"Comma", "Tab", "Pipe", "Semi Colon", "Space", "Colon", "Other"};
		return d;		
	}

	public static String[] getQualifiers(){
		String[] q={"None", "Double Quote (\")", "Single Quote (\')"};
		return q;
	}

	public static String[] getDateFormats(){
		String [] d = {"DDMMYYYY", "DDYYYYMM", "MMDDYYYY", "MMYYYYDD", "YYYYDDMM", "YYYYMMDD", "MMDDYY", "YYMMDD"};
		return d;		
	}	

	/**
	 * Throws ArrayIndexOutOfBoundsException when dateFormat is outside 1 to 8.
	 */
	private String getDateFormatString(){
		return getDateFormats()[getDateFormat() - 1];
	}

    public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
    }

    public int getSourceType() {
		return sourceType;
    }
    
    /**
     * Maps the format code to a display name, giving "" for an unknown code.
     */
    public String getFileFormatText(){
      if (getFileFormat() == DELIMITED)
        return "Delimited";
      else if (getFileFormat() == FIXED_WIDTH)
        return "Fixed Width";
      else if (getFileFormat() == XLS) 
        return "Excel";
      else if (getFileFormat() == FLAT) 
    	return "Flat";
      else
      	return "";
    }
	  
	@Override
	public String toString(){
	  StringBuffer b = new StringBuffer();
	  b.append("Source File: " + getSourceFile() + "\n");
	  VDSystem ss = getSourceSystem();
	  if (null != ss) b.append("Source System: " + ss + "\n");
	  b.append("Target File: " + getTargetFile() + "\n");
	  b.append("Target Member: " + getTargetMember() + "\n");
	  // The IASP line is skipped when the value is null or only whitespace.
	  if(getIasp() != null && getIasp().trim().length() > 0){
		  b.append("IASP: " + getIasp() + "\n");
	  }
	  
	  if (getFileFormat() == DELIMITED){
		b.append("Import Type: " + getFileFormatText() + "\n");
		b.append("Delimeter: " + getDelimiter() + "\n");
		b.append("Text Qualifier: " + getTextQualifier() + "\n");
	  }else if (  getFileFormat() == FIXED_WIDTH ){
	  	b.append("Import Type: " + getFileFormatText() + "\n");
	  }else if ( getFileFormat() == XLS ){
	  	b.append("Import Type: " + getFileFormatText() + "\n");
	  	
	  	String sheetNameStr = "Sheet Name: ";
	  	// Using the first sheet overrides any sheet name and is printed as *FIRST. With the flag
	  	// off and a null name, no sheet line is written.
	  	if (isXlsUseFirstSheet()){
	  		b.append(sheetNameStr + "*FIRST" + "\n");
	  	}else {
	  		if (null != getXlsSheetName()){
	  			b.append(sheetNameStr + getXlsSheetName() + "\n");
	  		}
	  	}
	  } else if(getFileFormat() == FLAT) {
	  	b.append("Import Type: " + getFileFormatText() + "\n");
	  	b.append("Always use field length: " + isFlatAlwaysUseFileLen() + "\n");
	  	b.append("Flat length: " + getFlatNumberOfChars() + "\n");
	  }
	  
	  b.append("First Row Contains Field Names?: " + isFirstRowFieldNames() + "\n");
	  if (getFileFormat() == XLS){
	  	b.append("Starting Row: " + getBeginningRow() + "\n");
	  }
	  
	  // An import option other than 1 or 2 produces no Append/Replace line.
	  if (getImportOption() == OVER_WRITE){
		b.append("Append/Replace: Replace\n");
	  }else if (getImportOption() == APPEND){
		b.append("Append/Replace: Append\n");
	  }

	  // This call runs outside the try block below, so a dateFormat outside 1 to 8 makes toString
	  // itself throw.
	  b.append("Date Format: " + getDateFormatString() + "\n");
	  b.append("Decimal Symbol: " + getDecimalSymbol() + "\n");
	  
	  // These three optional lines appear only when their flag is true, so they always print the
	  // value true.
	  if (isSuppressWarnings())
		b.append("Suppress Warnings: " + isSuppressWarnings() + "\n");

	  if (isSubstitueNull())
		b.append("Null String: " + getSubstituteAsNull() + "\n");
	  
	  if(isCheckNegativeNumPattern())
		  b.append("Check Negative Number Pattern: " + isCheckNegativeNumPattern() +"\n");
	  
	    // Any exception while building the map, such as fieldsToSkip being shorter than
	    // targetFields or holding a null, is logged to stderr. The lines appended before the
	    // failure stay in the result.
	    try{
		  if (null != getTargetFields() ){
		  	if (printFieldMapping){
				b.append("Field Mappings:\n");	
				// maxLength is the length of the longest target field name, which sets the width
				// of the target column.
				int maxLength = 0;
	  			for (int i=0; i < getTargetFields().size(); i++){
	  				int l = getTargetFields().get(i).toString().length();
  					if (l > maxLength) maxLength = l;
	  			}
		  		
			    String exclude = "Exclude ";
			    String target = "Target Field";
			    String source = "Source Field";

				// padding sets the target column width. "Target Field" is 12 characters, so a
				// longest name of 20 gives padding 9 and a width of 21, and a longest name of 10
				// gives padding 2 and a width of 14. The column is always wider than the longest
				// name.
				int padding = 2;
			    if (maxLength > target.length()){
			    	padding = maxLength - target.length() + 1;	
			    }
	  			b.append(exclude + SurveyorUtilities.padRight(target, target.length() + padding)); 
			    b.append(source + '\n');
			    
			    int i=0;
			    int j=0;
			    
			    // j repeats the header width so each row's source field lines up under the Source
			    // Field heading.
			    if (maxLength > target.length()){
				 	j=target.length() + padding;
			    } else {
		  			j = target.length() + 2;
			    }
	  			
		  		for (i=0; i < getTargetFields().size(); i++){
		  			// The Boolean is unboxed at the exclVal test below, so a null entry throws
		  			// here and is caught by the handler above.
		  			Boolean exclVal = ((Boolean)getFieldsToSkip().get(i));
		  			String targetField = getTargetFields().get(i).toString();
		  			
		  			String sourceField = "";
		  			// sourceFields may be shorter than targetFields. Rows past its end print an
		  			// empty source field.
		  			if (i < getSourceFields().size())
		  				sourceField = getSourceFields().get(i).toString();
				    
				    String exclValS = " " ;
				    if (exclVal) exclValS = "X";
				    
				   	// The X or blank is placed under the "Exclude " heading by the surrounding
				   	// spaces.
				   	b.append("   " + exclValS + "    ");
	    		    b.append( SurveyorUtilities.padRight(targetField, j));
		  			b.append(sourceField  + '\n');
		  		}
		  	}
		  } 
	    }catch(Exception e){
	      System.err.println("Error printing Field Map"); 
	      e.printStackTrace();
	    }
		
		return b.toString();
	}

	public boolean isSuppressWarnings() {
		return suppressWarnings;
	}
	public void setSuppressWarnings(boolean suppressWarnings) {
		this.suppressWarnings = suppressWarnings;
	}

	public boolean isSubstitueNull() {
		return substitueNull;
	}
	public void setSubstitueNull(boolean substitueNull) {
		this.substitueNull = substitueNull;
	}

	public String getSubstituteAsNull() {
		return substituteAsNull;
	}
	public void setSubstituteAsNull(String substituteAsNull) {
		this.substituteAsNull = substituteAsNull;
	}

public boolean isResetNativeSystem() {
	return resetNativeSystem;
}
public void setResetNativeSystem(boolean resetNativeSystem) {
	this.resetNativeSystem = resetNativeSystem;
}

/**
 * Copies the date format, decimal symbol, suppress-warnings flag and null-substitution settings
 * from another spec. Date and time delimiters and digits in year are not copied.
 */
public void setAdvancedSpecOptions(ImportSpecs2800 importSpecs){
	this.setDateFormat(importSpecs.getDateFormat());
	this.setDecimalSymbol(importSpecs.getDecimalSymbol());
	this.setSuppressWarnings(importSpecs.isSuppressWarnings());
	this.setSubstitueNull(importSpecs.isSubstitueNull());
	this.setSubstituteAsNull(importSpecs.getSubstituteAsNull());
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

	public void setXlsSheetName(String string) {
		xlsSheetName = string;
	}

	public boolean isXlsUseFirstSheet() {
		return xlsUseFirstSheet;
	}

	public void setXlsUseFirstSheet(boolean b) {
		xlsUseFirstSheet = b;
	}

	/**
	 * Compares only the source file and type, format, target system name and IP, library, table
	 * name, import option, header flag, delimiter, qualifier, beginning row, sheet settings,
	 * target fields, skip flags, flat length flag and negative-pattern flag. Name, description,
	 * member, source fields, lengths, date and decimal options, IASP and source system are not
	 * compared. A null reached on either spec is caught and yields false.
	 */
	public boolean isEqual(ImportSpecs2800 specs){
		if (specs == null) return false;
		
		//contains nonNull values
		try {
			if (!SurveyorUtilities.objectsEqual(specs.getSourceFile(), getSourceFile())) return false;
			if (specs.getSourceType() != getSourceType()) return false;
			if (specs.getFileFormat() != getFileFormat()) return false;
			if (!specs.getTargetSystem().getSystem().equals(getTargetSystem().getSystem())) return false;
			if (!getTargetSystem().getIP().equals(specs.getTargetSystem().getIP() )) return false;
			if (!specs.targetLibrary().equals(targetLibrary())) return false;
			if (!specs.getTargetFile().getTableName().equals(getTargetFile().getTableName())) return false;
			if (specs.getImportOption() != getImportOption()) return false;
			if (specs.isFirstRowFieldNames() != isFirstRowFieldNames()) return false;
			if (!specs.getDelimiter().equals(getDelimiter())) return false;
			if (!specs.getTextQualifier().equals(getTextQualifier())) return false;					
			// A beginning row of 0 on the argument skips this check. As a result, a.isEqual(b) and
			// b.isEqual(a) can disagree when only one of them holds 0.
			if (specs.getBeginningRow() != 0) {
				if (specs.getBeginningRow() != getBeginningRow()) return false;
			}
			if (!SurveyorUtilities.stringsEqual(specs.getXlsSheetName(), getXlsSheetName() )) return false;
			if (specs.isXlsUseFirstSheet() != isXlsUseFirstSheet()) return false;
			
					
			if (!SqlTypeUtil.sameValues(specs.getTargetFields(), getTargetFields())) return false;
			if (!SqlTypeUtil.sameValues(specs.getFieldsToSkip(), getFieldsToSkip())) return false;
			if(specs.isFlatAlwaysUseFileLen() != isFlatAlwaysUseFileLen()) return false;
			
			if(specs.isCheckNegativeNumPattern() != isCheckNegativeNumPattern()) return false;
			
			return true;
		} catch (java.lang.NullPointerException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public String getIasp() {
		return iasp;
	}
	public void setIasp(String iasp) {
		this.iasp = iasp;
	}

	public int getFlatNumberOfChars() {
		return flatNumberOfChars;
	}

	public void setFlatNumberOfChars(int flatNumberOfChars) {
		this.flatNumberOfChars = flatNumberOfChars;
	}
	/**
	 * @param flatAlwaysUseFileLen the flatAlwaysUseFileLen to set
	 */
	public void setFlatAlwaysUseFileLen(boolean flatAlwaysUseFileLen) {
		this.flatAlwaysUseFileLen = flatAlwaysUseFileLen;
	}
	
	/**
	 * @return the flatAlwaysUseFileLen
	 */
	public boolean isFlatAlwaysUseFileLen() {
		return flatAlwaysUseFileLen;
	}
	/**
	 * @param printFieldMapping the printFieldMapping to set
	 */
	public void setPrintFieldMapping(boolean printFieldMapping) {
		this.printFieldMapping = printFieldMapping;
	}
	/**
	 * @return whether an xssfWorkBook is set
	 */
	public boolean isXssfWorkbook() {
		return xssfWorkBook!=null;
	}
	
	/**
	 * @return the xssfWorkBook
	 */
	public XSSFWorkbook getXssfWorkBook() {
		return xssfWorkBook;
	}
	/**
	 * @param xssfWorkBook the xssfWorkBook to set
	 */
	public void setXssfWorkBook(XSSFWorkbook xssfWorkBook) {
		this.xssfWorkBook = xssfWorkBook;
	}
	/**
	 * @return the checkNegativeNumPattern
	 */
	public boolean isCheckNegativeNumPattern() {
		return checkNegativeNumPattern;
	}
	/**
	 * @param checkNegativeNumPattern the checkNegativeNumPattern to set
	 */
	public void setCheckNegativeNumPattern(boolean checkNegativeNumPattern) {
		this.checkNegativeNumPattern = checkNegativeNumPattern;
	}
	
}
