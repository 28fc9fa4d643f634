/*
 * Shows a file's attributes as label, keyword and value rows, fetched from the connection manager
 * for one system and one file reference. The constructor builds the multi-select table and loads
 * it once; load repeats the fetch while the busy indicator is shown.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.util.AbstractList;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

public final class FileAttributesPanel extends TabPanel
{
  SortableTable table;
  FileObjectReference reference;
  VDSystem system;
  Main main;

  public FileAttributesPanel(Main m, FileObjectReference r, VDSystem s, Boolean withFormat)
  {
    reference = r;
    system = s;
    main = m;

    setLayout(new BorderLayout());

    table = new SortableTable(new TablePopupHandler(), "Label|200|Keyword|100|Value|350");
    table.getColumn("Value").setCellRenderer(NullAwareRenderer.create());
    table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    table.multiSelect = true;
    add(table.createPanel(), BorderLayout.CENTER);

    setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    loadKeywords();
  }

  private void loadKeywords()
  {
    try
    {
      ResultRows rs = main.connectionManager.getFileAttributes(system, reference);

      // A recoverable error empties the table without a message; any other error is shown in a
      // dialog and leaves the previous rows in place.
      if(rs.isError())
      {
        if(!rs.getError().isRecoverable())
          MessageDialogs.showException(this, rs.getError());
        else
        {
          table.clearRows();
          table.refresh();
        }
      }
      else
      {
        table.setRowsFromList((AbstractList)rs.getRows());
        table.refresh();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // An exception during the fetch is printed and shown in an error dialog, and the table keeps
      // its previous rows.
      JOptionPane.showMessageDialog(this, String.valueOf(e), "Error", JOptionPane.ERROR_MESSAGE);
    }
  }

  @Override
  public void load()
  {
    Main.setBusy(this, true);

    loadKeywords();

    Main.setBusy(this, false);
  }
}
