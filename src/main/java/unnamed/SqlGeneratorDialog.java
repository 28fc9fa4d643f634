/*
 * Builds a SQL script for the tables picked in a TableSelectionPanel, with checkboxes choosing
 * which parts are written. Pressing Generate SQL requires at least one selected table, asks for a
 * library name through LibraryNameDialog, then starts a worker thread running generateScript while
 * a modal ProgressDialog is shown. generateScript writes to a temporary file in two passes, table
 * definitions then foreign keys, collecting per-table errors, and ends with a dialog offering Save
 * Script or Open Script. Those buttons come back into actionPerformed, where saveScript moves the
 * file to a chosen path or the file opens in SqlEditor. libraryName, tempScriptFile and
 * errorMessages carry state from one step to the next.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.sql.DBTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * A panel for generating SQL
 * 
 */
public class SqlGeneratorDialog extends BasePanel implements ActionListener,Runnable {
  private Main main;
  private VDSystem system;
  private TableSelectionPanel tableSelector = null;
  private JLabel statusLabel = null;
  /**
   * Package-private so SelectAllListener can set them all at once.
   */
  JCheckBox primaryKeysBox = null;
  JCheckBox foreignKeysBox = null;
  JCheckBox labelsBox = null;
  JCheckBox headingsBox = null;
  JCheckBox indicesBox = null;
  JCheckBox uniqueKeysBox = null;
  JCheckBox useForColumnBox  = null;
  JCheckBox dropBox = null;
  JCheckBox permissionsBox = null;                
  /**
   * Created anew by each run and removed when the JVM exits; saveScript moves it to the chosen
   * path.
   */
  private File tempScriptFile = null;
  /**
   * Created for each generation run; every return from generateScript disposes it, which ends the
   * modal wait in actionPerformed.
   */
  private ProgressDialog progressDialog = null;
  /**
   * Created on the first run and cleared at the start of each run; addError fills it and
   * showResultDialog reads it.
   */
  private ArrayList errorMessages = null;
  /**
   * Checked before each table in both passes; when it is found set, it is reset to false and the
   * run ends without a result dialog.
   */
  private boolean cancelRequested = false;
  /**
   * The value returned by LibraryNameDialog, which is never null when generation starts, and which
   * is passed to every getSQLDefinition call.
   */
  private String libraryName = null;
  /**
   * Public constructor.
   * This constructor will call the other constructor passing null as the second, third and fourth parameters. 
   * @param main Reference to Surveyor
   */
  public SqlGeneratorDialog(Main main) {
    this(main, null, null, null);
  }
  /**
   * Public constructor.
   * @param main Reference to Surveyor
   * @param sys reference to the system passed to the table selection panel
   * @param library unused
   * @param table table passed to the table selection panel
   */
  public SqlGeneratorDialog(Main main, VDSystem sys, final String library, DBTable table ) {
    super();
    this.main = main;
    this.system = sys;
    this.setName("SQL Generator");
    this.setLayout(new BorderLayout(10,10));
    tableSelector = new TableSelectionPanel(main, sys,table,true);
    add(tableSelector, BorderLayout.CENTER);
    add(createMainPanel(), BorderLayout.SOUTH);
    setSize(600,525);
  }
  
  private JPanel createMainPanel() {
    JPanel retValue = new JPanel();
    retValue.setLayout(new BorderLayout(0,10));
    retValue.add(createOptionsPanel(), BorderLayout.NORTH);
    retValue.add(createButtonPanel(), BorderLayout.CENTER);
    statusLabel = new JLabel("Ready. ");
    statusLabel.setBorder(BorderFactory.createEtchedBorder());
    retValue.add(statusLabel, BorderLayout.SOUTH);
    
    return retValue;
  }
  
  private JPanel createButtonPanel() {
    JPanel panel = new JPanel(new SpacedLayout(5));
    JButton button = new JButton("Generate SQL");
    button.setActionCommand("Generate SQL");
    button.setMnemonic('G');
    button.addActionListener(this);
    panel.add(button);
    panel.add(ButtonFactory.createCloseButton(this));
    return panel;
  }
  
  protected JPanel createOptionsPanel() {
    JPanel panel = new JPanel( new BorderLayout());
    panel.setBorder( new TitledBorder( "Generate Options"));
    
    // The listener is attached after the box is created already checked, so no event fires while
    // the option fields below are still null.
    JCheckBox selectAll = new JCheckBox( "Select/Deselect all", true);
    selectAll.addItemListener( new SelectAllListener( this));
    panel.add( selectAll, BorderLayout.NORTH);

    JPanel boxPanel = new JPanel();
    // Three columns filled row by row. With the add order below, the first column holds Primary,
    // Foreign and Unique Keys, the second holds Labels, Headings and Drop, and the third holds
    // Indices, Use FOR COLUMN and Permissions.
    boxPanel.setLayout( new GridLayout(0,3,5,5));
    primaryKeysBox = new JCheckBox( "Primary Keys", true);
    foreignKeysBox = new JCheckBox( "Foreign Keys", true);
    uniqueKeysBox = new JCheckBox( "Unique Keys", true);

    labelsBox = new JCheckBox( "Labels", true);
    headingsBox = new JCheckBox( "Headings", true);
    indicesBox = new JCheckBox( "Indices", true);
    useForColumnBox = new JCheckBox( "Use FOR COLUMN", true);     
    // Drop and Permissions start unchecked even though Select/Deselect all starts checked.
    dropBox = new JCheckBox( "Drop", false);
    permissionsBox = new JCheckBox( "Permissions", false);

    boxPanel.add( primaryKeysBox);
    boxPanel.add( labelsBox);
    boxPanel.add( indicesBox);

    boxPanel.add( foreignKeysBox);
    boxPanel.add( headingsBox);
    boxPanel.add( useForColumnBox);

    boxPanel.add( uniqueKeysBox);
    boxPanel.add( dropBox);
    boxPanel.add( permissionsBox);
    
    panel.add( boxPanel, BorderLayout.CENTER);
    return panel;
  }
  
  /**
   * Called from run on the thread started in actionPerformed.
   */
  protected void generateScript() {
    DBTable table;
    BufferedWriter writer = null;
    try {
      VDSystem sys = tableSelector.getSelectedSystem();
      // When connecting fails, the progress dialog is closed and nothing is written.
      if (!main.connectionManager.connect(sys)) {
        progressDialog.dispose();
        return;
      }
      
      // Each run creates a fresh temporary file with the SQL extension, which replaces any earlier
      // one held in tempScriptFile.
      tempScriptFile = File.createTempFile("surveyor", FileType.SQL.getDottedExtension());
      tempScriptFile.deleteOnExit();
      
      writer = new BufferedWriter(new FileWriter( tempScriptFile));
      // Both passes count against the same maximum, one step per selected table. For 5 tables the
      // bar goes from 1 to 5, drops to 0, then climbs to 5 again if foreign keys are wanted.
      progressDialog.setProgressMaximum(tableSelector.getSelectedCount() );
      if (errorMessages == null) {
        errorMessages = new ArrayList();
      }
      errorMessages.clear();
      int i = 0;
      Iterator iter = tableSelector.getSelectedTables().iterator();
      // first pass: write table create statements
      while (iter.hasNext()) {
        table = (DBTable)iter.next();
        // Cancelling returns before this table is written; the finally block still closes the
        // partial file.
        if (cancelRequested) {
          cancelRequested = false;
          progressDialog.dispose();
          return;
        }
        progressDialog.setDetail("Generating script for: " +  table);
        try {
          // Columns are always loaded, and primary and unique keys only when their boxes are
          // checked, matching the flags given to getSQLDefinition.
          table.loadColumns(main, sys);

          if (primaryKeysBox.isSelected()) {
            table.loadPrimaryKeys( main, sys);
          }
          if (uniqueKeysBox.isSelected()) {
	    table.loadUniqueKeys( main, sys);
          }
        
          StringBuilder sb = table.getSQLDefinition(primaryKeysBox.isSelected(),
                                                    uniqueKeysBox.isSelected(),
                                                    libraryName,
                                                    useForColumnBox.isSelected(),
                                                    dropBox.isSelected());
          if (sb != null) {
            writer.write( sb.toString());
          }
          // Labels writes the table remark followed by the column remarks.
          if (labelsBox.isSelected()) {
            String tableRemarks = table.getSQLDefinitionForRemarks(libraryName);
            if (tableRemarks != null) {
              writer.write( tableRemarks);
            }            
              sb = table.getSQLDefinitionForColumnRemarks(libraryName);
              if (sb != null) {
                writer.write( sb.toString());
              }
          }
          if (headingsBox.isSelected()) {
            sb = table.getSQLDefinitionForColumnHeadings(libraryName);
            if (sb != null) {
              writer.write( sb.toString());
            }            
          }
          // Indices and permissions are loaded from the database only when requested.
          if (indicesBox.isSelected()) {
            table.loadIndices(main,sys);
            sb = table.getSQLDefinitionForIndices(libraryName);
            if (sb != null) {
              writer.write( sb.toString());
            }  
          }
          if (permissionsBox.isSelected()) {
            table.loadPermissions(main,sys);
            String perm = table.getSQLDefinitionForPermissions(libraryName);
            if (perm != null) {
              writer.write( perm);
            }            
          }

          
        }
        catch (SQLException x) {
        	x.printStackTrace();
        	addError("Could not generate the script for table: " + table, x);
        }
        // Runs after every table, whether or not it failed.
        table.cleanup();
        ++i;
        progressDialog.setProgressValue(i);
      }
      progressDialog.setProgressValue(0);

      // add foreign keys
      if (foreignKeysBox.isSelected()) {
        i = 0;
        iter = tableSelector.getSelectedTables().iterator();
        while (iter.hasNext()) {
          table = (DBTable)iter.next();
          if (cancelRequested) {
            cancelRequested = false;
            progressDialog.dispose();
            return;
          }
          progressDialog.setDetail("Generating Foreign Keys for: " +  table);
          try {
            table.loadForeignKeys(main, sys);
            StringBuilder sb = table.getSQLDefinitionForForeignKeys(libraryName);
            if (sb != null) {
              writer.write( sb.toString() + "\n");
            }
          }
          catch (Exception x) {
            addError("Could not generate the foreign keys for table: " + table, x);
          }          
          table.cleanup();
          ++i;
          progressDialog.setProgressValue(i);
        }
      }
    }
    catch (Exception x) {
      x.printStackTrace();
      progressDialog.dispose();
      MessageDialogs.showError(this, "Could not generate the script. \nReason: " + x.getMessage());
      return;
    }
    finally {
      // Closes the writer on every path once it exists, including cancel returns, so the file is
      // flushed before it is saved or opened.
      try {
        if (writer != null) {
           writer.close();
        }
      }
      catch (IOException x) {
      	x.printStackTrace();
      }
    }
    progressDialog.dispose();
    showResultDialog();
  }
  
  private void addError(String error, Exception x) {
    // Example: table T with message m becomes "Could not generate the script for table: T", a line
    // break, then a tab, "Reason: m" and a line break.
    error += "\n";
    error += "\tReason: " + x.getMessage() + "\n";
    errorMessages.add(error);
  }
  
  protected void showResultDialog() {
    // When errors were collected, the user may view them first; either way the Save/Open choice
    // follows.
    if ((errorMessages.size() > 0)) {
      if (JOptionPane.showConfirmDialog(this, "There were some errors while generating the script. \nDo you wish to see the error messages? ", "Information",  JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
         new MessageDialog(this, errorMessages, "Error Details").setVisible(true);
      }
    }
    
    
    BasePanel panel = new BasePanel();
    panel.setName("SQL Generator");
    panel.setSize(350,120);
    panel.setLayout( new BorderLayout(5,5));
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout( new FlowLayout());
    // The button text doubles as the action command, which actionPerformed matches to call
    // saveScript or to open the editor.
    JButton button = new JButton("Save Script");
    button.addActionListener( this);
    buttonPanel.add( button);

    button = new JButton("Open Script");
    button.addActionListener( this);
    buttonPanel.add( button);
    
    panel.add( new JLabel("What would you like to do with the generated script? ", SwingConstants.CENTER), BorderLayout.CENTER);
    panel.add( buttonPanel, BorderLayout.SOUTH);

    PanelDialog dialog = new PanelDialog( this, panel, true);
  }
  
  protected boolean saveScript() {
    JFileChooser jf = new JFileChooser();
    jf.setFileSelectionMode(JFileChooser.FILES_ONLY);
    jf.setFileFilter(FileType.SQL.createFileFilter());
    jf.setDialogTitle("Save As");
    // Starts in the preferred script directory when it exists, otherwise in the working directory.
    File startDir = new File(Main.prefs.getSQLEditorDefaultScriptDirectory());
    if (startDir.exists()) {
      jf.setCurrentDirectory(startDir);
    }
    else {
      jf.setCurrentDirectory(new File("."));
    }

    int result = jf.showSaveDialog(this);
    if (result == JFileChooser.APPROVE_OPTION) {
      boolean success = true;
      String newPathname = jf.getSelectedFile().getAbsolutePath();
      // When the active filter is a SpecFileFilter, the path is passed through
      // FileType.SQL.withExtension; with another filter it is used as typed.
      if (jf.getFileFilter() instanceof SpecFileFilter) {
        newPathname = FileType.SQL.withExtension(newPathname);
      }
      
      File f = new File(newPathname);
      // An existing target is replaced by the move, which also copies across file systems.
      // After a successful move, tempScriptFile no longer exists at its old path.
      try {
        Files.move(tempScriptFile.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
      catch (IOException x) {
        success = false;
      }
      // On failure false is returned, so the caller keeps the dialog open for another attempt.
      if (!success) {
        MessageDialogs.showError(this, "Could not save the script to "  + f + ". \nPlease make sure that the file is writable and is not in use by other applications. ");
      }
      return success;
    }
    // A cancelled chooser also returns false.
    return false;
  }
  
  public void run() {
    generateScript();
  }
  
  private void closeDialog() {
    SurveyorUtilities.disposeWindow( this);
  }
  
  /**
  * Handle action events.
  * @param e the ActionEvent
  */
    public void actionPerformed(ActionEvent e) {
      String action = e.getActionCommand();
      if ("Generate SQL".equals(action)) {
        // Stops before asking for a library name when no table is selected.
        if (tableSelector.getSelectedCount() == 0) {
          MessageDialogs.showMessage(this, "Info", "Please select at least one table. ", JOptionPane.ERROR_MESSAGE);
          return;
        }
        LibraryNameDialog libNameDialog = new LibraryNameDialog();
        // The dialog is modal, so the name is read only after the library dialog closes; null
        // means it was cancelled.
        PanelDialog.showFor(this, libNameDialog, true);
        libraryName = libNameDialog.getLibraryName();
        if (libraryName == null) {
          return;
        }
        // Created before the thread starts so generateScript can use it at once. setVisible on
        // this modal dialog blocks until the worker disposes it.
        progressDialog = new ProgressDialog(this, "SQL Generator", true, this, false);
        (new Thread(this)).start();
        progressDialog.setVisible( true);
      }
      else if ( "Close".equals(action)) {
        closeDialog();
      }
      else if ( "Save Script".equals(action)) {
        if (saveScript()) {
          closeDialog();          
        }
      }
      else if ( "Open Script".equals(action)) {
        // There is nothing to open until a run has created the temporary file.
        if (tempScriptFile == null) {
          return;
        }
        // 256*1024 is 262144 bytes. A larger script is offered for saving instead, and answering
        // No leaves the dialog open.
        if (tempScriptFile.length() > (256*1024)) {
          if (JOptionPane.showConfirmDialog(this, "The File is too large to open in the SQL Editor. \nDo you want to save it to a file instead? ", "Information",  JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE) == JOptionPane.YES_OPTION) {
            if (saveScript()) {
            	closeDialog();
            }
          }
        }
        else {
          // This dialog closes and the editor opens the temporary file at its current path.
          closeDialog();
          SqlEditor editor = new SqlEditor(main, tempScriptFile, true);
          editor.setNamingConvention("sql");
          SurveyorFrame sf = new SurveyorFrame( editor, main, this);

        }
      }
    }
}
