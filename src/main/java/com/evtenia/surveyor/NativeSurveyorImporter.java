/*
 * Imports a data file into a database file from a command-line run. main reads positional
 * arguments and hands them to the constructor, which sets up logging and the library. The
 * constructor then either builds a specification from those arguments, when the spec name starts
 * with *NOSPEC, or reads a saved one from the IFS through loadSpecification. After license and
 * authority checks it applies any overrides and resolves the source file through useSourceFile. If
 * every check passes, it starts a thread whose run method drives DataImporter, while the instance
 * listens to import status and keeps the latest message for reporting and logging. Failures are
 * reported by writing message ids and texts to a data area.
 */
package com.evtenia.surveyor;

import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.as400.access.IFSJavaFile;
import com.evtenia.surveyor.exportImport.FieldMappings;
import com.evtenia.surveyor.exportImport.importing.specification.AppendReplace;
import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;
import com.evtenia.surveyor.exportImport.specification.ImportExportDateFormat;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;
import com.evtenia.surveyor.sql.DBTable;

import java.io.File;
import java.io.ObjectInputStream;

import unnamed.StatusEvent;
import unnamed.StatusListener;
import unnamed.IBMiSessionManager;
import unnamed.LogTable;
import unnamed.FileLogTable;
import unnamed.MessageDialogs;
import unnamed.Surveyor400Session;
import unnamed.SurveyorUtilities;
import unnamed.FileParameterParser;
import unnamed.ExportUtils;
import unnamed.DataImporter;
import unnamed.ImportSpecUtils;
import unnamed.ImportSpecXml;

// Runs a database file import driven by command line parameters.
//
public final class NativeSurveyorImporter extends Surveyor400Session
    implements StatusListener, Runnable
{
  /**
   * Holds the latest status message from DataImporter, overwritten by statusChanged and read
   * through getVmName; it stays null until the first event arrives.
   */
  private String recordCount = null;
  private String specName = null;
  /**
   * Shared by the constructor, loadXssfWorkbook, useSourceFile and run; the constructor must
   * finish setting it up before the import thread is started.
   */
  private ImportSpecification specification = null;
  /**
   * Filled by useSourceFile when the source file does not exist, and printed by the constructor
   * when specOK ends up false.
   */
  String errorMessage = "";


  public static void main(String[] args)
  {
    try
    {

      // Initialize parameters from parm list
      String sourceFileName           = "";
      String fileParameters           = "";
      String fileFormatString         = "";
      String addChangeParam           = "";
      String firstRowParam            = "";
      String delimiterParam           = "";
      String qualifierParam           = "";
      String reservedParam            = "";
      String dateTypeParam            = "";
      String decimalParam             = "";
      String suppressWarningsParam    = "";
      String substitueNullParam       = "";
      String nullSubstituteParam      = "";
      String startExcelRowParam       = "";
      String xlsSheetNameParam        = "";
      String nativeIaspParam          = "";
      String logType                  = "";
      String logTarget                = "";
      String logName                  = "";
      String startupInfo              = "";
      String libName                  = "";
      //flat fields
      String flatFieldBeginParam      = "";
      String flatFieldLengthParam     = "";
      String overrideParam            = "";


      // args[0] is always read, so an empty argument array throws ArrayIndexOutOfBoundsException,
      // which the catch below prints, and no importer is created.
      String specName = args[0].trim();


      // With more than two arguments, every position up to args[24] is read, so a list of 3 to 24
      // entries throws before the constructor runs. With one or two arguments, every NOSPEC field
      // stays empty.
      if (args.length > 2)
      {
        // Check for NOSPEC (source file name) parms
        sourceFileName         = args[1].trim();
        fileParameters         = args[2];
        fileFormatString       = args[3].trim();
        addChangeParam         = args[4].trim();
        firstRowParam          = args[5].trim();
        // A delimiter of exactly one space is kept untrimmed, because trim would turn it into an
        // empty string.
        if (!args[6].equals(" ")) delimiterParam = args[6].trim();
        else delimiterParam = args[6];
        qualifierParam         = args[7].trim();
        reservedParam          = args[8].trim();
        dateTypeParam          = args[9].trim();
        decimalParam           = args[10].trim();
        suppressWarningsParam  = args[11].trim();
        substitueNullParam     = args[12].trim();
        nullSubstituteParam    = args[13].trim();
        startExcelRowParam     = args[14].trim();
        // The sheet name and IASP values are passed on without trimming, unlike the other
        // parameters.
        xlsSheetNameParam      = args[15];
        nativeIaspParam        = args[16];
        logType                = args[17].trim();
        // logTarget is taken from args[19] and logName from args[18], so their argument positions
        // do not follow the order of the variables here.
        logTarget              = args[19].trim();
        logName                = args[18].trim();
        startupInfo            = args[20].trim();
        libName                = args[21].trim();
        flatFieldBeginParam    = args[22].trim();
        flatFieldLengthParam   = args[23].trim();
        overrideParam          = args[24].trim();

      }


      String version = getJavaVersion();

      // Start the importer
      new NativeSurveyorImporter(
          version,
          specName,
          sourceFileName,
          fileParameters,
          fileFormatString,
          addChangeParam,
          firstRowParam,
          delimiterParam,
          qualifierParam,
          reservedParam,
          dateTypeParam,
          decimalParam,
          suppressWarningsParam,
          substitueNullParam,
          nullSubstituteParam,
          startExcelRowParam,
          xlsSheetNameParam,
          nativeIaspParam,
          logType,
          logTarget,
          logName,
          startupInfo,
          libName,
          flatFieldBeginParam,
          flatFieldLengthParam,
          overrideParam);
    }

    catch (Exception e)
    {
      e.printStackTrace();
    }
  }


  NativeSurveyorImporter
    (
      String  version,
      String  specName,
      String  sourceFileName,
      String  fileParameters,
      String  fileFormatString,
      String  addChangeParam,
      String  firstRowParam,
      String  delimiterParam,
      String  qualifierParam,
      String  reservedParam,
      String  dateTypeParam,
      String  decimalParam,
      String  suppressWarningsParam,
      String  substitueNullParam,
      String  nullSubstituteParam,
      String  startExcelRowParam,
      String  xlsSheetNameParam,
      String  nativeIaspParam,
      String  logType,
      String  logTarget,
      String  logName,
      String  startupInfo,
      String  libName,
      String  flatFieldBeginParam,
      String  flatFieldLengthParam,
      String  overrideParam
    )
  {
    dispatchLogCommand(logType, logName, logTarget);
    // Write introductory messages
    System.out.println("\n********************* Beginning of Database File Import *********************");
    printStartupInfo(version);
    setAuditFlag(startupInfo);

    setLibrary(libName);

    Main.initialize();

    this.specName = specName;


    try{
      // The *NOSPEC prefix means the settings come from the command line. Here only an empty spec
      // with its IASP is built; the rest is filled in after the license and authority checks.
      if(specName.startsWith("*NOSPEC"))
      { //construct the import specification
        specification = new ImportSpecification();
        specification.setNativeIASP(nativeIaspParam);
      }
      else
      {
        // loadSpecification returns null on any read failure. The following call then throws
        // NullPointerException, the catch prints it, specification stays null, and the final else
        // reports it.
        specification = loadSpecification(specName);
        specification.setResetNativeSystem(true);
        if(specification.getImportJDBCDataSource() != null) System.out.println("\nCustom Connection: Yes\n");
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }


    if (specification != null)
    {
      // Check the license
      if (IBMiSessionManager.checkLicense(
        getConnection(specification.getNativeIASP(),
                    specification.getImportJDBCDataSource())) != 1)
      {
        // Load authority and connection information
        loadConnectionInfo();
        if (getConnectionInfo().getAuthorities() != null)
        {
          // Authority 16 is needed for any import. Without it, the else branch prints a security
          // message and writes it to data area SVY0001.
          if (getConnectionInfo().getAuthorities().getAuthority(16))
          {
            try{

              // Set again by each useSourceFile call below, and cleared when Replace is requested
              // without authority 22; the thread starts only while it is true.
              boolean specOK = true;
              // Parse the target file parameters
              FileParameterParser fileParameterParser = new FileParameterParser(fileParameters);

              System.out.println("\nSpecification: "+specName);
              
              if(specName.startsWith("*NOSPEC"))
              {
                
                //set the source file
                //set the fileParameters
                specOK = useSourceFile(sourceFileName);

                if(specOK)
                {
                  // Copies the parsed target file into the spec; the override path calls the same
                  // method again with true.
                  ImportSpecUtils.applyTargetFile(fileParameterParser, false, specification);

                  //set file Format
                  try{
                    // A non-numeric format code falls back to DELIMITED; for example, "" or "abc"
                    // both give DELIMITED.
                    specification.setFileFormat(ImportExportFileFormat.
                            getFileFormatFromImportNativeInt(Integer.parseInt(fileFormatString)));
                  }catch (NumberFormatException e)
                  {
                    e.printStackTrace();
                    specification.setFileFormat(ImportExportFileFormat.DELIMITED);
                  }
                  //set append/replace
                  try{
                    // A non-numeric add/change code falls back to Append.
                    specification.setAppendReplaceOption(AppendReplace.
                          getAppendReplaceFromNativeInt(Integer.parseInt(addChangeParam)));
                  }
                  catch(NumberFormatException e)
                  {
                    e.printStackTrace();
                    specification.setAppendReplaceOption(AppendReplace.Append);
                  }

                  //set the first row
                  specification.setFirstRowFieldNames(SurveyorUtilities.isYFlag(firstRowParam));

                  //set the delimiter
                  if(delimiterParam.equalsIgnoreCase("T"))
                    delimiterParam = "\t";

                  specification.getDelimitedImportDetails().setDelimiter(delimiterParam);

                  //set the qualifier
                  specification.getDelimitedImportDetails().setTextQualifier(ExportUtils.getQuoteChar(qualifierParam));

                  // A non-numeric date type leaves the spec's existing date format unchanged.
                  try{
                    //set the date format
                    specification.getAdvancedImportOptions().setDateFormat(ImportExportDateFormat.
                             getImportDateFormatFromInt(Integer.parseInt(dateTypeParam)));
                  }
                  catch(NumberFormatException e)
                  {
                    
                  }


                  //set the decimal symbol
                  specification.getAdvancedImportOptions().setDecimalSymbol(decimalParam);

                  //set suppress warnings
                  boolean suppressWarnings = SurveyorUtilities.isYFlag(suppressWarningsParam);
                  specification.getAdvancedImportOptions().setSuppressWarnings(suppressWarnings);

                  // The substitute value is stored only when the flag is Y; otherwise both null
                  // settings keep their defaults.
                  if(SurveyorUtilities.isYFlag(substitueNullParam))
                  {
                    //substitute null = true
                    specification.getAdvancedImportOptions().setSubstitueNull(true);
                    //sub null with this
                    specification.getAdvancedImportOptions().setNullSubstitute(nullSubstituteParam);
                  }

                  // The target table's columns are loaded from the connection and turned into the
                  // initial field mappings, before the source column names are merged in below.
                  DBTable dbTable = ImportSpecUtils.toDbTable(specification);
                  dbTable.loadColumns(getConnection(), true);
  	              FieldMappings fm = ExportUtils.mappingsFromTable(dbTable, false);
                  specification.setFieldMappings(fm);
                  //excel -- 1st row
                  if(startExcelRowParam.length() > 0)
                  {
                  	// An empty start row skips this step, and a non-numeric one leaves the default
                  	// beginning row.
                  	try
                  	{
                      specification.getExcelImportDetails().setBeginningRow(Integer.parseInt(startExcelRowParam));
                  	}
                  	catch(NumberFormatException e)
                  	{
                  		
                  	}
                  }
                  
                  // Loads the workbook for Excel formats before the column names are read, so that
                  // those names can come from the sheet.
                  loadXssfWorkbook();
                  
                  if (specification.getFileFormat() == ImportExportFileFormat.FIXED_WIDTH)
                    ImportSpecUtils.loadColumnMetadata(specification, getConnection());
                  
                  specification.getFieldMappings().updateFieldNames(true, ImportSpecUtils.readColumnNames(specification));
                  specification.getFieldMappings().excludeOrphanExportSpecsSourceFields();

                  //xls sheet name or "*FIRST"
                  if((xlsSheetNameParam.length() > 0) && !"*FIRST".equals(xlsSheetNameParam))
                  {
                    specification.getExcelImportDetails().setXlsSheetName(xlsSheetNameParam);
                  }else //use first sheet
                  {
                    specification.getExcelImportDetails().setXlsUseFirstSheet(true);
                  }

                  // A Y flag in the flat begin parameter makes every flat field use the file
                  // length.
                  boolean useFileLength = SurveyorUtilities.isYFlag(flatFieldBeginParam);
                  
                  if(specification.getFileFormat() == ImportExportFileFormat.FLAT)
                  {

                    ImportSpecUtils.getFirstFieldName(specification, getConnection());
                    
                    if(useFileLength)
                    {
                      specification.getFlatImportDetails().setAlwaysUseFileLength(true);
                    }
                    else
                    {
                    	// The count is parsed from flatFieldLengthParam: "12" gives 12, "0" is
                    	// raised to 1, and a non-numeric value switches to using the file length
                    	// instead.
                    	int chars = 1;
                    	try
                    	{
                    		chars = Integer.parseInt(flatFieldLengthParam);
                    		if(chars == 0)
                      		chars = 1; //scan at least a single character
                    	
                    		specification.getFlatImportDetails().setNumberOfChars(chars);
                    	}
                    	catch(NumberFormatException e)
                    	{
                    	  specification.getFlatImportDetails().setAlwaysUseFileLength(true);
                    	}
                    	
                    }
                  }
                }
              }
              if (specification == null)
              {
                System.err.println("Specification is NULL");
              }
              else
              {
              
                // The override flag applies to saved specs and NOSPEC runs alike.
                boolean override = SurveyorUtilities.isYFlag(overrideParam);
                boolean sourceFileChanged = false;
                
                if(override)
                {
                  System.out.println("\n--------Override Specification Original Information--------\n");
                  // The original target file and member are printed before applyTargetFile
                  // replaces them.
                  if(fileParameterParser.isEnabled() || fileParameterParser.isVisible())
                  {
                    System.out.println("     Target File: "+specification.getMainFile().getObjectPathSQLNaming() + "\n");
                  }
                  if(fileParameterParser.isRequired())
                  {
                    System.out.println("     Target Member: "+specification.getMainFile().getMember()+"\n");
                  }

                  ImportSpecUtils.applyTargetFile(fileParameterParser, true, specification);

                  // A non-blank source name replaces the saved source file. The reset flag is
                  // cleared only when that file exists.
                  if(!SurveyorUtilities.isNullOrBlank(sourceFileName))
                  {
                    sourceFileChanged = true;

                    System.out.println("     Source File: "+specification.getSourceFile() + "\n");
                    specOK = useSourceFile(sourceFileName);
                    if(specOK)specification.setResetNativeSystem(false);
                  }
                }

                // Without an override source, the saved path is reused with backslashes turned
                // into slashes, as IFS paths expect; for example, "\home\in.csv" becomes
                // "/home/in.csv".
                if(!sourceFileChanged)
                {
                  //use the one from the specification
                  String spath = specification.getSourceFile().getPath();
                  String unixDelimPath = spath.replace("\\", "/");
                  
                  specOK = useSourceFile(unixDelimPath);
                  
                  if(specOK) specification.setResetNativeSystem(false);
                }

                // Loads the workbook again in case the source was just replaced; nothing happens
                // if a workbook is already loaded.
                loadXssfWorkbook();
                // When a saved spec has no source fields, they are read again from the source
                // file. A second empty result is only reported and does not stop the import.
                if(specification.getFieldMappings().isSourceFieldsEmpty())
                {
                  System.err.println("\n[Warning] Saved Source Fields are empty. Loading Source fields");
                  //attempt to load source fields
                  specification.getFieldMappings().updateFieldNames(true, ImportSpecUtils.readColumnNames(specification));
                  specification.getFieldMappings().excludeOrphanExportSpecsSourceFields();

                  if(specification.getFieldMappings().isSourceFieldsEmpty())
                    System.err.println("[Error  ] Source fields are empty after attempted load.\n");
                }

                System.out.println(specification.getDisplayString());

                // Replace mode also needs authority 22. Lacking it cancels the import and writes
                // the sanitized security message to SVY0001.
                if (!specOK)
                  System.err.println(errorMessage);
                else if (specification.getAppendReplaceOption() ==
                           AppendReplace.Replace)
                {
                  if (!getConnectionInfo().getAuthorities().getAuthority(22))
                  {
                    specOK = false;
                    System.err.println(MessageDialogs.buildSecurityMessage(
                      getConnectionInfo().getUserName(),
                      22,
                      null,
                      null));
                      writeDataArea("SVY0001", sanitize
	                              (MessageDialogs.buildSecurityMessage(
	                                  getConnectionInfo().getUserName(),
	                                  22,
	                                  null, null)));
                  }
                }

                // The import runs on its own thread, and the constructor returns as soon as the
                // thread is started.
                if (specOK)
                (new Thread(this)).start();
              }
            }


            catch( Throwable e)
            {
              e.printStackTrace();
              writeDataArea("SVY0001", "Out of Memory error");
            }
          }
          else
          {
            // Write an error message to indicate why we can't continue
            System.err.println(
                MessageDialogs.buildSecurityMessage(
                    getConnectionInfo().getUserName(),
                    16,
                    null,
                    null));
                    writeDataArea("SVY0001", sanitize
                                (MessageDialogs.buildSecurityMessage(
                                    getConnectionInfo().getUserName(),
                                    16,
                                    null, null)));
          }
        }
        else
          System.err.println("Authorities null");
      }
    }
    else
    {
      // Invalid spec passed
      System.err.println("Specification is NULL");
    }
  }




  /**
   * Attaches a workbook to the Excel import details only for an Excel format with a source file
   * set, and only once, since an already loaded workbook is kept.
   */
  private void loadXssfWorkbook()
  {
    if(specification != null && specification.getFileFormat().isExcel())
    {
      File sourceFile = specification.getSourceFile();
      
      if(sourceFile != null)
      {
        if(!specification.getExcelImportDetails().isXssfWorkbook())
        {
          specification.getExcelImportDetails().setXssfWorkBook(ImportSpecUtils.loadWorkbook(sourceFile));
        }
      }
    }
  }



  /**
   * Reads the spec at the given IFS path, either as XML when ImportSpecUtils recognizes the path,
   * or as a serialized object. It returns null when the stream is empty or any exception occurs;
   * both cases write SVY0002.
   */
  public ImportSpecification loadSpecification(String specName)
  {
    IFSFileInputStream fis = null;
    ObjectInputStream ois = null;
    ImportSpecification specificationLocal = null;
    boolean isXmlFile = false;
    
    try
    {
      IFSFile specIFS = new IFSFile(getSystem(),specName);
      isXmlFile = ImportSpecUtils.isXmlSpecFile(specIFS.getAbsolutePath());
      if(isXmlFile)
      {
        specificationLocal = ImportSpecXml.readSpecFromIfs(specIFS);
      }
      else
      {
        fis = new IFSFileInputStream
        (
          specIFS, -3
        );
        
        // The ObjectInputStream constructor reads the stream header, so a zero-length file throws
        // here and is handled by the catch.
        ois = new ObjectInputStream(fis);
  
        if (fis.available() != 0)
        {
          specificationLocal = ImportSpecUtils.readSpecFromStream(ois, specName);
        }
        else
        {
          System.err.println("Specification is not available.");
          writeDataArea("SVY0002", (String)null);
        }
      }
      
    }

    catch(Exception e)
    {
      e.printStackTrace();
      writeDataArea("SVY0002", (String)null);
    }

    try
    {
      // Streams are opened only on the serialized path, so only that path closes them, inner
      // stream first.
      if(!isXmlFile)
      {
        if (ois != null) ois.close();
        if (fis != null) fis.close();
        fis = null;
        ois = null;
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return specificationLocal;
  }
  
  
  
  @Override
  public void run()
  {
  	// Execute import
  	
    try
    {
      // The listener is added before run so that each status message updates recordCount. The
      // importer runs synchronously on this thread.
      DataImporter importer = new DataImporter(this, specification);
      importer.addStatusListener(this);
      importer.run();
      
      // Wraps the last status message, so a final message starting "0 records" makes the check
      // below write SVY0201. If no event arrived, the text ends in "null".
      String vmName = "Records imported = " + getVmName();
      
      System.out.println(vmName);
      
      // Writes an import log entry only when a log name was configured and createLog returns a
      // log.
      if(getConnectionInfo() != null && getConnectionInfo().getLogName().length() > 0)
      {
      	FileLogTable fl = (FileLogTable)LogTable.createLog(getConnection(), getSystem(), getConnectionInfo().getLogName(), 1);
      	if(fl != null)
      	{
      		fl.logImport(getConnectionInfo().getUserName(), "IMPDTA", specification, getVmName(), false);
      	}
      }
      
      if(vmName.startsWith("Records imported = 0 records"))
      {
      	writeDataArea("SVY0201", "");
      }
      
      System.out.println("\n********************* End of Database File Import ***************************\n");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Uses the exception's toString when it has no message, so SVY0001 always receives some
      // text.
      String m = e.getMessage();
      if(m == null)
      	m = e.toString();
      writeDataArea("SVY0001", m);
    }
  }


  /**
   * Always stores the new source file, even a missing one, so later path lookups still see it.
   * When the file is missing, it records errorMessage, writes SVY0203 and returns false.
   */
  private boolean useSourceFile(String sourceFileName)
  {
    // Set the source file
    specification.setSourceFile(new IFSJavaFile(getSystem(), sourceFileName));
    if (!specification.getSourceFile().exists())
    {
      errorMessage =
        "Error: - Source File not found - " +
          specification.getSourceFile().getAbsolutePath();
          writeDataArea("SVY0203", (String)null);
      return false;
    }

    return true;
  }


  /**
   * Each event overwrites the previous message, so only the last one is kept for run.
   */
  @Override
  public void statusChanged(StatusEvent evt)
  {
    // Keep the status message of the event
    recordCount =  evt.getMessage();
  }


    /**
     * Returns the last status message, or null before any event.
     */
    public String getVmName()
  {
    return recordCount;
  }

  /**
   * Without the licence information of a Main session, the import counts as limited and stays
   * capped.
   */
  public boolean isLimitedRecordCount()
  {
    return true;
  }
}
