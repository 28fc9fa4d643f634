/*
 * Uploads and downloads save files between local disk and an IBM i system over FTP, working
 * through an array of transfer entries in order. transfer opens one FTP client, copies the
 * registered progress listeners onto it, and moves each entry up or down depending on its transfer
 * type. Before each entry it fires a size event to progress listeners and a text message to log
 * listeners. When renaming on conflict is on, uniqueFile picks a free local name for downloads.
 * cancel sets a flag that stops the loop before the next entry, and the client is disconnected
 * however the loop ends.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFile;
import com.evtenia.surveyor.ftp.FTPSurveyorEvent;
import com.evtenia.surveyor.ftp.FTPSurveyorEventListener;
import com.evtenia.surveyor.ftp.SurveyorAS400FTP;

import java.io.File;
import java.io.IOException;

import javax.swing.event.EventListenerList;

public class SaveFileFtpTransfer
{

  AS400 system = null;
  SurveyorAS400FTP ftpClient = null;
  FileTransferEntry[] transferItems = null;
  /**
   * Set by cancel and checked only before each entry starts, so it stops the entries that follow
   * rather than the one under way.
   */
  boolean cancelled = false;
  boolean renameOnConflict = true;

  protected EventListenerList logListeners = null;
  protected boolean running = false;
  /**
   * One event object is reused for every log message, so a listener that keeps a reference sees
   * its text change on the next logMessage call.
   */
  protected StatusEvent logEvent = null;
  protected EventListenerList progressListeners = null;

  public SaveFileFtpTransfer(AS400 system, FileTransferEntry[] transferItems)
  {
    this.system = system;
    this.transferItems = transferItems;
    running = false;
    logListeners = new EventListenerList();
    progressListeners = new EventListenerList();
    logEvent = new StatusEvent(this, 3);
  }

  public void transfer() throws IOException
  {
    // A new client is made on each call. Listeners added after this point reach only fireProgress,
    // not events raised by the client itself.
    ftpClient = new SurveyorAS400FTP(system);
    attachProgressListeners(ftpClient);
    try
    {
    for (int i = 0; i < transferItems.length && !cancelled; i++)
    {
      // Any transfer type other than exactly "get" is handled as an upload.
      if (transferItems[i].getTransferType().equals("get"))
      {
        IFSFile file = new IFSFile(system, transferItems[i].getDbFile().getIFSObjectPath());
        // Progress listeners get the remote file's byte length as a decimal string before the
        // download begins.
        fireProgress(new FTPSurveyorEvent(this, 3, Long.toString(file.length())));
        ftpClient.setDataTransferType(1);
        File localFile;
        // With renaming on, an existing local file is never overwritten; with it off, the entry's
        // local file is passed to get unchanged.
        if (getRenameOnConflict())
          localFile = uniqueFile(transferItems[i].getLocalFile());
        else
          localFile = transferItems[i].getLocalFile();
        logMessage("Transferring to file " + localFile.getName());
        ftpClient.get(transferItems[i].getDbFile().getFullObjectPath(), localFile);
      } else
      {
        // For uploads the size comes from the local file, which File.length reports as 0 if it
        // does not exist.
        fireProgress(new FTPSurveyorEvent(this, 3, Long.toString(transferItems[i].getLocalFile().length())));
        logMessage("Transferring to save file " + transferItems[i].getDbFile().getObjectPath());
        ftpClient.put(transferItems[i].getLocalFile(), transferItems[i].getDbFile().getFullObjectPath());
      }
    }
    } finally
    {
      // Runs even when a transfer throws, so the connection is closed on failure as well as on
      // success.
      ftpClient.disconnect();
    }
  }

  // Puts a counter in parentheses into the name until no file of that name exists
  private File uniqueFile(File file)
  {
    // Example: if BACKUP.savf exists, the first pass gives BACKUP(1).savf; if that exists too, the
    // text between the parentheses is swapped, giving BACKUP(2).savf. A name without .savf, such
    // as DATA, becomes DATA(1).savf, and later passes take the .savf branch.
    for (int i = 1; file.exists(); i++)
    {
      int j = file.getName().indexOf(".savf");
      int k = file.getName().indexOf('(');
      int l = file.getName().indexOf(')');
      String s;
      if (j == -1)
        if (k != -1 && l != -1)
        {
          s = file.getName().substring(0, k + 1) + i + file.getName().substring(l);
          s = file.getAbsoluteFile().getParent() + File.separator + s + '.' + "savf";
        } else
        {
          s = file.getAbsoluteFile().getParent() + File.separator + file.getName() + '(' + i + ')' + '.' + "savf";
        }
      else
      {
        if (k != -1 && l != -1)
        {
          s = file.getName().substring(0, k + 1) + i + file.getName().substring(l);
        } else
        {
          String stem = file.getName().substring(0, j);
          String savfSuffix = file.getName().substring(j);
          s = stem + '(' + i + ')' + savfSuffix;
        }
        s = file.getAbsoluteFile().getParent() + File.separator + s;
      }
      file = new File(s);
      // Stops after 10000 candidates and returns the last one, even if a file of that name still
      // exists.
      if (i >= 0x2710)
        return file;
    }

    return file;
  }

  public void abort()
  {
    // Before transfer has created a client this does nothing, and cancel then relies only on its
    // flag.
    if (ftpClient != null)
      ftpClient.abort = true;
  }

  public void cancel()
  {
    abort();
    cancelled = true;
  }

  public void logMessage(String s)
  {
    logEvent.setCode(10);
    logEvent.setMessage(s);
    fireLog(logEvent);
  }

  public void addLogListener(StatusListener statuslistener)
  {
    logListeners.add(StatusListener.class, statuslistener);
  }

  public void fireLog(StatusEvent statusEvent)
  {
    Object aobj[] = logListeners.getListenerList();
    // The listener list holds class and listener in alternating slots, so the loop steps by two
    // from the end and notifies the most recently added listener first.
    for (int i = aobj.length - 2; i >= 0; i -= 2)
      if (aobj[i] == StatusListener.class)
        ((StatusListener)aobj[i + 1]).statusChanged(statusEvent);

  }

  public void addProgressListener(FTPSurveyorEventListener surveyorftpeventlistener)
  {
    progressListeners.add(com.evtenia.surveyor.ftp.FTPSurveyorEventListener.class, surveyorftpeventlistener);
  }

  private void attachProgressListeners(SurveyorAS400FTP ftp)
  {
    // Copies each registered progress listener onto the client so the client's own events reach
    // the same listeners.
    if (ftp != null && progressListeners != null)
    {
      Object aobj[] = progressListeners.getListenerList();
      for (int i = aobj.length - 2; i >= 0; i -= 2)
        if (aobj[i] == com.evtenia.surveyor.ftp.FTPSurveyorEventListener.class)
          ftp.addEvteniaFTPListener((FTPSurveyorEventListener)aobj[i + 1]);

    }
  }

  public void fireProgress(FTPSurveyorEvent surveyorftpevent)
  {
    Object aobj[] = progressListeners.getListenerList();
    for (int i = aobj.length - 2; i >= 0; i -= 2)
      if (aobj[i] == com.evtenia.surveyor.ftp.FTPSurveyorEventListener.class)
        ((FTPSurveyorEventListener)aobj[i + 1]).FTPEvent(surveyorftpevent);

  }

  public boolean getRenameOnConflict()
  {
    return renameOnConflict;
  }

  public void setRenameOnConflict(boolean flag)
  {
    renameOnConflict = flag;
  }

}
