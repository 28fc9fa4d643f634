/*
 * Holds every user preference of the application in one serializable object: the list of systems,
 * proxy settings, table editor and SQL editor options, spooled-file viewer and exporter flags,
 * import and export wizard state, default directories, fonts, and a keystore path with an
 * encrypted password. Most members are plain accessors. A few setters validate and throw
 * IllegalArgumentException: directories must exist, page sizes must be in range, and the command
 * file must pass validation. Several getters substitute a default when the stored value is null or
 * not positive. getPrefs upgrades a loaded instance by running initNewPrefs against its stored
 * VERSION before stamping the current number, so that order must be kept.
 */
package com.evtenia.surveyor;

import com.ibm.as400.access.AS400JDBCDataSource;
import com.evtenia.surveyor.components.fontchooser.FontPropertiesBean;
import com.evtenia.surveyor.exportImport.exporting.specification.AdvancedExportOptions;
import com.evtenia.surveyor.exportImport.importing.specification.AdvancedImportOptions;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;
import com.evtenia.surveyor.spool.ExportSpoolOptions;
import com.evtenia.surveyor.spool.specification.PDFOptions;
import com.evtenia.surveyor.sql.ExportSpecs2800;
import com.evtenia.surveyor.sql.ImportSpecs2800;
import com.evtenia.surveyor.sql.JDBCConnectionProperties;

import java.awt.Color;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import unnamed.PasswordCipher;
import unnamed.SurveyorMigrationUtils;
import unnamed.SurveyorUtilities;
import unnamed.CustomCommands;
import unnamed.PanelHandler;
import unnamed.KeyStoreManager;
import unnamed.TableRef;

/**
 * Because the class is Serializable, every non-static, non-transient field below is written with
 * the object, so any field added here must hold a serializable type. clone relies on the Cloneable
 * marker.
 */
public final class VDPrefs
  implements Serializable, Cloneable, PanelHandler
{
  /**
   * Display labels matched by index to UPDATE_CHECK_VALUES; for example "Every Week" sits at index
   * 1, and UPDATE_CHECK_VALUES[1] is 7 days.
   */
  public static final String[] UPDATE_CHECK_OPTIONS = { "Every Day", "Every Week", "Every Month", "Never" };

  /**
   * Day counts fed to shouldCheckForUpdates. The last entry is Integer.MAX_VALUE, which becomes
   * about 1.86e17 milliseconds, far beyond any real elapsed time, so "Never" does not trigger a
   * check.
   */
  public static final int[] UPDATE_CHECK_VALUES = { 1, 7, 30, 2147483647 };
  /**
   * Kept fixed so that stored instances still deserialize after compatible field changes; altering
   * it makes Java serialization reject previously saved preferences.
   */
  static final long serialVersionUID = -3951187737903429675L;
  /**
   * 2592000000 milliseconds is 30 days (30 * 24 * 3600 * 1000).
   */
  public static final long TELL_FRIEND_FREQUENCY = 2592000000L;
  /**
   * Vector of VDSystem entries. getSystems hands out this same instance, so callers share and can
   * mutate it.
   */
  private Vector sys = new Vector();
  private String look;
  private int naming;
  private String defaultExportDirectory = ".";
  private long lastShownOn = 0L;
  private boolean showTellAFriend = false;
  private boolean showFastPathAtStartup = true;
  /**
   * Zero means no check is recorded. getLastUpdateCheck reports the current time for it, but
   * shouldCheckForUpdates reads the raw zero and so measures elapsed time from the epoch.
   */
  private long lastUpdateCheck = 0L;
  /**
   * Defaults to the "Never" value from UPDATE_CHECK_VALUES.
   */
  private int updateCheckFrequency = 2147483647;

  /**
   * Null until setPreviewCount succeeds; getPreviewCount then falls back to TableRef.SAMPLE_ROWS.
   */
  private String previewCount = null;

  private int mask = 0;

  private String proxyHost = "";

  private String proxyPort = "";

  private String socksProxyHost = "";

  private String socksProxyPort = "";

  private String editorMode = "Edit";

  private String editorView = "MULTIPLE";

  private String editorNaming = "DESC";

  private String outq = "";

  private int editorPageSize = 50;

  private Color editorAlternateRowColor = null;

  private boolean editorFilterFieldsShowAsInLayout = false;

  private boolean editorPromptDeleteTempFile = false;

  private String defaultCustomCommandFile = "";

  private String sqlEditorSystemNaming = "sql";

  private int clobCharacters = 100;

  private long sqlEditorPageSize = 50L;

  private String sqlEditorDefaultScriptDirectory = null;

  private boolean parseSPL = false;

  private boolean sqlStopOnError = false;

  private boolean sqlClearLogOnExecute = false;

  private boolean sqlUseSyntaxColoring = true;

  private boolean sqlShowLibraryListWarnings = true;

  private boolean sqlShowHeadingToolTips = true;

  private int sqlResultHeadings = 0;

  private int sqlTabSize = 0;

  private boolean sqlConvertTabsToSpaces = false;

  private String sqlEditorDefaultLogDirectory = null;

  private boolean sqlContinuousWriteLog = false;
  String fastPathEnterKey;
  boolean spooledFileVewerLoadedPagesToolbar = false;

  boolean spooledFileVewerFilterOverprinting = false;

  boolean spooledFileExporterFilterOverprinting = false;
  ExportSpecs2800 exportWizardPrefs = null;

  ImportSpecs2800 importWizardPrefs = null;
  boolean spooledFileExporterExportByPages = false;

  String proxyUser = "";

  String proxyPassword = "";

  JDBCConnectionProperties SQLEditorJDBCConnectionProperties = null;

  private String defaultImportDirectory = ".";
  private String defaultExportSpooledFileDirectory = ".";

  boolean fileEditorIgnoreNewLine = false;
  boolean saveWindowAttributes = true;

  /**
   * The preference layout number. A new instance carries 10, while a deserialized one keeps
   * whatever number it was saved with, which getPrefs compares to decide whether initNewPrefs must
   * run.
   */
  private int VERSION = 10;

  private int spooledFileExportNumberOfReplaceLineFeeds = 0;

  private ExportSpoolOptions exportSpoolPDFOptions = null;
  /**
   * initNewPrefs sets this to 1 when it migrates a pre-version-4 object whose parseSPL flag was
   * on.
   */
  private int sqlEditorParsing;
  public static final String PREFERENCES_FILE_NAME = "prefs";
  private AS400JDBCDataSource storedProcedureJDBCDataSource = null;
  private int storedProcedureExecuteConnection;
  private String monspacedFont = "Lucida Sans Typewriter";
  private String ifsExplorerInitFolder = null;

  private FontPropertiesBean sqlEditorFont = null;

  private String exportDefaultFileNameFormat = null;

  private boolean exportLayoutNameDefault = false;
  private boolean spooledFileVewerFilterLineFeed = false;
  /**
   * Read and written through getFilterLineFeedType and setFilterLineFeedType.
   */
  private String filterLineFeedType2 = null;

  private boolean ifsDisplayFileShares = false;

  private ImportExportFileFormat exportFileFormat = null;
  private AdvancedExportOptions advancedExportOptions = null;
  private AS400JDBCDataSource exportJDBCDataSource = null;
  private ImportExportFileFormat importFileFormat = null;
  private AdvancedImportOptions advancedImportOptions = null;
  private PDFOptions spoolPDFOptions = null;
  private boolean journalEntriesCloseWindow = true;

  private String defaultKeyStoreFile = null;

  /**
   * Holds the PasswordCipher.encrypt result, or an empty string when the password given was all
   * whitespace; getDefaultKeyStorePassword decrypts it on every call.
   */
  private String defaultKeyStorePassword = null;

  private AS400JDBCDataSource importJDBCDataSource = null;

  /**
   * The script and log directories start as the relative "." rather than an absolute path, and
   * lastShownOn records the moment of construction.
   */
  public VDPrefs() {
    this.defaultExportDirectory = ".";
    this.sqlEditorDefaultScriptDirectory = ".";
    this.lastShownOn = System.currentTimeMillis();
    this.showTellAFriend = false;
    this.showFastPathAtStartup = true;
    this.monspacedFont = "Lucida Sans Typewriter";
    this.sqlEditorDefaultLogDirectory = ".";
  }

  /**
   * Matches names after trimming both sides, so " SYS1 " matches "SYS1". Only the first match is
   * updated, and nothing happens when no entry matches. A null pSystem throws NullPointerException
   * once the vector is non-empty.
   */
  public void setSerialNumber(String pSystem, String pSerialNumber) {
    for (int i = 0; i < this.sys.size(); i++) {
      VDSystem lVDSystem = (VDSystem)this.sys.elementAt(i);
      String lSystem = lVDSystem.getSystem().trim();
      if (lSystem.equals(pSystem.trim())) {
        lVDSystem.setSerialNumber(pSerialNumber);
        break;
      }
    }
  }

  /**
   * Clears and refills the existing Vector instead of replacing it, so references obtained earlier
   * from getSystems see the new contents. Each element is cast to VDSystem, so a wrong type throws
   * ClassCastException and leaves the vector partly filled.
   */
  public void setSystems(ArrayList systems)
  {
    this.sys.removeAllElements();
    for (Iterator iterator = systems.iterator(); iterator.hasNext(); ) {
      VDSystem system = (VDSystem)iterator.next();
      this.sys.add(system);
    }
  }

  public String getProxyHost()
  {
    return this.proxyHost;
  }

  public void setProxyHost(String string)
  {
    this.proxyHost = string;
  }

  public String getProxyPort()
  {
    return this.proxyPort;
  }

  public void setProxyPort(String port)
  {
    this.proxyPort = port;
  }

  public String getSocksProxyHost()
  {
    return this.socksProxyHost;
  }

  public void setSocksProxyHost(String socksProxyHost)
  {
    this.socksProxyHost = socksProxyHost;
  }

  public String getSocksProxyPort()
  {
    return this.socksProxyPort;
  }

  public void setSocksProxyPort(String socksProxyPort)
  {
    this.socksProxyPort = socksProxyPort;
  }

  public String getOUTQ()
  {
    return this.outq;
  }

  public void setOUTQ(String str)
  {
    this.outq = str;
  }

  public int getMask()
  {
    return this.mask;
  }

  public void setMask(int i)
  {
    this.mask = i;
  }

  public String getEditorMode() {
    return this.editorMode;
  }

  public void setEditorMode(String editorMode) {
    this.editorMode = editorMode;
  }

  public String getEditorView() {
    return this.editorView;
  }

  public void setEditorView(String editorView) {
    this.editorView = editorView;
  }

  public String getEditorNaming() {
    return this.editorNaming;
  }

  public void setEditorNaming(String editorNaming) {
    this.editorNaming = editorNaming;
  }

  public int getEditorPageSize() {
    return this.editorPageSize;
  }

  public void setEditorPageSize(int editorPageSize) {
    this.editorPageSize = editorPageSize;
  }

  public Color getEditorAlternateRowColor() {
    return this.editorAlternateRowColor;
  }

  public void setEditorAlternateRowColor(Color editorAlternateRowColor) {
    this.editorAlternateRowColor = editorAlternateRowColor;
  }

  public boolean isEditorFilterFieldsShowAsInLayout() {
    return this.editorFilterFieldsShowAsInLayout;
  }

  public void setEditorFilterFieldsShowAsInLayout(boolean editorFilterFieldsShowAsInLayout) {
    this.editorFilterFieldsShowAsInLayout = editorFilterFieldsShowAsInLayout;
  }

  public boolean isEditorPromptDeleteTempFile() {
    return this.editorPromptDeleteTempFile;
  }

  public void setEditorPromptDeleteTempFile(boolean editorPromptDeleteTempFile) {
    this.editorPromptDeleteTempFile = editorPromptDeleteTempFile;
  }

  public void addSystem(VDSystem system)
  {
    this.sys.addElement(system);
  }

  /**
   * Returns the live Vector, not a copy, so adding or removing through it changes these
   * preferences directly.
   */
  public Vector getSystems()
  {
    return this.sys;
  }

  /**
   * Unlike the ArrayList overload, this swaps in the caller's Vector itself, so later changes the
   * caller makes to it show up here.
   */
  public void setSystems(Vector sys) {
    this.sys = sys;
  }

  /**
   * Uses VDSystem.equals to find the first matching entry and replaces it in place, keeping its
   * position. Returns false when old is null or nothing matches; _new is stored as given, even if
   * null.
   */
  public boolean updateSystem(VDSystem old, VDSystem _new)
  {
    boolean replaced = false;
    if (old != null)
      for (int i = 0; i < this.sys.size(); i++)
        if (((VDSystem)this.sys.elementAt(i)).equals(old)) {
          this.sys.setElementAt(_new, i);
          replaced = true;
          break;
        }
    return replaced;
  }

  public String getLook()
  {
    return this.look;
  }

  public void setLook(String look)
  {
    this.look = look;
  }

  public int getNaming()
  {
    return this.naming;
  }

  public void setNaming(int naming)
  {
    this.naming = naming;
  }

  /**
   * Rejects null, blank, non-numeric and out-of-range text, always with the same message. The
   * untrimmed string is stored. Parsing is not trimmed either, so " 25" passes the blank check but
   * Integer.parseInt rejects the space and the call throws. "0" is rejected, and "9999" is
   * accepted.
   */
  public void setPreviewCount(String previewCount)
  {
    int lPreviewCount;
    if ((previewCount == null) || (previewCount.trim().length() == 0))
      throw new IllegalArgumentException("The Page size must be a number between 1 and 9999. ");
    try
    {
      lPreviewCount = Integer.parseInt(previewCount);
    } catch (NumberFormatException pe) {
      throw new IllegalArgumentException("The Page size must be a number between 1 and 9999. ");
    }

    if ((lPreviewCount < 1) || (lPreviewCount > 9999)) {
      throw new IllegalArgumentException("The Page size must be a number between 1 and 9999. ");
    }

    this.previewCount = previewCount;
  }

  public String getPreviewCount()
  {
    if (this.previewCount == null) return String.valueOf(TableRef.SAMPLE_ROWS);

    return this.previewCount;
  }

  /**
   * Requires an existing directory and stores its absolute form, so "." becomes the full
   * working-directory path. A null argument makes the File constructor throw NullPointerException
   * before the check.
   */
  public void setDefaultExportDirectory(String defaultExportDirectory)
  {
    File lDir = new File(defaultExportDirectory);
    if ((!lDir.exists()) || (!lDir.isDirectory())) {
      throw new IllegalArgumentException("\"" + defaultExportDirectory + "\" is not a valid directory. \nMake sure that the file exists and is a Directory. ");
    }

    this.defaultExportDirectory = lDir.getAbsolutePath();
  }

  /**
   * Falls back to the absolute working directory when the field is null.
   */
  public String getDefaultExportDirectory()
  {
    if (this.defaultExportDirectory == null) {
      return new File(".").getAbsolutePath();
    }

    return this.defaultExportDirectory;
  }

  public String getExportDefaultFileNameFormat()
  {
    return this.exportDefaultFileNameFormat;
  }

  public void setExportDefaultFileNameFormat(String exportDefaultFileNameFormat)
  {
    this.exportDefaultFileNameFormat = exportDefaultFileNameFormat;
  }

  public boolean isExportLayoutNameDefault()
  {
    return this.exportLayoutNameDefault;
  }

  public void setExportLayoutNameDefault(boolean exportLayoutNameDefault)
  {
    this.exportLayoutNameDefault = exportLayoutNameDefault;
  }

  /**
   * Applies the same existence check and absolute-path conversion as setDefaultExportDirectory.
   */
  public void setSQLEditorDefaultScriptDirectory(String defaultDir)
  {
    File lDir = new File(defaultDir);
    if ((!lDir.exists()) || (!lDir.isDirectory())) {
      throw new IllegalArgumentException("\"" + defaultDir + "\" is not a valid directory. \nMake sure that the file exists and is a Directory. ");
    }

    this.sqlEditorDefaultScriptDirectory = lDir.getAbsolutePath();
  }

  public String getSQLEditorDefaultScriptDirectory()
  {
    if (this.sqlEditorDefaultScriptDirectory == null) {
      return new File(".").getAbsolutePath();
    }

    return this.sqlEditorDefaultScriptDirectory;
  }

  /**
   * Applies the same check as the other directory setters. initNewPrefs also calls it, so a
   * failure there surfaces during preference upgrade.
   */
  public void setSQLEditorDefaultLogDirectory(String defaultDir)
  {
    File lDir = new File(defaultDir);
    if ((!lDir.exists()) || (!lDir.isDirectory())) {
      throw new IllegalArgumentException("\"" + defaultDir + "\" is not a valid directory. \nMake sure that the file exists and is a Directory. ");
    }

    this.sqlEditorDefaultLogDirectory = lDir.getAbsolutePath();
  }

  public String getSQLEditorDefaultLogDirectory()
  {
    if (this.sqlEditorDefaultLogDirectory == null) {
      return new File(".").getAbsolutePath();
    }

    return this.sqlEditorDefaultLogDirectory;
  }

  /**
   * Range is 1 to 10000 inclusive, one wider than the 9999 limit on the preview count.
   */
  public void setSQLEditorPageSize(long sqlEditorPageSize)
  {
    if ((sqlEditorPageSize < 1L) || (sqlEditorPageSize > 10000L)) {
      throw new IllegalArgumentException("The Page size must be a number between 1 and 10000. ");
    }

    this.sqlEditorPageSize = sqlEditorPageSize;
  }

  public long getSQLEditorPageSize()
  {
    // A stored value of zero or below, which the setter never accepts, is reported as 50.
    if (this.sqlEditorPageSize <= 0L) return 50L;
    return this.sqlEditorPageSize;
  }

  public FontPropertiesBean getSqlEditorFont()
  {
    return this.sqlEditorFont;
  }

  public void setSqlEditorFont(FontPropertiesBean sqlEditorFont) {
    this.sqlEditorFont = sqlEditorFont;
  }

  public boolean isSqlContinuousWriteLog() {
    return this.sqlContinuousWriteLog;
  }

  public void setSqlContinuousWriteLog(boolean sqlContinuousWriteLog) {
    this.sqlContinuousWriteLog = sqlContinuousWriteLog;
  }

  public void setLastShownOn(long lastShownOn) {
    this.lastShownOn = lastShownOn;
  }

  public long getLastShownOn() {
    return this.lastShownOn;
  }

  public void setShowTellAFriend(boolean showTellAFriend) {
    this.showTellAFriend = showTellAFriend;
  }

  public boolean getShowTellAFriend() {
    return this.showTellAFriend;
  }

  public void setShowFastPathAtStartup(boolean showFastPathAtStartup) {
    this.showFastPathAtStartup = showFastPathAtStartup;
  }

  public boolean getShowFastPathAtStartup() {
    return this.showFastPathAtStartup;
  }

  public void setLastUpdateCheck(long lastUpdateCheck) {
    this.lastUpdateCheck = lastUpdateCheck;
  }

  /**
   * Substitutes the current time when nothing is recorded, so callers see "just checked" instead
   * of the epoch.
   */
  public long getLastUpdateCheck() {
    if (this.lastUpdateCheck <= 0L) {
      return System.currentTimeMillis();
    }
    return this.lastUpdateCheck;
  }

  public void setUpdateCheckFrequency(int updateCheckFrequency) {
    this.updateCheckFrequency = updateCheckFrequency;
  }

  public int getUpdateCheckFrequency() {
    return this.updateCheckFrequency;
  }

  /**
   * Reads the raw field, not getLastUpdateCheck. With a frequency of 7 the threshold is 7 *
   * 86,400,000 = 604,800,000 ms, so a check made at time T is due again once now reaches T +
   * 604,800,000. The 24L widens the product to long before Integer.MAX_VALUE is multiplied.
   */
  public boolean shouldCheckForUpdates() {
    // frequency is in days, computed in long milliseconds
    if (System.currentTimeMillis() - this.lastUpdateCheck >= this.updateCheckFrequency * 24L * 60L * 60L * 1000L)
    {
      return true;
    }

    return false;
  }

  public void setSQLEditorParseSPL(boolean sqlEditorParseSPL) {
    this.parseSPL = sqlEditorParseSPL;
  }

  public boolean getSQLEditorParseSPL() {
    return this.parseSPL;
  }

  public int getSQLEditorParsing() {
    return this.sqlEditorParsing;
  }

  public void setSQLEditorParsing(int sqlEditorParsing) {
    this.sqlEditorParsing = sqlEditorParsing;
  }

  public String getDefaultCustomCommandFile() {
    return this.defaultCustomCommandFile;
  }

  /**
   * Validation runs first, so if validateCommandFile throws, the previously stored file name is
   * kept.
   */
  public void setDefaultCustomCommandFile(String defaultCustomCommandFile) throws Exception {
    CustomCommands.validateCommandFile(defaultCustomCommandFile);
    this.defaultCustomCommandFile = defaultCustomCommandFile;
  }

  public void setSQLEditorSystemNaming(String sqlEditorSystemNaming) {
    this.sqlEditorSystemNaming = sqlEditorSystemNaming;
  }

  public String getSQLEditorSystemNaming() {
    return this.sqlEditorSystemNaming;
  }

  /**
   * Object.clone gives a shallow copy, so the systems Vector, data sources and option objects are
   * shared between original and clone. Because the class implements Cloneable, the catch branch is
   * not reached and the result is not null.
   */
  public Object clone()
  {
    Object lObj = null;
    try {
      lObj = super.clone();
    } catch (CloneNotSupportedException pe) {
      System.err.println(pe);
    }
    return lObj;
  }

  public String getFastPathEnterKey()
  {
    return this.fastPathEnterKey;
  }

  public void setFastPathEnterKey(String fastPathEnterKey)
  {
    this.fastPathEnterKey = fastPathEnterKey;
  }

  public boolean isSpooledFileVewerLoadedPagesToolbar() {
    return this.spooledFileVewerLoadedPagesToolbar;
  }

  public void setSpooledFileVewerLoadedPagesToolbar(boolean spooledFileVewerLoadedPagesToolbar) {
    this.spooledFileVewerLoadedPagesToolbar = spooledFileVewerLoadedPagesToolbar;
  }

  public boolean isSpooledFileVewerFilterOverprinting() {
    return this.spooledFileVewerFilterOverprinting;
  }

  public void setSpooledFileVewerFilterOverprinting(boolean spooledFileVewerFilterOverprinting) {
    this.spooledFileVewerFilterOverprinting = spooledFileVewerFilterOverprinting;
  }

  public boolean isSpooledFileExporterFilterOverprinting() {
    return this.spooledFileExporterFilterOverprinting;
  }

  public void setSpooledFileExporterFilterOverprinting(boolean spooledFileExporterFilterOverprinting) {
    this.spooledFileExporterFilterOverprinting = spooledFileExporterFilterOverprinting;
  }

  public ExportSpecs2800 getExportWizardPrefs() {
    return this.exportWizardPrefs;
  }

  public void setExportWizardPrefs(ExportSpecs2800 exportWizardPrefs) {
    this.exportWizardPrefs = exportWizardPrefs;
  }

  public ImportExportFileFormat getExportFileFormat() {
    return this.exportFileFormat;
  }

  public void setExportFileFormat(ImportExportFileFormat exportFileFormat) {
    this.exportFileFormat = exportFileFormat;
  }

  public AdvancedExportOptions getAdvancedExportOptions() {
    return this.advancedExportOptions;
  }

  public void setAdvancedExportOptions(AdvancedExportOptions advancedExportOptions) {
    this.advancedExportOptions = advancedExportOptions;
  }

  public AS400JDBCDataSource getExportJDBCDataSource() {
    return this.exportJDBCDataSource;
  }

  public void setExportJDBCDataSource(AS400JDBCDataSource exportJDBCDataSource) {
    this.exportJDBCDataSource = exportJDBCDataSource;
  }

  public ImportSpecs2800 getImportWizardPrefs() {
    return this.importWizardPrefs;
  }

  public void setImportWizardPrefs(ImportSpecs2800 importWizardPrefs) {
    this.importWizardPrefs = importWizardPrefs;
  }

  public ImportExportFileFormat getImportFileFormat() {
    return this.importFileFormat;
  }

  public void setImportFileFormat(ImportExportFileFormat importFileFormat) {
    this.importFileFormat = importFileFormat;
  }

  public AdvancedImportOptions getAdvancedImportOptions() {
    return this.advancedImportOptions;
  }

  public void setAdvancedImportOptions(AdvancedImportOptions advancedImportOptions) {
    this.advancedImportOptions = advancedImportOptions;
  }

  public String getProxyUser() {
    return this.proxyUser;
  }

  public void setProxyUser(String proxyUser) {
    this.proxyUser = proxyUser;
  }

  public String getProxyPassword() {
    return this.proxyPassword;
  }

  public void setProxyPassword(String proxyPassword) {
    this.proxyPassword = proxyPassword;
  }

  public boolean isSpooledFileExporterExportByPages() {
    return this.spooledFileExporterExportByPages;
  }

  public void setSpooledFileExporterExportByPages(boolean spooledFileExporterExportByPages) {
    this.spooledFileExporterExportByPages = spooledFileExporterExportByPages;
  }

  public JDBCConnectionProperties getSQLEditorJDBCConnectionProperties() {
    return this.SQLEditorJDBCConnectionProperties;
  }

  public void setSQLEditorJDBCConnectionProperties(JDBCConnectionProperties hashtable) {
    this.SQLEditorJDBCConnectionProperties = hashtable;
  }

  public String getDefaultImportDirectory() {
    return this.defaultImportDirectory;
  }

  public void setDefaultImportDirectory(String defaultImportDirectory) {
    this.defaultImportDirectory = defaultImportDirectory;
  }

  public String getDefaultExportSpooledFileDirectory() {
    return this.defaultExportSpooledFileDirectory;
  }

  public void setDefaultExportSpooledFileDirectory(String defaultExportSpooledFileDirectory) {
    this.defaultExportSpooledFileDirectory = defaultExportSpooledFileDirectory;
  }

  public boolean isFileEditorIgnoreNewLine() {
    return this.fileEditorIgnoreNewLine;
  }

  public void setFileEditorIgnoreNewLine(boolean fileEditorIgnoreNewLine) {
    this.fileEditorIgnoreNewLine = fileEditorIgnoreNewLine;
  }

  public int getClobCharacters() {
    return this.clobCharacters;
  }

  public void setClobCharacters(int clobCharacters) {
    this.clobCharacters = clobCharacters;
  }

  public boolean isSaveWindowAttributes() {
    return this.saveWindowAttributes;
  }

  public void setSaveWindowAttributes(boolean saveWindowAttributes) {
    this.saveWindowAttributes = saveWindowAttributes;
  }

  /**
   * Builds a throwaway instance only to read the current VERSION. The passed object itself is
   * upgraded and returned. initNewPrefs must run before setVERSION because it branches on the old
   * number; a null argument throws NullPointerException.
   */
  public static VDPrefs getPrefs(VDPrefs oldPrefs) {
    VDPrefs lNewPrefs = new VDPrefs();
    if (lNewPrefs.getVERSION() > oldPrefs.getVERSION()) {
      oldPrefs.initNewPrefs();
      oldPrefs.setVERSION(lNewPrefs.getVERSION());
    }
    return oldPrefs;
  }

  // Applies the defaults introduced after the stored preferences version.
  public void initNewPrefs() {
    // Every check is independent and tests the original VERSION, so older objects pass through
    // several blocks. For example, a version-6 object runs the <10, <9, <8 and <7 blocks and skips
    // the <5 block.
    if (getVERSION() < 10) {
      this.journalEntriesCloseWindow = true;
    }

    if (getVERSION() < 9) {
      // Throws IllegalArgumentException if Main.prefsDir is not an existing directory. That stops
      // the remaining steps, and getPrefs then never updates VERSION.
      setSQLEditorDefaultLogDirectory(Main.prefsDir);
    }

    if (getVERSION() < 8) {
      this.editorPromptDeleteTempFile = true;
    }

    if (getVERSION() < 7) {
      this.ifsDisplayFileShares = true;
      // Receives this object after the newer-version defaults above have already been applied.
      SurveyorMigrationUtils.migrateWizardPrefs(this);
    }

    if (getVERSION() < 5) {
      this.saveWindowAttributes = true;
      this.sqlUseSyntaxColoring = true;
      this.spooledFileExportNumberOfReplaceLineFeeds = 1;
      // Only objects older than version 4 with parseSPL on move to parsing mode 1. Clearing
      // parseSPL afterwards means the flag is not carried forward.
      if ((getVERSION() < 4) && (this.parseSPL)) {
        setSQLEditorParsing(1);
        setSQLEditorParseSPL(false);
      }
      this.sqlShowLibraryListWarnings = true;
      this.sqlShowHeadingToolTips = true;
      this.showTellAFriend = false;
    }

    // This sits outside every version check and assigns the default only when no font is stored,
    // keeping any value set through setMonspacedFont.
    if (this.monspacedFont == null) {
      this.monspacedFont = "Lucida Sans Typewriter";
    }
  }

  public int getVERSION()
  {
    return this.VERSION;
  }

  public void setVERSION(int i) {
    this.VERSION = i;
  }

  public boolean isSqlClearLogOnExecute() {
    return this.sqlClearLogOnExecute;
  }

  public void setSqlClearLogOnExecute(boolean sqlClearLogOnExecute) {
    this.sqlClearLogOnExecute = sqlClearLogOnExecute;
  }

  public boolean isSqlStopOnError() {
    return this.sqlStopOnError;
  }

  public void setSqlStopOnError(boolean sqlStopOnError) {
    this.sqlStopOnError = sqlStopOnError;
  }

  public boolean isSqlUseSyntaxColoring() {
    return this.sqlUseSyntaxColoring;
  }

  public void setSqlUseSyntaxColoring(boolean sqlUseSyntaxColoring) {
    this.sqlUseSyntaxColoring = sqlUseSyntaxColoring;
  }

  public boolean isSqlShowLibraryListWarnings() {
    return this.sqlShowLibraryListWarnings;
  }

  public void setSqlShowLibraryListWarnings(boolean sqlShowLibraryListWarnings) {
    this.sqlShowLibraryListWarnings = sqlShowLibraryListWarnings;
  }

  public int getSqlResultHeadings() {
    return this.sqlResultHeadings;
  }

  public void setSqlResultHeadings(int sqlResultHeadings) {
    this.sqlResultHeadings = sqlResultHeadings;
  }

  public boolean isSqlShowHeadingToolTips() {
    return this.sqlShowHeadingToolTips;
  }

  public void setSqlShowHeadingToolTips(boolean sqlShowHeadingToolTips) {
    this.sqlShowHeadingToolTips = sqlShowHeadingToolTips;
  }

  /**
   * True if headings mode is 1 or heading tooltips are on; for example, mode 0 with tooltips
   * enabled still returns true.
   */
  public boolean useSqlExtendedMetaData() {
    return (getSqlResultHeadings() == 1) || (isSqlShowHeadingToolTips());
  }

  public int getSqlTabSize() {
    return this.sqlTabSize;
  }

  public void setSqlTabSize(int sqlTabSize) {
    this.sqlTabSize = sqlTabSize;
  }

  public boolean isSqlConvertTabsToSpaces() {
    return this.sqlConvertTabsToSpaces;
  }

  public void setSqlConvertTabsToSpaces(boolean sqlConvertTabsToSpaces) {
    this.sqlConvertTabsToSpaces = sqlConvertTabsToSpaces;
  }

  public int getSpooledFileExportNumberOfReplaceLineFeeds()
  {
    return this.spooledFileExportNumberOfReplaceLineFeeds;
  }

  public void setSpooledFileExportNumberOfReplaceLineFeeds(int spooledFileExportNumberOfReplaceLineFeeds)
  {
    this.spooledFileExportNumberOfReplaceLineFeeds = spooledFileExportNumberOfReplaceLineFeeds;
  }

  public ExportSpoolOptions getExportSpoolPDFOptions() {
    return this.exportSpoolPDFOptions;
  }

  public void setExportSpoolPDFOptions(ExportSpoolOptions exportSpoolPDFOptions) {
    this.exportSpoolPDFOptions = exportSpoolPDFOptions;
  }

  public AS400JDBCDataSource getStoredProcedureJDBCDataSource()
  {
    return this.storedProcedureJDBCDataSource;
  }

  public void setStoredProcedureJDBCDataSource(AS400JDBCDataSource storedProcedureJDBCDataSource) {
    this.storedProcedureJDBCDataSource = storedProcedureJDBCDataSource;
  }

  public int getStoredProcedureExecuteConnection() {
    return this.storedProcedureExecuteConnection;
  }

  public void setStoredProcedureExecuteConnection(int storedProcedureExecuteConnection) {
    this.storedProcedureExecuteConnection = storedProcedureExecuteConnection;
  }

  /**
   * Returns the built-in font name when the field is null, matching the value initNewPrefs
   * restores.
   */
  public String getMonspacedFont() {
    if (this.monspacedFont == null) return "Lucida Sans Typewriter";
    return this.monspacedFont;
  }

  public void setMonspacedFont(String monspacedFont) {
    this.monspacedFont = monspacedFont;
  }

  public String getIfsExplorerInitFolder() {
    return this.ifsExplorerInitFolder;
  }

  public void setIfsExplorerInitFolder(String ifsExplorerInitFolder) {
    this.ifsExplorerInitFolder = ifsExplorerInitFolder;
  }

  public boolean isSpooledFileVewerFilterLineFeed() {
    return this.spooledFileVewerFilterLineFeed;
  }

  public void setSpooledFileVewerFilterLineFeed(boolean spooledFileVewerFilterLineFeed) {
    this.spooledFileVewerFilterLineFeed = spooledFileVewerFilterLineFeed;
  }

  public String getFilterLineFeedType() {
    return this.filterLineFeedType2;
  }

  public void setFilterLineFeedType(String filterLineFeedType2) {
    this.filterLineFeedType2 = filterLineFeedType2;
  }

  public boolean isIfsDisplayFileShares() {
    return this.ifsDisplayFileShares;
  }

  public void setIfsDisplayFileShares(boolean ifsDisplayFileShares) {
    this.ifsDisplayFileShares = ifsDisplayFileShares;
  }

  public PDFOptions getSpoolPDFOptions() {
    return this.spoolPDFOptions;
  }

  public void setSpoolPDFOptions(PDFOptions spoolPDFOptions) {
    this.spoolPDFOptions = spoolPDFOptions;
  }

  public boolean isJournalEntriesCloseWindow() {
    return this.journalEntriesCloseWindow;
  }

  public void setJournalEntriesCloseWindow(boolean journalEntriesCloseWindow) {
    this.journalEntriesCloseWindow = journalEntriesCloseWindow;
  }

  /**
   * Only null triggers the fallback to KeyStoreManager's default trust store path; an empty string
   * is returned as stored.
   */
  public String getDefaultKeyStoreFile()
  {
    if (this.defaultKeyStoreFile == null) {
      return KeyStoreManager.getDefaultTrustStorePath();
    }
    return this.defaultKeyStoreFile;
  }

  public void setDefaultKeyStoreFile(String defaultKeyStoreFile)
  {
    this.defaultKeyStoreFile = defaultKeyStoreFile;
  }

  /**
   * A blank stored value, including the empty string written for a whitespace-only password,
   * yields "" without calling decrypt. Otherwise a new String is built from the decrypted
   * characters.
   */
  public String getDefaultKeyStorePassword()
  {
    if (!SurveyorUtilities.isBlank(this.defaultKeyStorePassword)) {
      return new String(PasswordCipher.decrypt(this.defaultKeyStorePassword));
    }
    return "";
  }

  /**
   * Only the encrypted string is kept, never the char array. A password that is all whitespace is
   * stored as the empty string, which the getter reports as no password.
   */
  public void setDefaultKeyStorePassword(char[] password)
  {
    if (!SurveyorUtilities.isAllWhitespace(password))
      this.defaultKeyStorePassword = PasswordCipher.encrypt(password);
    else
      this.defaultKeyStorePassword = "";
  }

  public AS400JDBCDataSource getImportJDBCDataSource() {
    return this.importJDBCDataSource;
  }

  public void setImportJDBCDataSource(AS400JDBCDataSource importJDBCDataSource) {
    this.importJDBCDataSource = importJDBCDataSource;
  }
}
