/*
 * Shows the attributes of one spooled file as a two-column label and value table inside a tab,
 * with a menu bar that offers Close. The constructor fetches the rows once through the connection
 * manager's getSpoolData; load first refreshes the SpooledFile from the server and then fetches
 * again. Exceptions are only printed and the table keeps its rows, while a result that reports an
 * error clears the table.
 */
package unnamed;

import com.ibm.as400.access.SpooledFile;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.AbstractList;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class SpooledFileDetailPanel extends TabPanel
  implements ActionListener, TableActionListener
{
  SpooledFile file = null;
  SortableTable table = null;

  JMenuBar menuBar = null;
  VDSystem system = null;
  Main main = null;

  public SpooledFileDetailPanel(SpooledFile file, VDSystem system, Main main)
  {
    this.system = system;
    this.main = main;
    setFile(file);
    setLayout(new BorderLayout());

    this.table = new SortableTable(this,
      "Label|200|Value|350");
    // Sorting is off so the rows keep the order in which getSpoolData returned them.
    this.table.setSortingEnabled(false);
    this.table.getColumn("Value").setCellRenderer(NullAwareRenderer.create());
    
    add(this.table.createPanel(), "Center");
    
    setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    this.menuBar = new JMenuBar();
    JMenu m = (JMenu) MenuFactory.createMainMenuWithClose(this);

    this.menuBar.add(this.menuBar.add(m));

    loadDetails();
  }

  private void loadDetails()
  {
    try {
      // The file's job, name and number together identify it in the request.
      JobIdentifier job = JobIdentifier.fromSpooledFile(this.file);
      
      ResultRows result = this.main.connectionManager.getSpoolData(this.system, job, 
        this.file.getName(), this.file.getNumber());
      if (result.isError()) {
        table.clearRows();
        // An unhandled security error shows its status dialog, and other errors show their message
        // only if one exists; in both cases the table has already been emptied.
        if (result.isSecurityError()) {
          if (!result.getStatus().isHandled())
            MessageDialogs.showException(this, result.getStatus());
        }
        else if (result.hasMessage()) {
          MessageDialogs.showException(this, result.getError());
        }
      }
      else {
        table.setRowsFromList((AbstractList) result.getRows());
        table.refresh();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    String cmd = e.getActionCommand();
    // Only the Close command is handled; it passes this panel to disposeWindow.
    if (cmd.equals("Close"))
      SurveyorUtilities.disposeWindow(this);
  }

  @Override
  public void onRowRightClicked(SortableTable source, int row, int x, int y)
  {
  }

  @Override
  public void onRowDoubleClicked(SortableTable source, int row)
  {
  }

  @Override
  public void onRowSelected(SortableTable source, int row)
  {
  }

  @Override
  public JMenuBar getMenuBar()
  {
    return this.menuBar;
  }

  @Override
  public void load()
  {
    // The update runs first so the SpooledFile holds fresh server attributes before the rows are
    // fetched; a failed update is printed and the fetch still runs.
    updateFile();
    loadDetails();
  }

  private void setFile(SpooledFile file)
  {
    this.file = file;
  }

  private void updateFile()
  {
    try {
      this.file.update();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
