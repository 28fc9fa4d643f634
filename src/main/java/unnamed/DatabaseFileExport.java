package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * Class Database File Export
 * 
 */
public class DatabaseFileExport extends MessageFileWriter implements StatusListener, Runnable
{
  private String message = null;
  private ExportSpecification specification = null;

  /**
   * DatabaseFileExport Constructor
   * 
   * @param exportSpec - the export specification
   * @param exportSpecFile - the name of the specification, for display
   * @param resultFile - the file that coded messages are written to
   */
  public DatabaseFileExport(ExportSpecification exportSpec, String exportSpecFile, String resultFile)
  {
    this(exportSpec, exportSpecFile, null, null, resultFile);
  }

  /**
   * DatabaseFileExport Constructor
   * 
   * @param exportSpec - the export specification
   * @param exportSpecFile - the name of the specification, for display
   * @param overrideSpec - optional (library/file/member) override
   * @param overrideDest - optional (destination) override destination
   * @param resultFile - the file that coded messages are written to
   */
  public DatabaseFileExport(ExportSpecification exportSpec, String exportSpecFile, String overrideSpec, String overrideDest,
      String resultFile)
  {
    printLine("\n********************* Beginning of Database File Export *********************");
    printLine("Specification: " + exportSpecFile);

    setFile(resultFile);

    try
    {
      specification = exportSpec;
      if (specification == null)
      {
        System.err.println("Specification is NULL");
        writeCodedMessage("SVY0002", "");
      }
      else
      {
        String espec = "";

        if (overrideSpec != null || overrideDest != null)
        {
          espec += "\n--------Override Specification Original Information--------\n";
          if (overrideSpec != null)
          {
            ClientFileParameterParser parms = new ClientFileParameterParser(overrideSpec);
            if (parms.isEnabled())
            {
              espec += "     Library: " + specification.getMainFile().getLibrary() + "\n";
              specification.getMainFile().setLibrary(parms.getLabel());
              if (!SurveyorUtilities.isValidIdentifier(specification.getMainFile().getLibrary()))
                 throw new Exception("Invalid Overridden Library Name: " + specification.getMainFile().getLibrary());

            }
            if (parms.isFileSet())
            {
              espec += "     Table: " + specification.getMainFile().getFileName() + "\n";
              specification.getMainFile().setObjectName(parms.getFileName());
              if (specification.getMainFile().getFileName().length() <= 10  && !SurveyorUtilities.isQuoted(specification.getMainFile().getFileName()))
                if (!SurveyorUtilities.isValidIdentifier(specification.getMainFile().getFileName()))
                     throw new Exception("Invalid Overridden File Name: " + specification.getMainFile().getFileName());
            
            }
            if (parms.isRequired())
            {
              espec += "     Member: " + specification.getMainFile().getMember() + "\n";
              specification.getMainFile().setMember(parms.getIconName());
              if (!"*FIRST".equals(specification.getMainFile().getMember()))
                if (!SurveyorUtilities.isValidIdentifier(specification.getMainFile().getMember()))
                   throw new Exception("Invalid Overridden Member Name: " + specification.getMainFile().getMember());
            }
          }
          if (overrideDest != null)
          {
            espec += "     Destination file: " + specification.getDestination() + "\n";
            specification.setDestination(overrideDest);
          }

          espec += "\n";
        }

        printLine(espec);
        printLine(specification.getDisplayString());

        run();
      }
    }
    catch (Exception e)
    {
    	e.printStackTrace();
    	writeCodedMessage("SVY0001", e.getMessage() != null ? e.getMessage() : e.toString());
    }
  }

  /**
   * Loads an export specification file, either XML or serialized.
   * 
   * @param filename -- name of export specification file that should be loaded into memory
   * @return ExportSpecification
   */
  public static ExportSpecification loadSpecification(String filename)
  {
    ObjectInputStream reader = null;
    FileInputStream file = null;
    ExportSpecification espec = null;
    boolean isXml = false;

    try
    {
      isXml = ExportSpecificationFactory.isExportSpecXml(filename);
      File f = new File(filename);

      if (isXml)
      {
        espec = ExportSpecificationFiles.loadFromFile(f);
      }
      else
      {
        file = new FileInputStream(f);

        reader = new ObjectInputStream(file);

        if (file.available() != 0)
        {
          espec = ExportSpecificationFactory.readExportSpecification(reader, f.getName());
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
    return espec;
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
      vds = mainAppRef.findSystem(specification.getSurveyorSystemName());
      if (vds != null && IBMiSessionManager.checkLicense(mainAppRef.connectionManager.getJdbcConnection(vds)) != 1)
      {
        if (mainAppRef.connectionManager.hasAuthority(vds, 4))
        {
          DataExporter de = new DataExporter(mainAppRef, specification);
          de.addExportListener(this);
          de.exportAllMembers();
          if (!"*ALL".equals(specification.getMainFile().getMember()))
          {
            reportRecordCount();
          }
        }
        else
          System.err.println(MessageDialogs.buildSecurityMessage(vds.getUserID(),
              4, null, null));
      }

      printLine("\n********************* End of Database File Export ***************************\n");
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
   * Stores the event's message; prints received text and reports the record count when the export completes.
   * 
   * @param e - the status event
   */
  @Override
  public void statusChanged(StatusEvent e)
  {
    message = e.getMessage();
    if (e.getCode() == 14)
    {
      printLine(message);
    }
    if (e.getCode() == 15)
    {
      reportRecordCount();
    }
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
   * reportRecordCount() prints the number of records exported. Also writes a "0" count warning message when nothing was exported
   * and no message has been written yet.
   */
  private void reportRecordCount()
  {
    String m = getMessage();
    if (m == null)
      m = "0";

    printLine("Records exported = " + m);

    if ("0".equals(m) || "0 Record(s) Exported. ".equals(m))
    {
      if (!isWritten())
      {
        writeCodedMessage("SVY0101", "");
      }

    }
  }
}
