/*
 * Decides where exported spooled-file output goes and opens streams to it. The target is either
 * the local file system or the IFS of the AS400 system, where a prefix up to the first ':' is
 * removed from destinationPath. buildFilePath names each output from the destination format, the
 * optional extra text and the file-format extension. The open and exists methods record the last
 * built name and path in currentFileName and currentPath, which callers read after the call. For
 * the duplicate formats, names are worked out once over the whole spooledFiles array and then
 * reused.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSTextFileOutputStream;
import com.ibm.as400.access.PrintObject;
import com.ibm.as400.access.SpooledFile;
import com.evtenia.surveyor.spool.specification.AdditionalFileNameTextOption;
import com.evtenia.surveyor.spool.specification.DestinationFileFormat;
import com.evtenia.surveyor.spool.specification.FileFormat;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

public class SpoolExportTarget {

  boolean useLocalFile;
  AS400 system;
  String destinationPath;
  DestinationFileFormat destinationFormat;
  FileFormat fileFormat;
  AdditionalFileNameTextOption additionalTextOption;
  String additionalText;
  SpooledFile[] spooledFiles;
  protected HashMap uniqueNames = null;

  private String currentFileName = null;
  private String currentPath = null;

  public SpoolExportTarget(boolean useLocalFile,
                           AS400 system,
                           String destinationPath,
                           DestinationFileFormat destinationFormat,
                           FileFormat fileFormat,
                           AdditionalFileNameTextOption additionalTextOption,
                           String additionalText,
                           SpooledFile[] spooledFiles) {
    super();

    this.useLocalFile = useLocalFile;
    this.system = system;
    this.destinationPath = destinationPath;
    this.destinationFormat = destinationFormat;
    this.fileFormat = fileFormat;
    this.additionalTextOption = additionalTextOption;
    this.additionalText = additionalText;
    this.spooledFiles = spooledFiles;
  }

  public OutputStream openOutputStream() throws IOException, AS400SecurityException {   
	  try {
	      java.io.OutputStream ostream = null;

	      if (useLocalFile) {
	        ostream = new java.io.FileOutputStream(destinationPath);
	        setCurrentPath(destinationPath);
	      } else {	    	 
	    	IFSFile zipFile = getDestinationIfsFile();
	        ostream = openIfsStream(zipFile);
	        // indexOf returns -1 when there is no ':', so substring(0) keeps the whole path. For
	        // example, "A:/home/out.zip" becomes "/home/out.zip".
	        setCurrentPath(destinationPath.substring(destinationPath.indexOf(':') + 1));
	      }
	      return ostream;
	    }catch(Exception e) {
	    	e.printStackTrace();
	    	// Precise rethrow lets this catch-all declare only what the streams throw.
	    	throw e;
	    }
  }

  public OutputStream openFileStream(SpooledFile sif) throws IOException, AS400SecurityException {
	  try {
	      java.io.OutputStream ostream = null;

	      if (useLocalFile) {
	        setCurrentFileName(buildFilePath(sif, false));
	        ostream = new java.io.FileOutputStream(getCurrentFileName());
	        setCurrentPath(getCurrentFileName());
	      } else {
	        IFSFile tmp_file = buildIfsFile(sif);
	        ostream = openIfsStream(tmp_file);
	        // buildIfsFile has just set currentFileName to the stripped IFS path, so currentPath
	        // takes that value.
	        setCurrentPath(getCurrentFileName());
	      }
	      return ostream;
	    }catch(Exception e) {
	    	e.printStackTrace();
	    	throw e;
	    }
  }

  public OutputStream openIfsStream(IFSFile file) throws IOException, AS400SecurityException {
	  // text stream in CCSID 437, not appending
	  return new IFSTextFileOutputStream(system, file.getAbsolutePath(), -3,
              false, 437);
  }

  public com.ibm.as400.access.IFSFile buildIfsFile(SpooledFile sif) {
    setCurrentFileName(buildFilePath(sif, true));
    String filePath = getCurrentFileName();
    return new com.ibm.as400.access.IFSFile(system, filePath);
  }

  /**
   * This always checks the IFS location, whatever useLocalFile says. destinationExists is the form
   * that honours the flag.
   */
  public boolean outputExists() throws IOException {
    return getDestinationIfsFile().exists();
  }

  public com.ibm.as400.access.IFSFile getDestinationIfsFile() {
    String zipPath = destinationPath.substring(destinationPath.indexOf(':') + 1);
    return new com.ibm.as400.access.IFSFile(system, zipPath);
  }

  public boolean destinationExists() throws IOException {
    if (useLocalFile) {
      return getDestinationFile().exists();
    } else {
      return outputExists();
    }
  }

  public boolean fileExists(SpooledFile sif) throws IOException {
    if (useLocalFile) {
      // Besides the test, this also overwrites currentFileName, as does the IFS branch through
      // buildIfsFile.
      setCurrentFileName(buildFilePath(sif, false));
      return new java.io.File(getCurrentFileName()).exists();
    } else {
      return buildIfsFile(sif).exists();
    }
  }

  public java.io.File getDestinationFile() {
    return new File(destinationPath);
  }

  public String getCurrentFileName() {
    return currentFileName;
  }
  
  private void setCurrentFileName(String fileName) {
	  currentFileName = fileName;
  }

  /**
   * The IFS form uses '/' and the stripped path, while the local form uses File.separator. If a
   * step throws, an unchecked exception is thrown and no path is returned.
   */
  public String buildFilePath(SpooledFile sif, boolean includePathTo) {
    String dest = "";
    String fileName = "";

    try {
      // For example, a spooled file QPRINT in DATE_TIME format becomes QPRINT_date_time. Both date
      // and time use '-' separators and come from the spooled file's date and time attributes.
      if (destinationFormat == DestinationFileFormat.DATE_TIME || destinationFormat == DestinationFileFormat.JOBNAME_USERDATA_DATE_TIME) {
        String path = "";

        if (includePathTo) {
          String zipPath = destinationPath.substring(destinationPath.indexOf(':') + 1);
          path = zipPath + '/';
        } else {
          path = destinationPath + File.separator;
        }

        String date = SurveyorUtilities.expandShortDate(sif.getStringAttribute(PrintObject.ATTR_DATE), '-');
        String time = SurveyorUtilities.insertDateSeparators(sif.getStringAttribute(PrintObject.ATTR_TIME), '-');
        fileName = sif.getName();

        if (destinationFormat == DestinationFileFormat.DATE_TIME) {
          fileName += "_" + date + "_" + time;
        } else if (destinationFormat == DestinationFileFormat.JOBNAME_USERDATA_DATE_TIME) {
          fileName += "_" + sif.getJobName() + "_" + getUserDataOrName(sif) + "_" + date + "_" + time;
        }

        fileName = applyAdditionalText(fileName);

        dest = path + fileName;
      } else if (destinationFormat.isDupliate()) {
        String path = "";

        if (includePathTo) {
          String zipPath = destinationPath.substring(destinationPath.indexOf(':') + 1);
          path = zipPath + '/';
        } else {
          path = destinationPath + File.separator;
        }

        // The name map is built once, on the first call, and is keyed by SpooledFile object. So
        // sif must be one of the spooledFiles passed to the constructor, and later changes to the
        // array are not seen.
        if (uniqueNames == null) {
          HashMap keyedSpoolFiles = new HashMap(spooledFiles.length);
          uniqueNames = new HashMap(spooledFiles.length);
          HashMap countPerKey = new HashMap(spooledFiles.length);

          for (int i = 0; i < spooledFiles.length; i++) {

            String key = "";

            if (destinationFormat == DestinationFileFormat.DUPLICATE_NAME) {
              key = spooledFiles[i].getName();
            } else if (destinationFormat == DestinationFileFormat.DUPLICATE_USER_DATA) {
              key = this.getUserDataOrName(spooledFiles[i]);
            }

            int postFix = 0;

            // The first file with a key gets the bare key as its name. The counter for that key
            // starts at 0.
            if (!keyedSpoolFiles.containsKey(key)) {
              keyedSpoolFiles.put(key, spooledFiles[i]);
              uniqueNames.put(spooledFiles[i], key);
              countPerKey.put(key, postFix);
            } else {

              // On the second occurrence the first file still has the bare key, so it is renamed
              // key-001 and the counter set to 1. For example, three files named QSYSPRT end up as
              // QSYSPRT-001, -002 and -003.
              if (uniqueNames.containsValue(key)) {
                SpooledFile someSpoolFile = (SpooledFile) keyedSpoolFiles.get(key);
                String newName = "";

                if (destinationFormat == DestinationFileFormat.DUPLICATE_NAME) {
                  newName = someSpoolFile.getName() + "-00" + 1;
                } else if (destinationFormat == DestinationFileFormat.DUPLICATE_USER_DATA) {
                  newName = getUserDataOrName(someSpoolFile) + "-00" + 1;
                }

                uniqueNames.put(someSpoolFile, newName);
                countPerKey.put(key, 1);
              }

              postFix = (Integer) countPerKey.get(key);
              postFix++;

              String newName;
              // The suffix is padded to three digits: 5 gives "-005", 12 gives "-012", and 150
              // gives "-150".
              if (postFix < 10) {
                newName = key + "-00" + postFix;
              } else if (postFix < 100) {
                newName = key + "-0" + postFix;
              } else {
                newName = key + "-" + postFix;
              }

              countPerKey.put(key, postFix);
              uniqueNames.put(spooledFiles[i], newName);
            }
          }
        }

        fileName = (String) uniqueNames.get(sif);
        fileName = applyAdditionalText(fileName);
        dest = path + fileName;
      }

      // Trimming runs on the whole path before the extension is added, so trailing blanks from a
      // name or user data do not end up before the dot.
      dest = dest.trim();

      String suffix = getFileExtension();

      dest += suffix;

    } catch (Exception e) {
      e.printStackTrace();
      // Any failure while reading attributes is wrapped unchecked, so callers of buildFilePath do
      // not declare checked exceptions.
      throw new RuntimeException(e);
    }

    return dest;
  }

  /**
   * Null or empty user data falls back to the spooled file name. If reading the attribute throws,
   * the stack trace is printed and an empty string is returned.
   */
  private String getUserDataOrName(SpooledFile sif) {
    String useThis = "";

    try {
      String userData = sif.getStringAttribute(PrintObject.ATTR_USERDATA);
      if (userData == null || userData.equals("")) {
        useThis = sif.getName();
      } else {
        useThis = userData;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return useThis;
  }

  /**
   * Null extra text leaves the name unchanged. With APPEND, "QPRINT" and "_X" give "QPRINT_X". Any
   * other option puts the text in front, giving "_XQPRINT".
   */
  public String applyAdditionalText(String fileName) {

    if (additionalText == null) {
      return fileName;
    }

    String tmpName;

    if (additionalTextOption == AdditionalFileNameTextOption.APPEND) {
      tmpName = fileName + this.additionalText;
    } else {
      tmpName = this.additionalText + fileName;
    }

    return tmpName;
  }

  /**
   * Only TEXT and PDF get a dotted extension. Any other format gives an empty string.
   */
  public String getFileExtension() {
    String ext = "";

    if (fileFormat == FileFormat.TEXT) {
      ext = FileType.TEXT.getDottedExtension();
    } else if (fileFormat == FileFormat.PDF) {
      ext = FileType.PDF.getDottedExtension();
    }

    return ext;
  }
  
  public String getCurrentPath() {
	  return currentPath;
  }
  
  private void setCurrentPath(String path) {
	  this.currentPath = path;
  }
}
