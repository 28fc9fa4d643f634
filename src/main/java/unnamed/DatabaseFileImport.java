package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.exportImport.importing.specification.AppendReplace;
import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 *
 * DatabaseFileImport, class used to manage some of the database file import functionality.
 */
public class DatabaseFileImport extends MessageFileWriter implements StatusListener, Runnable
{
  private String message = null;
  private  ImportSpecification importSpecification = null;

  public DatabaseFileImport(ImportSpecification importSpec, String importSpecFile, String resultFile)
  {
    this(importSpec, importSpecFile, null, null, resultFile);
  }

  /**
   * DatabaseFileImport Constructor
   *
   * @param importSpec -- the import specification from which to import a file(s).
   * @param importSpecFile -- the name of the specification, for display
   * @param overrideSrc -- optional overridden source file path to import
   * @param overrideDest -- optional overridden destination (library/file/member)
   * @param resultFile -- the file that coded messages are written to
   */
  public DatabaseFileImport(ImportSpecification importSpec, String importSpecFile, String overrideSrc, 
                            String overrideDest, String resultFile)
  {
    printLine("\n********************* Beginning of Database File Import *********************");
    printLine("Specification: " + importSpecFile);

    setFile(resultFile);

	  try
    {
      importSpecification = importSpec;
      if(importSpecification == null)
      {
        System.err.println("Specification is NULL");
        writeCodedMessage("SVY0002","");
      }
      else
      {
        String spec = "";
        
        if(overrideSrc != null || overrideDest != null)
        {
          spec += "\n--------Override Specification Original Information--------\n";
          if(overrideSrc != null)
          {
            spec += "     Source file: "+ importSpecification.getSourceFile() + "\n";
            importSpecification.setSourceFile(new File(overrideSrc));
          }
          if(overrideDest != null)
          {
            ClientFileParameterParser parms = new ClientFileParameterParser(overrideDest);
            if(parms.isEnabled() || parms.isVisible())
              spec += "     Target File: "+ importSpecification.getMainFile().getObjectPathSQLNaming() + "\n";
            if(parms.isRequired())
              spec += "     Target Member: "+ importSpecification.getMainFile().getMember() + "\n";
            if(parms.isEnabled() || parms.isVisible())
            {
            	if(parms.isEnabled())
            	{
            	   if(!SurveyorUtilities.isValidIdentifier(parms.getLabel()))
            		   throw new Exception(("Invalid Overridden Library Name: " + parms.getLabel()));
            	}
            	if(parms.isVisible())
            	{
            	   if(parms.getHelpText().length() <= 10 && !SurveyorUtilities.isQuoted(parms.getHelpText()))
            	   {
	            	   if(!SurveyorUtilities.isValidIdentifier(parms.getHelpText()))
			            		   throw new Exception(("Invalid Overridden Table Name: " + parms.getHelpText()));
            	   }
            	   
            	}
            }
            if(parms.isRequired())
            {
              if(!"*FIRST".equals(parms.getIconName()))
                if(!SurveyorUtilities.isValidIdentifier(parms.getIconName()))
                	throw new Exception("Invalid Overridden Member Name: " + parms.getIconName());
            }
            ImportSpecUtils.applyTargetFile(parms, true, importSpecification);
          }
          spec += "\n";
        }
        
        loadExcelWorkbook();
        printLine(spec);
        printLine(importSpecification.getDisplayString());
        
        run();
      }
    }
    catch (Exception e)
    {
       e.printStackTrace();
       String x = e.getMessage();
       if (x == null)
         x = e.toString();
       writeCodedMessage("SVY0001", x);
    }
  }

  /**
   * Loads an import specification file, either XML or serialized.
   *
   * @param filename -- name of an import specification file that should be loaded into memory
   * @return ImportSpecification
   */
  public static ImportSpecification loadImportSpecification(String filename)
  {
    ObjectInputStream reader = null;
    FileInputStream file = null;
    ImportSpecification specification = null;
    boolean isXml = false;

    try
    {
      isXml = ImportSpecUtils.isXmlSpecFile(filename);
      File f = new File(filename);

      if (isXml)
      {
        specification = ImportSpecXml.readSpecFile(f);
      }
      else
      {
        file = new FileInputStream(f);

        reader = new ObjectInputStream(file);

        if (file.available() != 0)
        {
          specification = ImportSpecUtils.readSpecFromStream(reader, f.getName());
        }
        else
        {
          System.err.println("Specification is not available.");
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    try
    {
      if (!isXml)
      {
        if (reader != null)
          reader.close();

        if (file != null)
          file.close();

        reader = null;
        file = null;
      }
    }
    catch (Exception e)
    {
    	e.printStackTrace();
    }
    return specification;
  }

  /**
   * When an object implementing interface <code> Runnable</code> is used to create a thread, starting the thread causes the objects
   * <code> run </code> method to be called in that separately executing thread. <p>
   *
   * The general contract of the method <code> run </code> is that it may take any action whatsoever.
   *
   * @see java.lang.Thread#run()
   */
  @Override
  public void run()
  {
    VDSystem vds;
    try
    {
      Main mainAppRef = new Main();
      vds = mainAppRef.findSystem(importSpecification.getSurveyorSystemName());
      if (vds != null && IBMiSessionManager.checkLicense(mainAppRef.connectionManager.getJdbcConnection(vds)) != 1)
      {
        if (mainAppRef.connectionManager.hasAuthority(vds, 16))
        {
          boolean okToProcess = true;
          if (importSpecification.getAppendReplaceOption() == AppendReplace.Replace)
          {
            if (!mainAppRef.connectionManager.hasAuthority(vds, 22))
            {
              okToProcess = false;
              System.err.println(MessageDialogs.buildSecurityMessage(vds.getUserID(), 22, null, null));
            }
          }
          
          if(okToProcess) {
        	  DataImporter.prepareSourceFile(mainAppRef, importSpecification);
	          DataImporter importer = new DataImporter(mainAppRef, importSpecification);
	          importer.setConnectionSource(this);
	          importer.addStatusListener(this);
	          importer.run();
	          reportRecordCount();
          }
        }
        else
        {
          System.err.println(MessageDialogs.buildSecurityMessage(vds.getUserID(), 16, null, null));
        }
      }

      printLine("\n********************* End of Database File Import ***************************\n");
    }
    catch (Exception e)
    {
      String x = e.getMessage();
      if (e instanceof FileOpenException)
      {
    	 writeCodedMessage("SVY0203", x);
      }
      else
      {
        e.printStackTrace();
        if (x == null)
          x = e.toString();
        writeCodedMessage("SVY0001", x);
      }
    }
  }
  
  /**
   * Loads the workbook format of an Excel source file when the specification does not have it yet.
   */
  private void loadExcelWorkbook()
  {
    if ((importSpecification != null) && (importSpecification.getFileFormat().isExcel()))
    {
      File sourceFile = importSpecification.getSourceFile();
      if ((sourceFile != null) && (!importSpecification.getExcelImportDetails().isXssfWorkbook()))
      {
        importSpecification.getExcelImportDetails().setXssfWorkBook(ImportSpecUtils.loadWorkbook(sourceFile));
      }
    }
  }

  /**
   * Stores the message of the status event.
   *
   * @param e - the status event
   */
  @Override
  public void statusChanged(StatusEvent e)
  {
    message = e.getMessage();
  }

  /**
   * getMessage
   *
   * @return the message of the last status event
   */
  public String getMessage()
  {
    return message;
  }

  /**
   * Writes out a string to standard output and then ends the line.
   *
   * @param s - the <code>String</code> to be output.
   */
  private void printLine(String s)
  {
    System.out.println(s);
  }
  /**
   * reportRecordCount() prints the number of records imported. Also writes a "0" count warning message when the count starts
   * with "0".
   */
  private void reportRecordCount()
  {
      String m = getMessage();
      if (m == null)
        m = "0";

      printLine("Records imported = " + m);

      if ( m.startsWith("0") )
      {
        writeCodedMessage("SVY0201", "");
      }

  }

}
