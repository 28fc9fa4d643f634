/*
 * Provides a Swing SQL editor panel for IBM i systems: an editable SQL area above a log pane in a
 * split pane, a menu bar and toolbar on top, and Execute, Clear Log and Close buttons over a
 * status bar at the bottom. Menu items, toolbar buttons and popup items register this object as
 * listener, and actionPerformed dispatches on their command strings to file, source-member,
 * execution, lookup and connection operations. Execution parses the editor text or its selection
 * and hands the statements to an SqlExecutionTask thread. One JDBC connection is built lazily by
 * getConnection from the selected system, naming convention, library list and editor connection
 * properties, and is reused until one of those changes, when closeConnection must first close the
 * result windows tracked in openFrames. Modified state combines this class's flag with the
 * editor's own flag, and the new, open, member and close paths ask to save first.
 */
package unnamed;

import com.ibm.as400.access.AS400JDBCDataSource;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.SurveyorExitListener;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.components.fontchooser.FontPropertiesBean;
import com.evtenia.surveyor.sql.JDBCConnectionProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public class SqlEditor
extends BasePanel
implements SurveyorExitListener, IdentifiedWindow, ActionListener, MouseListener, WindowListener, RecentFileListener {
  /**
   * Parallel arrays read together by createToolBar: entry i's label, tooltip and icon belong to
   * one button, so both arrays must keep the same length and order. Index 3 is "Execute", which
   * gets a longer tooltip. The labels are the same strings actionPerformed compares commands
   * against.
   */
  private static final String TOOLBAR_LABELS[] = { "New", "Open", "Save", "Execute", "SQL Wizard", "Sample SQL Statements" };
  private static final String TOOLBAR_ICONS[] = { "newfile.gif", "open.gif", "save.gif", "execute.gif", "sqlwizard.gif", "samplesql.gif" };
  
  public SqlEditor(Main main) {
    this(main, null, null, false);
  }

  public SqlEditor(Main main, String initialText) {
    this(main, initialText, null, false);
  }
  
  /**
   * fromRecentFiles is kept in openedFromFile and changes how openFile treats the recent-files
   * list and the modified flag on that first open.
   */
  public SqlEditor(Main main, File openFile, boolean fromRecentFiles) {
    this(main, null, openFile, fromRecentFiles);
  }
  
  /**
   * Builds the panels in a fixed order. The status bar must exist before createSplitPane, because
   * createEditor passes its labels to the find/replace helper. The editor must exist before the
   * north panel, whose menus come from the editor popup and whose toolbar may call
   * refreshLibraryList, which focuses the editor. It must also exist before the south panel, which
   * casts it to EditorHost.
   */
  protected SqlEditor(final Main main, String initialText, File openFile, boolean fromRecentFiles) {
    this.initialText = initialText;    
    // The untitled title is set first; openFile below replaces it when a file is given.
    resetTitle();
 
    this.main = main;
    this.openedFromFile = fromRecentFiles;
    setLayout(new BorderLayout(5, 5));
    setSize(768, 550);
    
    sqlFileFilter = FileType.SQL.createFileFilter();
    
    statusBar = new EditorStatusBar();
    statusBar.setStatus("Ready. ");
    
    add(createSplitPane(), BorderLayout.CENTER);
    
    toolbarPanel = createNorthPanel();
    add(toolbarPanel, BorderLayout.NORTH);
    
    add(createSouthPanel(), BorderLayout.SOUTH);
    
    try {
      // An error reading the initial file is shown in a dialog, and the editor stays open with
      // whatever text it already had.
      if (openFile != null)
        openFile(openFile);
    
    } catch (IOException e) {
      MessageDialogs.showException(this, e);
    }
    
    // Places the caret at the start of any initial or loaded text.
    editor.setCaretPosition(0); 
    
    openFrames = new Vector();

    // Registered so surveyorExiting runs when the application exits; canClose removes the
    // registration again.
    main.addExitListener(this);
  }
  
  /**
   * The four stand-alone items are created first because createEditMenu embeds them in the edit
   * menu. F4 triggers column lookup, and QcmdExc shares the quit key stroke from MenuFactory. The
   * file, edit, format and log menus are kept in fields so recreateEditor and the recent-file code
   * can reach them later.
   */
  protected JMenuBar createMenuBar() {
    JMenuBar menuBar = new JMenuBar();
    
    columnLookupItem = new JMenuItem("Column Lookup");
    columnLookupItem.setMnemonic('L');
    columnLookupItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0));
    columnLookupItem.addActionListener(this);

    qcmdExecItem = new JMenuItem("QcmdExc");
    qcmdExecItem.setAccelerator(MenuFactory.getQuitKeyStroke());
    qcmdExecItem.addActionListener(this);

    commentItem = new JMenuItem("Comment");
    commentItem.addActionListener(this);
    
    uncommentItem = new JMenuItem("Uncomment");
    uncommentItem.addActionListener(this);
        
    editMenu = createEditMenu();
     
    fileMenuBar = createFileMenu();
    formatMenu = createFormatMenu();
    logMenu = createLogMenu();
    
    // Must run after createEditMenu, since it disables Word Wrap in editMenu when the editor is
    // not a JTextArea.
    updateWordWrapItem();

    menuBar.add(fileMenuBar);
    menuBar.add(editMenu);
    menuBar.add(formatMenu);
    menuBar.add(createConnectionMenu());
    menuBar.add(logMenu);       
        
    return menuBar;
  }

  /**
   * The menu bar sits in the north slot of this panel; recreateEditor relies on finding it as a
   * direct JMenuBar child of toolbarPanel.
   */
  protected JPanel createNorthPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());
    
    panel.add(createMenuBar(), BorderLayout.NORTH);
    panel.add(createToolBar(), BorderLayout.CENTER);
    
    return panel;
  }

  /**
   * Lays the toolbar out left to right: the system combo, six drop-down buttons, a separator, the
   * two naming radio buttons, another separator, then the library list field. The naming buttons
   * and library field are then seeded from the stored SQL Editor connection preferences. When
   * there are none, SQL naming is selected and the library list comes from refreshLibraryList.
   */
  protected JToolBar createToolBar() {
    JToolBar toolBar = new JToolBar();
    toolBar.setLayout(new BoxLayout(toolBar, BoxLayout.X_AXIS));
    toolBar.setFloatable(false);
    toolBar.setBorderPainted(true);
    
    systemCombo = main.createSystemCombo(true, true, false);
    // Capping the maximum size at the preferred size keeps BoxLayout from stretching the combo
    // across the toolbar; the buttons and library field are capped the same way.
    systemCombo.setMaximumSize(systemCombo.getPreferredSize());
    toolBar.add(systemCombo);

    for (int i = 0; i < TOOLBAR_LABELS.length; ++i) {
      DropDownButton button = new DropDownButton(' ');
      button.addItem(Main.resources.getIcon(TOOLBAR_ICONS[i]), TOOLBAR_LABELS[i], TOOLBAR_LABELS[i]);
      
      // Index 3 is Execute, which runs either the whole script or only the selection, as
      // getStatementsToExecute decides.
      if (i == 3)
        button.setToolTipText("Execute all or selected statements");
      else
        button.setToolTipText(TOOLBAR_LABELS[i]);
    
      button.addActionListener(this);
      toolBar.add(button);
      button.setMinimumSize(button.getPreferredSize());
      button.setMaximumSize(button.getPreferredSize());
    }
    
    JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
    separator.setMaximumSize(new Dimension(2, 23));
    toolBar.add(separator);
    
    // The group makes the two radio buttons mutually exclusive, so getNamingConvention only needs
    // to test one of them.
    ButtonGroup namingGroup = new ButtonGroup();
                
    sqlNamingButton = new JRadioButton("SQL Naming");
    sqlNamingButton.setToolTipText("The SQL naming convention (schema-name.table-name) is used.");
    systemNamingButton = new JRadioButton("System Naming");
    systemNamingButton.setToolTipText("The system naming convention (library-name/file-name) is used.");
                  
    sqlNamingButton.setHorizontalAlignment(SwingConstants.LEFT);
    systemNamingButton.setHorizontalAlignment(SwingConstants.LEFT);
    namingGroup.add(sqlNamingButton);
    namingGroup.add(systemNamingButton);
    toolBar.add(sqlNamingButton);
    toolBar.add(systemNamingButton);
    
    JSeparator namingSeparator = new JSeparator(SwingConstants.VERTICAL);
    namingSeparator.setMaximumSize(new Dimension(2, 23));
    toolBar.add(namingSeparator);

    // Library field width in columns: 20 under the Windows look and feel, 12 otherwise.
    int cols = 12;
    if (Main.isWindowsLookAndFeel())
    	cols = 20;
    
    toolBar.add(Box.createHorizontalStrut(3));
    toolBar.add(new JLabel("Library List  ", SwingConstants.LEFT));
    libraryField = new InputTextField();
    libraryField.setHorizontalAlignment(SwingConstants.LEFT);
    libraryField.setCaseMode(1);
    libraryField.setMaxLength(255);
    libraryField.setColumns(cols);
    libraryField.setMaximumSize(libraryField.getPreferredSize());
    toolBar.add(libraryField);

    JDBCConnectionProperties properties = Main.prefs.getSQLEditorJDBCConnectionProperties();
    if (properties != null) {
      properties.setNotConfigurableConnectionDefaults();
      // The editor stores the result of SqlTypeUtil.deepCopy, not the preference object itself.
      setSqlEditorProperties((JDBCConnectionProperties) SqlTypeUtil.deepCopy(properties));
      
      // Only the exact value "system" selects System Naming; any other stored value falls back to
      // SQL naming.
      if (properties.getNaming().equals("system"))
        systemNamingButton.setSelected(true);
      else
        sqlNamingButton.setSelected(true);
      
      String libraries = properties.getLibraries();
      // A blank stored list leaves the field as it is instead of blanking it.
      if (libraries.trim().length() > 0)
        setLibraryList(libraries);
    
    } else {
      sqlNamingButton.setSelected(true);
      refreshLibraryList();
    }
    
    // Added only after the field is seeded. From then on, a change of system in the combo reloads
    // the library list for the newly selected system.
    systemCombo.addActionListener(this);
    
    return toolBar;
  }

  /**
   * Returns "system" or "sql". getConnection passes these strings to setNaming, and
   * confirmLibraryList and setNamingConvention compare against them.
   */
  public String getNamingConvention() {
    if (systemNamingButton.isSelected())
      return "system";
    else
      return "sql";
  }

  /**
   * Separator for qualified names under the current convention; columnLookup splits names on it,
   * and qcmdExec and the job log receive it.
   */
  public String getNamingSeparator() {
    return SqlTypeUtil.separatorFor(getNamingConvention());
  }
  
  /**
   * Builds the editor first, then the log panel, whose file lives under the preferred log
   * directory. That directory is read only here, which is why the Preferences handler warns that a
   * change needs a restart. The divider starts 250 pixels down, and a resize weight of 0.5 shares
   * extra height evenly between the two halves.
   */
  protected JSplitPane createSplitPane() {
    editorPanel = new JPanel();
    editorPanel.setLayout(new BorderLayout(0, 3));

    createEditor();
    
    // Initial text from the two-argument constructor is applied before the editor is wrapped in
    // its scroll pane.
    if (initialText != null)
      editor.setText(initialText);

    editorScroll = new JScrollPane(editor);
    
    editorPanel.add(new JLabel("SQL Statement(s)"), BorderLayout.NORTH);
    editorPanel.add(editorScroll, BorderLayout.CENTER);
    
    JPanel logAreaPanel = new JPanel();
    logAreaPanel.setLayout(new BorderLayout(0, 3));
    
    logAreaPanel.add(new JLabel("SQL Log"), BorderLayout.NORTH);
    logPanel = new LogPanel(Main.prefs.getSQLEditorDefaultLogDirectory() + LogPanel.sqlLogPath());
    // This panel listens to mouse events on the log pane so mouseReleased can show the log popup
    // and mousePressed can retarget the editor popup.
    logPanel.getLogPane().addMouseListener(this);
    logPopupMenu = new TextContextMenu(logPanel.getLogPane(), new JMenuItem[] {TextContextMenu.createCopyToEditorItem(this)});
    logAreaPanel.add(logPanel, BorderLayout.CENTER);
    
    splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, editorPanel, logAreaPanel);
    splitPane.setDividerLocation(250);
    splitPane.setDividerSize(10);
    splitPane.setOneTouchExpandable(true);
    splitPane.setResizeWeight(0.5);
    return splitPane;
  }

  /**
   * Chooses the editor kind from the syntax-colouring preference. Either kind is cast to
   * EditorHost throughout this class, so both must implement it. The plain text area is limited to
   * 262144 characters, the same 256 KB limit openFile enforces on file size. The QcmdExc, Comment
   * and Uncomment popup items use the same command strings as the edit menu items, so
   * actionPerformed handles both.
   */
  protected void createEditor() {
    if (Main.prefs.isSqlUseSyntaxColoring()) {
      editor = SqlEditorPane.createSqlEditor();
    } else {
      editor = new UndoTextArea(new LimitedDocument(262144));
      ((UndoTextArea)editor).setLineWrap(true);
      ((UndoTextArea)editor).setWrapStyleWord(true);
      // Tab size is applied directly only to the plain text area; for the colouring editor the
      // Preferences handler refreshes tab stops through its HighlightingDocument.
      applyTabSize(Main.prefs.getSqlTabSize());
    }
    
    FontAction.applyFont(Main.prefs.getSqlEditorFont(), editor);

    editor.setMargin(new Insets(5, 5, 5, 5));
    editor.addMouseListener(this);

    // A new find/replace helper is created for each editor, which is why recreateEditor must
    // rebuild the format menu it supplies.
    editorHelper = new FindReplacePanel(editor);
    editorHelper.setStatusLabel(statusBar.getStatusLabel());
    editorHelper.setReplaceEnabled(true);
    
    ((EditorHost)editor).getPopupMenu().addItem("QcmdExc", MenuFactory.getQuitKeyStroke(), this);    
    ((EditorHost)editor).getPopupMenu().addItem("Comment", null, this);    
    ((EditorHost)editor).getPopupMenu().addItem("Uncomment", null, this);
  }
  
  /**
   * Swaps the editor kind while keeping its text. The scroll pane is rebuilt, and editorPanel is
   * re-added at index 0 so it stays the top half of the split. The format menu is always rebuilt
   * at its old menu bar index, because it belongs to the new editorHelper. The edit menu is
   * rebuilt the same way, because its actions belong to the new editor.
   */
  protected void recreateEditor() {
    // Only the text is carried over to the new editor.
    String text = editor.getText();
    
    editorScroll.remove(editor);
    editor = null;
    createEditor();
    editor.setText(text);
    
    editorPanel.remove(editorScroll);
    editorScroll = new JScrollPane(editor);
    editorPanel.add(editorScroll, BorderLayout.CENTER);
    editorPanel.revalidate();

    splitPane.remove(editorPanel);
    splitPane.add(editorPanel, 0);
    splitPane.revalidate();
        
    Component comps[] = toolbarPanel.getComponents();
    for (int i = 0; i < comps.length; ++i)
      if (comps[i] instanceof JMenuBar) {
        // The index is read before removal, so the rebuilt menu returns to the same position among
        // its neighbours.
        int formatMenuIndex = ((JMenuBar)comps[i]).getComponentIndex(formatMenu);
        ((JMenuBar)comps[i]).remove(formatMenu);
        formatMenu = createFormatMenu();
        ((Container)comps[i]).add(formatMenu, formatMenuIndex);
        
        int editMenuIndex = ((JMenuBar)comps[i]).getComponentIndex(editMenu);
        ((JMenuBar)comps[i]).remove(editMenu);
        editMenu = createEditMenu();
        ((Container)comps[i]).add(editMenu, editMenuIndex);
        ((JMenuBar)comps[i]).revalidate();
      }
    
    // Runs after the edit menu is rebuilt, so the Word Wrap item disabled is the one in the new
    // menu; the new editor is then bound to the cursor label.
    updateWordWrapItem();
    
    ((EditorHost)editor).setStatusLabel(statusBar.getCursorLabel());
  }

  /**
   * A stored tab size of 0 is treated as 4; any other value is passed through. Works only while
   * the editor is an UndoTextArea, because of the cast.
   */
  private void applyTabSize(int tabSize) {
    if (0 == tabSize)
      tabSize = 4;
    
    ((UndoTextArea)editor).setTabSize(tabSize);
  }
  
  /**
   * Execute and Clear Log route through actionPerformed. The editor must already exist here, since
   * it is cast to EditorHost to bind the cursor label.
   */
  protected JPanel createSouthPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout(0, 10));
    
    JPanel buttonsPanel = new JPanel();
    buttonsPanel.setLayout(new EqualWidthRowLayout(5));
    
    executeButton = new JButton("Execute", Main.resources.getIcon("execute.gif"));
    executeButton.setToolTipText("Execute all or selected statements");
    clearLogButton = new JButton("Clear Log");
    cancelButton = ButtonFactory.createCloseButton(this);
    
    clearLogButton.addActionListener(this);
    executeButton.addActionListener(this);
        
    clearLogButton.setMnemonic('A');
    
    buttonsPanel.add(executeButton);
    buttonsPanel.add(clearLogButton);
    buttonsPanel.add(cancelButton);
    
    ((EditorHost)editor).setStatusLabel(statusBar.getCursorLabel());

    panel.add(buttonsPanel, BorderLayout.CENTER);
    panel.add(statusBar, BorderLayout.SOUTH);
    return panel;
  }

  /**
   * Builds the HTML status shown while a statement runs. SQL longer than 80 characters is cut: a
   * 100-character statement shows characters 0 to 79, then "..." and the suffix. Shorter SQL is
   * shown whole, followed by a space and the suffix.
   */
  public String buildExecutingMessage(String sql) {
    int max = 80;
    String prefix = "<b>Executing - </b>";
    String suffix = "<b>Press ESC to cancel.</b>";
    
    if (sql.length() > max)
      return "<html>" + prefix + sql.substring(0, max) + "..." + suffix + "</html>";
    else
      return "<html>" + prefix + sql + " " + suffix + "</html>";
  }
  
  protected void setStatus(String status) {
    statusBar.setStatus(status);
  }

  /**
   * The combo is identified by event source before any command comparison, and the Column Lookup
   * item by source near the end. Every other branch compares the action command with the label
   * strings used in the menus, toolbar and popup, so renaming a label means changing its branch
   * here too. Only the first matching branch runs.
   */
  public void actionPerformed(ActionEvent e) {
    String actionCommand = e.getActionCommand();

    if (e.getSource().equals(systemCombo))
      refreshLibraryList();
    
    else if (actionCommand.equals("Preferences")) {
      // Old values are read before the dialog so that only the settings that changed are reapplied
      // once it returns.
      boolean wasUseColoringFlag = Main.prefs.isSqlUseSyntaxColoring();
      int oldTabSize = Main.prefs.getSqlTabSize();
      boolean oldConvertTabsToSpacesFlag = Main.prefs.isSqlConvertTabsToSpaces();
      FontPropertiesBean oldFontBean = Main.prefs.getSqlEditorFont();
      String oldDefaultLogDirectory = Main.prefs.getSQLEditorDefaultLogDirectory();
      
      new PanelDialog(this, new PreferencesDialog(new SqlEditorPrefsPanel(Main.prefs), "SQL Editor - [Preferences]"), true);
      
      // Turning colouring on or off needs a different editor class, so the whole editor is rebuilt
      // with its text.
      if (Main.prefs.isSqlUseSyntaxColoring() != wasUseColoringFlag)
        recreateEditor();
      
      // Tab changes depend on the editor kind. The colouring document refreshes its tab stops only
      // when the size or the tabs-to-spaces flag changed, while the plain text area always
      // receives the current size.
      if (editor.getDocument() instanceof HighlightingDocument) {
        int tabSize = Main.prefs.getSqlTabSize();
        boolean convertTabsToSpaces = Main.prefs.isSqlConvertTabsToSpaces();
        
        if (oldTabSize != tabSize || oldConvertTabsToSpacesFlag != convertTabsToSpaces)
          ((HighlightingDocument)editor.getDocument()).refreshTabStops();
      } else if (editor instanceof UndoTextArea) {
        applyTabSize(Main.prefs.getSqlTabSize());
      }
      
      if (!SurveyorUtilities.objectsEqual(oldFontBean, Main.prefs.getSqlEditorFont()))
        FontAction.applyFont(Main.prefs.getSqlEditorFont(), editor);
     
      // The log file path is fixed when the log panel is built in createSplitPane, so a new
      // directory is only reported here, not applied.
      if (!oldDefaultLogDirectory.equals(Main.prefs.getSQLEditorDefaultLogDirectory()))
        MessageDialogs.showMessage(this, "Notice", "Log Directory change will not take effect until you restart the SQL Editor", JOptionPane.WARNING_MESSAGE);
  
    } else if (actionCommand.equals("Connection Properties")) {
      ConnectionOptionsPanel connectionPanel = new ConnectionOptionsPanel(getSqlEditorProperties(), false);
      JOptionPane optionPane = new JOptionPane(connectionPanel, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
      optionPane.createDialog(this, "Connection Properties").setVisible(true);
      Object result = optionPane.getValue();

      // Only OK replaces the editor properties; a closed dialog leaves a value that is not
      // OK_OPTION, so the old properties stay. New properties take effect the next time
      // getConnection compares them with those of the open connection.
      if (result instanceof Integer && ((Integer)result).intValue() == JOptionPane.OK_OPTION)
        setSqlEditorProperties(connectionPanel.getProperties());
     
    } else if (actionCommand.equals("Execute")) 
      executeScript();
    
    else if (actionCommand.equals("Sample SQL Statements")) 
      openSampleStatements();
      
    else if (actionCommand.equals("SQL Wizard")) {
      // The string form of the combo item is used to look the system up through main.
      VDSystem vistaSystem = main.findSystem(systemCombo.getSelectedItem().toString());
      
      SqlWizard.showWizard(main, true, vistaSystem, editor, null, getNamingConvention(), this);
      
    } else if (actionCommand.equals("Clear") || actionCommand.equals("Clear Log"))
      clearLog();
    
    else if (actionCommand.equals("New")) {
      try {newFile();} catch (IOException err) {MessageDialogs.showException(this, err);}
    } else if (actionCommand.equals("Close") || actionCommand.equals("Exit")) {
      // Close and Exit both dispose this editor's window through openHelp.
      openHelp();
      
    } else if (actionCommand.equals("Open")) {
      try {openFileDialog();} catch (IOException err) {MessageDialogs.showException(this, err);}
      
    } else if (actionCommand.equals("Save")) {
      // Saves back to where the text came from: a workstation file when no source member is
      // loaded, otherwise the member.
      if (currentObject == null)
        try {saveFile();} catch (IOException err) {MessageDialogs.showException(this, err);}
          
      else
        saveToLibrary(false);
    
    } else if (actionCommand.equals("Save As")) {
      // Save As first chooses the file, which also clears currentObject, then writes to it,
      // retitles the window and clears the modified flags.
      try {if (showSaveAsDialog()) {saveFile(); setName("SQL Editor - [" + currentFile + "]"); setModified(false);}} 
      catch (IOException err) {MessageDialogs.showException(this, err);}
    
    } else if (actionCommand.equals("Job")) {
      VDSystem vistaSystem = main.findSystem(systemCombo.getSelectedItem().toString());
      Connection connection = null;
      // A failed connection is only printed; the job log opens only when a connection exists.
      try {connection = getConnection();} catch (SQLException err) {err.printStackTrace();}
      if (connection != null) {
        JobLogDialog dialog = new JobLogDialog(main, vistaSystem, null, true, 
            "SQL Editor", connection, getNamingSeparator(), true);   
        SurveyorFrame frame = new SurveyorFrame(dialog, main, this);
        dialog.refreshJobLog();
      }

    } else if (actionCommand.equals("SQL Generator")) {
      GenerateSqlAction.execute(new ActionContext(main, null, (ObjectReferenceNew)null, this));
    
    } else if (actionCommand.equals(("Save As Member")))
      saveToLibrary(true);
    
    else if (actionCommand.equals("Open Member"))
      try {openMember((RecentDbFile)null);} catch (IOException err) {MessageDialogs.showException(this, err);}
    
    else if (e.getSource().equals(columnLookupItem))
      columnLookup();
    
    else if (actionCommand.equals("Copy to Editor"))
      copyToEditor();
    
    else if(actionCommand.equals("QcmdExc"))
    	qcmdExec();
    else if(actionCommand.equals("Comment"))
    	commentSelection();
    else if(actionCommand.equals("Uncomment"))
    	uncommentSelection();    
  }

  /**
   * The sample statements come from a samples.sql resource resolved relative to this class, and
   * the dialog is given the editor.
   */
  protected void openSampleStatements() {
    new SurveyorFrame(new SampleSqlDialog(getClass().getResource("samples.sql"), editor), main, this);
  }
  
  /**
   * Asks to save only when modified: Yes saves to the file or member in use, No discards, and
   * Cancel leaves everything untouched. Afterwards the editor is emptied and both currentFile and
   * currentObject are cleared, so the next Save asks for a file.
   */
  protected void newFile() throws IOException {
    if (isModified()) {
      int choice = confirmSave();
    
      if (choice == JOptionPane.YES_OPTION)
        if (currentObject == null)
          saveFile();
        else
          saveToLibrary(false);
      
      else if (choice == JOptionPane.CANCEL_OPTION)
        return;
    }
    
    editor.setText("");
    setModified(false);
    resetTitle();
    currentFile = null;
    currentObject = null;
  }
  
  private void resetTitle() {
    setName("SQL Editor - [Untitled." + FileType.SQL.getExtension() + "]");
  }
  
  /**
   * Saves the editor text as a source member. With saveAs, a member dialog pre-filled with
   * defaults is shown. Otherwise the member dialog applies the save to currentObject without
   * showing anything. A non-null object reference from the dialog means the save happened: the
   * title then shows system and member path, currentFile is cleared so later saves go to the
   * member, and only a Save As adds a recent-files entry.
   */
  protected void saveToLibrary(boolean saveAs) {
  	String text;
    MemberDialog dlg = null;
    VDSystem vistaSystem = main.findSystem(systemCombo.getSelectedItem().toString());
    if (editor instanceof JTextArea)
    	text = "    ";
    else
    	text = "          ";
    if (saveAs) {
      dlg = new MemberDialog(main, vistaSystem, "", "QSQLSRC", false, MemberDialog.MODE_SAVE_SOURCE);
      dlg.setSystemName("QSQLSRC");
      dlg.setLibraryName("QTEMP");
      dlg.setFileName("TEMP");
      dlg.setMemberName(editor.getText());
      dlg.setText(text);  
      new PanelDialog(this, dlg, true);

    } else {
			dlg = new MemberDialog(main, MemberDialog.MODE_SAVE_SOURCE);
			dlg.applyChanges(vistaSystem, "QSQLSRC", "QTEMP", "TEMP", editor.getText(), currentObject, this, text);
    }
	
    FileMemberReference ref = null;
    if (dlg != null)
      ref = dlg.getObjectReference();

    if (ref != null) {
      setModified(false);
      currentObject = ref;
      currentFile = null;
      setName("SQL Editor - [" + vistaSystem.toString() + " - " + currentObject.getObjectPath() + "]");
      
      if (saveAs)
        fileMenuBar.addFile(RecentDbFile.fromFileObjectReference(currentObject, vistaSystem.getSystem()));
    } else
      setModified(false); //Operation was cancelled
    
    ((EditorHost)editor).setModified(false);
  }
  
  /**
   * Opens a source member: from a recent-files entry when file is given, or through an empty
   * member dialog on the selected system when it is null. A recent entry whose system is no longer
   * known shows an error and opens nothing. The member text comes back from the dialog, and null
   * leaves the editor unchanged. On success the member becomes currentObject, currentFile is
   * cleared, and the member is added to recent files.
   */
  protected void openMember(RecentDbFile file) throws IOException {
    if (isModified()) {
      int choice = confirmSave();
    
      if (choice == JOptionPane.YES_OPTION)
        if (currentObject == null)
          saveFile();
        else
          saveToLibrary(false);
      
      else if (choice == JOptionPane.CANCEL_OPTION)
        return;
    }
    
    VDSystem vistaSystem = null;
    if (file == null) {
      vistaSystem = main.findSystem(systemCombo.getSelectedItem().toString());
    } else {
      vistaSystem = main.findSystem(file.getSystemName());
      
      if (vistaSystem == null) {
        MessageDialogs.showError(this, "System " + file.getSystemName() + " not found.");
        return;
      }
    }

    MemberDialog dlg;
    if (file != null) {
      dlg = new MemberDialog(main, vistaSystem, RecentDbFile.toFileObjectReference(file), false, MemberDialog.MODE_OPEN_SOURCE);
      dlg.markReady();
    } else
      dlg = new MemberDialog(main, vistaSystem, "", "QSQLSRC", false, MemberDialog.MODE_OPEN_SOURCE);
    new PanelDialog(this, dlg, true);
    
    String text = dlg.getMemberName();
    if (text != null) {
      editor.setText(text);
      currentObject = dlg.getObjectReference();
      setName("SQL Editor - [" + vistaSystem.toString() + " - " + currentObject.getObjectPath() + "]");
      setModified(false);
      currentFile = null;
      fileMenuBar.addFile(RecentDbFile.fromFileObjectReference(currentObject, vistaSystem.getSystem()));
    } 
  }
  
  protected void openFileDialog() throws IOException {
    openFile(null);
  }
  
  /**
   * Opens a workstation script, showing a chooser when file is null. After the save prompt, where
   * Yes writes through saveFile, the file must exist and be at most 262144 bytes (256 KB).
   * Otherwise an IOException goes to the caller. On success the file becomes currentFile and any
   * member reference is cleared.
   */
  protected void openFile(File file) throws IOException {
    File selectedFile = file;
    
    if (isModified()) {
      int choice = confirmSave();
       
      if (choice == JOptionPane.YES_OPTION)
        saveFile();
        
      else if (choice == JOptionPane.CANCEL_OPTION)
        return;
    }
  
    if (file == null) {
      JFileChooser chooser = new JFileChooser();
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      chooser.setFileFilter(sqlFileFilter);
      chooser.setDialogTitle("Open SQL Script");

      if (currentFile != null)
        chooser.setCurrentDirectory(currentFile.getParentFile());
      else
        chooser.setCurrentDirectory(new File(Main.prefs.getSQLEditorDefaultScriptDirectory()));
            
      // Only CANCEL_OPTION stops here; any other chooser result goes on with the selected file.
      if (chooser.showOpenDialog(this) == JFileChooser.CANCEL_OPTION)
        return;
    
      selectedFile = chooser.getSelectedFile();
    }
    
    if (!selectedFile.exists() && !selectedFile.isFile())
      throw new IOException("File \"" + selectedFile.getAbsolutePath()+ "\"\nnot found. ");
    
    if (selectedFile.length() > 262144)
      throw new IOException("The File is too large to open. Only files less than or equal to 256KB are allowed. ");
     
    CharSkippingReader inputReader = null;
    try {
      // The reader is given '\r' as the character to skip, and editor.read loads the file text
      // into the editor.
      inputReader = new CharSkippingReader(new FileReader(selectedFile), '\r');
      editor.read(inputReader, "SQL Script File");
      currentFile = selectedFile;
      setName("SQL Editor - [" + currentFile + "]");
      setModified(false);
      currentObject = null;
    } finally {
      // The finally block runs whether or not reading succeeded, so the reader is closed, and the
      // recent-files step below also runs after a failed read.
      if (null != inputReader) {
        inputReader.close();
        inputReader = null;
      }
    
      // Normally the file is added to recent files. When the editor was opened from a recent-files
      // entry, the list is left alone, the text is marked modified, and the flag is cleared so
      // that only this first open is treated this way.
      if (!openedFromFile)
        fileMenuBar.addFile(RecentWorkstationFile.fromFile(selectedFile));
      else {
        setModified(true);
        openedFromFile = false;
      }
    }
  }
  
  /**
   * Writes the editor text to currentFile, asking for a file first when there is none. Cancelling
   * that dialog returns without writing or throwing. The writer is closed in finally even when
   * writing fails.
   */
  protected void saveFile() throws IOException {
    BufferedWriter outputWriter = null;
    
    if (null == currentFile && !showSaveAsDialog())
      return;
    
    try {
      outputWriter = new BufferedWriter(new FileWriter(currentFile));
      editor.write(outputWriter);
      setModified(false);
      setName("SQL Editor - [" + currentFile + "]");
    } finally {
      if (null != outputWriter) {
        outputWriter.close();
        outputWriter = null;
      }
    }  
  }
  
  /**
   * Clears the busy state while the chooser is up and sets it again when the chooser closes.
   * Appends the .sql extension only when the SQL filter is selected. Clears currentObject, so
   * later saves go to this file, and adds the file to recent files before anything is written.
   */
  protected boolean showSaveAsDialog() {
    // Remembers whether the application was busy, so both the cancel and the success paths restore
    // the same state.
    boolean busy = false;
    
    if (Main.isBusy()) {
      busy = true;
      setBusyState(false);
    }
    
    OverwriteFileChooser chooser = new OverwriteFileChooser();
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    chooser.setFileFilter(sqlFileFilter);
    chooser.setDialogTitle("Save As");
    
    if (currentFile != null) {
      chooser.setCurrentDirectory(currentFile.getParentFile());
      chooser.setSelectedFile(currentFile);
    
    } else
      chooser.setCurrentDirectory(new File(Main.prefs.getSQLEditorDefaultScriptDirectory()));
                  
    if (chooser.showSaveDialog(this) == JFileChooser.CANCEL_OPTION) {
      if (busy)
        setBusyState(true);
      return false;
    }
    
    String selectedFileName = chooser.getSelectedFile().getAbsolutePath();
    // The extension is added only while an ExtensionFileFilter, such as the SQL filter set above,
    // is active; under any other filter the name is used as typed.
    if (chooser.getFileFilter() instanceof ExtensionFileFilter)
      selectedFileName = FileType.SQL.withExtension(selectedFileName);
    
    currentFile = new File(selectedFileName);
    currentObject = null;
    if (busy)
      setBusyState(true);
  
    fileMenuBar.addFile(RecentWorkstationFile.fromFile(currentFile));

    return true;
  }
  
  /**
   * While the application is exiting only Yes and No are offered, so the shutdown cannot be
   * cancelled from this prompt. Closing the dialog returns CLOSED_OPTION, which every caller
   * handles like No.
   */
  private int confirmSave() {
    int option = JOptionPane.YES_NO_CANCEL_OPTION;
    
    if (exiting)
      option = JOptionPane.YES_NO_OPTION;
    
    return JOptionPane.showConfirmDialog(this, "Do you want to save the changes?", 
      "SQL Editor - Confirm", option, JOptionPane.QUESTION_MESSAGE);
  }
  
  /**
   * Disposes this editor's window; used by the Close and Exit commands.
   */
  public void openHelp() {
  	SurveyorUtilities.disposeWindow(this);
  }
  
  /**
   * Runs the whole script or the selection. Blank text is rejected before any parsing, and enabled
   * library-list warnings can stop the run. Statements are parsed on this thread while the status
   * bar shows progress, then handed to a new SqlExecutionTask started in its own thread; handleKey
   * cancels it on ESC. An empty parse result gets the same empty-query message.
   */
  protected void executeScript() {
    if (editor.getText().trim().length() == 0) {
      MessageDialogs.showError(this, "The Query can not be empty. ");
      return;
    }
  
    if (Main.prefs.isSqlShowLibraryListWarnings() && !confirmLibraryList())
      return;

    if (Main.prefs.isSqlClearLogOnExecute())
      clearLog();
      
    setStatus("Parsing the Script...");
    KeyValueList statements = getStatementsToExecute();
    setStatus("Done. ");
     
    if (statements != null && statements.size() != 0) {
      jobRunner = new SqlExecutionTask(this, main.findSystem(systemCombo.getSelectedItem().toString()), statements);
      jobRunner.startThread();
    } else
      MessageDialogs.showError(this, "The Query can not be empty. ");
  }

  /**
   * Warnings apply only under SQL naming. A list matching LibraryListType.LIBL, or one containing
   * a comma such as "LIBA,LIBB", brings up a Yes/No prompt, and only Yes returns true. System
   * naming and single-library lists pass without a prompt.
   */
  private boolean confirmLibraryList() {
    String naming = getNamingConvention();
    
    if (naming.equals("sql")) {
      String libraries = getLibraryList();
      
      if (LibraryListType.LIBL.matches(libraries)) {
        int ret = JOptionPane.showConfirmDialog(this, 
          "Library List " + LibraryListType.LIBL.getCode() + 
          " only works correctly with System Naming." +
          "\nWhen SQL Naming is used the system defaults to an authorization-name which is usually the user profile name." + 
          "\nContinue?",
          "Library List Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
      
        if (ret != JOptionPane.YES_OPTION)
          return false;
        else
          return true;
        
      } else if (libraries.indexOf(',') > -1) {
        int ret = JOptionPane.showConfirmDialog(this, 
          "Library List - " + MessageDialogs.formatText(libraries) + 
          " contains more than one library. " +
          "Only the first library will be used when SQL Naming is specified." +
          "\nContinue?",
          "Library List Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
      
        if (ret != JOptionPane.YES_OPTION)
          return false;
        else
          return true;
      }
    }
    
    return true;
  }
  
  protected void clearLog() {
    logPanel.clearLog();
  }

  /**
   * A selection, when present, is parsed as it is; otherwise the full text is trimmed before
   * parsing.
   */
  protected KeyValueList getStatementsToExecute() {
    if (editor.getSelectedText() != null)
      return parseStatements(editor.getSelectedText());
    else
      return parseStatements(editor.getText().trim());
  }

  /**
   * The parsing preference picks the parser: 0 uses parseStatements, 1 parseScript and 2
   * singleStatement. Any other stored value falls back to parseStatements, the same as 0.
   */
  protected KeyValueList parseStatements(String source) {
    KeyValueList statements = null;
    int statementParsing = Main.prefs.getSQLEditorParsing();
    
    if (0 == statementParsing)
      statements = SqlTypeUtil.parseStatements(source);
  
    else if (1 == statementParsing)
      statements = SqlTypeUtil.parseScript(source);
    
    else if (2 == statementParsing)
      statements = SqlTypeUtil.singleStatement(source);
    
    else
      statements = SqlTypeUtil.parseStatements(source);

    return statements;
  }
  
  /**
   * With continuous writing on, the log is reloaded before each entry and saved right after it.
   * Otherwise entries stay in memory until canClose calls flushLog.
   */
  protected void writeLog(String key, String value, int type) {
    if (Main.prefs.isSqlContinuousWriteLog())
      logPanel.loadLog();
    
    logPanel.appendEntry(key, value, type);
    
    if (Main.prefs.isSqlContinuousWriteLog())
      flushLog();
  }

  /**
   * Decides whether the editor may close. Unsaved text is handled first, and Cancel stops here.
   * Then the JDBC connection is closed, which can also refuse when the user keeps the open result
   * windows. Only after both does the log get saved and the exit listener get removed.
   * Main.dataGroups is cleared on every call, even when closing is then refused.
   */
  public boolean canClose() {
    Main.dataGroups.clear();

    if (isModified()) {
      int choice = confirmSave();
      
      if (choice == JOptionPane.YES_OPTION)
        if (currentObject == null) {
          try {saveFile();} catch (IOException err) {MessageDialogs.showException(this, err);}
        } else
          saveToLibrary(false);
      
      else if (choice == JOptionPane.CANCEL_OPTION)
        return false;
    }

    if (!closeConnection())
    	return false;

    if (!Main.prefs.isSqlContinuousWriteLog())
      flushLog();

    main.removeExitListener(this);

    return true;
  }
    
  protected void flushLog() {
    logPanel.saveLog();
  }
  
  /**
   * Builds the File menu from four parallel arrays that must keep the same length; entry i's
   * label, mnemonic, icon and key stroke go together. Null key strokes leave Save As and Exit
   * without an accelerator. Separators follow indexes 2, 5 and 6, that is after Open Member, Save
   * As Member and Execute. The Exit item is handed to the FileMenuItemsHolder, which is also where
   * addFile records recent entries.
   */
  protected FileMenuItemsHolder createFileMenu() {
    String[] labels = {"New", "Open", "Open Member", "Save", "Save As", "Save As Member", "Execute", "Exit"};
    char[] mnemonics = {'N', 'O', 'B', 'S', 'A', 'M', 'E', 'X'};
    String[] icons = {"newfile.gif", "open.gif", "blank.gif", "save.gif", "blank.gif", "blank.gif", "execute.gif", "blank.gif"};
    KeyStroke strokes[] = {KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK, false),
                           KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK, false),
                           KeyStroke.getKeyStroke(KeyEvent.VK_B, ActionEvent.CTRL_MASK, false),
                           KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK, false),
                           null,
                           KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.CTRL_MASK, false),
                           KeyStroke.getKeyStroke("F5"),
                           null};
    
    FileMenuItemsHolder menu = new FileMenuItemsHolder("File", this);
    menu.setMnemonic('F');
    
    for (int i = 0; i < labels.length; ++i) {
      JMenuItem item = new JMenuItem(labels[i]);
      
      if (icons[i] != null)
        item.setIcon(Main.resources.getIcon(icons[i]));
    
      // A space would mean no mnemonic; every entry here has one.
      if (mnemonics[i] != ' ')
        item.setMnemonic(mnemonics[i]);
      
      if (strokes[i] != null)
        item.setAccelerator(strokes[i]);
      
      item.addActionListener(this);
      menu.add(item);
      
      if (i == 2 || i == 5 || i == 6)
        menu.add(new JSeparator(SwingConstants.HORIZONTAL));
      
      if ("Exit".equals(labels[i]))
        menu.setExitItem(item);
    }
  
    return menu;
  }
  
  /**
   * A single Clear item; actionPerformed handles its command together with Clear Log.
   */
  protected JMenu createLogMenu() {
    String[] labels = {"Clear"};
    char[] mnemonics = {'C'};
    KeyStroke strokes[] = {null};
    
    JMenu menu = new JMenu("Log");
    menu.setMnemonic('L');
    
    for (int i = 0; i < labels.length; ++i) {
      JMenuItem item = new JMenuItem(labels[i]);
    
      if (mnemonics[i] != ' ')
        item.setMnemonic(mnemonics[i]);
      
      if (strokes[i] != null)
        item.setAccelerator(strokes[i]);
      
      item.addActionListener(this);
      menu.add(item);
    }
  
    return menu;
  }
  
  /**
   * Ctrl+T opens Connection Properties and Ctrl+J the job log.
   */
  protected JMenu createConnectionMenu() {
    String[] labels = {"Connection Properties", "Job"};
    char[] mnemonics = {'C', 'J'};
    KeyStroke strokes[] = {KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.CTRL_MASK, false), 
                           KeyStroke.getKeyStroke(KeyEvent.VK_J, ActionEvent.CTRL_MASK, false)};
    
    JMenu menu = new JMenu("Connection");
    menu.setMnemonic('C');
    
    for (int i = 0; i < labels.length; ++i) {
      JMenuItem item = new JMenuItem(labels[i]);
    
      if (mnemonics[i] != ' ')
        item.setMnemonic(mnemonics[i]);
      
      if (strokes[i] != null)
        item.setAccelerator(strokes[i]);
      
      item.addActionListener(this);
      menu.add(item);
    }
  
    return menu;
  }

  /**
   * Only right-clicks on the log pane are handled here: focus moves to the log pane, then the log
   * popup opens at the click point. Right-clicks on the editor are not handled in this method.
   */
  public void mouseReleased(MouseEvent e) {
    if (SwingUtilities.isRightMouseButton(e)) {
      if (!e.getSource().equals(editor)) {
        if (e.getSource().equals(logPanel.getLogPane())) {
          logPanel.getLogPane().requestFocus();
          logPopupMenu.show(logPanel.getLogPane(), e.getX(), e.getY());
        }
      } 
    }
  }

  /**
   * A press in the editor resets the status to Ready and points the editor popup at the editor. A
   * press in the log pane points that same popup at the log pane.
   */
  public void mousePressed(MouseEvent e) {
    if (e.getComponent().equals(editor)) {
      setStatus("Ready ");
      
      ((EditorHost)editor).getPopupMenu().setTarget(editor);
        
    } else if (e.getComponent().equals(logPanel.getLogPane())) 
      ((EditorHost)editor).getPopupMenu().setTarget(logPanel.getLogPane());
  
  }
  
  public void mouseClicked(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}
  
  /**
   * Both identifiers are the fixed string "SQL Editor".
   */
  public String getWindowId() {return "SQL Editor";}
  public String getKey() {return "SQL Editor";}
  
  //-----Implementation of RecentFileListener interface-----
  public void onFileSelected(RecentFile file) {
    // Recent entries are either workstation files or source members, and errors from either open
    // are shown in a dialog. Other entry types are ignored.
    try {
      if (file instanceof RecentWorkstationFile)
        openFile(RecentWorkstationFile.toFile((RecentWorkstationFile)file));
      
      else if (file instanceof RecentDbFile)
        openMember((RecentDbFile)file);
    } catch (IOException err) {
      MessageDialogs.showException(this, err);
    }  
  }
  
  /**
   * Copies the log pane selection into the editor at the caret, wrapped in newlines so it lands on
   * its own lines. A missing or empty selection does nothing.
   */
  public void copyToEditor() {
    String text = logPanel.getLogPane().getSelectedText();
  
    if (text != null && text.length() > 0) {
      ((EditorHost)editor).insert("\n" + text + "\n", editor.getCaretPosition());
      editor.requestFocus();
    }
  }
  
  /**
   * ESC cancels the most recently started execution task, if one has been started.
   */
  public void handleKey(KeyEvent e, Component sourceComponent) {
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
      if (null != jobRunner)
       jobRunner.cancel();
  }
  
  public void onActivated() {
    editor.requestFocus();
  }
  
  /**
   * A null system leaves the current selection unchanged.
   */
  public void setSelectedSystem(VDSystem s) {
    if (s != null)
      systemCombo.setSelectedItem(s);
  }
  
  public VDSystem getSelectedSystem() {
    return ((VDSystem)systemCombo.getSelectedItem());
  }
    
  /**
   * Null or "sql" selects SQL naming and "system" selects System naming. Any other value leaves
   * the selection as it is.
   */
  public void setNamingConvention(String namingConvention) {
    if (namingConvention == null || namingConvention.equals("sql"))
      sqlNamingButton.setSelected(true);
    
    else if (namingConvention.equals("system"))
      systemNamingButton.setSelected(true);
    
  }

  /**
   * The editor counts as modified when either this class's flag or the editor's own flag is set.
   * setModified(true) sets only the former, while false clears both.
   */
  public boolean isModified() {
    return modified || ((EditorHost)editor).isModified();
  }

  public void setModified(boolean flag) {
    modified = flag;
    if (!flag)
      ((EditorHost)editor).setModified(false);
  }
  
  /**
   * The format menu is the find/replace helper's search menu, so it must be rebuilt whenever
   * editorHelper changes.
   */
  protected JMenu createFormatMenu() {
    return editorHelper.createSearchMenu(true, true, true, null);
  }
  
  /**
   * Builds the full edit menu from the editor popup and adds the Column Lookup, QcmdExc, Comment
   * and Uncomment items. The editor itself is passed as an ActionListener, so it must implement
   * that interface.
   */
  protected JMenu createEditMenu() {
    return ((EditorHost)editor).getPopupMenu().buildFullEditMenu(true, new JMenuItem[] {columnLookupItem, qcmdExecItem, commentItem, uncommentItem}, this, this, (ActionListener)editor);
  }
  
  /**
   * Word Wrap is disabled for any editor that is not a JTextArea; nothing in this class enables it
   * again.
   */
  private void updateWordWrapItem() {
    if (!(editor instanceof JTextArea))
      MenuFactory.setMenuItemEnabledByText(editMenu, false, "Word Wrap");
  }
  
  /**
   * Opens a column or procedure view for the name near the caret, after connecting to the selected
   * system; it gives up if that fails. The name is the selection with ;(),tab, newline and spaces
   * stripped, else the word at the caret, else the word before it. Example: in "SELECT * FROM
   * MYLIB.T1" with the caret inside T1, under a convention whose separator is the dot, the token
   * "MYLIB.T1" gives library MYLIB and table T1.
   */
  protected void columnLookup() {
    if(!main.connectionManager.connect(main.findSystem(getSelectedSystem().getSystem())))
    	return;
    
    //if there is a selection or the word at the caret then use it otherwise use the current word in the editor before the caret
    String wordBefore;
    String selectedText = editor.getSelectedText();
    // The word before the current one is kept separately: it is the fallback token, and it decides
    // whether the token is a procedure after CALL.
    if ((wordBefore = getWordBeforeCaret()) == null)
    	wordBefore = "";
    String token;
		if (SurveyorUtilities.isBlank(selectedText)) {
			token = getWordAtCaret();
    } else {
      token = selectedText.replaceAll("[;(),\t\n ]","");
    }
    
    if (SurveyorUtilities.isBlank(token)) {
    	if(SurveyorUtilities.isBlank(wordBefore))
    		return;
    	token = wordBefore;
    }
    
    String libraryName = null;
    String tableName = null;
    int indx = token.indexOf(getNamingSeparator());    
    // An unqualified name takes the first library of the list, as getFirstLibrary finds it; a
    // qualified one splits at the first separator.
    if (indx == -1) {
    	libraryName = getFirstLibrary();
    	tableName = token;
    } else {
    	libraryName = token.substring(0, indx);
    	tableName = token.substring(indx+1);
    }
    
    tableName = tableName.replace(',',' ');
    // Quoted names keep their case; others are upper-cased, so "t1" becomes "T1".
    if(!tableName.startsWith("\""))
    	tableName = tableName.toUpperCase();
    
    try {
  		// After CALL the name is treated as a procedure. Text from the first "(" on is dropped,
  		// and an execute dialog opens on the editor's connection; a null connection stops quietly.
  		if(wordBefore.equalsIgnoreCase("CALL")) {
    	if(tableName.indexOf("(") > 0)
    		tableName = tableName.substring(0,tableName.indexOf("("));
    	Procedure p = new Procedure(null, libraryName, tableName, "");   			
    	p.setSpecificName(tableName);
    	p.setBodyType(getNamingConvention());
    	Connection connection = getConnection();
    	if(connection == null)
    		return;
    	SurveyorFrame frame = new SurveyorFrame(new ExecuteProcedureDialog(main, getSelectedSystem(), connection, p), main, this);
    	return;
  		}
    	ColumnsPanel columnsPanel = new ColumnsPanel(this, libraryName, tableName);
    	PanelDialog panelDialog = new PanelDialog(this, columnsPanel, false);
    } catch(SQLException e) {
    	// The message is cut before any "Statement:" part and then shown with a hint about the
    	// caret and the naming convention.
    	String message = e.toString();
    	int statementIndex = -1;
    	if(message != null && (statementIndex = message.indexOf("Statement:")) != -1)
    		message = message.substring(0,statementIndex);
			JOptionPane.showMessageDialog(this, "Make sure cursor is on file name and selected naming is correct.\n" + message, "Column Lookup Error", JOptionPane.ERROR_MESSAGE);
			return;
    }
  }
   
  /**
   * Rewrites a non-blank selection through SurveyorUtilities.buildExecuteCommand with the current
   * separator and appends ";". Without a selection nothing changes.
   */
  private void qcmdExec() {
  	String returnText = editor.getSelectedText();
  	if (!SurveyorUtilities.isBlank(returnText)) {  		
      returnText = SurveyorUtilities.buildExecuteCommand(returnText, getNamingSeparator())+";";
      editor.replaceSelection(returnText);
  	}
  }
  
  private void commentSelection()
  {
  	addComments();
  }
  
  private void uncommentSelection()
  {  	
  	removeComments();
  }
  
  /**
   * Prefixes every line of the selection with "--", so "a\nb" becomes "--a\n--b". A newline that
   * ends the selection gets no marker after it, so "a\n" becomes "--a\n". No selection does
   * nothing.
   */
  private void addComments() {
    String s = editor.getSelectedText();
    if (s == null)
      return;
    int endIndx = s.length();
    StringBuilder sb = new StringBuilder(endIndx+2);
    sb.append("--");
    for(int i=0; i<s.length(); i++) {
    	char c = s.charAt(i);
      sb.append(c);
      if ((c == '\n') && (i<s.length()-1))
        sb.append("--");
    }
    s = sb.toString();
    editor.replaceSelection(s);
  }
  
  /**
   * Removes every "--" pair from the selection, wherever it sits in a line and not only at line
   * starts: "--a\n--b" becomes "a\nb", and "x -- y" becomes "x  y". indx holds the next pair to
   * skip and moves on once the second dash of a pair is passed. A selection without "--" is left
   * untouched.
   */
  private void removeComments() {
    String s = editor.getSelectedText();
    if (s == null)
      return;
    int indx = s.indexOf("--");
    if(indx > -1) {
    	StringBuilder sb = new StringBuilder(s.length()-2);
    	for (int i = 0; i < s.length(); i++) {
    		char c = s.charAt(i);
    		if((i == indx) || (i == indx+1)) {
    			if(i == indx+1)
    				indx = s.indexOf("--", indx+1);
    		} else {
    			sb.append(c);
    		}
    	}
    	s = sb.toString();
    	editor.replaceSelection(s);
    }
  }
  
  /**
   * Returns the run of non-delimiter characters around the caret, or null for an empty document.
   * The backward walk starts at the caret position itself and the forward walk at the next
   * position; at the end of the text charAt throws, and the exception is caught and skipped.
   * Example: in "FROM MYLIB.T1" with the caret at 8, the walks collect "MYLI" and "B.T1", giving
   * "MYLIB.T1". Dots and slashes are not delimiters, so qualified names stay whole.
   */
  protected String getWordAtCaret() {
    int startVar = 0;
    int endVar = 0;
    String wordAfter = "";
    String wordBefore = "";
    String token;
    
    String s = editor.getText();
    if(s.length() == 0) {
      return null;
    } 
    
    startVar = editor.getCaretPosition();
    endVar = startVar;
    for(int i=startVar; i>=0; i--) {
      try {
        if(!isDelimiter(s.charAt(i)))
        	wordBefore = s.charAt(i) + wordBefore;
      	else break;
      } catch(StringIndexOutOfBoundsException e) {}
    }
    for(int i=endVar+1; i<=s.length()-1; i++) {
    	try {
        if(!isDelimiter(s.charAt(i)))
        	wordAfter += s.charAt(i);
        else break;
      } catch(StringIndexOutOfBoundsException e){}
    }
    token = wordBefore + wordAfter;

    return token;
  }
  
  /**
   * Delimiters for word scanning: space, comma, tab, newline, semicolon and both parentheses.
   */
  private final boolean isDelimiter(char c) {
    return((c == ' ') || (c == ',') || (c == '\t') || (c == '\n') || (c == ';') || (c == ')') || (c == '('));
  }
  
  /**
   * Returns the word before the one at the selection start, or at the caret when the selection
   * start is 0; an empty document gives null. The first loop steps back to the delimiter in front
   * of the current word, and the second collects the word before that. Example: in "CALL MYPROC("
   * with the caret at 8, the first loop stops at the space at 4 and the second collects "CALL".
   * With no earlier delimiter the result is the empty string.
   */
  protected String getWordBeforeCaret() {
    int startVar;

    if(editor.getText().length() == 0)
    	return null;
    if (editor.getSelectionStart() > 0)
    	startVar = editor.getSelectionStart();
    else
    	startVar = editor.getCaretPosition();
    int endVar = startVar;
    String word = "";
    
    // skip back to the delimiter in front of the current word
    for (; endVar >= 0; endVar--) {
    	try {
    		if (isDelimiter(editor.getText().charAt(endVar)))
    			break;
    	} catch (StringIndexOutOfBoundsException e) {}
    }
    endVar--;
    for (int i=endVar; i >= 0; i--) {
    	try {
    		if (!isDelimiter(editor.getText().charAt(i)))
    			word = editor.getText().charAt(i) + word;
    		else break;
    	} catch (StringIndexOutOfBoundsException e) {}
    }

    return word;
  }
  
  /**
   * Returns the editor's JDBC connection, creating one when there is none. Properties are built
   * from a copy of the editor properties plus the system IP, the naming convention, the library
   * list (blank means Main.surveyorLibrary) and, when set, the system's IASP as database name. An
   * existing connection is reused only when its properties equal the new ones; otherwise
   * closeConnection runs first, and null is returned if the user refuses to close the result
   * windows. With System naming and a list matching LIBL, a static command runs on the new
   * connection.
   */
  final Connection getConnection() throws SQLException { 
	  if(connection == null)
	  {
			VDSystem vistaSystem = main.findSystem(getSelectedSystem().getSystem());	
			VDSystem connectSystem = main.connectionManager.getSystemOf(vistaSystem);
	    libraryList = getLibraryList();
			if (SurveyorUtilities.isBlank(libraryList))
				libraryList = Main.surveyorLibrary;
		  // The chosen list is stored as the system's session value, which refreshLibraryList
		  // reads back when that system is selected again.
		  main.setSessionValue(vistaSystem.getSystem(), libraryList);
		  String namingConvention = getNamingConvention();
		  JDBCConnectionProperties jdbcSQLProperties = (JDBCConnectionProperties)SqlTypeUtil.deepCopy(getSqlEditorProperties());
		  jdbcSQLProperties.setIp(vistaSystem.getIP());
		  jdbcSQLProperties.setNaming(namingConvention);
		  jdbcSQLProperties.setLibraries(libraryList);
		  if(!SurveyorUtilities.isBlank(vistaSystem.getIASP()))
		  	jdbcSQLProperties.setDatabaseName(vistaSystem.getIASP());
		  setConnectionProperties(jdbcSQLProperties);
		  debugLog("url=" + getConnectionProperties().getURL());
		  // connect returns without a connection when the additional-factor prompt is cancelled,
		  // so the value returned below may be null.
		  connect(connectSystem, getConnectionProperties());
		  if (libraryList != null && LibraryListType.LIBL.matches(libraryList) && getNamingConvention().equals("system"))
				IBMiSessionManager.runStaticCommand(connection, getNamingSeparator(), connectSystem.getUserID());
			return connection;
	  } else {
		  VDSystem vistaSystem = main.findSystem(getSelectedSystem().getSystem());
		  String libraryList = getLibraryList();
		  if(libraryList.trim().length() == 0)
		  	libraryList = Main.surveyorLibrary;
		  boolean needNew = true;
		  String namingConvention = getNamingConvention();
		  JDBCConnectionProperties jdbcSQLProperties = (JDBCConnectionProperties)SqlTypeUtil.deepCopy(getSqlEditorProperties());
		  jdbcSQLProperties.setIp(vistaSystem.getIP());
		  jdbcSQLProperties.setNaming(namingConvention);
		  jdbcSQLProperties.setLibraries(libraryList);
		  
		  if(!SurveyorUtilities.isBlank(vistaSystem.getIASP()))
		  	jdbcSQLProperties.setDatabaseName(vistaSystem.getIASP());
		  // Equal properties keep the open connection and its result windows.
		  if(getConnectionProperties().isEqual(jdbcSQLProperties)) {
		  	needNew = false;
		  	return connection;
		  } else {
		  	if(!closeConnection())
		  		return null;
		  	setConnectionProperties(jdbcSQLProperties);
		  	this.libraryList = libraryList;
		  	VDSystem connectSystem = main.connectionManager.getSystemOf(vistaSystem);
		  	main.setSessionValue(vistaSystem.getSystem(), libraryList);
		  	connect(connectSystem, getConnectionProperties());
		  	if (libraryList != null && LibraryListType.LIBL.matches(libraryList) && getNamingConvention().equals("system"))
					IBMiSessionManager.runStaticCommand(connection, getNamingSeparator(), connectSystem.getUserID());
		  }
		  return connection;
	  }
	}
   
  /**
   * Sets the JDBC ApplicationName client info; a failure is only printed.
   */
  private void setConnectionAppName() {
    if (connection != null)
      try {
        connection.setClientInfo("ApplicationName", "Surveyor/400");
      
      } catch (SQLClientInfoException e) {
        e.printStackTrace();
      }
  }

  /**
   * Builds the data source from the system's AS400 object and the given properties. The additional
   * factor is prompted for only when no factor is stored (it is blank) and the system asks for the
   * prompt. Cancelling returns with connection unchanged.
   */
  private void connect(VDSystem sys, JDBCConnectionProperties properties) throws SQLException {	
    AS400JDBCDataSource dataSource = AS400DataSources.createDataSourceFromProperties(main.connectionManager.getAS400(sys),properties);
    
    // Extended metadata is switched on only when the preference asks for it; otherwise the data
    // source default stays.
    if (Main.prefs.useSqlExtendedMetaData())
      dataSource.setExtendedMetaData(true);
    
    if (TextUtil.isAllWhitespace(sys.getAdditionalFactor()) && sys.isShowAdditionalFactor()) {
      FactorEntryPanel panel = new FactorEntryPanel();
      new ContentDialog((SurveyorFrame) SwingUtilities.getAncestorOfClass(SurveyorFrame.class, this), panel);
      
      if (panel.isCancelled())
        return;
      
      dataSource.setAdditionalAuthenticationFactor(panel.getFactor());
    }
    // The new connection replaces the field; both paths in getConnection have already closed or
    // cleared any old one.
    connection = dataSource.getConnection();
    setConnectionAppName();
  }
  
  /**
   * Returns the first name of the library list, splitting on spaces and commas, so "LIBA, LIBB"
   * gives "LIBA". A blank list gives Main.surveyorLibrary.
   */
  private String getFirstLibrary() {
    String libraryList = getLibraryList();
    if (libraryList.trim().length() == 0)
      return Main.surveyorLibrary;
    
    StringTokenizer st = new StringTokenizer(getLibraryList()," ,");
    if (st.hasMoreTokens())
      return st.nextToken();
    
    return libraryList;
  }
  
  /**
   * Returns true when the connection is gone afterwards, and false only when the user declines to
   * close the open result windows. A connection that is already closed, or is not valid within 30
   * seconds, is dropped and its result windows disposed without asking. Any SQLException is
   * printed and the connection is dropped as if closed, so callers go on to build a new one.
   */
  private boolean closeConnection() {
    try {
    	if(connection == null)
    		return true;
    	int count = openFrames.size();
      if (connection.isClosed() || !connection.isValid(30)) {
    	  System.err.println("SQL Editor - Connection closed or not valid");
        disposeResultFrames(count);
        connection = null;
          return true;
      }

      if (count > 0) {
        if (JOptionPane.showConfirmDialog(this,
          MessageDialogs.formatText("Requested action can only be performed after closing the existing connection and and recreating it. " +
            "This requires that all the result windows that are currently open be closed. Do you want to close the " + count + 
            " result window(s) now and proceed with the requested action? "), "Confirm", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
          return false;
        
        disposeResultFrames(count);
      }
      
      connection.close();
      connection = null;
      return true;
    } catch (SQLException e) {
    	System.err.println("Could not close the connection. " + e);	
      connection = null;
      return true;
    }
  }
  
  /**
   * Disposes the first count tracked result windows, then starts a fresh, empty list.
   */
  private void disposeResultFrames(int count) {
    for (int i = 0; i < count; ++i)
      ((SurveyorFrame)openFrames.get(i)).dispose();

    openFrames = new Vector();
  }
  
  /**
   * Stops tracking a result window once it has closed, so closeConnection counts only windows
   * still open.
   */
  public void windowClosed(WindowEvent e) {openFrames.remove(e.getSource());}
  public void windowClosing(WindowEvent e) {}
  public void windowOpened(WindowEvent e) {}
  public void windowActivated(WindowEvent e) {}
  public void windowDeactivated(WindowEvent e) {}
  public void windowIconified(WindowEvent e) {}
  public void windowDeiconified(WindowEvent e){}

  /**
   * Sets exiting so any later save prompt offers only Yes and No, then disposes every result
   * window and closes the connection. The loop runs over a copy because windowClosed removes
   * entries from openFrames. A close failure only clears the field.
   */
  public void surveyorExiting(AppEvent ev) {
    exiting = true; //This will cause the confirmSave() to show only two buttons
    Vector copy = (Vector) openFrames.clone();
    int len = copy.size();
    for (int i = 0; i < len; i++)
    	((SurveyorFrame)copy.get(i)).dispose();
    
    try {
      if (connection != null)
        connection.close();
    
    } catch (SQLException err) { 
      connection = null;
    }
  }

  /**
   * Fills the library field for the selected system: its stored session value first, then the
   * libraries from the SQL Editor preferences, then Main.surveyorLibrary; with no system selected
   * the surveyor library is used. When the session value is empty and no preferences exist, the
   * field gets that empty value, or keeps its text when the value is null, since setLibraryList
   * ignores null.
   */
  private void refreshLibraryList() {
    editor.requestFocus();
    
    VDSystem vistaSystem = getSelectedSystem();
    
    if (vistaSystem == null)
      libraryList = Main.surveyorLibrary;
    else {
      vistaSystem = main.findSystem(vistaSystem.getSystem());
      libraryList = main.getSessionValue(vistaSystem.getSystem());
      
      if (libraryList == null || libraryList.length() == 0) {
        JDBCConnectionProperties properties = Main.prefs.getSQLEditorJDBCConnectionProperties();
        
        if (properties != null) {
          String libraries = properties.getLibraries();
          if (libraries.trim().length() > 0)
            libraryList = libraries;
          else
            libraryList = Main.surveyorLibrary;
        }
      }
    }
    
    setLibraryList(libraryList);
  }
  
  /**
   * Shows or hides the busy state: on the glass pane of the enclosing SurveyorFrame when there is
   * one, otherwise through Main.setBusy on the component.
   */
  static void setRunning(boolean busy, Component comp) {
    SurveyorFrame superParent = (SurveyorFrame)SwingUtilities.getAncestorOfClass(SurveyorFrame.class, comp);

    if (superParent != null)
      superParent.setGlassPaneVisible(busy);
    else
      Main.setBusy(comp, busy);
  }

  /**
   * Writes an entry to the source log for the system when the connection manager's session value
   * for it is non-empty; that value is passed to openSourceLog. Any exception is printed and
   * otherwise ignored.
   */
  void updateHistory(VDSystem vistaSystem, String msg, String status) {
    try {
      String outQueue = main.connectionManager.getSessionValue(vistaSystem);
      if (outQueue.length() > 0) {
        SqlLogTable log = LogTable.openSourceLog(main.connectionManager.getJdbcConnection(vistaSystem), main.connectionManager.getAS400(vistaSystem), outQueue);
        if (log != null)
          log.writeLogEntry(vistaSystem.getUserID(), msg, status, true);
      }
    } 
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Prints only when Main.skipErrorLog is set.
   */
  final void debugLog(String msg) {
    if (Main.skipErrorLog)
      System.err.println("[SQL Editor] " + msg);
  }
  
  ////////////Main components//////////////////
  protected Main main = null;
  /**
   * Holds the File menu and the recent entries added through addFile.
   */
  protected FileMenuItemsHolder fileMenuBar = null;
  protected JMenu editMenu = null;
  protected JMenu formatMenu = null;
  protected JMenu logMenu = null;
  protected TextContextMenu logPopupMenu = null;
  private JMenuItem columnLookupItem = null;
  private JMenuItem qcmdExecItem = null;
  private JMenuItem commentItem = null;
  private JMenuItem uncommentItem = null;

  protected JButton clearLogButton = null;
  protected JButton cancelButton = null;
  protected JComboBox systemCombo = null;
  /**
   * Either an SqlEditorPane or an UndoTextArea. recreateEditor replaces it, so other code must not
   * keep the old reference.
   */
  JTextComponent editor = null;
  protected LogPanel logPanel = null;

  ExtensionFileFilter sqlFileFilter = null;
  /**
   * This class's own modified flag, combined with the editor's in isModified.
   */
  private boolean modified = false;
  protected String initialText = null;
  /**
   * Cleared by the first openFile call that reaches its file-reading step.
   */
  private boolean openedFromFile = false;
  protected FindReplacePanel editorHelper = null;
  
  //System dependencies
  protected File currentFile = null;
  /**
   * Source member in use, or null when the text belongs to a workstation file or is untitled.
   * Paths that set one of currentFile and currentObject clear the other.
   */
  protected FileMemberReference currentObject = null;
  
  //Naming Conventions
  protected JRadioButton systemNamingButton = null;
  protected JRadioButton sqlNamingButton = null;

  protected JButton executeButton = null;
  
  //SQL related
  private JDBCConnectionProperties connectionProperties = null;
  /**
   * The user's editor settings; connectionProperties above holds the full set last used to open
   * the connection, which getConnection compares against.
   */
  private JDBCConnectionProperties sqlEditorProperties = null;
  private Connection connection = null;
  /**
   * Library list last applied to a connection or loaded by refreshLibraryList; libraryField holds
   * what the user typed.
   */
  private String libraryList = null;
  private InputTextField libraryField = null;
  /**
   * Result windows tied to the connection; closeConnection disposes them before the connection is
   * replaced.
   */
  Vector openFrames = null; 
  /**
   * Latest execution task; handleKey cancels it on ESC.
   */
  private SqlExecutionTask jobRunner;
  protected EditorStatusBar statusBar = null;
  private JScrollPane editorScroll = null;
  private JPanel editorPanel = null;
  private JSplitPane splitPane = null;
  private JPanel toolbarPanel = null;
  /**
   * Set once the application starts exiting; confirmSave then drops the Cancel choice.
   */
  private boolean exiting = false;
  
  /**
   * Creates default SQL Editor properties on first use, so callers never receive null.
   */
  public JDBCConnectionProperties getSqlEditorProperties() {
    if (sqlEditorProperties == null) {
      sqlEditorProperties = new JDBCConnectionProperties();
      sqlEditorProperties.setSQLEditorDefaults();
      setSqlEditorProperties(sqlEditorProperties);
    }

    return sqlEditorProperties;
  }
  
  public void setSqlEditorProperties(JDBCConnectionProperties properties) {
    sqlEditorProperties = properties;
  }

  public JDBCConnectionProperties getConnectionProperties() {return connectionProperties;}
  public void setConnectionProperties(JDBCConnectionProperties connectionProperties) {this.connectionProperties = connectionProperties;}

  /**
   * A null value leaves the field unchanged.
   */
  public void setLibraryList(String value) {
    if (value != null)
      libraryField.setText(value);
  }
  
  /**
   * Returns the text untrimmed; callers decide what counts as blank.
   */
  public String getLibraryList() { return libraryField.getText(); }
}
