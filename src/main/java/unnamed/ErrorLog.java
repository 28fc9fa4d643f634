package unnamed;

/**
 * An error log for export and import runs.
 */
public abstract class ErrorLog
{
  int mode;

  public ErrorLog(int mode)
  {
    this.mode = mode;
  }
  
  public abstract void write(String errorMessage);
  /**
   * Both prefixes are ten characters, so messages line up. ConsoleErrorLog matches the error
   * prefix exactly.
   */
  public void warning(String errorMessage) { write("[Warning] "+errorMessage); }
  public void error(String errorMessage) { write("[Error  ] "+errorMessage); }
  public abstract void close();
  public abstract void delete();
  public abstract long getLength();
  public int getMode() { return mode; }
  /** Same as warning. */
  public void logWarning(String errorMessage) { warning(errorMessage); }
  /** Same as error. */
  public void logError(String errorMessage) { error(errorMessage); }
  /** Ends the log; see close. A file log's write failure comes out as IOException. */
  public void run() throws java.io.IOException { close(); }
  /** Nonzero once anything was logged; see getLength. */
  public long getErrorCount() { return getLength(); }
}
