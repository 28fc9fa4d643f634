/*
 * Single entry point for a host that embeds the application: the constructor builds a hidden,
 * centered frame around a new Main and records it as Main.mainFrame, and every later operation
 * goes through that Main. Most operations build a task object that gets this facade, the target
 * system and the parent component, then call startThread. Others build an ActionContext in
 * WSAD_PLUGIN_SURVEYOR_FRAME mode and call an action directly, or wrap an editor in a
 * SurveyorChildFrame. Many of them also record the parent component in currentWindow. On a bad
 * request, openLayout and launchTN5250Session print an error and call Main.exitApp.
 */
package com.evtenia.surveyor;

import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;
import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;
import com.evtenia.surveyor.spool.specification.ExportSpoolSpecification;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFrame;

import unnamed.SqlEditor;
import unnamed.SurveyorChildFrame;
import unnamed.ConnectJobTask;
import unnamed.ConnectSystemTask;
import unnamed.OpenDatabaseFileTask;
import unnamed.OpenFileTask;
import unnamed.OpenObjectTask;
import unnamed.EditDataAreaTask;
import unnamed.ObjectOpenTask;
import unnamed.OpenWorkspaceTask;
import unnamed.OpenSystemTask;
import unnamed.RetrieveJournalEntriesTask;
import unnamed.DisplayJournalEntriesTask;
import unnamed.IfsFilePropertiesTask;
import unnamed.IfsEditAuthorityTask;
import unnamed.EditFileTask;
import unnamed.ImportAction;
import unnamed.RunSqlCommandAction;
import unnamed.ExportAction;
import unnamed.OpenFileAction;
import unnamed.CommandEditor;
import unnamed.ActionContext;
import unnamed.TN5250Plugin;
import unnamed.WindowMode;
import unnamed.FileLayoutReference;
import unnamed.ExportContext;

public class Surveyor
{
  /**
   * Same file name that getSurveyorProperties joins to the user's home directory.
   */
  private static final String SVR_PROP_FILE = "surveyor.properties";
  public static final String SVR_FILE_EDITOR_FEATURE = "FileEditor";
  public static final String SVR_JOURNAL_ENTRIES_FEATURE = "JournalEntries";
  public static final String SVR_DSP_JOURNAL_ENTRIES_FEATURE = "DisplayJournalEntries";
  public static final String SVR_SQL_EDITOR_FEATURE = "SQLEditor";
  public static final String SVR_EXPORT_FILE_FEATURE = "ExportFile";
  public static final String SVR_GENERATE_DDS_FEATURE = "GenerateDDS";
  public static final String SVR_GENERATE_SQL_FEATURE = "GenerateSQL";
  public static final String SVR_OBJ_PROPERTIES_FEATURE = "ObjectProperties";
  public static final String SVR_SPOOLED_FILE_FEATURE = "SpooledFileManager";
  public static final String SVR_FAST_PATH_FEATURE = "SurveyorFastPath";
  public static final String SVR_IMPORT_WIZARD_FEATURE = "ImportWizard";
  public static final String SVR_TN5250_FEATURE = "TN5250";
  public static final String RUN_SELECT_STMT_ACTION = "Select";
  public static final String RUN_INSERT_STMT_ACTION = "Insert";
  public static final String RUN_UPDATE_STMT_ACTION = "Update";
  public static final String RUN_DELETE_STMT_ACTION = "Delete";
  public static final String LAUNCH_SQL_EDITOR_ACTION = "Launch SQL Editor";
  public static final String SVR_PLUGIN_FEATURE_KEY = "wdscSvrPlugin.Feature";
  public static final String SVR_PLUGIN_IP_KEY = "wdscSvrPlugin.IP";
  public static final String SVR_PLUGIN_USER_ID_KEY = "wdscSvrPlugin.UserID";
  public static final String SVR_PLUGIN_LIBRARY_KEY = "wdscSvrPlugin.Library";
  public static final String SVR_PLUGIN_OBJECT_KEY = "wdscSvrPlugin.Object";
  public static final String SVR_PLUGIN_OBJECT_TYPE_KEY = "wdscSvrPlugin.ObjectType";
  public static final String SVR_PLUGIN_MEMBER_KEY = "wdscSvrPlugin.Member";
  public static final String SVR_PLUGIN_SQL_STMT_TYPE_KEY = "wdscSvrPlugin.SQLStatementType";
  public static final String SVR_PLUGIN_OBJECT_ATTRUBUTE_KEY = "wdscSvrPlugin.ObjectAttribute";
  public static final String SVR_PLUGIN_IFS_PATH_KEY = "wdscSvrPlugin.IFSPath";
  public static final String SVR_DEFAULT_MEMBER = "*FIRST";
  public static final String SVR_MEMBER_OBJECT_TYPE = "MBR";
  public static final String SVR_EDIT_DATA_AREA_FEATURE = "EditDataArea";
  public static final String SVR_IFS_FILE_PROPERTIES_FEATURE = "IFSProperties";
  public static final String SVR_EDIT_AUTHORITY_FEATURE = "EditAuthority";
  public static final String SVR_EDIT_IFS_AUTHORITY_FEATURE = "EditAuthorityIFS";
  public static final String SVR_EXIT_APPLICATION = "ExitApplication";
  /**
   * Created once by the constructor; every operation below reads systems, preferences and the
   * connection manager through it.
   */
  public Main main;
  /**
   * Set to the parentComponent argument by editDataArea, editFile, exportWizard (library form),
   * runSQLCommand, launchSQLEditor, generateDDS, generateSQL, editAuthorityQSYS, properties and
   * both journal methods; the other operations leave it unchanged.
   */
  private Component currentWindow = null;

  public Surveyor()
  {
    JFrame tempJFrame = new JFrame();
    this.main = new Main();
    tempJFrame.getContentPane().add(this.main, "Center");
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // pack must come before getSize, because the frame has no real size until its layout is
    // computed; for example, a 1920x1080 screen and an 800x600 packed frame give the location
    // (560, 240).
    tempJFrame.pack();
    Dimension size = tempJFrame.getSize();
    tempJFrame.setLocation((screenSize.width - size.width) / 2, 
      (screenSize.height - size.height) / 2);
    tempJFrame.setIconImage(Main.resources.surveyorIcon.getImage());
    tempJFrame.setVisible(false);
    Main.mainFrame = tempJFrame;

    if (this.currentWindow == null);
  }

  public void setCurrentSurveyorSystem(String system, String userID)
  {
    // Matches on both the host and the user ID, so the same host with a different user counts as a
    // different system.
    VDSystem tempSys = this.main.surveyorPanel.systemTree.lookupSystem(system, userID);
    if (tempSys != null) {
      this.main.surveyorPanel.selectSystem(tempSys.getSystem());
    } else {
      // numbers the generated name until it no longer clashes with a known system
      tempSys = new VDSystem("WDSC-" + system, system, userID);
      for (int i = 1; 
        this.main.surveyorPanel.systemTree.containsSystem(tempSys); i++) {
        tempSys = new VDSystem("WDSC(" + i + ")-" + system, system, userID);
      }

      // The new system is saved in the preferences first and the tree is then reloaded from them,
      // so the tree's list contains the entry before it is selected.
      Main.prefs.addSystem(tempSys);
      this.main.surveyorPanel.systemTree.setSystems(Main.prefs.getSystems());
      this.main.surveyorPanel.selectSystem(tempSys.getSystem());
    }
  }

  /**
   * Returns whatever the system tree has selected, including a system that
   * setCurrentSurveyorSystem just added.
   */
  public VDSystem getCurrentSurveyorSystem()
  {
    return this.main.surveyorPanel.systemTree.getSelectedSystem();
  }

  public void editDataArea(VDSystem system, String library, String dataAreaName, Component parentComponent)
  {
    this.currentWindow = parentComponent;
    EditDataAreaTask dataAreaTask = new EditDataAreaTask(this, system, parentComponent, library, dataAreaName);

    // The method returns as soon as the task is started and gives no result; the same pattern is
    // used by the other task-based operations below.
    dataAreaTask.startThread();
  }

  public void ifsFileProperties(VDSystem system, String path, Component parentComponent)
  {
    IfsFilePropertiesTask ifsProperties = new IfsFilePropertiesTask(this, system, parentComponent, path);

    ifsProperties.startThread();
  }

  public void editAuthorityIFS(VDSystem system, String path, Component parentComponent)
  {
    IfsEditAuthorityTask ifsEditAuthorityTask = new IfsEditAuthorityTask(this, system, parentComponent, path);

    ifsEditAuthorityTask.startThread();
  }

  public void editFile(VDSystem system, Component parentComponent, String fileName, String library, String longName, String objType)
  {
    this.currentWindow = parentComponent;
    EditFileTask openFileTask = new EditFileTask(this, fileName, system, library, objType, longName, parentComponent);

    openFileTask.startThread();
  }

  /**
   * Accepts only: name; name, library and file; or name, library, file and owner. Any error ends
   * the application through Main.exitApp. Does nothing when sys cannot be connected.
   */
  public void openLayout(String surveyorSystemName, String layoutName, String layoutLibrary, String layoutFile, String layoutOwner, Component component)
  {
    if (layoutName == null) {
      System.err.println("Layout Name cannot be blank.");
      Main.exitApp();
    } else {
      // Upper-casing every supplied name before the lookup means that "mylay" and "MYLAY" find the
      // same layout; the library, file and owner patterns below get the same treatment.
      layoutName = layoutName.toUpperCase();
    }
    VDSystem sys = this.main.findSystem(surveyorSystemName);
    if (sys == null) {
      System.err.println("System: " + surveyorSystemName + " not found. Choose a system defined in the " + "Surveyor/400" + " application. System names are case sensitive.");

      Main.exitApp();
    }

    if (this.main.connectionManager.connect(sys))
    {
      String libNamePattern = null;
      String fileNamePattern = null;
      String layoutOwnerPattern = null;

      // A pattern stays null when its argument is null, and the branch chosen below depends only
      // on which of the three patterns are null.
      if (layoutLibrary != null) {
        libNamePattern = layoutLibrary.toUpperCase();
      }
      if (layoutFile != null) {
        fileNamePattern = layoutFile.toUpperCase();
      }
      if (layoutOwner != null) {
        layoutOwnerPattern = layoutOwner.toUpperCase();
      }
      FileLayoutReference ref = null;
      // With all three patterns given, the record is fetched directly, without listing candidates
      // first.
      if ((libNamePattern != null) && (fileNamePattern != null) && (layoutOwnerPattern != null))
      {
        ref = this.main.connectionManager.getLayoutRecord(sys, libNamePattern, fileNamePattern, layoutName, layoutOwnerPattern);

      }
      else if (((libNamePattern == null) && (fileNamePattern == null) && (layoutOwnerPattern == null)) || ((libNamePattern != null) && (fileNamePattern != null) && (layoutOwnerPattern == null)))
      {
        // Reached with the name only, or with the name, library and file but no owner; a null
        // library and file make the listing search on the layout name alone.
        ArrayList refs = this.main.connectionManager.listLayoutRecords(sys, layoutName, libNamePattern, fileNamePattern);

        if ((refs == null) || (refs.size() == 0)) {
          System.err.println("Error: Layout Not Found\n\tSystem: " + surveyorSystemName + "\n\tLayout Name: " + layoutName + "\n\tLayout " + "Library: " + layoutLibrary + "\n\tLayout " + "File: " + layoutFile + "\n\tLayout Owner: " + layoutOwner);

          Main.exitApp();
        } else if (refs.size() == 1) {
          ref = (FileLayoutReference)refs.get(0);
          ref = this.main.connectionManager.getLayoutRecord(sys, ref.getLibrary(), ref.getFileName(), layoutName, ref.getUserId()); } else {
          if (refs.size() > 1) {
            System.err.println("Error: Multiple Layouts Found\n\tSystem: " + surveyorSystemName + "\n\tLayout Name: " + layoutName + "\n\tLayout " + "Library: " + layoutLibrary + "\n\tLayout " + "File: " + layoutFile + "\n\tLayout Owner: " + layoutOwner);

            Main.exitApp();
          }
        }
      } else
      {
        // Any other combination ends up here, for example a library without a file, or an owner
        // without a library and file.
        System.err.println("Error: User must specify one of the following:\n\tLayout Name only\n\tLayout Name, Library Name, and File Name\n\tLayout Name, Library Name, File Name, and Owner Name");

        Main.exitApp();
      }

      // ref can still be null here if getLayoutRecord found nothing, and that case reports the
      // same "Layout Not Found" error as an empty listing.
      if (ref != null) {
        ActionContext context = new ActionContext(this.main, sys, ref, this.main);

        context.setMode(WindowMode.WSAD_PLUGIN_SURVEYOR_FRAME);
        OpenFileAction.openFile(context);
      } else {
        System.err.println("Error: Layout Not Found\n\tSystem: " + surveyorSystemName + "\n\tLayout Name: " + layoutName + "\n\tLayout " + "Library: " + layoutLibrary + "\n\tLayout " + "File: " + layoutFile + "\n\tLayout Owner: " + layoutOwner);
        Main.exitApp();
      }
    }
  }

  public void exportWizard(VDSystem system, String library, String file, String member, Component parentComponent)
  {
    this.currentWindow = parentComponent;
    ExportSpecification specification = new ExportSpecification();
    specification.setSurveyorSystemName(system.getSystem());
    // A null or empty member becomes "*FIRST", the same value as SVR_DEFAULT_MEMBER.
    if ((member == null) || (member.length() == 0)) {
      member = "*FIRST";
    }
    specification.setMainFile(new FileObjectReference(library, file, member));
    ActionContext context = new ActionContext(this.main, parentComponent);
    context.setMode(WindowMode.WSAD_PLUGIN_SURVEYOR_FRAME);
    // Passing null instead of a File gives ExportAction no target file; the overload below passes
    // the caller's file through.
    ExportAction.exportToFile(context, specification, null);
  }

  /**
   * Takes a ready-made specification, so it neither builds the file reference nor applies the
   * member default.
   */
  public void exportWizard(ExportSpecification specification, File f, Component parentComponent)
  {
    ActionContext context = new ActionContext(this.main, parentComponent);
    context.setMode(WindowMode.WSAD_PLUGIN_SURVEYOR_FRAME);
    ExportAction.exportToFile(context, specification, f);
  }

  public void importWizard(ImportSpecification specification, File f, Component parentComponent)
  {
    ActionContext context = new ActionContext(this.main, parentComponent);
    context.setMode(WindowMode.WSAD_PLUGIN_SURVEYOR_FRAME);
    ImportAction.importFile(context, specification, f);
  }

  public void sqlEditor(File f, Component component, String systemName)
  {
    SqlEditor editor = new SqlEditor(this.main, f, false);
    // The editor is always set to the "sql" naming convention before it is shown.
    editor.setNamingConvention("sql");

    // When systemName is null, setSelectedSystem is not called, so the editor keeps its own
    // default selection.
    if (systemName != null) {
      editor.setSelectedSystem(this.main.findSystem(systemName));
    }
    new SurveyorChildFrame(editor, this.main, component);
  }

  public void exportWizardSpool(String surveyorSystemName, ExportSpoolSpecification spec, File file, Component parentComponent)
  {
    ExportContext ec = new ExportContext(this.main, this.main.findSystem(surveyorSystemName), null, 4, null, null, spec, file);

    new SurveyorChildFrame(ec, this.main, parentComponent);
  }

  public void launchImportWizard(VDSystem system, String importSource, String table, String arrivalLibrary, Component parentComponent)
  {
    // Does not record the parent in currentWindow, unlike most operations here.
    ConnectJobTask task = new ConnectJobTask(this, system, importSource, table, arrivalLibrary, parentComponent);

    task.startThread();
  }

  public void runSQLCommand(VDSystem system, String objectName, String libraryName, String statementTypeName, String sql, Component parentComponent)
  {
    this.currentWindow = parentComponent;
    // The statement type goes in the third position of FileObjectReference, the same position that
    // exportWizard fills with the member name.
    FileObjectReference ref = new FileObjectReference(libraryName, objectName, statementTypeName);

    RunSqlCommandAction.runCommand(new ActionContext(this.main, system, ref, parentComponent), sql);
  }

  public void launchSQLEditor(VDSystem system, Component parentComponent, String fileName, String file, String library)
  {
    this.currentWindow = parentComponent;
    ConnectSystemTask systemTask = new ConnectSystemTask(this, system, file, parentComponent);
    systemTask.startThread();
  }

  public void generateDDS(VDSystem system, String fileName, String library, Component parentComponent, String longName)
  {
    this.currentWindow = parentComponent;
    OpenDatabaseFileTask openFileTask = new OpenDatabaseFileTask(this, fileName, system, library, longName, parentComponent);

    openFileTask.startThread();
  }

  public void generateSQL(VDSystem system, String fileName, String library, Component parentComponent)
  {
    this.currentWindow = parentComponent;
    OpenFileTask openFileTask = new OpenFileTask(this, system, fileName, library, parentComponent);

    openFileTask.startThread();
  }

  public void editAuthorityQSYS(VDSystem system, String objectName, String objectType, String library, String owner, Component parentComponent)
  {
    this.currentWindow = parentComponent;
    OpenObjectTask openObjectTask = new OpenObjectTask(this, system, objectName, objectType, library, owner, parentComponent);

    openObjectTask.startThread();
  }

  public void properties(VDSystem system, String objectName, String objectType, String library, String owner, String longname, Component parentComponent)
  {
    this.currentWindow = parentComponent;
    ObjectOpenTask objectOpenTask = new ObjectOpenTask(this, system, objectName, objectType, library, owner, longname, parentComponent);

    objectOpenTask.startThread();
  }

  public void launchSpooledFileManager(VDSystem system, Component parentComponent)
  {
    OpenWorkspaceTask openWorkspaceTask = new OpenWorkspaceTask(this, system, parentComponent);

    openWorkspaceTask.startThread();
  }

  public void launchFastPath(VDSystem system, Component parentComponent)
  {
    OpenSystemTask openSystemTask = new OpenSystemTask(this, system, parentComponent);

    openSystemTask.startThread();
  }

  public void lanchCommandEditor(File f, Component component, String systemName)
  {
    CommandEditor editor = new CommandEditor(this.main, f);
    if (systemName != null) {
      editor.setSystem(this.main.findSystem(systemName));
    }
    new SurveyorChildFrame(editor, this.main, component);
  }

  public void launchTN5250Session(VDSystem sys)
  {
    // Builds the context around an ObjectReferenceNew with three empty strings, because opening a
    // terminal session needs no object.
    ActionContext context = new ActionContext(this.main, sys, new ObjectReferenceNew("", "", ""), this.main);
    context.setMode(WindowMode.WSAD_PLUGIN_SURVEYOR_FRAME);
    // The application exits only when the connection fails and Main.tn5250Failed is not already
    // set.
    if (!TN5250Plugin.connect(context) && (!Main.tn5250Failed))
    {
      Main.exitApp();
    }
  }

  public void journalEntries(VDSystem system, String library, String objectName, Component parentComponent)
  {
    this.currentWindow = parentComponent;
    RetrieveJournalEntriesTask journalTask = new RetrieveJournalEntriesTask(this, system, parentComponent, library, objectName);

    journalTask.startThread();
  }

  public void displayJournalEntries(VDSystem system, String library, String fileName, Component parentComponent)
  {
    this.currentWindow = parentComponent;
    DisplayJournalEntriesTask journalTask = new DisplayJournalEntriesTask(this, system, parentComponent, library, fileName);

    journalTask.startThread();
  }

  public void exitApplication()
  {
    // The true argument is passed straight to Main.close.
    this.main.close(true);
  }

  /**
   * Static factory that just calls the constructor, so it builds the same hidden frame.
   */
  public static Surveyor createSurveyor() {
    return new Surveyor();
  }

  public static String getSurveyorProperties() {
    // For example, a home directory of /home/u on a system that uses / as its separator gives
    // /home/u/surveyor.properties.
    return Main.userHomeDir + File.separator + "surveyor.properties";
  }
}
