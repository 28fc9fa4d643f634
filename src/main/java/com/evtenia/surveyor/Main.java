/*
 * Runs the desktop client for IBM i systems: `main` either carries out a command-line task or
 * builds Swing main windows. The command-line path is export, import, spool export, scripts,
 * registry export or the plug-in loader. Startup order matters: `initPaths` fixes the install and
 * prefs directories. `createErrorLog` then redirects standard error, and `loadPrefs` fills the
 * shared `prefs` that the trust store, proxies, look and feel and caches all read. Each main
 * window is a `Main` panel listed in `instances`, and its frame is listed in `openFrames`. Static
 * helpers use these lists to toggle busy cursors, refresh systems and set status text. When the
 * last instance closes, the table and group caches are saved and the process exits.
 */
package com.evtenia.surveyor;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.CharacterDataArea;
import com.ibm.as400.ui.framework.java.UIFramework;
import com.evtenia.surveyor.command.SurveyorCommand;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;
import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;
import com.evtenia.surveyor.spool.specification.ExportSpoolSpecification;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import lombok.SneakyThrows;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import unnamed.RecordLocator;
import unnamed.LoggingListener;
import unnamed.FileWatcher;
import unnamed.FontCache;
import unnamed.IdPool;
import unnamed.CharacterMatcher;
import unnamed.SurveyorMigrationUtils;
import unnamed.NamingTerminology;
import unnamed.IBMiSessionManager;
import unnamed.CommandRunner;
import unnamed.MainWindowListener;
import unnamed.MainFocusManager;
import unnamed.PopupItemListener;
import unnamed.MainRefreshTask;
import unnamed.MainAncestorListener;
import unnamed.MessageDialogs;
import unnamed.BusyGlassPane;
import unnamed.FastPathPanel;
import unnamed.AppEvent;
import unnamed.DialogContent;
import unnamed.BasePanel;
import unnamed.SurveyorUtilities;
import unnamed.SplashWindow;
import unnamed.MainSplashWindow;
import unnamed.SystemExplorer;
import unnamed.As400Version;
import unnamed.IconRegistry;
import unnamed.ObjectNode;
import unnamed.ObjectType;
import unnamed.SystemException;
import unnamed.SystemEditPanel;
import unnamed.VersionInfo;
import unnamed.CommandScriptRunner;
import unnamed.DatabaseFileExport;
import unnamed.SpooledFileExport;
import unnamed.DatabaseFileImport;
import unnamed.CommandLineOptions;
import unnamed.MenuActionHandler;
import unnamed.ActionContext;
import unnamed.ContextProvider;
import unnamed.ActionHost;
import unnamed.SqlPropertiesFrame;
import unnamed.SurveyorHostFrame;
import unnamed.HasChildren;
import unnamed.IdentifiedWindow;
import unnamed.WindowAttributesStore;
import unnamed.CustomCommands;
import unnamed.ObjectCountLabel;
import unnamed.TreeComboBox;
import unnamed.TreeItem;
import unnamed.EditableComboBox;
import unnamed.IconListCellRenderer;
import unnamed.ClipboardOperations;
import unnamed.FileGroupsPanel;
import unnamed.Updater;
import unnamed.RegistryExporter;
import unnamed.MaskUtil;
import unnamed.MenuBarBuilder;
import unnamed.ObjectFilterManager;
import unnamed.RecentFilesManager;
import unnamed.SearchFilterRegistry;
import unnamed.TableRef;

/**
 * One main window's content panel, plus the static state and helpers shared by all windows.
 * Instance fields hold this window's system tree, connection manager, status bar and child frames.
 */
public final class Main extends BasePanel implements CharacterMatcher,ContextProvider, HasChildren, IdentifiedWindow, ActionHost
{
	public static boolean useMacLookAndFeel=false;
	public static boolean skipErrorLog=false;
	public static boolean showFirstRunPanel=true;
	public static boolean debugMode=false;
	public static boolean verboseLogging=false;
	public static boolean developerMode=false;
	public static boolean flagG=false;
	public static boolean flagH=false;
	// Set by the command line: the plug-in server mode keeps running when a child frame closes.
	public static boolean wdscPlugin2Mode=false;
	// Set by the command line for the batch runs, which show no dialogs.
	public static boolean needsConnection=false;
	public static boolean installRequired=false;
	public static boolean tn5250Failed=false;

	static boolean commandLineMode = false;
	public static boolean logOpened = false;
	public static boolean logFailed = false;
	
	public static JFrame mainFrame=null;
	public static SurveyorFrame surveyorFrame = null;
	
	public static boolean firstLaunch=true;

	/**
	 * Loaded from the "tables" file in `prefsDir` only when mask flag 4 is set, and saved back
	 * under that same flag when the last window closes.
	 */
	public static Hashtable tableCache=null;
	/**
	 * Group name to serialized file list, as stored by `putGroup`; kept on disk in "groups" with a
	 * "version" entry that `loadGroups` checks and removes.
	 */
	public static Hashtable groupCache=null;
	public static Image appIcon=null;
	public static VDPrefs prefs=null;
	public static IconRegistry resources=null;
	
	public static final String SURVEYOR_COLOR="Surveyor.color";
	/**
	 * Library holding the server-side data area read by `readSurveyorVersion`; replaced by the
	 * `surveyor.lib` system property when `initPaths` finds it set.
	 */
	public static String surveyorLibrary="SURVEYOR";
	/**
	 * Taken from the `database.lib` system property, falling back to `surveyorLibrary` when that
	 * property is absent.
	 */
	public static String databaseLibrary=null;


	public static boolean showSplash=true;
	static MainSplashWindow splashWindow=null;
	static Dimension screenSize;
	static long startTime;

	/**
	 * Frames whose glass panes and cursors `setBusy` toggles; a frame joins in `openMainWindow`
	 * and leaves in `close`.
	 */
	public static Vector openFrames = new Vector();
	/**
	 * Open `Main` windows, created in `main` or the no-argument constructor. A window is added
	 * only after `openMainWindow` has finished showing it, so `findInstance` cannot return a
	 * window still being built.
	 */
	public static ArrayList instances;
	public static IdPool sessionHandle=null;

	public static boolean exitRequested = false;
	
	public static String installDir;
	public static String fileSeparator;
	public static String exportDir;
	public static String prefsDir;
	public static String defaultExportDir;
	public static String userHomeDir = System.getProperty("user.home");
	public static String userDir = System.getProperty("user.dir");
	public static VersionInfo surveyorVersion = null;
	
	public static String errorLogPath = "";
	public static boolean traceInUserDir = false;
	
	public static CustomCommands customCommands = null;
	public static ObjectFilterManager systemRegistry = null;
	public static SearchFilterRegistry libraryRegistry = null;
	public static WindowAttributesStore windowState = null;
	public static RecentFilesManager dataGroups = null;
	
	
	JMenu windowMenu=null;
	private static boolean inRefresh = false;
	
	public static String javaVersion = System.getProperty("java.version");
	public static boolean busyFlagSet = false;

	/**
	 * When set, a new window takes its `sessionIndex` from `getCurrent()`, and the index is
	 * released again when that window closes while others remain.
	 */
	public static IdPool lastSession = null;
	
	/**
	 * Builds a main window's panel inside `frame`. The caller must have set up `prefs`,
	 * `resources`, `customCommands` and both registries, and must have created `instances`,
	 * because they are read here without null checks.
	 */
	Main(JFrame frame)
	{
		initConnectionManager();
		
		exitListeners = new EventListenerList();
		
		// Only the first window loads the shared caches; later windows reuse the tables and groups
		// already in memory.
		if (instances.size() == 0)
		{
			if (MaskUtil.isFlagSet(prefs.getMask(),4)) 
				loadTables();
			
			loadGroups();
		}

		setLayout(new BorderLayout());
		southPanel=new JPanel();
		southPanel.setLayout(new BorderLayout());
		statusBar=new ObjectCountLabel();
	
		southPanel.add(statusBar,BorderLayout.CENTER);
		southPanel.setBorder(BorderFactory.createEtchedBorder());		
				
		southPanel.setPreferredSize(new Dimension(50,23));
		add(southPanel,BorderLayout.SOUTH);

		//--------------------------------------
		JPanel toolBarPanel = new JPanel(new BorderLayout());
		// Caps only the toolbar row's width at 2350 by 25; the menu bar above it is not limited.
		toolBarPanel.setMaximumSize(new Dimension(2350, 25));
		// only the toolBar part is subjected to maximum size

		JPanel cp=new JPanel();
		cp.setLayout(new BorderLayout());
		
		// prepare menu handler
		MenuActionHandler menuHandler = new MenuActionHandler(this);
		// add menu bar
		JMenuBar menuBar = createMenuBar(menuHandler);
		cp.add(menuBar, BorderLayout.NORTH);
		
		// add tool bar
		cp.add(MenuBarBuilder.createToolBar(toolBarPanel, menuHandler, this), BorderLayout.CENTER);

		//--------------------------------------
		add(cp,BorderLayout.NORTH);
		// Needs `resources` to be set already, since the icon comes from the icon registry.
		loadAppIcon();
				
		// glass pane at the top
		glassPane=new BusyGlassPane();
		// The busy glass pane must be installed on the frame, because `setBusy` shows and hides
		// `frame.getGlassPane()` for every open frame.
		frame.setGlassPane(glassPane);
		
		add(surveyorPanel=new SystemExplorer(this),BorderLayout.CENTER);
		dragHandler = new ClipboardOperations(surveyorPanel);
		
		// Adds two built-in commands, one for printer files and one for IFS directories, only when
		// the custom command list lacks them. A failure here is logged and startup continues.
		try
		{
			// add custom command for printer files
			SurveyorCommand command =
				SurveyorCommand.getCommonFileCommand("Change Printer File",
				"CHGPRTF FILE(&L/&N)",
				"PRTF");
			customCommands.addCommandIfAbsent(command);
			
			// add custom command for IFS files
			command =
				SurveyorCommand.getCommonIFSCommand("Remove Directory",
				"RMVDIR DIR(&N) SUBTREE(*ALL)");
			customCommands.addCommandIfAbsent(command);
		}
		catch (Exception e)
		{
			// failed to initialize command objects for custom commands
			e.printStackTrace();
		}
		
		// listen to changes to system selection list and library selection list
		systemRegistry.addFilterChangeListener(surveyorPanel);
		libraryRegistry.addFilterListener(surveyorPanel);
		
		// The toolbar's system combo shows this tree model, built on `rootNode`.
		treeModel = new DefaultTreeModel(rootNode);
		
		systemCombo = new TreeComboBox(treeModel);
		systemCombo.addItemListener(new PopupItemListener(this));
		toolBarPanel.add(systemCombo,BorderLayout.CENTER);
		
		// add listener to respond on ancestor moves
		addAncestorListener(new MainAncestorListener(this));
	}
	
	/**
	 * Create a menu bar for this instance
	 * and associate with an action handler
	 */
	private JMenuBar createMenuBar(MenuActionHandler menuHandler)
	{
		JMenuBar menuBar = new JMenuBar();

		// setup File menu
		JMenu fileMenu = MenuBarBuilder.createFileMenu(menuHandler);
		menuBar.add(fileMenu);

		// setup Tools menu
		JMenu toolsMenu = MenuBarBuilder.createToolsMenu(this, menuHandler, this);
		menuBar.add(toolsMenu);
		
		// setup Window menu
		JMenu windowMenu = MenuBarBuilder.createWindowMenu(this);
		menuBar.add(windowMenu);
		
		// setup Help menu
		JMenu helpMenu = MenuBarBuilder.createHelpMenu(menuHandler);
		menuBar.add(helpMenu);
		
		return menuBar;
	}
	
	
	/**
	 * Creates the "Window" menu with mnemonic W on the first call and returns the same menu on
	 * later calls.
	 */
	public JMenu getWindowMenu()
	{
		if (windowMenu==null) 
		{
			windowMenu=new JMenu("Window");
			windowMenu.setMnemonic('W');
		}
		
		return windowMenu;
	}
	
	private static void loadAppIcon()
	{	 
		appIcon=resources.theoIcon.getImage();
	}
	
	/**
	 * Keeps an existing connection manager, so calling this from both constructors never replaces
	 * one already set.
	 */
	private void initConnectionManager()
	{
		if (connectionManager == null)
		{
			connectionManager = new IBMiSessionManager();
		}
	}
	
	
	
	JPanel southPanel;
	/**
	 * Child frames of this window; `close` disposes each one before the window itself goes.
	 */
	Vector childFrames = new Vector();
	int windowIndex=0;

	/**
	 * Context handed out by `getContext`; it stays null until `refresh` or `setSessionInfo` stores
	 * one.
	 */
	private ActionContext sessionInfo=null;
	private Hashtable sessionValues=null;
	private ClipboardOperations dragHandler = null;
	public DefaultMutableTreeNode rootNode;
	public DefaultTreeModel treeModel;
	public TreeComboBox systemCombo;
	public SystemExplorer surveyorPanel;
	ObjectCountLabel statusBar;
	public IBMiSessionManager connectionManager;
	/** Finds where the file editor's cursor can go when a record number cannot be used. */
	public RecordLocator recordLocator = new RecordLocator(this);
	BusyGlassPane glassPane;

	/**
	 * This window's slot taken from `lastSession`, released in `close` when other windows remain
	 * open.
	 */
	private int sessionIndex = 0;

	/**
	 * With arguments, paths and the error log are set up first, then the options are parsed. A
	 * command-line task runs and may exit at once, and main then returns without a window. Without
	 * arguments, or when the options are not a command-line run, the GUI path runs.
	 */
	public static void main(String args[])
	{
		// Set up the program
		try 
		{
			CommandLineOptions options = null;
			if (args != null && args.length > 0)
			{
				initPaths();
				createErrorLog();
				options = new CommandLineOptions(args);
				// Once set, the GUI path below skips its own `createErrorLog`, so the log opened
				// just above stays in use.
				commandLineMode = true;
				if (options.isCommandLineRun())
				{
					if (runCommandLine(options))
					{
						// No GUI
						exitApp();
					}
				}
			}

			// For an options object that is not a command-line run, `initPaths` runs a second time
			// below while the error log is not reopened.
			if (options == null || !options.isCommandLineRun())
			{
				UIManager.installLookAndFeel("5250", "com.evtenia.surveyor.AS400LookAndFeel");
				UIFramework.setSystemLookAndFeelEnabled(false);
	
				final JFrame frame = new JFrame("Surveyor/400");
				splashWindow = new MainSplashWindow(frame);
				startTime = System.currentTimeMillis();
				initPaths();
				
				// create error log after prefsDir has been set
				if (!skipErrorLog && !commandLineMode)
				{
					createErrorLog();
				}

				// Must exist before `openMainWindow`, since the window constructor reads
				// `instances.size()`.
				instances = new ArrayList(2);
				
				// read prefs
				loadPrefs();
				
				// The trust store, custom commands, proxies and look and feel all read `prefs`, so
				// `loadPrefs` must run before them.
				initTrustStore();
				
				SurveyorMigrationUtils.removeEditorFolder();
				
				loadCustomCommands();
				
				systemRegistry = new ObjectFilterManager(ObjectFilterManager.getDefaultFilePath());
				libraryRegistry = new SearchFilterRegistry(SearchFilterRegistry.defaultFilterFile());
				windowState = new WindowAttributesStore();
				
				initExportDirectory();
				initDataGroups();
	
				// Mask flag 16 sets the HTTP proxy system properties from prefs, and mask flag 32
				// sets the SOCKS ones. A port is set only when its text is not empty.
				if (MaskUtil.isFlagSet(prefs.getMask(),16)) 
				{
					System.getProperties().put("proxySet","true");
					System.getProperties().put("http.proxyHost",prefs.getProxyHost());
					
					if (prefs.getProxyPort().length() != 0)
						System.getProperties().put("http.proxyPort",prefs.getProxyPort());
				}
				
				if (MaskUtil.isFlagSet(prefs.getMask(),32)) 
				{
					System.getProperties().put("socksProxySet","true");
					System.getProperties().put("socksProxyHost",prefs.getSocksProxyHost());
					
					if (prefs.getSocksProxyPort().length() != 0)
						System.getProperties().put("socksProxyPort",prefs.getSocksProxyPort());
				}

				try 
				{
					// Check Look and feel
					if (useMacLookAndFeel)
						UIManager.setLookAndFeel("com.sun.java.swing.plaf.mac.MacLookAndFeel");
					else
					{
						installFocusManager();
						UIManager.setLookAndFeel(prefs.getLook());
						try
						{
							// `setMnemonicHidden` may be missing on some runtimes, so its
							// `NoSuchMethodError` is ignored.
							if (isWindows())
								WindowsLookAndFeel.setMnemonicHidden(false);
						}
						catch (NoSuchMethodError e)
						{	
						}
					}
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}	
	
				// The shared accent colour under `SURVEYOR_COLOR` is green for the look and feel
				// named "5250" and blue for any other.
				if (UIManager.getLookAndFeel().getName().equals("5250"))
					setSurveyorColor(Color.green);
				else
					setDefaultSurveyorColor();
				
				// Created before the window, because the `Main` constructor loads the application
				// icon from it.
				resources = new IconRegistry();
				
				openMainWindow(frame);
			}			
		}
		catch (Throwable e) 
		{
			e.printStackTrace();
			setBusy(mainFrame, false);
		}
	}
	
	private static void loadCustomCommands()
	{
		customCommands = new CustomCommands(prefs.getDefaultCustomCommandFile());
	}
	
	private static void initDataGroups()
	{
		dataGroups = new RecentFilesManager();
	}
	
	/**
	 * Uses the prefs default export directory, or `prefsDir` when that is null, and records the
	 * result as the default as well.
	 */
	public static void initExportDirectory()
	{
		exportDir=prefs.getDefaultExportDirectory();
		
		if (exportDir == null)
			exportDir=prefsDir;
		
		defaultExportDir=exportDir;
	}
	
	/**
	 * Reads `prefs` as a serialized object from the GZIP file "prefs" in `prefsDir`. A missing
	 * file just gives fresh defaults. Any other failure first copies the unreadable file to
	 * "prefs" plus the current millisecond time, so the new defaults saved at the end do not lose
	 * it.
	 */
	public static void loadPrefs() 
	{
		String fileName="";
		
		try
		{
			fileName = prefsDir+fileSeparator+"prefs";
			FileInputStream fin=new FileInputStream(fileName);
			try
			{
				ObjectInputStream in=new ObjectInputStream(new GZIPInputStream(fin));
				// The object read from disk is passed through `VDPrefs.getPrefs` rather than used
				// directly.
				prefs=VDPrefs.getPrefs((VDPrefs)in.readObject());
				in.close();
			}
			finally
			{
				fin.close();
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			
			if (! (t instanceof FileNotFoundException))
			{
				String time = String.valueOf(System.currentTimeMillis());
			
				try
				{
					File prefsFile = new File(fileName);
					
					// The backup is made only when the prefs file exists and no file of the
					// timestamped name exists yet. It is copied in chunks of 65536 bytes until
					// `read` returns zero or less.
					if (prefsFile.exists())
					{
						File backupFile = new File(fileName+time);
						
						if (!backupFile.exists())
						{
							System.err.println("Creating prefs backup");
							byte[] buffer = new byte[65536];
							FileInputStream fis = new FileInputStream(prefsFile);
							try
							{
								FileOutputStream fos = new FileOutputStream(backupFile);
								try
								{
									int read = fis.read(buffer);
									while (read > 0)
									{
										fos.write(buffer,0,read);
										read = fis.read(buffer);
									}
									fos.flush();
								}
								finally
								{
									fos.close();
								}
							}
							finally
							{
								fis.close();
							}
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			// Defaults: the system look and feel, the iSeries naming code, the table preview row
			// count, `prefsDir` for scripts, logs and exports, and an SQL page size of 50.
			prefs=new VDPrefs();
			prefs.setLook(UIManager.getSystemLookAndFeelClassName());
			prefs.setNaming(NamingTerminology.ISERIES_TERMINOLOGY.getCode());
			prefs.setPreviewCount(String.valueOf(TableRef.PREVIEW_ROWS));
			prefs.setSQLEditorDefaultScriptDirectory(prefsDir);
			prefs.setSQLEditorDefaultLogDirectory(prefsDir);
			prefs.setSQLEditorPageSize((50L));
			prefs.setDefaultExportDirectory(prefsDir);
			prefs.setShowTellAFriend(true);
			prefs.setLastShownOn(System.currentTimeMillis());
			prefs.setShowFastPathAtStartup(true);
			
			// set defaults for command files
			try 
			{
				prefs.setDefaultCustomCommandFile(CustomCommands.defaultCommandFile());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			// Turns on a fixed set of mask flags in the new prefs, including 4 (table cache), 512
			// (exit confirmation) and 32768 (report heading prompt) as used elsewhere in this
			// class.
			prefs.setMask(MaskUtil.withFlag(prefs.getMask(),32768, true));
			prefs.setMask(MaskUtil.withFlag(prefs.getMask(),512, true));
			prefs.setMask(MaskUtil.withFlag(prefs.getMask(),1024, true));
			prefs.setMask(MaskUtil.withFlag(prefs.getMask(),2, true));
			prefs.setMask(MaskUtil.withFlag(prefs.getMask(),4, true));
			prefs.setMask(MaskUtil.withFlag(prefs.getMask(),8, true));
			prefs.setMask(MaskUtil.withFlag(prefs.getMask(),1, true));
			prefs.setMask(MaskUtil.withFlag(prefs.getMask(),128, true));
			prefs.setMask(MaskUtil.withFlag(prefs.getMask(),8192, true));
			prefs.setMask(MaskUtil.withFlag(prefs.getMask(),65536, true));
			prefs.setMask(MaskUtil.withFlag(prefs.getMask(),131072, true));
			
			// Writes the defaults at once, so the next start reads this file instead of rebuilding
			// it.
			savePrefs();
		}
	}

	/**
	 * Sends standard error to "error.log" in `installDir`, falling back to `prefsDir`. The
	 * fallback also sets `traceInUserDir`, so `traceLogPath` follows the same directory. If both
	 * attempts fail, standard error is left as it was, and `errorLogPath` holds "ERROR=" followed
	 * by the exception text.
	 */
	public static void createErrorLog()
	{
		try
		{
			errorLogPath = installDir+fileSeparator+"error.log";
			
			FileOutputStream fos = new FileOutputStream(errorLogPath);
			System.setErr(new PrintStream(fos));
			logVersionInfo();
		}
		catch (Exception e)
		{
			try
			{
				errorLogPath = prefsDir+fileSeparator+"error.log";
			
				FileOutputStream fos = new FileOutputStream(errorLogPath);
				System.setErr(new PrintStream(fos));
				logVersionInfo();
				traceInUserDir = true;
			}
			catch (Exception fallbackError)
			{
				errorLogPath = "ERROR=";
				errorLogPath += MessageDialogs.getExceptionText(fallbackError);
				fallbackError.printStackTrace();
			}
		}

		afterErrorLogInit();
	}
	
	/**
	 * Writes the version, Java runtime, Toolbox version, install location and log path to standard
	 * error. Any exception, such as `surveyorVersion` still being null, is ignored.
	 */
	public static void logVersionInfo()
	{
		try
		{
			System.err.println("Surveyor version: "+surveyorVersion.getVersionForDisplay()+" "+
				String.valueOf(new Timestamp(System.currentTimeMillis())));
			System.err.println("Java version: "+System.getProperty("java.version"));
			System.err.println("Toolbox version: "+As400Version.getServerVersionString(false));
			System.err.println("Install location: "+Main.installDir);
			System.err.println("Error Log path: "+errorLogPath);
			System.err.println("\n");
		}
		catch (Exception e)
		{
		}		
	}
	
	/**
	 * Points standard error, and standard output too when `redirectOutput` is true, at `logFile`,
	 * appending when `append` is true. If the file cannot be opened, it falls back to
	 * `createErrorLog`, and standard output then follows standard error when asked.
	 */
	public static void redirectErrorLog(String logFile, boolean redirectOutput, boolean append)
	{
		try
		{
			File log = new File(logFile);
			FileOutputStream fos = new FileOutputStream(log, append);
			PrintStream ps = new PrintStream(fos);
			commandLineMode = true;
			System.setErr(ps);
			
			if (redirectOutput) 
				System.setOut(ps);
			
			logVersionInfo();
		}
		catch (Exception e)
		{
			createErrorLog();
			System.err.println("createErrorLog "+logFile);
			e.printStackTrace();
			commandLineMode = true;

			if (redirectOutput) 
				System.setOut(System.err);
		}
	}
	
	public static void afterErrorLogInit()
	{

	}
	
	/**
	 * The trace log sits beside the error log: in `prefsDir` after `createErrorLog` fell back
	 * there, otherwise in `installDir`.
	 */
	public static String traceLogPath()
	{
		String s = "trace.log";
		
		if (traceInUserDir)
			return prefsDir + fileSeparator + s;
		else
			return installDir + fileSeparator + s;
	}
	
	/**
	 * Sets the version, separator and directories. `installDir` is always the working directory.
	 * When `readInstallMode` returns "userDir", prefs go to ".surveyor" under the user's home
	 * directory, created when missing. For any other mode, or if that setup throws, they stay in
	 * the working directory.
	 */
	public static void initPaths()
	{
		surveyorVersion = new VersionInfo("04000400");
		fileSeparator = System.getProperty("file.separator");
		installDir = userDir;
		String installMode = readInstallMode();
		
		if ("userDir".equals(installMode))
		{
			try
			{
				prefsDir=userHomeDir + fileSeparator + ".surveyor";

				File f = new File(prefsDir);
				if (!f.exists())
					f.mkdirs();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				prefsDir = userDir;
			}					
		}
		else 
			prefsDir = userDir;
		
		String lib = System.getProperty("surveyor.lib");
		
		if (lib != null)
			surveyorLibrary = lib;
		
		databaseLibrary=System.getProperty("database.lib");
		
		if (databaseLibrary == null)
			databaseLibrary = surveyorLibrary;
	}

	/**
	 * The shared paths and preferences for a run without any window.
	 */
	public static void initialize()
	{
		initPaths();
		loadPrefs();
	}

	/**
	 * Sets the standard JSSE trust store file and password properties from `prefs`, so `prefs`
	 * must already be loaded.
	 */
	public static void initTrustStore()
	{
		System.setProperty("javax.net.ssl.trustStore",prefs.getDefaultKeyStoreFile());
		System.setProperty("javax.net.ssl.trustStorePassword",prefs.getDefaultKeyStorePassword());
	}
	
	/**
	 * Returns the path of the "lib" folder under `installDir`, with a trailing separator.
	 */
	public static String libDirectory()
	{
		return installDir+fileSeparator+"lib"+fileSeparator;
	}	
	

	/**
	 * Reads the mode string serialized in "prefloc" in `installDir`, starting from "homeDir". When
	 * "prefloc" is missing, the mode becomes "homeDir" if a "prefs" file already sits in
	 * `installDir`, otherwise "userDir", and the choice is written back. Any other read error
	 * writes "homeDir" to the file.
	 */
	public static String readInstallMode()
	{
		String mode = "homeDir";
		
		try
		{
			FileInputStream fin=new FileInputStream(installDir+fileSeparator+"prefloc");
			try
			{
				ObjectInputStream in=new ObjectInputStream(fin);
				mode = in.readObject().toString();
				in.close();
			}
			finally
			{
				fin.close();
			}
		}
		catch (Exception e)
		{
			if (e instanceof FileNotFoundException)
			{
				// No prefloc file yet: keep prefs in the install directory
				// if they already exist there
				File f = new File(installDir+fileSeparator+"prefs");
				
				if (f.exists())
				{
					mode = "homeDir";
					writeInstallMode(mode);
				}
				else
				{
					mode = "userDir";
					writeInstallMode(mode);
				}
			}
			else
				writeInstallMode("homeDir");
		}
		
		return mode;
	}
	
	public static void writeInstallMode(String mode)
	{
		try
		{
			ObjectOutputStream out=new ObjectOutputStream(new FileOutputStream(installDir+fileSeparator+"prefloc"));
			out.writeObject(mode);
			out.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@SneakyThrows
	public static VersionInfo readSurveyorVersion(Main m, VDSystem system, AS400 as400Session)
	{
		String clientVersion = "00000000";
		
		AS400 as400 = as400Session;
		
		if (as400 == null)
			as400 = m.connectionManager.getAS400(system);
		
		String pathtmp =
			"/QSYS.LIB/"+
			surveyorLibrary+
			".LIB/VDA015A.DTAARA";  
		
		CharacterDataArea cda = new CharacterDataArea(as400,pathtmp);
		String versionInfo = cda.read();
		
		// A five-character value is widened to eight: "12345" becomes "12" + "0" + "345" + "00",
		// giving "12034500". Values of other lengths are used as read.
		if (versionInfo.length() == 5)
		{
			versionInfo = versionInfo.substring(0,2) + "0" + versionInfo.substring(2) + "00";
		}
		
		clientVersion = versionInfo;
		return new VersionInfo(clientVersion);
	}
	
	public static void setDefaultSurveyorColor()
	{
		UIManager.put(SURVEYOR_COLOR,Color.blue);
	}
	
	public static void setSurveyorColor(Color color)
	{
		UIManager.put(SURVEYOR_COLOR, color);
	}
	
	public static Color getSurveyorColor()
	{
		return UIManager.getColor(SURVEYOR_COLOR);
	}
	
	@Override
	public boolean matches(String title, String command, char mode)
	{
		new Thread(new CommandRunner(this, command, mode, title)).start();
		return true;
	}
	
	/**
	 * Sets up the shared state for a window-free use of this class, in the same order as the GUI
	 * path of `main`. It creates an explorer panel with no owner and uses the system look and
	 * feel. `exitListeners` stays null here, so exit listeners are ignored on such an instance.
	 */
	public Main()
	{	
		try
		{
			initPaths();
			
			// create error log after prefsDir has been set
			if (!skipErrorLog && !commandLineMode)
			{
				createErrorLog();
			}

			instances = new ArrayList(2);
			
			// read prefs
			loadPrefs();
			
			initTrustStore();
			
			loadCustomCommands();
			
			systemRegistry = new ObjectFilterManager(ObjectFilterManager.getDefaultFilePath());
			libraryRegistry = new SearchFilterRegistry(SearchFilterRegistry.defaultFilterFile());
			windowState = new WindowAttributesStore();
			
			initExportDirectory();
			initDataGroups();
			
			resources=new IconRegistry();

			// Unlike the windowed constructor, this one loads the table and group caches without
			// checking `instances`.
			initConnectionManager();
			
			if (MaskUtil.isFlagSet(prefs.getMask(),4)) 
				loadTables();
			loadGroups(); 

			surveyorPanel = new SystemExplorer();
			loadAppIcon();
			
			setDefaultSurveyorColor();
			
			UIFramework.setSystemLookAndFeelEnabled(false);		
			try 
			{
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}		
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	

	/**
	 * Any failure leaves an empty cache: an unreadable file, a missing "version" entry, or a
	 * version other than 1. The "version" key is removed after the check, so only group entries
	 * remain, and `close` puts it back before saving.
	 */
	public static void loadGroups()
	{
		ObjectInputStream in=null;
		
		try
		{
			in=new ObjectInputStream(new GZIPInputStream(new FileInputStream(prefsDir+fileSeparator+"groups")));
			groupCache=(Hashtable)in.readObject();

			Integer version = (Integer) groupCache.get("version");
			
			if (version == null || version.intValue() != 1)
				throw new Exception();
			
			groupCache.remove("version");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			groupCache=new Hashtable();
		}
		finally 
		{
			try
			{
				if (in != null) in.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		} 		
	}

	/**
	 * Stores the file list as serialized bytes rather than the `Vector` itself.
	 */
	public static void putGroup(String groupName, Vector files)
	{
		groupCache.put(groupName, SurveyorUtilities.serializeToBytes(files));
	}
	
	/**
	 * Reads the GZIP-compressed serialized table cache; any failure, including a missing file,
	 * leaves an empty table.
	 */
	public static void loadTables() 
	{
		try
		{
			FileInputStream fin=new FileInputStream(prefsDir+fileSeparator+"tables");
			try
			{
				ObjectInputStream in=new ObjectInputStream(new GZIPInputStream(fin));
				tableCache=(Hashtable)in.readObject();
				in.close();
			}
			finally
			{
				fin.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			tableCache=new Hashtable();
		}
	}
	
	/**
	 * Returns null when nothing has been stored yet or the name is unknown.
	 */
	public String getSessionValue(String name)
	{
		if (sessionValues==null) return null;

		return (String)sessionValues.get(name);
	}
	
	/**
	 * Creates the table on first use, sized by the number of systems in this window's list.
	 */
	public void setSessionValue(String name,String value)
	{
		if (sessionValues==null) sessionValues=new Hashtable(surveyorPanel.systemList.getSystemCount());

		sessionValues.put(name,value);
	}

	/**
	 * Walks up the parent chain from `c` to the nearest `DialogContent`, returning null when there
	 * is none.
	 */
	private static DialogContent findContainer(Component c)
	{
		// A toolbar can have a SurveyorFrame as its parent
		if (c instanceof SurveyorFrame)
		{
			return ((SurveyorFrame)c).getContent();
		}
		
		Component parent=c.getParent();
		
		while (!(parent instanceof DialogContent) && parent != null)
		{
			parent = parent.getParent();
		}
		
		return (DialogContent)parent;
	}
	
	/**
	 * Matches by identity of the connection manager and returns the first window found, or null.
	 */
	public static Main findInstance(IBMiSessionManager conManager)
	{
		for (Iterator i=instances.iterator();i.hasNext();)
		{
			Main instance = (Main)i.next();
			
			if (instance.connectionManager == conManager)
				return instance;
		}
		
		return null;
	}
	
	public static void refreshConnections(IBMiSessionManager conManager)
	{
		Main instance = findInstance(conManager);
		
		if (instance != null)
			instance.surveyorPanel.refreshSystemStatus();
	}
	 
	/**
	 * The disconnected system is selected in the tree of the owning window only.
	 */
	public static void systemDisconnected(IBMiSessionManager conManager, VDSystem system)
	{
		Main instance = findInstance(conManager);
		
		if (instance != null)
			instance.surveyorPanel.selectSystem(system);
	}

	public static void refreshAll(boolean withWarning)
	{
		for (Iterator i=instances.iterator();i.hasNext();)
		{
			Main instance = (Main)i.next();
			instance.surveyorPanel.reloadSystems(withWarning);
		}
	}
	
	/**
	 * Builds a database node for the system's name and refreshes that node in every open window.
	 */
	public static void refreshSystem(VDSystem system)
	{
		// refresh the database node in every instance
		ObjectNode dbNode = new ObjectNode(ObjectType.DB2, "Database", system.getSystem(), "", "");
		
		for (Iterator i=instances.iterator();i.hasNext();)
		{
			Main instance = (Main)i.next();
			instance.surveyorPanel.refreshNode(dbNode);
		}
	}
	
	/**
	 * Selects the first tree row in the owning window after a failed connection.
	 */
	public static void connectionFailed(IBMiSessionManager conManager)
	{
		Main instance = findInstance(conManager);
		
		if (instance != null)
			instance.surveyorPanel.tree.setSelectionRow(0);
	}
		
	/**
	 * Registers the frame, builds its panel, and sizes, centres and shows it. On the first call,
	 * while `showSplash` is true, the splash stays up until the timeout has passed since
	 * `startTime`. The window is added to `instances` only at the very end.
	 */
	public static void openMainWindow(JFrame frame)
	{
		openFrames.addElement(frame);

		Main vdMain=new Main(frame);
		
		if (lastSession != null)
			vdMain.sessionIndex = lastSession.getCurrent();

		screenSize=Toolkit.getDefaultToolkit().getScreenSize();

		int screenHeight=screenSize.height;
		int screenWidth=screenSize.width;
		
		frame.setSize(800,600);
		
    boolean found = false;
    
		// A saved size is restored only when prefs ask for it. Without one the frame stays 800 by
		// 600 when the screen is larger in both directions, and otherwise takes the full screen
		// size; for a 1024 by 600 screen that means 1024 by 600.
		if (prefs.isSaveWindowAttributes())
		{
			found = windowState.restoreFrameSize(vdMain, frame);    
		}
		
		if (!found)
		{
			// set default size
			if (screenWidth > 800 && screenHeight > 600)
				frame.setSize(800,600);
			else
				frame.setSize(screenWidth,screenHeight);
		}
			
		frame.getContentPane().add(vdMain,BorderLayout.CENTER);
		// The frame does not close by itself; a close request goes to the `MainWindowListener`
		// added next.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new MainWindowListener(frame, vdMain));
		// Centring uses a height 25 pixels smaller than the screen. For a 1280 by 1024 screen and
		// an 800 by 600 frame, the location is x = 640 - 400 = 240 and y = 999 / 2 - 300 = 199.
		screenHeight = screenHeight-25;
		Dimension s=frame.getSize();
		frame.setLocation(screenWidth/2-s.width/2,
							screenHeight/2-s.height/2);

		appIcon.flush();
		frame.setIconImage(appIcon);

		frame.show();

		// The splash lasts 2000 ms from `startTime`, or 1500 ms when the fast-path panel follows.
		// The wait polls every 50 ms and blocks the caller the whole time.
		long splashTimeout = 2000;
		
		if (showSplash)
		{
		  if (prefs.getShowFastPathAtStartup())
			  splashTimeout = 1500;

			while ((System.currentTimeMillis()-startTime)<splashTimeout)
			{
				try	{
					Thread.sleep(50);
				}
				catch (InterruptedException e) {}
			}
			
			if (splashWindow != null)
			{
				splashWindow.dispose();
				splashWindow = null;
			}
						
			showSplash=false;
		
			if (prefs.getShowFastPathAtStartup())
			{
				SurveyorFrame sf = new SurveyorFrame(new FastPathPanel(vdMain,""), vdMain, vdMain);
				sf.requestFocus();
			}
					
		}

		instances.add(vdMain);			
	}

	/**
	 * Reinstalls the application focus manager unless the current one's class name starts with
	 * "com.evtenia.surveyor.Main".
	 */
	public static void ensureFocusManager()
	{
		if (!FocusManager.getCurrentManager().getClass().getName().startsWith("com.evtenia.surveyor.Main"))
			installFocusManager();
	}

	public static void installFocusManager()
	{
		FocusManager.setCurrentManager(new MainFocusManager());
	}
	
	public void confirmExit()
	{		
		if (MaskUtil.isFlagSet(prefs.getMask(),512))
		{
			// Mask flag 512 asks for confirmation first. Any answer other than Yes cancels the exit.
			if (MessageDialogs.confirm(this,"Are you sure you want to exit?") != JOptionPane.YES_OPTION)
				return;
			
			close(true);
		}
		else
		{
			close(true);
		}
	}	
	
	EventListenerList exitListeners = null;
	
	/**
	 * Notifies exit listeners, shows the busy cursor and disposes every child frame, ignoring
	 * errors. It then saves window state and unregisters this window. A `MainRefreshTask` thread
	 * is started and joined for up to 25 seconds. If other windows remain, only this one is
	 * disposed; otherwise the caches are saved and, when `exitApp` is true, the process ends.
	 */
	protected void close(boolean exitApp)
	{
		fireSurveyorExiting(new AppEvent(this));

		setBusy(this, true);
		
		// Iterates over a copy, so changes to `childFrames` while frames are disposed do not
		// disturb the loop.
		for (Iterator i = ((Vector)childFrames.clone()).iterator(); i.hasNext();)
		{
			SurveyorFrame childFrame = (SurveyorFrame)i.next();
			
			try
			{
				childFrame.dispose();
			}
			catch (Exception e) {}
		}
				
		// save frame state
		if (windowState != null)
			windowState.saveFrameState(this, (Frame) SwingUtilities.getAncestorOfClass(JFrame.class, this));

		instances.remove(this);
		openFrames.removeElement((JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, this));
		
		Thread t = new Thread(new MainRefreshTask(this));
		t.start();
		
		try
		{
			t.join(25000);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		if (instances.size() > 0)
		{
			// dispose window
			SurveyorUtilities.disposeWindow(this);
			setBusy(this, false);
			if (lastSession != null)
				lastSession.release(sessionIndex);
		}
		else
		{
			if (MaskUtil.isFlagSet(prefs.getMask(),4)) 
				SurveyorUtilities.saveObjectToFile(tableCache,"tables");
			
			try
			{
				// Adds the version marker that `loadGroups` requires before it will accept the
				// file on the next start.
				groupCache.put("version", new Integer(1));
				SurveyorUtilities.saveObjectToFile(groupCache,"groups");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			if (exitApp)
				exitApp();
		}
	}
	
	/**
	 * Copies `instances` into an array first, because each `close` removes its window from the
	 * list. `close(false)` keeps any single close from exiting before the updated jars are moved.
	 */
	public static void applyUpdateAndExit()
	{
		MessageDialogs.showMessage(Main.mainFrame, "Update Successful",
			"Update will take effect the next time you start Surveyor/400.\n                 "+
			"Surveyor/400 will now exit.",
			1);

		Main mains[] = new Main[instances.size()];
		
		for (int i = 0; i < mains.length; i++)
			mains[i] = (Main)instances.get(i);
		
		for (int i = 0; i < mains.length; i++)
			mains[i].close(false);

		Updater.moveUpdatedJarFiles();
		exitApp();
	}
	
	public static void exitApp()
	{
		System.exit(0);
	}
	
	/**
	 * Busy state shared by every window; changed only through the synchronized methods below.
	 */
	private static boolean busyState = false;
	
	public static synchronized void setBusyFlag(boolean mode)
	{
		busyState = mode;
	}
	
	private static boolean busyCursorSet = false;

	/**
	 * Shows or hides the busy overlay and wait cursor on every registered frame. `c` is not used.
	 * It does nothing while `setRefreshing(true)` is in effect. A repeated busy request is skipped
	 * once a wait cursor is set, so only the first of several threads marking busy touches the
	 * frames.
	 */
	public static synchronized void setBusy(Component c, boolean mode) 
	{
		if (inRefresh)
			return;
		
		// cancel the immediate call, if another thread acquired
		// control faster
		if (mode && busyState == mode && busyCursorSet == true)
			return;
		
		busyState = mode;

		for (Iterator i=openFrames.iterator();i.hasNext();)
		{
			JFrame frame = (JFrame) i.next();

			if (frame == null)
				continue;

			// A `SurveyorFrame` whose own glass pane is already visible is left alone.
			if (frame instanceof SurveyorFrame && ((SurveyorFrame)frame).isGlassPaneVisible())
				continue;

			// The frame's glass pane acts as the busy overlay. For main windows this is the
			// BusyGlassPane installed in the constructor.
			frame.getGlassPane().setVisible(mode);
			
			if (mode)
			{
				frame.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				busyCursorSet = true;
			}
			else
			{
				busyCursorSet = false;
				frame.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	public static void setWaitCursor(Component c, boolean mode)
	{
		setBusy(c, mode);
	}

	public static synchronized boolean isBusy()
	{
		return busyState;
	}
	
	public static synchronized boolean isWaitCursorSet()
	{
		return busyState && busyCursorSet;
	}
	
	/**
	 * Clears a stale busy flag: when busy is set but the first non-null open frame shows no wait
	 * cursor, the flag is reset. The result is the flag after that check.
	 */
	public static synchronized boolean checkBusy()
	{
		if (isBusy())
		{
			boolean found = false;
			
			for (int i = 0; i < openFrames.size(); i++)
			{
				JFrame f = (JFrame)openFrames.elementAt(i);
				
				if (f == null)
					continue;
				
				Cursor c = f.getCursor();
				if (c != null && c.getType() == Cursor.WAIT_CURSOR)
				{
					found = true;
				}
				
				// only the first open frame is checked
				break;
			}
			
			if (!found)
			{
				setBusyFlag(false);
			}
		}
		
		return isBusy();
	}

	/**
	 * While true, `setBusy` ignores every call, so cursors stay as they are during a refresh.
	 */
	public static void setRefreshing(boolean refreshing)
	{
	 inRefresh = refreshing;
	}

	@Override
	public ActionContext getContext()
	{
		return sessionInfo;
	}

	/**
	 * Rebuilds the context for the system currently selected in the explorer, with an empty object
	 * reference.
	 */
	@Override
	public void refresh()
	{
		SystemExplorer se = surveyorPanel;

		setSessionInfo(new ActionContext(this, findSystem(se.getCurrentSystemName()),
			new ObjectReferenceNew("","", ""),
			this));
	}
	
	public void setSessionInfo(ActionContext info)
	{
		this.sessionInfo = info;
	}
	
	public ClipboardOperations getClipboardManager()
	{
		return dragHandler;
	}

	public ClipboardOperations getLibraryRegistry()
	{
		return dragHandler;
	}

	public ClipboardOperations libraryRegistry()
	{
		return dragHandler;
	}
	
	/**
	 * Determines whether the specified action is supported on this platform.
	 *
	 * @param action the particular action
	 * @return true if the specified action is supported on this platform
	 */
	public static boolean isActionSupported(Desktop.Action action)
	{
		if (Desktop.isDesktopSupported())
			return Desktop.getDesktop().isSupported(action);
		else
			return false;
	}
	
	/**
	 * Reports true when the desktop supports the action, and on Windows even when it does not,
	 * because `performActionOnAll` then falls back to `openWithWindows`.
	 */
	public static boolean isActionAvailable(Desktop.Action action)
	{
		if (!Main.isActionSupported(action))
		{
			if (isWindows())
				return true;
			else
				return false;
		}
		else
			return true;
	}
	
	
	/**
	 * Performs the specified action with the given parameter on the desktop.
	 *
	 * @param action the action to be performed on the desktop
	 * @param param the parameter applied
	 */
	public static void performAction(Desktop.Action action, String param)
	{
		performActionOnAll(action, new String[] { param });
	}
	
	/**
	 * Performs the specified action with the given parameters on the desktop.
	 *
	 * @param action the action to be performed on the desktop
	 * @param params a list of parameter applied
	 */
	public static void performActionOnAll(Desktop.Action action, String[] params)
	{
		// BROWSE and MAIL treat each parameter as a URI, with MAIL using it as the part after
		// "mailto:". OPEN treats it as a file path. Other actions, and actions the desktop does
		// not support, are skipped. Each failure is printed and the loop goes on.
		if (Desktop.isDesktopSupported())
		{
			for (String param: params)
			{
				Desktop desktop = Desktop.getDesktop();
	
				if (desktop.isSupported(action))
				{
					if (action == Desktop.Action.BROWSE)
					{
						try
						{
							desktop.browse(new URI(param));
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
					}
					else if (action == Desktop.Action.OPEN)
					{
						try
						{
							desktop.open(new File(param));
						}
						catch (IOException ex)
						{
							ex.printStackTrace();
						}
					}
					else if (action == Desktop.Action.MAIL)
					{
						try
						{
							desktop.mail(new URI("mailto", param, null));
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
					}
				}
			}
		}
		else
		{
			openWithWindows(params);
		}
	}
	 
	/**
	 * Runs the `rundll32` URL handler once for each non-null parameter and waits for each process
	 * before starting the next. It does nothing on other systems or for a null array.
	 */
	public static void openWithWindows(String params[]) 
	{
		if (isWindows() && params != null)
		{
			for (int i = 0; i < params.length; i++)
		    try 
		    {
		    	if (params[i] != null)
		    	{
		    		String s = "rundll32 url.dll,FileProtocolHandler "+params[i];
		    		
		    		Process process = Runtime.getRuntime().exec(s);
		    		process.waitFor();
		    	}
		        
		    } catch (Exception e) 
		    {
		        e.printStackTrace();
		    }
		 }
	}

	public static void openDemos()
	{
		performAction(Desktop.Action.BROWSE, "http://www.vendor.example/products/surveyor/demos");
	}

	
    /**
     * True when the `os.name` property starts with "WINDOWS" in any letter case; false when the
     * property is absent.
     */
    public static boolean isWindows()
    {
        String osName = System.getProperty("os.name");

        if (osName != null)
        {
            if (osName.toUpperCase().startsWith("WINDOWS"))
            {
                return true;
            }
        }

        return false;
    }

	/**
	 * Both checks test the prefix of the current look and feel's ID, not its name.
	 */
	public static boolean isWindowsLookAndFeel()
	{
		if (UIManager.getLookAndFeel().getID().startsWith("Win"))
			return true;
		else
			return false;
	}

	public static boolean isNimbusLookAndFeel()
	{
		if (UIManager.getLookAndFeel().getID().startsWith("Nimbus"))
			return true;
		else
			return false;
	}
	
	/**
	 * `surveyorFrame` is static, so all windows share one groups frame. After the first call it is
	 * only brought to the front.
	 */
	public void openSurveyorFrame()
	{
		if (surveyorFrame == null)
		{
			FileGroupsPanel fgp = new FileGroupsPanel(this);
			surveyorFrame = new SurveyorFrame(fgp, this, this);
		}
		else
			surveyorFrame.toFront();
	}
	
	public void showHelp()
	{
		SystemEditPanel.addSystem(this);
	}
	
	public static void savePrefs() 
	{
		SurveyorUtilities.saveObjectToFile(prefs, "prefs");
	}
	
	public ObjectCountLabel getStatusBar()
	{
		return statusBar;
	}
	
	public static void setStatusText(String msg)
	{
		for (Iterator i=instances.iterator();i.hasNext();)
		{
			Main instance = (Main)i.next();
			instance.getStatusBar().setText(msg);
		}
	}

	
	/**
	 * Asks for a heading only when mask flag 32768 is set; otherwise it returns an empty string.
	 */
	public static String getReportHeading(Component parent)
	{
		String heading = "";
		
		if (MaskUtil.isFlagSet(Main.prefs.getMask(), 32768))
		{
			heading = MessageDialogs.showInputDialog(
				(Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent),
				"Report Heading", "Enter Heading", true);
		}
		
		return heading;
	}

	
	/**
	 * `useName` decides whether the items are `VDSystem` objects or system names, and the
	 * preselected item uses the same form. The preselection is the connection manager's current
	 * system or, when there is none, the list's default system.
	 */
	public EditableComboBox createSystemCombo(boolean selectFirstSystem, boolean iconsVisible, boolean useName)
	{
		EditableComboBox s = null;
		
		if (!useName)
			s = new EditableComboBox(surveyorPanel.systemList.getSystems());
		else
			s = new EditableComboBox(surveyorPanel.systemList.getSystemNames());
		
		if (iconsVisible)
			s.setRenderer(new IconListCellRenderer());
		
		if (selectFirstSystem)
		{
			Object o = null;
			VDSystem system = null;
			
			if (connectionManager.getCurrentSystem() != null)
				system = connectionManager.getCurrentSystem();
			else
				system = surveyorPanel.systemList.getDefaultSystem();
			
			if (system != null)
			{
				if (useName)
					s.setSelectedItem(system.getSystem());
				else
					s.setSelectedItem(system);
			}
		}
		
		return s;
	}

	/**
	 * Lists the names of all systems stored in prefs and selects `defaultSystem` when it is given,
	 * even if it is not in the list.
	 */
	public static EditableComboBox createSystemComboFor(String defaultSystem, boolean iconsVisible)
	{
		EditableComboBox s = new EditableComboBox();
		
		if (iconsVisible)
			s.setRenderer(new IconListCellRenderer());
		
		Iterator systems = Main.prefs.getSystems().iterator();
		
		while (systems.hasNext())
		{
			VDSystem sys = (VDSystem)systems.next();
			s.addItem(sys.getSystem());
		}

		if (defaultSystem != null)
			s.setSelectedItem(defaultSystem);
		
		return s;
	}

	public boolean systemSelectionEnabled = true;
	
	/**
	 * Matches on the node's library value and selects only the first matching item.
	 * `systemSelectionEnabled` is false only while `setSelectedIndex` runs.
	 */
	public void selectSystemNode(ObjectNode sNode)
	{
		// change the selection quietly
		int count = systemCombo.getItemCount();
		
		for (int i = 0; i < count; i++)
		{
			TreeItem titem = (TreeItem)systemCombo.getItemAt(i);
			ObjectNode node = titem.getTypedUserObject();

			if (sNode.getLibrary().equals(node.getLibrary()))
			{
				systemSelectionEnabled = false;
				systemCombo.setSelectedIndex(i);
				systemSelectionEnabled = true;
				break;
			}
		}
	}

	/**
	 * Returns `mainFrame` for a null component or one not inside any window; otherwise returns the
	 * component itself.
	 */
	public static Component getParentFrame(Component comp)
	{
		if (comp == null)
			comp = mainFrame;
		else if (SwingUtilities.windowForComponent(comp) == null)
			comp = mainFrame;

		return comp;
	}
	
	/**
	 * Escape goes through `confirmExit` and F5 expands the IBM i nodes; other keys are ignored.
	 */
	@Override
	public void handleKey(KeyEvent evt, Component source)
	{
		if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
			confirmExit();
			return;
		}
		else if (evt.getKeyCode() == KeyEvent.VK_F5)
		{
			surveyorPanel.expandAs400Nodes();
			return;
		}
	}
	
	@Override
	public String getWindowId()
	{
		return "Main Window";
	}

	public static DialogContent getContainerFor(Component c)
	{
		return findContainer(c);
	}


	/**
	 * Returns a one-element list with the explorer panel, or null before the panel exists.
	 */
	@Override
	public ArrayList getChildren()
	{
		if (surveyorPanel != null)
		{
			ArrayList list = new ArrayList(1);
			list.add(surveyorPanel);
			return list;
		}
		else
			return null;
	}
	
	/**
	 * Checks the trimmed library name but shows the name as given in the error. It reports false
	 * after showing the error, so callers need no message of their own. The methods below all
	 * delegate here unchanged.
	 */
	public static boolean isLibraryAuthorized(IBMiSessionManager connMgr, VDSystem system,
		String library)
	{
		boolean authorized = connMgr.isNameAuthorized(system, library.trim());
				
		if (!authorized)
		{
			MessageDialogs.showError(Main.mainFrame, 
				"You are not authorized to library "+library+" through "+
				"Surveyor/400"+".");
			return false;
		}
		else
			return true;			
	}

	public static boolean checkAccess(IBMiSessionManager connMgr, VDSystem system, String library)
	{
		return isLibraryAuthorized(connMgr, system, library);
	}

	public static boolean checkLibraryAccess(IBMiSessionManager connMgr, VDSystem system, String library)
	{
		return isLibraryAuthorized(connMgr, system, library);
	}

	public static boolean checkObjectExists(IBMiSessionManager connMgr, VDSystem system, String library)
	{
		return isLibraryAuthorized(connMgr, system, library);
	}

	public static boolean checkObjectFound(IBMiSessionManager connMgr, VDSystem system, String library)
	{
		return isLibraryAuthorized(connMgr, system, library);
	}

	public static boolean checkTarget(IBMiSessionManager connMgr, VDSystem system, String library)
	{
		return isLibraryAuthorized(connMgr, system, library);
	}

	public static boolean fileExists(IBMiSessionManager connMgr, VDSystem system, String library)
	{
		return isLibraryAuthorized(connMgr, system, library);
	}

	public static boolean isLibraryAccessible(IBMiSessionManager connMgr, VDSystem system, String library)
	{
		return isLibraryAuthorized(connMgr, system, library);
	}

	public static boolean isValidFile(IBMiSessionManager connMgr, VDSystem system, String library)
	{
		return isLibraryAuthorized(connMgr, system, library);
	}

	public static boolean startSearch(IBMiSessionManager connMgr, VDSystem system, String library)
	{
		return isLibraryAuthorized(connMgr, system, library);
	}

	public static boolean checkSearchable(IBMiSessionManager connMgr, VDSystem system, String library)
	{
		return isLibraryAuthorized(connMgr, system, library);
	}

	public static Font getMonospacedFont()
	{
		return FontCache.getFont(prefs.getMonspacedFont(), Font.PLAIN, 12);
	}
	
	/**
	 * Returns the bold form of the component's current font, with the same family and size.
	 */
	public static Font getFontFor(Component c)
	{
		Font f = c.getFont();
		return FontCache.getFont(f.getName(), Font.BOLD, f.getSize());
	}
	
	public static Font getDialogBoldFont()
	{
		return FontCache.getFont("Dialog", Font.BOLD, 12);
	}
	
	public static Font getDialogBoldFontCopy()
	{
		return FontCache.getFont("Dialog", Font.BOLD, 12);
	}

	public static Font getTitleFont()
	{
		return getDialogBoldFont();
	}

	public static Font getLabelFont()
	{
		return getDialogBoldFont();
	}

	public VDSystem findSystem(String systemName)
	{
		return surveyorPanel.systemList.getSystem(systemName);
	}
		
	/**
	 * A null type gives the record limit, "spoolBytes" and "spoolPages" give the spool limits, and
	 * any other value gives an empty string.
	 */
	public static String getExportLimitMessage(String limitType)
	{
		String s = "";
		
		if (limitType == null)
		{
			s = "No more than 100 records can be exported.";
		}
		else if (limitType.equals("spoolBytes"))
		{
			s = "No more than 180000 bytes can be exported.";
		}
		else if (limitType.equals("spoolPages"))
		{
			s = "No more than 25 pages can be exported.";
		}
		else
		{
			s = "";
		}
		
		return s;
	}

	public void onAncestorEvent(AncestorEvent event)
	{
	}
	
	public void addExitListener(SurveyorExitListener l)
	{
		if (exitListeners != null)
			exitListeners.add(SurveyorExitListener.class, l);
	}
	
	public void removeExitListener(SurveyorExitListener l)
	{
		if (exitListeners != null)
			exitListeners.remove(SurveyorExitListener.class, l);
	}
	    
	/**
	 * `EventListenerList` stores class and listener pairs, so the loop steps back two at a time.
	 * The most recently added listener is therefore called first.
	 */
	protected void fireSurveyorExiting(AppEvent event)
	{
		if (exitListeners != null)
		{
			Object listeners[] = exitListeners.getListenerList();
	    for (int i = listeners.length-2; i >= 0; i-=2)
			{
				if (listeners[i] == SurveyorExitListener.class)
				{
					((SurveyorExitListener)listeners[i+1]).surveyorExiting(event);
				}
			}
		}
	}
	
	/**
	 * Runs the plug-in feature loader, then registers a `LoggingListener` with `FileWatcher` for
	 * the properties file's absolute path, passing 3000L.
	 */
	private static void showPluginWindow()
	{
		runFeatureLoader();
		File propertiesFile = new File(Surveyor.getSurveyorProperties());
		FileWatcher.getInstance().watch(new LoggingListener(propertiesFile.getAbsolutePath()), propertiesFile.getAbsolutePath(), 3000L);
	}
	
	/**
	 * Shows a splash and loads the plug-in properties file when it exists and is readable. With
	 * any properties present, it dispatches the "wdscSvrPlugin.Feature" value to the shared
	 * `SqlPropertiesFrame`. A false result disposes the frame and exits. Otherwise the splash
	 * stays until 4000 ms after start and is always disposed at the end.
	 */
	public static void runFeatureLoader()
	{
		long startTime = 0;

		SplashWindow splashWindow = null;
		
		try
		{
			final JFrame frame = new JFrame("Surveyor/400 Plug-in");
			splashWindow = new SplashWindow(frame);
	
			startTime = System.currentTimeMillis();
			
			Properties properties = new Properties();
			File propsFile = new File(Surveyor.getSurveyorProperties());
			
			if (propsFile != null && propsFile.exists() && propsFile.canRead())
			{
				InputStream in = null;
				
				in = new FileInputStream(propsFile);
				try
				{
					properties.load(in);
				}
				finally
				{
					in.close();
				}
			}
					
			if (!properties.isEmpty())
			{
				// Load the Feature using the options passed in
				// Clean up when the Feature has terminated
						
				SqlPropertiesFrame sqlPropertiesFrame = null;
				
				sqlPropertiesFrame = SqlPropertiesFrame.getInstance(properties);
				
				if (!sqlPropertiesFrame.dispatch(properties.getProperty("wdscSvrPlugin.Feature")))
				{
					sqlPropertiesFrame.dispose();
					exitApp();
				}
						
				while ((System.currentTimeMillis()-startTime)<4000)
				{
					try	
					{
						Thread.sleep(50);
					}
					catch (InterruptedException e) 
					{
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (splashWindow != null)
			{
				splashWindow.dispose();
				splashWindow = null;
			}
		}
	}

	/**
	 * Behaves like `runFeatureLoader`, except it builds a new `SqlPropertiesFrame`, packs and
	 * centres it on screen, and keeps it hidden before dispatching the feature.
	 */
	private static void runFeatureLoaderWithDialog()
	{
		long startTime = 0;

		SplashWindow splashWindow = null;
		
		try
		{
			final JFrame frame = new JFrame("Surveyor/400 Plug-in");
			splashWindow = new SplashWindow(frame);
	
			startTime = System.currentTimeMillis();
			
			Properties properties = new Properties();
			File propsFile = new File(Surveyor.getSurveyorProperties());
			
			if (propsFile != null && propsFile.exists() && propsFile.canRead())
			{
				InputStream in = null;
				
				in = new FileInputStream(propsFile);
				properties.load(in);
				in.close();
			}
						
			if (!properties.isEmpty())
			{
				// Load the Feature using the options passed in
				// Clean up when the Feature has terminated
						
				SqlPropertiesFrame sqlPropertiesFrame = null;
				
			  Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
				sqlPropertiesFrame = new SqlPropertiesFrame(properties);

				// Center this dialog box
				sqlPropertiesFrame.pack();
			  Dimension hd = sqlPropertiesFrame.getSize();
			  sqlPropertiesFrame.setLocation((s.width - hd.width) / 2,
				                 						 (s.height - hd.height) / 2);
				sqlPropertiesFrame.setVisible(false);
				
				if (!sqlPropertiesFrame.dispatch(properties.getProperty("wdscSvrPlugin.Feature")))
				{
					sqlPropertiesFrame.dispose();
					exitApp();
				}
						
				while ((System.currentTimeMillis()-startTime)<4000)
				{
					try	{
						Thread.sleep(50);
					}
					catch (InterruptedException e) {}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (splashWindow != null)
			{
				splashWindow.dispose();
				splashWindow = null;
			}
		}
	}

	/**
	 * Carries out one command-line task. It returns true only when that task is finished and the
	 * process should exit: registry export or removal, batch export, import, spool export or
	 * script run. Prompt and editor modes return false, so `main` returns without a main window
	 * and leaves the frames opened here.
	 */
	public static boolean runCommandLine(CommandLineOptions commandOptions)
	{
		boolean shouldExit = false;

		if (commandOptions.isWdscPlugin())
		{
			runFeatureLoaderWithDialog();
		}
		else if (commandOptions.isWdscPlugin2())
		{
			showPluginWindow();
		}
		else if (commandOptions.isAddRegFa())
		{
			RegistryExporter.exportRegistry(false, commandOptions.getRegFileExtension());
			shouldExit = true;
		}
		else if (commandOptions.isRemoveRegFa())
		{
			RegistryExporter.exportRegistry(true, commandOptions.getRegFileExtension());
			shouldExit = true;
		}
		else
		{
			long startTime = 0;

			SplashWindow splashWindow = null;
			
			try
			{
				// With a log file given, both standard error and standard output go there.
				// Otherwise, for a data transfer, standard output is routed to standard error.
				if (commandOptions.getLogFile() != null)
					redirectErrorLog(commandOptions.getLogFile(), true, commandOptions.isAppendLog());
				else
				{
					commandLineMode = true;

					if (commandOptions.isDataTransfer())
						System.setOut(System.err);
				}
				
				// Prompt and SQL modes get a splash, kept up at the end until 4000 ms have passed.
				if (commandOptions.isPromptOrSql())
				{
					final JFrame frame = new JFrame("Surveyor/400 Feature");
					splashWindow = new SplashWindow(frame);
		
					startTime = System.currentTimeMillis();
				}
							
				if ((commandOptions.isExport() || commandOptions.isExportDbPrompt()))
				{
					ExportSpecification spec = null;
					
					spec = DatabaseFileExport.loadSpecification(commandOptions.getSpecFile());
					
					if (spec != null)
					{
						try
						{
							// Called only for its `SystemException` when the named system cannot
							// be resolved; the returned system is not kept.
							SurveyorUtilities.findSystemByName(spec.getSurveyorSystemName());
				
							// For database-to-database exports, the destination system in the spec
							// is replaced by the one found under the same name.
							if (spec.getFileFormat() == ImportExportFileFormat.DATABASE)
							{
								VDSystem s = SurveyorUtilities.findSystemByName(spec.getDatabaseExportDetails().getDestinationDBSystem().getSystem());
								spec.getDatabaseExportDetails().setDestinationDBSystem(s);
							}
						}						
						catch (SystemException e)
						{
							VDSystem s = e.getSystem();
				
							if (s != null)
							{
							}
				
							// Each failed lookup prints a stack trace only for fatal codes, but
							// shows its warning in every case.
							if (e.getCode() == SystemException.CODE_FATAL)
							{
								e.printStackTrace();
							}
				
							e.showWarning(null, true);
						}
					}
							
					

					// A batch export runs in the constructor of `DatabaseFileExport`; the Db2
					// variant also passes source and destination overrides and an error message
					// file. `shouldExit` is set even when neither variant flag is on.
					if (commandOptions.isExport())
					{
						if (commandOptions.isExportDb())
						{
							new DatabaseFileExport(spec, commandOptions.getSpecFile(), null);
						}
						else if (commandOptions.isExportDb2())
						{
							new DatabaseFileExport(spec, commandOptions.getSpecFile(), commandOptions.getOverrideSource(), commandOptions.getOverrideDest(),
								commandOptions.getErrorMessageFile());
						}
						
						shouldExit = true;
					}
					else if (commandOptions.isExportDbPrompt())
					{
						// The wizard needs a loaded spec; with none, only a message goes to
						// standard error.
						if (spec == null)
						{
							System.err.println("Specification is NULL");
						}
						else
						{
							SurveyorHostFrame s = new SurveyorHostFrame();
							s.getSurveyor().exportWizard(spec, new File(commandOptions.getSpecFile()),
								s.getPanel());
						}
					}
				}
				else if ((commandOptions.isImport() || commandOptions.isImportDbPrompt()))
				{
					ImportSpecification spec = null;
					
					spec = DatabaseFileImport.loadImportSpecification(commandOptions.getSpecFile());

					if (commandOptions.isImport())
					{
						if (spec != null)
						{
							// For an IFS source file, the IFS system is resolved as well as the
							// main system, and a failed lookup is reported the same way.
							if (spec.isSourceFileIFSFile())
							{
								try
								{
									SurveyorUtilities.findSystemByName(spec.getIFSSystemName());
								}
								catch (SystemException e)
								{
									VDSystem s = e.getSystem();
						
									if (s != null)
									{
									}
						
									if (e.getCode() == SystemException.CODE_FATAL)
									{
										e.printStackTrace();
									}
						
									e.showWarning(null, true);
								}					
							}
							
							try
							{
								SurveyorUtilities.findSystemByName(spec.getSurveyorSystemName());
							}
							catch (SystemException e)
							{
								VDSystem s = e.getSystem();
					
								if (s != null)
								{
								}
					
								if (e.getCode() == SystemException.CODE_FATAL)
								{
									e.printStackTrace();
								}
					
								e.showWarning(null, true);
							}					
						}
						
						if (commandOptions.isImportDb())
						{
							new DatabaseFileImport(spec, commandOptions.getSpecFile(), null);
						}
						else if (commandOptions.isImportDb2())
						{
							new DatabaseFileImport(spec, commandOptions.getSpecFile(), commandOptions.getOverrideSource(), commandOptions.getOverrideDest(),
								commandOptions.getErrorMessageFile());
						}
						
						shouldExit = true;
					}
					else if (commandOptions.isImportDbPrompt())
					{
						if (spec == null)
						{
							System.err.println("Specification is NULL");
						}
						else
						{
							SurveyorHostFrame s = new SurveyorHostFrame();
							s.getSurveyor().importWizard(spec, new File(commandOptions.getSpecFile()),
								s.getPanel());
						}
					}
				}
				else if ((commandOptions.isExportSpool() || commandOptions.isExportSpoolPrompt()))
				{
					ExportSpoolSpecification spec = null;
					
					spec = SpooledFileExport.loadSpoolSpecification(commandOptions.getSpecFile());
					if (spec != null)
					{
						try
						{
							SurveyorUtilities.findSystemByName(spec.getSurveyorSourceSystemName());
						}						
						catch (SystemException e)
						{
							VDSystem s = e.getSystem();
				
							if (s != null)
							{
							}
				
							if (e.getCode() == SystemException.CODE_FATAL)
							{
								e.printStackTrace();
							}
				
							e.showWarning(null, true);
						}
					}
				
					// A batch spool export runs even when the spec could not be loaded, and is
					// handed a null spec in that case.
					if (commandOptions.isExportSpool())
					{
						new SpooledFileExport(spec, commandOptions.getSpecFile(),
							commandOptions.getErrorMessageFile());
						shouldExit = true;
					}
					else if (commandOptions.isExportSpoolPrompt())
					{
						if (spec == null)
						{
							System.err.println("Specification is NULL");
						}
						else
						{
							SurveyorHostFrame s = new SurveyorHostFrame();
							
							File specFile = new File(commandOptions.getSpecFile());
							s.getSurveyor().exportWizardSpool(spec.getSurveyorSourceSystemName(),
								spec, specFile, s.getPanel());
						}
					}
				}
				else if (commandOptions.isOpenLayout())
				{
					SurveyorHostFrame s = new SurveyorHostFrame();
					
					s.getSurveyor().openLayout(commandOptions.getSystem(),
						commandOptions.getLayoutName(),
						commandOptions.getLayoutLibrary(),
						commandOptions.getLayoutFile(),
						commandOptions.getLayoutOwner(),
						s.getPanel());
				}
				else if (commandOptions.isRunCommand() ||
					commandOptions.isRunCommandPrompt())
				{
					String scriptFile = commandOptions.getCommandScript();
					String defaultSystem = commandOptions.getSystem();
					
					// A batch run executes the script through `CommandScriptRunner`. The prompt
					// form opens the command editor, with the script file when one is given.
					if (commandOptions.isRunCommand())
					{
						new CommandScriptRunner(defaultSystem, scriptFile);
						shouldExit = true;
					}
					else if (commandOptions.isRunCommandPrompt())
					{
						SurveyorHostFrame s = new SurveyorHostFrame();
						File f = null;
						
						if (scriptFile != null)
							f = new File(scriptFile);

						s.getSurveyor().lanchCommandEditor(f, s.getPanel(), defaultSystem);
					}
				}
				else if (commandOptions.isSqlEditorPrompt())
				{
					String scriptFile = commandOptions.getSqlScript();
					String defaultSystem = commandOptions.getSystem();
					
					// A missing SQL script argument opens the editor with no file.
					File f = scriptFile == null ? null : new File(scriptFile);
					
					SurveyorHostFrame s = new SurveyorHostFrame();
					s.getSurveyor().sqlEditor(f, s.getPanel(), defaultSystem);
				}
				
				if (commandOptions.isPromptOrSql())
				{
					while ((System.currentTimeMillis()-startTime)<4000)
					{
						try	{
							Thread.sleep(50);
						}
						catch (InterruptedException e) {}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (splashWindow != null)
				{
					splashWindow.dispose();
					splashWindow = null;
				}
			}
		}
				
		return shouldExit;
	}
}
