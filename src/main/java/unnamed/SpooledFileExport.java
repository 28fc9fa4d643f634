/*
 * Runs a spooled file export described by an ExportSpoolSpecification, synchronously from the
 * constructor. run resolves the source system, checks the license and authorities, and gathers
 * spooled files either by a single-file lookup or by listing the specification's filter. It then
 * checks that a user without authority 19 only reaches their own files, and passes each file to
 * exportSpooledFile. exportSpooledFile applies the overwrite rule, builds a SpoolExporter with
 * this object as listener, and prints the last status message captured by statusChanged. Failures
 * become coded messages through the inherited writer, and loadSpoolSpecification reads a
 * specification from XML or a serialized stream.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.SpooledFile;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.exportImport.specification.Location;
import com.evtenia.surveyor.spool.specification.DestinationFileFormat;
import com.evtenia.surveyor.spool.specification.ExportSpoolSpecification;
import com.evtenia.surveyor.spool.specification.Options;
import com.evtenia.surveyor.spool.specification.PDFOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * Specialized class for handling a Spooled File Export via an export spool specification.
 * 
 */

public class SpooledFileExport extends MessageFileWriter implements StatusListener,Runnable
{
   /**
    * Last status message received, overwritten by every event and read after each export to print
    * that file's result; null until the first event arrives.
    */
   private String message = null;
   private ExportSpoolSpecification spoolSpecification = null;
   /**
    * Filled by run, either from the single-file holder or from the filter listing, which replaces
    * the holder's result when the holder asks to keep the listing step.
    */
   private SpooledFile[] spooledFiles = null;

   public SpooledFileExport(ExportSpoolSpecification spoolSpec, String spoolSpecFile, String resultFile)
   {
      System.out.println("\n********************* Beginning of Spooled File Export *********************");
      System.out.println("Specification: " + spoolSpecFile);
      
      // Set before the null check, so the SVY0002 message below is written through the same result
      // file as later coded messages.
      setFile(resultFile);
      
      try
      {
         spoolSpecification = spoolSpec;
         if (spoolSpecification == null)
         {
            System.err.println("Specification is NULL");
            writeCodedMessage("SVY0002","");
         }
         else
         {
            
            System.out.println("Source System: " + spoolSpecification.getSurveyorSourceSystemName());
            System.out.println(spoolSpecification.getDisplayString());
           
            // Called directly rather than on a new thread, so the whole export finishes before the
            // constructor returns.
            run();
         }
      }
      catch (Exception e)
      {
    	  e.printStackTrace();
      }
      
   }

   @Override
   public void run()
   {
         
         try
         {
            AS400 sourceSystem = null;
            AS400 destSystem = null;
            VDSystem vds;
            Main mainAppRef = new Main();

            vds = mainAppRef.findSystem(spoolSpecification.getSurveyorSourceSystemName());
            // The export only proceeds when the named system is found and the license check does
            // not return 1; otherwise just the end banner is printed.
            if (vds != null && IBMiSessionManager.checkLicense(mainAppRef.connectionManager.getJdbcConnection(vds)) != 1)
            {
               // Both authorities 18 and 28 are required; the else-if chain below reports only the
               // first one missing, checking 18 before 28.
               if (mainAppRef.connectionManager.hasAuthority(vds, 18) && mainAppRef.connectionManager.hasAuthority(vds, 28))
               {
                     // stays true unless a single-file lookup says the filter is not needed
                     boolean openExportSpoolFile = true;
                     SpooledFileHolder spHolder = null;
                     sourceSystem = mainAppRef.connectionManager.getAS400(vds);
                     // For a single destination file, the one spooled file is fetched by name,
                     // number and job, and the holder's isKeepOpen flag decides whether the filter
                     // listing still runs.
                     if(spoolSpecification.getDestinationNameFormat() == DestinationFileFormat.SINGLE_FILE)
                     {
                        spHolder = SpoolExporter.fetchSpooledFile(mainAppRef.connectionManager.getJdbcConnection(vds), sourceSystem, spoolSpecification.getSpooledFileFilter().getSpooledFileName(), 
                                                                  spoolSpecification.getSpooledFileFilter().getSpooledFileNumber(), spoolSpecification.getSpooledFileFilter().getJob());
                        spooledFiles = spHolder.getFiles();
                        openExportSpoolFile = spHolder.isKeepOpen();
                     }
                     if(openExportSpoolFile)
                     {
                       // get matches to spec.
                       spooledFiles = SpoolExporter.listSpooledFiles(mainAppRef.connectionManager.getJdbcConnection(vds), sourceSystem, 
                                                                     spoolSpecification.getSpooledFileFilter());
                     }
                     
                     // Only a null result counts as nothing found and writes SVY0301; an empty
                     // array passes, and the loop below then runs zero times.
                     if(spooledFiles != null)
                     {
                        
                       // Uses the named destination system when the specification names one,
                       // otherwise reuses the source connection.
                       if(destSystem == null)
                       {
                         if(spoolSpecification.getSurveyorDestinationSystemName() != null)
                         {
                            destSystem = mainAppRef.connectionManager.getAS400(mainAppRef.findSystem(spoolSpecification.getSurveyorDestinationSystemName()));
                         }
                         else
                         {
                            destSystem = sourceSystem;
                         }
                       }
                       boolean okToProcess = true;
                       // Without authority 19 the user must target their own files. The filter
                       // user must start with *CUR or equal the user ID after trimming, and the
                       // job must be blank, start with *CUR, or hold the user ID in characters 10
                       // through 19. A job shorter than 20 characters that fails the first two
                       // tests throws in substring, and run's handler reports it as SVY0001.
                       if(!mainAppRef.connectionManager.hasAuthority(vds, 19))
                       {
                         if(!((spoolSpecification.getSpooledFileFilter().getUser().startsWith("*CUR") || 
                               spoolSpecification.getSpooledFileFilter().getUser().trim().equals(vds.getUserID()))))
                         {
                            okToProcess = false;
                            System.err.println(SpooledFileManagerPanel.unauthorizedUserMessage(vds.getUserID()));
                         }
                         if(okToProcess)
                         {
                           if(!(spoolSpecification.getSpooledFileFilter().getJob().trim().equals("") ||
                                       spoolSpecification.getSpooledFileFilter().getJob().startsWith("*CUR") ||
                                       spoolSpecification.getSpooledFileFilter().getJob().substring(10, 20).trim().equals(vds.getUserID())))
                           {
                             okToProcess = false;
                             System.err.println(SpooledFileManagerPanel.unauthorizedUserMessage(vds.getUserID()));
                             
                           }
                         }
                       }
                      
                        if(okToProcess)
                        {
                           Options options = spoolSpecification.getOptions();
                           // One target is built for all spooled files; the first argument is true
                           // only when the location is Workstation.
                           SpoolExportTarget destination = new SpoolExportTarget((spoolSpecification.getLocation() == Location.Workstation), destSystem, spoolSpecification.getDestinationName(), 
                                                                                 spoolSpecification.getDestinationNameFormat(),spoolSpecification.getTypeOfExport(), 
                                                                                 spoolSpecification.getAdditionalFileNameTextOption(), spoolSpecification.getTextToAppend(),
                                                                                 spooledFiles);
                            System.out.println("--------Spooled Files Exported--------\n");
                           
                            for (int x = 0; x < spooledFiles.length; x++)
                            {
                               // With PDF auto-size, a page layout is computed for each spooled
                               // file and written into the shared options object before that file
                               // is exported. When no layout is returned, the sizes from the
                               // previous file stay in effect.
                               if(options instanceof PDFOptions && ((PDFOptions)options).isAutoSize())
                               {
                                   PageLayout pageData = ExportContext.createPageLayout(SpoolExporter.lookupSpool(mainAppRef, vds, spooledFiles[x]), ((PDFOptions)options).getPaperSize198(), ((PDFOptions)options).getFontName(),destination);
                                   if(pageData != null)
                                   {
                                     PDFOptions optns = (PDFOptions)options;
                                     optns.setPDFSizeOptions(pageData);
                                   }
                               }
                               // exportSpooledFile catches its own exceptions, so a failing file
                               // writes SVY0001 and the loop continues with the next one.
                               exportSpooledFile(spooledFiles[x], options, destination);
                            }
                        }
                     }
                     else
                     {
                        System.err.println("************ No spooled files found ************");
                        writeCodedMessage("SVY0301","");
                     }
               }
               else if (!mainAppRef.connectionManager.hasAuthority(vds, 18))
               {
                  System.err.println(MessageDialogs.buildSecurityMessage(vds.getUserID(), 18, null, null));
               }
               else if (!mainAppRef.connectionManager.hasAuthority(vds, 28))
               {
                  System.err.println(MessageDialogs.buildSecurityMessage(vds.getUserID(), 28, null,
                                                                         null));
               }
            }
            
            System.out.println("\n************************ End of Spooled File Export ************************");   
            
         }
         catch (Exception e)
         {
        	 e.printStackTrace();
        	 String x = e.getMessage();
        	 if(x == null)
        		 x = e.toString();
        	 writeCodedMessage("SVY0001", x);
         }
    
      }
      
     
    
   
   /**
    * exportSpooledFile() Exports each spooled file to its destination with the named and formated export file.
    * 
    * @param sf - the spooled file to export
    * @param options - the options to export a spooled file with
    * @param dest - the destination options for where to export a spool file to.
    */
   private void exportSpooledFile(SpooledFile sf, Options options, SpoolExportTarget dest)
   {
      try
      {
         boolean okToExport = true;
         String msgText = "";
         SpoolExporter se = null;
         // In single-file mode the overwrite check looks at the one destination file; otherwise it
         // checks the file name derived for this spooled file.
         if(spoolSpecification.getDestinationNameFormat() == DestinationFileFormat.SINGLE_FILE)
         {
           if(!(spoolSpecification.getOverwriteDestination().isOverwrite()) && dest.destinationExists())
           {
              okToExport = false;
              msgText = "File " + dest.getDestinationFile().getAbsolutePath() + " not overwritten.";
           }
           else
           {
              // canOverwrite() is passed as the first argument and currently yields false; the
              // other arguments come from the specification and the target.
              se = new SpoolExporter(canOverwrite(), sf, 3, spoolSpecification.getTypeOfExport(), dest.openOutputStream(), options);
           }
         }
         else
         {
            if(!(spoolSpecification.getOverwriteDestination().isOverwrite()) && dest.fileExists(sf)) // Overwrite is off, but the destination exists.
            {
               okToExport = false;
               msgText = "File " + dest.getCurrentFileName() + " not overwritten.";
            }
            else // overwrite is on, or the file does not exist in the destination.
            {
               se = new SpoolExporter(canOverwrite(), sf, 3, spoolSpecification.getTypeOfExport(), dest.openFileStream(sf), options);
            }
         } 
         // se is non-null exactly when okToExport is true, because both branches above set one or
         // the other.
         if(okToExport)
         {
            // The listener is added before export() so statusChanged captures the message that
            // getMessage prints below.
            se.addListener(this);
            se.export();
            // Builds a job identifier of the form number/user/name with each part trimmed.
            String jobID = sf.getJobNumber().trim() + "/" + sf.getJobUser().trim() + "/" + sf.getJobName().trim();
            System.out.println("Spooled File: " + sf.getName() + " " + sf.getNumber() + " " + jobID + ". " + 
                                                  getMessage());
            if(spoolSpecification.getDestinationNameFormat() == DestinationFileFormat.SINGLE_FILE)
            {
              System.out.println("            Destination: " + spoolSpecification.getDestinationName() );
            }
            else
            {
              System.out.println("            Destination: " + dest.getCurrentFileName());
            }
         }
         else
         {
            System.err.println("Overwrite Destination option is false.");
            System.err.println(msgText);
            // Written once for each skipped file; the caller's loop carries on with the remaining
            // files.
            writeCodedMessage("SVY0302","");
         }
         
      }
      catch(Exception x)
      {
    	  x.printStackTrace();
    	  String msg = x.getMessage();
    	  if(msg == null)
    		  msg = x.toString();
    	  writeCodedMessage("SVY0001", msg);
      }
      
   }
   
   /**
    * Always returns false.
    */
   private boolean canOverwrite() { return false; }

   /**
    * Stores the message of the status event.
    * 
    * @param e - the status event
    */
   @Override
   public void statusChanged(StatusEvent e)
   {
      // Each event replaces the previous message, so only the most recent one is kept.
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
    * loadSpoolSpecification() Loads an ExportSpoolSpecification.
    * 
    * @param filename
    * @return ExportSpoolSpecification that was loaded.
    */
   public static ExportSpoolSpecification loadSpoolSpecification(String filename)
   {
     ObjectInputStream reader = null;
     FileInputStream file = null;
     ExportSpoolSpecification espec = null;
     boolean isXml = false;

     try
     {
       // The format is chosen from the file name check, not by inspecting the file contents.
       isXml = SpecificationConverter.isSpecificationFileName(filename);
       File f = new File(filename);

       if (isXml)
       {
         espec = SpecificationXml.readFile(f);
       }
       else
       {
         file = new FileInputStream(f);
         reader = new ObjectInputStream(file);

         // When no bytes remain, the specification stays null. An empty file never gets here,
         // because the ObjectInputStream constructor reads the stream header first and throws, and
         // the catch below then leaves null.
         if (file.available() != 0)
         {
           espec = SpecificationConverter.readSpecification(reader, f.getName());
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
     // Only the serialized path opened streams here. A close failure is printed and the already
     // loaded specification is still returned; any earlier failure returns null.
     try
     {
       if (!isXml)
       {
         if (reader != null)
         {
           reader.close();
         }
         if (file != null)
         {
           file.close();
         }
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

   
}
