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
}
