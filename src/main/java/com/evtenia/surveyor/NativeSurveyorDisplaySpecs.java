/*
 * Command line tool in which main takes an IFS path as its first argument and the constructor does
 * all the work of printing the specification stored there. Tests on the file name pick between XML
 * export, import and spool specifications, checked in that order; any other file is read as one
 * serialized object. Legacy serialized classes are converted to the current specification types
 * before their display string is printed, and unknown objects are reported. Failures are printed
 * to the error stream rather than thrown.
 */
package com.evtenia.surveyor;

import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileInputStream;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;
import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;
import com.evtenia.surveyor.spool.ExportSpoolSpecs;
import com.evtenia.surveyor.spool.specification.ExportSpoolSpecification;
import com.evtenia.surveyor.sql.ExportSpecs2800;
import com.evtenia.surveyor.sql.ImportSpecs2800;

import java.io.ObjectInputStream;

import unnamed.ExportSpecificationFactory;
import unnamed.ExportSpecificationFiles;
import unnamed.ImportSpecUtils;
import unnamed.ImportSpecXml;
import unnamed.SpecificationConverter;
import unnamed.SpecificationXml;
import unnamed.Surveyor400Session;

/**
 * A command line utility that reads a Surveyor specification from an IFS file, either
 * as an XML document or as a serialized java object, and prints its display string.
 */
public class NativeSurveyorDisplaySpecs
  extends Surveyor400Session
{
  public static void main(String[] args){
	  try{
		  	printStartupInfo(getJavaVersion());
			// The path is trimmed first. A missing argument raises ArrayIndexOutOfBoundsException,
			// which is caught and printed below.
			new NativeSurveyorDisplaySpecs(args[0].trim());		
		} catch (Exception e) {
			e.printStackTrace();
		}
  }

NativeSurveyorDisplaySpecs(String nameOfIFSObject) {
  IFSFile fileToWriteInto = null;

  IFSFileInputStream fis = null;
  ObjectInputStream ois = null;
  boolean isXmlExportSpec;
  boolean isXmlImportSpec;
  boolean isXmlExportSpoolSpec;

  try {

    // getSystem is inherited from Surveyor400Session, and its result is the system this IFSFile is
    // bound to.
    fileToWriteInto = new IFSFile(
        getSystem(), nameOfIFSObject);

    System.out.println("\nInput file "+fileToWriteInto);
    // All three tests run on the absolute path. If more than one matches, export wins over import
    // and import over spool, following the order of the branches below.
    isXmlExportSpec = ExportSpecificationFactory.isExportSpecXml(fileToWriteInto.getAbsolutePath());
    isXmlImportSpec = ImportSpecUtils.isXmlSpecFile(fileToWriteInto.getAbsolutePath());
    isXmlExportSpoolSpec = SpecificationConverter.isSpecificationFileName(fileToWriteInto.getAbsolutePath());

    Object tmpSpec = null;
    ExportSpecification exportSpec = null;
    ImportSpecification importSpec = null;
    ExportSpoolSpecification exportSpoolSpec = null;
    
    if (isXmlExportSpec || isXmlImportSpec || isXmlExportSpoolSpec) {

      if (isXmlExportSpec) {
        exportSpec = ExportSpecificationFiles.loadFromIfsFile(fileToWriteInto);
        // A null result from any of the loaders prints nothing.
        if(exportSpec != null)
        	System.out.println(exportSpec.getDisplayString());
      }

      else if (isXmlImportSpec) {
        importSpec = ImportSpecXml.readSpecFromIfs(fileToWriteInto);
        if(importSpec != null)
        	System.out.println(importSpec.getDisplayString());
      }

      else if (isXmlExportSpoolSpec) {
        exportSpoolSpec = SpecificationXml.readIfsFile(fileToWriteInto);
        if(exportSpoolSpec != null)
        	System.out.println(exportSpoolSpec.getDisplayString());
      }
    } else {
      // SHARE_READERS lets other jobs open the file only for reading while this stream has it
      // open.
      fis = new IFSFileInputStream(fileToWriteInto, IFSFileInputStream.SHARE_READERS);
      ois = new ObjectInputStream(fis);
      // The ObjectInputStream constructor has already consumed the header, so zero available bytes
      // means no object follows, and the message below is printed.
      if (fis.available() != 0) {
        tmpSpec = ois.readObject();
        if(tmpSpec instanceof ImportSpecs2800 || tmpSpec instanceof ImportSpecification){
            System.out.println("                              Import Specification");
        	if (tmpSpec instanceof ImportSpecs2800) {
                // A legacy import specification is converted to ImportSpecification, and the
                // print-field-mapping flag is then set on the legacy object.
                importSpec = ImportSpecUtils.convertLegacySpecs( (ImportSpecs2800) tmpSpec);
                ( (ImportSpecs2800) tmpSpec).setPrintFieldMapping(true);
              }
              else if (tmpSpec instanceof ImportSpecification) {
                importSpec = (ImportSpecification) tmpSpec;
              }
        	if(importSpec != null)
            	System.out.println(importSpec.getDisplayString());
        }else if(tmpSpec instanceof ExportSpecs2800 || tmpSpec instanceof ExportSpecification){
            System.out.println("                              Export Specification");
        	// A legacy export object goes through the factory, while a current one is only cast.
        	if(tmpSpec instanceof ExportSpecs2800)
        		exportSpec = ExportSpecificationFactory.createExportSpecification((ExportSpecs2800)tmpSpec);
        	else if(tmpSpec instanceof ExportSpecification)
        		exportSpec = (ExportSpecification)tmpSpec;
        	if(exportSpec != null)
        		System.out.println(exportSpec.getDisplayString());
        }else if (tmpSpec instanceof ExportSpoolSpecs
                || tmpSpec instanceof ExportSpoolSpecification) {
            System.out.println("                           Export Spool Specification");
        	// A legacy spool object is converted by SpecificationConverter.
        	if(tmpSpec instanceof ExportSpoolSpecs)
        		exportSpoolSpec = SpecificationConverter.toSpecification((ExportSpoolSpecs)tmpSpec);
        	else if(tmpSpec instanceof ExportSpoolSpecification)
        		exportSpoolSpec = (ExportSpoolSpecification)tmpSpec;
        	if(exportSpoolSpec != null)
        		System.out.println(exportSpoolSpec.getDisplayString());
        } else {
            // Any other deserialized class lands here, and so does null from readObject, because
            // instanceof is false for null.
            System.out.println("Not a Surveyor Specification");
        }
      }
      else {
        System.err.println("Specification is not available.");
      }
    }
  }catch (Exception qse) {
      qse.printStackTrace();
    }finally{
    	 // The object stream is closed before the IFS stream it wraps. An exception from the first
    	 // close skips the second, and the exception is printed.
    	 try {
    	      if (ois != null)
    	        ois.close();
    	      if (fis != null)
    	        fis.close();
    	      ois = null;
    	      fis = null;
    	    }
    	    catch (Exception e) {
    	      e.printStackTrace();
    	    }
    }
}

}
