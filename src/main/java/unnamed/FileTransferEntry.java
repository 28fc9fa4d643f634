/*
 * Holds one file transfer: a database file reference, a transfer type string and a local file.
 * toString joins the object's full path, the type and the file's absolute path.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;

import java.io.File;

public class FileTransferEntry {
    FileObjectReference dbFile = null;
  String transferType = null;
  File localFile = null;

  public FileTransferEntry(FileObjectReference theDbFile, String theTransferType, File theLocalFile) {
    dbFile = theDbFile;
    transferType = theTransferType;
    localFile = theLocalFile;
  }

  public FileObjectReference getDbFile() {
    return dbFile;
  }


  public String getTransferType() {
    return transferType;
  }

  public File getLocalFile() {
    return localFile;
  }

  @Override
  public String toString() {

    // Needs both dbFile and localFile to be non-null; if either was passed as null to the
    // constructor, this throws NullPointerException.
    return ("dbfile=" + dbFile.getFullObjectPath() +
            " transfer type=" + getTransferType() +
            " file=" + getLocalFile().getAbsolutePath());
  }
}
