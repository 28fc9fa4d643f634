/*
 * Lists spooled files in a sortable table and runs actions on the selected rows. reload clears the
 * table and hands the current parameters to a SpooledFileLoadTask, which stores the server
 * connection in as400 and passes its result back through handleLoadResult. Menu commands arrive in
 * actionPerformed and go to delete, hold, release, move, copy, view, export, print or properties.
 * The selection helpers turn each selected view row into a SpooledFileEntry by reading values from
 * the table model by column title, so the titles in getTable must match those lookups.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.OutputQueue;
import com.ibm.as400.access.PrintObject;
import com.ibm.as400.access.PrintParameterList;
import com.ibm.as400.access.SpooledFile;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.server.InputParmsVDRP236A;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.AbstractList;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class SpooledFileListPanel extends JPanel
  implements ActionListener, TableActionListener
{
  Main main;
  VDSystem system = null;
  /**
   * Filter used by every reload; it is null after the four-argument constructor until setParms
   * supplies it.
   */
  InputParmsVDRP236A parms = null;

  /**
   * Outer listener handed to the popup menu built in onRowRightClicked.
   */
  ActionListener listener = null;
  /**
   * Parent given to the properties frame in showProperties.
   */
  Component parentComponent = null;
  /**
   * Shared by showCount and showStatus, so a status message replaces the count until the next
   * showCount.
   */
  JLabel countLabel = new JLabel();
  SortableTable table = null;
  /**
   * Set by SpooledFileLoadTask once spooled file access is confirmed; it is null before that and
   * is used to build every SpooledFile and SpooledFileEntry here.
   */
  AS400 as400 = null;
  /**
   * Popup menu, built on the first right-click and reused after that.
   */
  DynamicSubMenu viewer = null;
  /**
   * File of the last right-clicked row when fewer than two rows were selected; showProperties
   * opens this one.
   */
  SpooledFile selectedFile = null;

  /**
   * Delegates with null parameters, so setParms must be called before reload.
   */
  public SpooledFileListPanel(Main main, VDSystem system, ActionListener l, Component c)
  {
    this(main, system, null, l, c);
  }

  /**
   * Stores its arguments only; the table is created later by getTable.
   */
  public SpooledFileListPanel(Main main, VDSystem system, InputParmsVDRP236A parms, 
    ActionListener l, Component c)
  {
    this.main = main;
    this.system = system;
    this.parms = parms;
    this.listener = l;
    this.parentComponent = c;
  }

  public SortableTable getTable()
  {
    // The table is built once on first use; reload and ObjectSpoolPanel call this before any
    // method that reads the table field directly.
    if (this.table == null) {
      this.table = new SortableTable(this,
        "Name|100|Job Name|100|User|100|Job Number|90|Number|90|Queue|200|User Data|100|Status|100|Total Pages|90|Current Page|90|Copies|90|Form Type|100|Priority|40|Creation Date/Time|175|Device Type|100|Last Used|100|Size|120|ASP|90|Device|100", 
        new ColoredCellRenderer(Main.resources.colorScheme), true);

      // Several non-adjacent rows can be acted on at once.
      this.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }
    return this.table;
  }

  /**
   * Starts at zero spooled files; showCount and showStatus later update the same label.
   */
  public JPanel buildCountPanel() {
    JPanel pnlCount = new JPanel(new FlowLayout(FlowLayout.LEFT));
    pnlCount.add(this.countLabel);
    pnlCount.setBorder(BorderFactory.createEtchedBorder());
    showCount(0);
    return pnlCount;
  }

  public void showCount(int count) {
    this.countLabel.setText(Integer.toString(count) + " Spooled File(s)");
  }

  public void showStatus(String status)
  {
    this.countLabel.setText(status);
  }

  /**
   * op M means move, and any other character is treated as copy. The chooser starts from *LIBL,
   * and the chosen queue goes to transferTo, which returns at once when no queue comes back.
   */
  private void transferSelected(char op) {
    String title = "";
    if (op == 'M') {
      title = "Move - ";
    }
    else {
      title = "Copy - ";
    }

    OutputQueueChooser oqc = new OutputQueueChooser(this.main, getSystem(), null, title);
    oqc.showQueueDialog(this, "*LIBL");

    transferTo(oqc.getOutputQueue(), op);
  }

  /**
   * Loading runs in a SpooledFileLoadTask; the table is filled later through handleLoadResult.
   */
  public void loadSpooledFiles(InputParmsVDRP236A parms)
  {
    new SpooledFileLoadTask(this, parms).startTask();
  }

  // Called by SpooledFileLoadTask once the list has been fetched
  void handleLoadResult(ResultRows result)
  {
    // A handled security error empties the table, and an unhandled one only shows its status
    // dialog. Any other message is shown, the label is blanked and the table emptied before
    // returning, so the count is not updated on that path. Otherwise the returned rows replace the
    // table contents and the label shows the new row count.
    if (result.isSecurityError()) {
      if (!result.getStatus().isHandled())
        MessageDialogs.showException(this, result.getStatus());
      else {
        this.table.clearRows();
        this.table.refresh();
      }
    }
    else {
      if (result.hasMessage()) {
        MessageDialogs.showException(this, result.getError());
        showStatus("");
        
        this.table.clearRows();
        this.table.refresh();

        return;
      }

      this.table.setRowsFromList((AbstractList) result.getRows());
      this.table.refresh();
    }

    showCount(this.table.getRowCount());
  }

  /**
   * Builds one SpooledFileEntry per selected row, or returns null when nothing is selected. Each
   * view row is mapped to its model row before reading, and queue, user data, status, pages,
   * copies, form type, priority, date and time are copied into a PrintParameterList, so the entry
   * carries the table's values. Failures while setting the time or the attributes are printed, and
   * the entry is still returned.
   */
  final SpooledFileEntry[] getSelectedFiles() {
    SpooledFileEntry[] files = null;
    int[] rows = this.table.getSelectedRows();
    if (rows.length == 0)
      return null;

    files = new SpooledFileEntry[rows.length];

    for (int i = 0; i < rows.length; i++) {
      files[i] = 
        new SpooledFileEntry(this, 
        this.as400, 
        (String) this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
        this.table.columnIndexOf("Name")),
        
        ((Integer) this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
        this.table.columnIndexOf("Number"))).intValue(),
        
        (String) this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
        this.table.columnIndexOf("Job Name")),
        
        (String) this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
        this.table.columnIndexOf("User")),
        
        (String) this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
        this.table.columnIndexOf("Job Number")));

      PrintParameterList ppl = new PrintParameterList();
      
      ppl.setParameter(PrintObject.ATTR_OUTPUT_QUEUE, 
      SurveyorUtilities.convertOutqPath(
      (String)this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
      this.table.columnIndexOf("Queue")))
      .trim());
      
      ppl.setParameter(PrintObject.ATTR_USERDATA, 
      ((String) this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
      this.table.columnIndexOf("User Data"))).trim());

      ppl.setParameter(PrintObject.ATTR_SPLFSTATUS,
      ((String) this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
      this.table.columnIndexOf("Status"))).trim());
      
      ppl.setParameter(PrintObject.ATTR_PAGES, 
      ((Integer) this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
      this.table.columnIndexOf("Total Pages"))).intValue());

      ppl.setParameter(PrintObject.ATTR_COPIES, 
      ((Integer) this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
      this.table.columnIndexOf("Copies"))).intValue());

      ppl.setParameter(PrintObject.ATTR_FORMTYPE, 
      ((String) this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
      this.table.columnIndexOf("Form Type"))).trim());

      ppl.setParameter(PrintObject.ATTR_OUTPTY, 
      ((String) this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
      this.table.columnIndexOf("Priority"))).trim());

      String dateAndTime = (String)this.table.model.getValueAt(
      this.table.toModelRow(rows[i]), 
      this.table.columnIndexOf("Creation Date/Time"));
      // The first ten characters hold the date, which shortenDate converts; a shorter string
      // throws here, outside any try, and the exception leaves the method.
      ppl.setParameter(PrintObject.ATTR_DATE, 
      SurveyorUtilities.shortenDate(dateAndTime.substring(0, 10)));
      try
      {
        // time is stored as hh.mm.ss, the attribute wants hhmmss
        String t = dateAndTime.substring(11);
        // Needs at least six characters after index 11; a shorter time throws, the catch logs it
        // and the entry is kept without a time attribute.
        t = 
          t.substring(0, 2) + 
          t.substring(3, 5) + 
          t.substring(6);

        ppl.setParameter(PrintObject.ATTR_TIME, t);
      }
      catch (Exception e) {
        System.err.println("Error setting spool time");
        
        e.printStackTrace();
      }
      try
      {
        files[i].setAttributes(ppl);
      } catch (Exception e) {
        e.printStackTrace();
      }

      // The stored index is the view row from getSelectedRows, not the model row read above;
      // deleteSelected and holdOrRelease use it to address rows.
      files[i].setIndex(rows[i]);
    }

    return files;
  }

  /**
   * Same entries as getSelectedFiles, but it asks the server for the job system attribute of each file and
   * passes it with the date and time to the constructor. Here a malformed date or time throws out
   * of the method.
   */
  private SpooledFileEntry[] getSelectedFilesWithSysName() {
    SpooledFileEntry[] files = null;
    int[] rows = this.table.getSelectedRows();
    if (rows.length == 0)
      return null;

    files = new SpooledFileEntry[rows.length];
    for (int i = 0; i < rows.length; i++) {
      // A plain SpooledFile for the same row is built only to ask the server for the job system
      // attribute; if that call fails, sysName stays empty and the entry is still created.
      SpooledFile sf = new SpooledFile(as400, 
      (String)this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
      this.table.columnIndexOf("Name")),

      ((Integer)this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
      this.table.columnIndexOf("Number"))).intValue(),

      (String) this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
      this.table.columnIndexOf("Job Name")),

      (String) this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
      this.table.columnIndexOf("User")),

      (String)this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
      this.table.columnIndexOf("Job Number")));

      String sysName = "";
      try {
        sysName = sf.getStringAttribute(PrintObject.ATTR_JOBSYSTEM);
      }
      catch (Exception e)
      {
        System.err.println("error getting jobsysname");
        
        e.printStackTrace();
      }

      String dateAndTime = (String)this.table.model.getValueAt(
      this.table.toModelRow(rows[i]), 
      this.table.columnIndexOf("Creation Date/Time"));
      String date = dateAndTime.substring(0, 10);
      date = SurveyorUtilities.shortenDate(date);

      // Same conversion as in getSelectedFiles, so 09.15.02 becomes 091502.
      String time = dateAndTime.substring(11);
      time = time.substring(0, 2) + time.substring(3, 5) + 
        time.substring(6);

      // Name, number, job, user and job number are read again from the same model row as sf and
      // passed with sysName and the converted date and time.
      files[i] = new SpooledFileEntry(this, 
      this.as400, 
      (String) this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
      this.table.columnIndexOf("Name")),

      ((Integer) this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
      this.table.columnIndexOf("Number"))).intValue(),

      (String) this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
      this.table.columnIndexOf("Job Name")),

      (String) this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
      this.table.columnIndexOf("User")),

      (String) this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
      this.table.columnIndexOf("Job Number")), sysName, date, 
      time);

      PrintParameterList ppl = new PrintParameterList();
      
      ppl.setParameter(PrintObject.ATTR_OUTPUT_QUEUE, 
      SurveyorUtilities.convertOutqPath(
      (String)this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
      this.table.columnIndexOf("Queue")))
      .trim());

      ppl.setParameter(PrintObject.ATTR_USERDATA, 
      ((String) this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
      this.table.columnIndexOf("User Data"))).trim());

      ppl.setParameter(PrintObject.ATTR_SPLFSTATUS, 
      ((String) this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
      this.table.columnIndexOf("Status"))).trim());
      
      ppl.setParameter(PrintObject.ATTR_PAGES, 
      ((Integer) this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
      this.table.columnIndexOf("Total Pages"))).intValue());

      ppl.setParameter(PrintObject.ATTR_COPIES, 
      ((Integer) this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
      this.table.columnIndexOf("Copies"))).intValue());

      ppl.setParameter(PrintObject.ATTR_FORMTYPE, 
      ((String) this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
      this.table.columnIndexOf("Form Type"))).trim());

      ppl.setParameter(PrintObject.ATTR_OUTPTY, 
      ((String) this.table.model.getValueAt(this.table.toModelRow(rows[i]), 
      this.table.columnIndexOf("Priority"))).trim());
      
      try
      {
        files[i].setAttributes(ppl);
      } catch (Exception e) {
        e.printStackTrace();
      }

      files[i].setIndex(rows[i]);
    }

    return files;
  }

  /**
   * Only the Yes answer proceeds. Only files that were actually deleted have their rows
   * removed. After a failure the user may continue with the rest or cancel all of them.
   */
  private void deleteSelected() {
    int result = JOptionPane.showConfirmDialog(this, 
    "Are you sure you want to delete the selected spooled file(s)?", 
    "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    
    if (result != JOptionPane.YES_OPTION)
      return;
    try
    {
      SpooledFileEntry[] files = getSelectedFiles();
      // Holds the Integer indexes from getIndex; they are removed in one removeRows call after the
      // loop rather than one by one inside it.
      ArrayList deletedRows = new ArrayList();

      if (files != null) {
        showStatus("Deleting Spooled Files...");

        Main.setBusy(this, true);

        for (int i = 0; i < files.length; i++) {
          try {
            files[i].delete();
            deletedRows.add(Integer.valueOf(files[i].getIndex()));
          } catch (Exception e) {
            String error = e.getMessage();
            
            String[] options = { 
              "Continue", "Cancel All" };
            
            String selection = MessageDialogs.showOptionDialog(
              Main.mainFrame, MessageDialogs.formatText(error), 
              "Continue?", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, 
              options, "Continue");

            // Closing the dialog gives null and is treated like Cancel All; rows deleted before
            // the stop are still removed below.
            if ((selection == null) || 
              (selection.equals("Cancel All")))
              break;
          }
        }
      }
      int num = deletedRows.size();
      if (num > 0) {
        int[] rows = new int[num];

        for (int i = 0; i < num; i++) {
          rows[i] = ((Integer)deletedRows.get(i)).intValue();
        }

        this.table.removeRows(rows);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Runs on every path inside the try, including when nothing is selected, so busy is cleared
      // and the label shows the rows left.
      Main.setBusy(this, false);
      showCount(this.table.getRowCount());
    }
  }

  /**
   * Picks the entry builder by server version, moves or copies each selected file to queue, and
   * reloads the list afterwards, even after Cancel All, so the table shows the server's state.
   */
  private void transferTo(OutputQueue queue, char op) {
    if (queue == null)
      return;
    try {
      SpooledFileEntry[] files = null;
      // The system-name variant runs only for V5R2 and later versions and releases.
      // For example, V5R2 and V6R1 qualify but V5R1 does not.
      if ((this.as400.getVersion() > 5) || 
        ((this.as400.getVersion() == 5) && (this.as400.getRelease() > 1)))
        files = getSelectedFilesWithSysName();
      else
        files = getSelectedFiles();
      String msg = "";
      String selection;


      if (files != null) {
        if (op == 'M') {
          msg = "Moving ";
        }
        else {
          msg = "Copying ";
        }
        showStatus(msg + "Spooled Files...");
        
        Main.setBusy(this, true);

        for (int i = 0; i < files.length; i++)
          try {
            if (op == 'M')
              files[i].move(queue);
            else
              files[i].copy(queue);
          }
          catch (Exception e) {
            e.printStackTrace();
            String error = e.getMessage();
            
            // An exception with a null or blank message falls back to its toString text so the
            // dialog still has something to show.
            if ((error == null) || (error.trim().length() == 0)) {
              error = e.toString();
            }
            String[] options = { 
              "Continue", "Cancel All" };
            
            selection = MessageDialogs.showOptionDialog(
              Main.mainFrame, MessageDialogs.formatText(error), 
              "Continue?", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, 
              options, "Continue");
            
            if ((selection == null) || 
              (selection.equals("Cancel All")))
              break;
          }
        // Runs once after the loop whether it finished or was cancelled; the finally block then
        // clears the busy state.
        reload();
      }
    } catch (Exception e) { e.printStackTrace();
    } finally { Main.setBusy(this, false);
    }
  }
  /**
   * state is compared with Hold and Release; any other value skips both calls and only refreshes
   * statuses. Errors get the same Continue or Cancel All prompt as move and copy.
   */
  private void holdOrRelease(String state) {
    try {
      SpooledFileEntry[] files = getSelectedFiles();
      if (files != null) {
        Main.setBusy(this, true);

        for (int i = 0; i < files.length; i++) {
          try {
            if (state.equals("Hold"))
              files[i].hold(null);
            else if (state.equals("Release"))
              files[i].release();
          } catch (Exception e) {
            e.printStackTrace();
            String error = e.getMessage();
            
            if ((error == null) || (error.trim().length() == 0)) {
              error = e.toString();
            }
            String[] options = { 
              "Continue", "Cancel All" };
            
            String selection = MessageDialogs.showOptionDialog(
              Main.mainFrame, MessageDialogs.formatText(error), 
              "Continue?", JOptionPane.YES_NO_OPTION, 
              JOptionPane.ERROR_MESSAGE, null, options, "Continue");
            
            if ((selection == null) || 
              (selection.equals("Cancel All"))) {
              break;
            }
          }

        }

        // refresh the status column of every selected row
        for (int i = 0; i < files.length; i++) {
          try
          {
						// Every selected file is refreshed here, including ones that failed or
						// were skipped after Cancel All, and its server status is written into the
						// Status cell at its stored index.
						files[i].update();
            int col = this.table.columnIndexOf("Status");
            
            String value = files[i].getStringAttribute(PrintObject.ATTR_SPLFSTATUS);
            // A missing Status column gives -1 and a null status is not written; both cases are
            // only logged.
            if ((value != null) && (col != -1))
              this.table.getModel().setValueAt(value, files[i].getIndex(), col);
            else {
              System.err.println("col " + col + " value " + value);
            }
  				
          }
					catch(Exception e)
          { e.printStackTrace(); }
        }
      }
    } catch (Exception e) {
			e.printStackTrace();
    } finally {
			Main.setBusy(this, false);
    }
  }

  /**
   * The panel is marked busy before FrameLoadTask starts, and this method does not reset it.
   */
  private void exportSelected() {
    Main.setBusy(this, true);
    new FrameLoadTask(this).startTask();
  }

  @Override
  public void onRowRightClicked(SortableTable source, int row, int x, int y)
  {
    // Built once with getSystem().getSystem() and the outer listener, then reused for later
    // clicks.
    if (this.viewer == null) {
      this.viewer = MenuFactory.createPopupMenu(this, this.main, 
        getSystem().getSystem(), this.listener);
    }

    // With zero or one selected row the clicked row becomes selectedFile and record items are
    // enabled; with two or more only the data-area items are enabled and selectedFile keeps its
    // earlier value.
    if (source.getSelectedRowCount() < 2) {
      this.selectedFile = 
        new SpooledFile(this.as400, 
        (String) source.model.getValueAt(source.toModelRow(row), 
        this.table.columnIndexOf("Name")),

        ((Integer)source.model.getValueAt(source.toModelRow(row), 
        this.table.columnIndexOf("Number"))).intValue(),

        (String)source.model.getValueAt(source.toModelRow(row), 
        this.table.columnIndexOf("Job Name")),

        (String) source.model.getValueAt(source.toModelRow(row), 
        this.table.columnIndexOf("User")),

        (String) source.model.getValueAt(source.toModelRow(row), 
        this.table.columnIndexOf("Job Number")));

      MenuFactory.setRecordItemsEnabled(this.viewer, true);
    }
    else {
      MenuFactory.enableOnlyDataAreaItems(this.viewer);
    }
    this.viewer.showPopup(source, x, y, getSystem().getSystem());
  }

  public VDSystem getSystem() {
    return this.system;
  }

  public void setSystem(VDSystem system) {
    this.system = system;
  }

  public SpooledFile getSelectedSpooledFile() {
    return this.selectedFile;
  }

  /**
   * Rows are cleared first, so the table stays empty while the task runs, and the label shows the
   * loading text until the result or the task replaces it.
   */
  public void reload() {
    getTable().clearRows();
    showStatus("Loading Spooled Files...");
    
    loadSpooledFiles(this.parms);
  }

  public void setParms(InputParmsVDRP236A parms) {
    this.parms = parms;
  }

  /**
   * Commands not listed here are ignored. Print and Print Preview use the table field directly, so
   * getTable must already have run.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    if (cmd.equals("Spooled File Export"))
      exportSelected();
    else if (cmd.equals("Print"))
      this.table.printRows();
    else if (cmd.equals("Print Preview"))
      this.table.showPrintPreview();
    else if (cmd.equals("Spooled File View"))
      viewSelected();
    else if (cmd.equals("Spooled File Properties"))
      showProperties();
    else if (cmd.equals("Spooled File Delete"))
      deleteSelected();
    else if (cmd.equals("Spooled File Hold"))
      holdOrRelease("Hold");
    else if (cmd.equals("Spooled File Release"))
      holdOrRelease("Release");
    else if (cmd.equals("Spooled File Move"))
      transferSelected('M');
    else if (cmd.equals("Spooled File Copy"))
      transferSelected('C');
  }

  @Override
  public void onRowSelected(SortableTable source, int row)
  {
  }

  /**
   * Double-click takes the same path as the Spooled File View command.
   */
  @Override
  public void onRowDoubleClicked(SortableTable source, int row) {
    viewSelected();
  }

  /**
   * The catch clears the busy state only when starting the task itself throws.
   */
  private void viewSelected() {
    try {
      new FramesLoadTask(this).startTask();
    } catch (Exception e) {
      Main.setBusy(this, false);
      e.printStackTrace();
    }
  }

  /**
   * Uses the file from the last single-row right-click, not the current selection, and opens it in
   * a new frame with parentComponent as its parent.
   */
  private void showProperties() {
    SpooledFilePropertiesPane pane = 
      new SpooledFilePropertiesPane(this.selectedFile, getSystem(), 
      this.main);
    new SurveyorFrame(pane.createView(), this.main, this.parentComponent);
  }
}
