/*
 * Shows the columns of one database table in a sortable grid and inserts the chosen column names
 * into the SQL editor at its caret. The constructor loads the columns through the system currently
 * selected in the editor's combo box, and the grid's model reads this panel's table and headings
 * fields directly. A left double-click on a row, or the select button with the current selection,
 * builds a comma-separated name list and hands it to the editor host. The close button, or Escape
 * through handleKey, disposes the enclosing window.
 */
package unnamed;

import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.sql.DBColumn;
import com.evtenia.surveyor.sql.DBTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

class ColumnsPanel extends BasePanel implements ActionListener, MouseListener, TableActionListener {
  /**
   * Shared with ColumnsTableModel, which takes its row count and cell values from this table.
   */
  DBTable table = null;
  SortableTable resultTable = null;
  JButton insertButton = null;
  JButton closeButton = null;
  JCheckBox qualifyCheckBox = null;
  JCheckBox systemNameCheckBox = null;
  /**
   * The length of this array sets the model's column count, and its order matches the column
   * branches in ColumnsTableModel.getValueAt.
   */
  final String[] headings = {
    "Column Name",
    "Remarks",
    "Data Type",
    "System Field Name"
  };
  final SqlEditor editor;

  /**
   * Wraps the schema and name in a new DBTable, with its other constructor arguments null or
   * empty, and then delegates to the main constructor.
   */
  public ColumnsPanel(SqlEditor editor, String tableSchema, String tableName) throws SQLException {
    this(editor, new DBTable(null, tableSchema, tableName, "", ""));
  }

  public ColumnsPanel(SqlEditor editor, DBTable table) throws SQLException {
    super();
    this.editor = editor;
    this.table = table;
    setName("Columns - [" + table.getTableSchema() + "." + table.getTableName() + "]");
    setSize(685, 428);
    setLayout(new BorderLayout());

    // The system is looked up by the text of the combo box's current item.
    VDSystem system = editor.main.findSystem(editor.systemCombo.getSelectedItem().toString());

    // Any loading failure is printed and rethrown as an SQLException, with a non-SQL exception
    // wrapped using only its message, so callers handle a single exception type.
    try {
      table.loadColumns(editor.main, system);
    } catch (Exception exc) {
      exc.printStackTrace();
      if (exc instanceof SQLException) {
        throw (SQLException) exc;
      } else {
        throw new SQLException(exc.getMessage());
      }
    }

    // A table that yields zero columns is reported as not found, so an empty panel is never built.
    if (table.getColumnCount() == 0) {
      throw new SQLException("Table/View \"" + table + "\" Not Found. ");
    }

    add(createTablePanel(), BorderLayout.CENTER);
    add(createButtonPanel(), BorderLayout.SOUTH);
  }

  public Container createTablePanel() {
    // The spec string alternates each heading with a number, in the same order as the headings
    // array.
    resultTable = new SortableTable(this, "Column Name|180|Remarks|200|Data Type|80|System Field Name|100|", new ColumnsTableModel(this));
    resultTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    resultTable.addMouseListener(this);
    return new JScrollPane(resultTable);
  }

  /**
   * For example, a type name CHAR with a displayable length of 10 gives "CHAR (10)".
   */
  String describeType(DBColumn column) {
    StringBuilder buffer = new StringBuilder(column.getTypeName());
    buffer.append(" (");
    buffer.append(column.getDisplayableLength());
    buffer.append(")");
    return buffer.toString();
  }

  protected Container createButtonPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.LEFT));
    insertButton = ButtonFactory.createSelectButton(this);
    qualifyCheckBox = new JCheckBox("Qualify column names", false);
    systemNameCheckBox = new JCheckBox("Use system field names", false);
    closeButton = ButtonFactory.createCloseButton(this);
    panel.add(qualifyCheckBox);
    panel.add(systemNameCheckBox);
    panel.add(insertButton);
    panel.add(closeButton);
    return panel;
  }

  /**
   * Builds one string for all rows and inserts it in a single call. For example, rows CUSTNO and
   * NAME of LIB.CUST with qualifying on give "LIB.CUST.CUSTNO, LIB.CUST.NAME ": a comma and space
   * separate entries, and the last entry gets a trailing space.
   */
  private void insertColumns(int[] i) {
    if (i == null || i.length == 0) {
      return;
    }
    StringBuffer aBuffer = new StringBuffer();
    // The caret is read once, before the loop, so the whole list lands at one position.
    int caretPosition = editor.editor.getCaretPosition();
    for (int j = 0; j < i.length; j++) {
      // Column 0 of the model holds the DBColumn object itself rather than display text.
      DBColumn aColumn = (DBColumn) resultTable.getModel().getValueAt(i[j], 0);
      if (aColumn != null) {
        String preffix = "";
        String name = null;
        if (systemNameCheckBox.isSelected()) {
          name = aColumn.getSystemFieldName();
        } else {
          name = aColumn.getColumnName();
        }
        if (qualifyCheckBox.isSelected()) {
          aBuffer.append(aColumn.getTableSchema() + "." + aColumn.getTableName() + "." + name);
        } else {
          aBuffer.append(name);
        }
        if (j < i.length - 1) {
          aBuffer.append(", ");
        } else {
          aBuffer.append(" ");
        }
      } else {
        // A null column abandons the whole insertion, so nothing built so far is inserted.
        return;
      }
    }
    ((EditorHost) editor.editor).insert(aBuffer.toString(), caretPosition);
    // Focus goes back to the editor so typing can continue after the insert.
    editor.editor.requestFocus();
  }

  private void closeDialog() {
    SurveyorUtilities.disposeWindow(this);
  }

  @Override
  public void mouseEntered(MouseEvent e) {
  }

  @Override
  public void mouseExited(MouseEvent e) {
  }

  @Override
  public void mousePressed(MouseEvent e) {
  }

  @Override
  public void mouseReleased(MouseEvent e) {
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    // Only left-button double-clicks on the grid count; rowAtPoint gives -1 for a click below the
    // last row.
    if (e.getSource().equals(resultTable) && e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
      Point p = e.getPoint();
      int row = resultTable.rowAtPoint(p);
      if (row == -1) {
        return;
      }
      insertColumns(new int[]{row});
    }
  }

  @Override
  public void handleKey(KeyEvent evt, Component source) {
    if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
      closeDialog();
    }
  }

  @Override
  public void onRowSelected(SortableTable component, int row) {
  }

  @Override
  public void onRowDoubleClicked(SortableTable component, int row) {
  }

  @Override
  public void onRowRightClicked(SortableTable component, int row, int x, int y) {
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    // getSelectedRows can hold several intervals; an empty selection makes insertColumns return
    // without changes.
    if (evt.getSource().equals(insertButton)) {
      insertColumns(resultTable.getSelectedRows());
    } else if (evt.getSource() == closeButton) {
      closeDialog();
    }
  }
}
