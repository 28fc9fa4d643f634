/*
 * Lists the indexes of a DBTable and lets the user create, inspect or delete them. The constructor
 * lays out the list and buttons, then fills the list through reloadIndexes from
 * table.getIndexNames. New and Properties open an IndexDialog inside a PanelDialog and reload the
 * list once that call returns. Delete removes the selected indexes from the table; in mode 2 it
 * also drops each one on the server and passes each statement to the refresher dialog.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.sql.DBIndex;
import com.evtenia.surveyor.sql.DBTable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class IndexListPanel extends BasePanel implements ActionListener {
  protected DefaultListModel indexModel = null;
  protected JList indexList = null;
  protected JButton newButton = null;
  protected JButton propertiesButton = null;
  protected JButton deleteButton = null;

  protected DBTable table = null;
  protected Main main = null;
  protected VDSystem system = null;
  /**
   * Passed as is to IndexDialog for New; for Properties, mode 1 becomes 4 and any other mode
   * becomes 2. Only mode 2 makes deletes run SQL.
   */
  protected int mode = 1;
  protected TableDefinitionDialog refresher = null;

  /**
   * Index list panel.
   */
  public IndexListPanel(DBTable pTable, Main pMain, VDSystem pSystem, int pMode, TableDefinitionDialog pRefresher) {
    this(pTable, new DBIndex(), pMain, pSystem, pMode, pRefresher);
  }

  /**
   * Index list panel.
   */
  public IndexListPanel(DBTable pTable, DBIndex pCurrentIndex, Main pMain, VDSystem pSystem, int pMode,
                        TableDefinitionDialog pRefresher) {
    // A blank index name titles the panel "New Index"; otherwise the name itself is used.
    this.setName(((pCurrentIndex.getIndexName().trim().length() == 0)) ? "New Index" : pCurrentIndex.getIndexName());
    this.setSize(400, 300);
    table = pTable;
    this.system = pSystem;
    main = pMain;
    mode = pMode;
    refresher = pRefresher;
    this.setLayout(new BorderLayout(10, 10));
    this.add(new JLabel("Indexes"), BorderLayout.NORTH);
    this.add(createListPane(), BorderLayout.CENTER);
    this.add(createButtonPanel(), BorderLayout.EAST);
    // Needs indexModel from createListPane, so it has to come after the list pane is built.
    reloadIndexes();
  }

  protected Container createListPane() {
    indexModel = new DefaultListModel();
    indexList = new JList(indexModel);
    return new JScrollPane(indexList);
  }

  protected Container createButtonPanel() {
    Box box = new Box(BoxLayout.Y_AXIS);
    newButton = new JButton("     New     ");
    propertiesButton = new JButton("Properties");
    deleteButton = new JButton("   Delete   ");
    newButton.setMnemonic('N');
    propertiesButton.setMnemonic('P');
    deleteButton.setMnemonic('D');

    newButton.addActionListener(this);
    propertiesButton.addActionListener(this);
    deleteButton.addActionListener(this);

    box.add(Box.createVerticalGlue());
    box.add(newButton);
    box.add(Box.createVerticalStrut(15));
    box.add(propertiesButton);
    box.add(Box.createVerticalStrut(15));
    box.add(deleteButton);
    box.add(Box.createVerticalGlue());
    return box;
  }


  /**
   * Fixed 10-pixel padding on every side, whatever border is set.
   */
  public Insets getInsets() {
    return new Insets(10, 10, 10, 10);
  }


  /**
   * api method invoked by listeners.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource().equals(newButton)) {
      IndexDialog dialog = new IndexDialog(table, main, system, mode, refresher);
      new PanelDialog(this, dialog, true);
      // Re-reads the table's indexes so the list shows whatever the dialog changed.
      reloadIndexes();
    } else if (e.getSource().equals(propertiesButton)) {
      Object obj = indexList.getSelectedValue();
      // Nothing happens when no row is selected.
      if (obj == null)
        return;
      // When several rows are selected, only the first one is opened.
      IndexDialog dialog = new IndexDialog(table, (DBIndex) obj, main, system,
          ((mode == 1) ? 4 : 2),
          refresher);
      new PanelDialog(this, dialog, true);
      reloadIndexes();
    } else if ((e.getSource().equals(deleteButton))) {
      deleteSelectedIndexes();
    }
  }

  /**
   * Reload Indexes for current table.
   */
  protected void reloadIndexes() {
    // Clears and refills from the table every time, so the list follows the table's own index
    // collection and its order.
    indexModel.removeAllElements();
    Enumeration enu = table.getIndexNames().elements();
    while (enu.hasMoreElements()) {
      indexModel.addElement((DBIndex) enu.nextElement());
    }
  }

  /**
   * delete indexes selected on the list.
   */
  protected void deleteSelectedIndexes() {
    String sql = null;
    Object obj[] = indexList.getSelectedValues();
    // With nothing selected, an error is shown and nothing is deleted.
    if ((obj == null) || (obj.length == 0)) {
      MessageDialogs.showError(this, "Please select Index(es) that you want to delete. ");
      return;
    }
    if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete the selected indix(es)? ",
        "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
      return;
    java.sql.Statement stmt = null;
    // Indexes are handled one at a time; a failure on one is reported and the loop goes on with
    // the next.
    for (int i = 0; i < obj.length; i++) {
      DBIndex idx = (DBIndex) obj[i];
      // only mode 2 drops the index on the server
      if (mode == 2) {
        try {
          // A new Statement for each index; the finally block closes it and clears stmt before the
          // next pass.
          stmt = main.connectionManager.getJdbcConnection(system).createStatement();
          // For schema "LIB1" and index "IDX1" this builds "DROP INDEX LIB1.IDX1"; a null or blank
          // schema gives "DROP INDEX IDX1".
          sql = "DROP INDEX ";
          if ((idx.getIndexSchema() != null) && (idx.getIndexSchema().trim().length() != 0)) {
            sql += idx.getIndexSchema();
            sql += ".";
          }
          sql += idx.getIndexName();
          stmt.executeUpdate(sql);
          // The table entry is removed and the statement logged only after executeUpdate succeeds,
          // so an index that failed to drop stays in the list.
          table.dropIndex(idx);
          this.refresher.appendSql(sql);
        } catch (SQLException e) {
          MessageDialogs.showException(Main.getParentFrame(this), e);
        } finally {
          try {
            if (stmt != null)
              stmt.close();
            stmt = null;
          } catch (Exception e) {
            stmt = null;
          }
        }
      } else {
        // In any other mode the index is only removed from the table object, with no SQL run.
        table.dropIndex(idx);
      }
    }
    reloadIndexes();
  }
}
