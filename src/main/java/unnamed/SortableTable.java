/*
 * Shows rows of cell arrays in a JTable whose column names and widths come from a
 * "name|width|name|width" definition string, with header-click sorting, column search, type-ahead
 * on the first column, and hiding, moving and resizing of columns. Rows live in the rows array in
 * load order; the base model is passed to a SortedTableModel set as the table's model, and
 * viewToModel maps a displayed row back to its index in rows. Callers load rows with a set or add
 * method and then call refresh(). A right-click on the header records contextColumn, which the
 * header menu's commands read later in actionPerformed. Column layout is restored at construction
 * from Main.tableCache under a hash of the definition, and non-right releases on the header
 * schedule ColumnLayoutSaver.
 */
package unnamed;

import com.evtenia.surveyor.ColumnTracker;
import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Acts as its own ActionListener for header menu items and as MouseListener for the header always,
 * but for the body only when a row listener is passed at construction.
 */
public final class SortableTable extends JTable implements ActionListener, MouseListener {
  public AbstractTableModel model;
  /** The same model, under the names some callers read it by. */
  public AbstractTableModel tableModel;
  public AbstractTableModel table;
  /**
   * Receives selection, double-click and right-click callbacks, each given a view row index.
   */
  TableActionListener listener;
  ViewportPopupHandler rowClickListener = null;
  String[] columnNames;
  int[] columnWidths;
  /**
   * Its sortColumn, ascending flag and viewToModel array are read directly by this class and the
   * header renderer.
   */
  SortedTableModel sortModel;
  JMenu headerMenu;
  /**
   * Hash of the whole definition string, used as the key of the saved layout, so two tables with
   * identical definitions share one entry.
   */
  int tableId;
  JMenu sortMenu = null;
  public boolean multiSelect = false;
  private TypeAheadBuffer typeAhead;
  /**
   * Each element is an Object[] of cells for one record, kept in load order; sorting never
   * reorders this array.
   */
  Object[] rows = new Object[0];
  public JPanel panel;
  String[] hiddenColumns = null;
  boolean sortingEnabled = true;
  RowDragHandler mouseSelection = null;
  int searchRow;
  MenuRegistry headerMenuProvider = null;
  JScrollPane scrollPane;
  /**
   * View index of the last right-clicked header column, or -1; the header menu commands act on it.
   */
  int contextColumn;

  /**
   * Maps a TableColumn to the sizes it had before being hidden or restored.
   */
  Hashtable columnStates = new Hashtable();
  /**
   * Model index of the last row reported to the listener, or -1 when nothing is selected.
   */
  int lastSelectedRow = -1;

  public Object[] getRows() {
    return rows;
  }

  public SortableTable(String tableDef) {
    this(null, tableDef);
  }

  public SortableTable(TableActionListener listener, String tableDef) {
    this(listener, tableDef, (AbstractTableModel)null);
  }

  public SortableTable(TableActionListener listener, String tableDef, AbstractTableModel model) {
    this.listener = listener;
    tableId = tableDef.hashCode();
    StringTokenizer st = new StringTokenizer(tableDef, "|");
    // Two tokens per column, so "Name|120|Size|-1" gives two columns; countTokens counts only
    // unread tokens, so both calls see the full count.
    columnWidths = new int[st.countTokens() / 2];
    columnNames = new String[st.countTokens() / 2];
    int i = 0;
    while (st.hasMoreTokens()) {
      columnNames[i] = st.nextToken();
      columnWidths[i++] = Integer.parseInt(st.nextToken());
    }
    if (model == null)
      this.model = new DataTableModel(this);
    else
      this.model = model;
    // All three public fields point to the same base model.
    tableModel = table = this.model;
    sortModel = new SortedTableModel(this.model);
    setModel(sortModel);
    NullAwareRenderer renderer = new NullAwareRenderer();
    setDefaultRenderer(Number.class, renderer);
    setDefaultRenderer(Object.class, renderer);
    // Turned off after setModel has built the columns, so later structure changes don't rebuild
    // them and widths, moves and hidden columns are kept.
    setAutoCreateColumnsFromModel(false);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setShowGrid(false);
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    for (i = 0; i < columnWidths.length; i++) {
      // A width of 0 hides the column, a positive width becomes the preferred width, and a
      // negative one keeps Swing's width and writes it back into columnWidths.
      if (columnWidths[i] == 0) {
        getColumn(columnNames[i]).setMinWidth(0);
        getColumn(columnNames[i]).setPreferredWidth(0);
        getColumn(columnNames[i]).setMaxWidth(0);
      } else if (columnWidths[i] > 0) {
        getColumn(columnNames[i]).setPreferredWidth(columnWidths[i]);
      } else {
        columnWidths[i] = getColumn(columnNames[i]).getWidth();
      }
    }
    // Without a listener the body gets no mouse handling from this class, so double-click and
    // right-click row selection are skipped too.
    if (listener != null)
      addMouseListener(this);
    getTableHeader().addMouseListener(this);
    getTableHeader().setDefaultRenderer(createHeaderRenderer());
    Dimension d = getPreferredScrollableViewportSize();
    setPreferredScrollableViewportSize(new Dimension(50, d.width));
    // Flag 4 of the preference mask turns on layout restore; the cache maps the Integer tableId to
    // a serialized Vector of ColumnTracker.
    if (BitMaskUtil.isFlagSet(Main.prefs.getMask(), 4)) {
      Vector colTrackers = (Vector)SurveyorUtilities.deserializeFromBytes(
          (byte[])Main.tableCache.get(new Integer(tableId)));
      if (colTrackers != null) {
        restoreColumns(colTrackers);
      }
    }
    getColumnModel().setColumnMargin(0);
  }

  public SortableTable(TableActionListener listener, String tableDef, TableCellRenderer cellRenderer) {
    this(listener, tableDef);
    setFirstColumnRenderer(cellRenderer);
  }

  public SortableTable(TableActionListener listener, String tableDef, TableCellRenderer cellRenderer,
      boolean multiSelect) {
    this(listener, tableDef);
    setFirstColumnRenderer(cellRenderer);
    // Only changes how a right press treats an existing selection in mousePressed; the
    // single-selection mode set by the constructor is left as it is.
    this.multiSelect = multiSelect;
  }

  /**
   * Finds the column by the first name in the definition, wherever that column is displayed.
   */
  public void setFirstColumnRenderer(TableCellRenderer cellRenderer) {
    getColumn(columnNames[0]).setCellRenderer(cellRenderer);
  }

  /**
   * column is a view index; -1 from a click beyond the last column is ignored. The selection is
   * cleared because a selected view row would point at another record after the reorder;
   * exceptions are printed and dropped.
   */
  private void sortAscending(int column) {
    if (column < 0)
      return;
    try {
      sortModel.sortByColumn(convertColumnIndexToModel(column), true);
      clearSelection();
      getTableHeader().repaint();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void sortDescending(int column) {
    if (column < 0)
      return;
    try {
      sortModel.sortByColumn(convertColumnIndexToModel(column), false);
      clearSelection();
      getTableHeader().repaint();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void resetSort() {
    sortModel.resetOrder();
    clearSelection();
    getTableHeader().repaint();
  }

  /**
   * The returned renderer reads sortModel on each paint to draw the arrow icon, so the header is
   * repainted after every sort change.
   */
  protected TableCellRenderer createHeaderRenderer() {
    DefaultTableCellRenderer renderer = new SortableTableHeaderRenderer(this);
    renderer.setHorizontalAlignment(SwingConstants.CENTER);
    renderer.setHorizontalTextPosition(SwingConstants.LEFT);
    return renderer;
  }

  public void clearRowListener() {
    listener = null;
  }

  /**
   * Horizontal scrolling moves 10 pixels per unit; vertical keeps JTable's row-based step.
   */
  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
    if (orientation == SwingConstants.HORIZONTAL)
      return 10;
    else
      return super.getScrollableUnitIncrement(visibleRect, orientation, direction);
  }

  /**
   * Neither this nor the other load methods notify the model; call refresh() afterwards.
   */
  public void clearRows() {
    rows = new Object[0];
  }

  /**
   * Clears the sort column in sortModel before emptying the rows, without notifying the model.
   */
  public void clearData() {
    sortModel.clearSortColumn();
    clearRows();
  }

  /**
   * Copies the whole array on every call, so adding n rows one by one costs O(n²) copying. The
   * Vector may hold at most columnNames.length cells, or copyInto throws; shorter rows end in
   * nulls.
   */
  public void addRow(Vector row) {
    Object[] temp = new Object[rows.length + 1];
    System.arraycopy(rows, 0, temp, 0, rows.length);
    Object[] newRow = new Object[columnNames.length];
    row.copyInto(newRow);
    temp[rows.length] = newRow;
    rows = temp;
  }

  public void addRowList(ArrayList row) {
    Object[] temp = new Object[rows.length + 1];
    System.arraycopy(rows, 0, temp, 0, rows.length);
    // A list of up to columnNames.length elements fills the given array, padded with null; a
    // longer list gets its own array of the list's length.
    Object[] newRow = row.toArray(new Object[columnNames.length]);
    temp[rows.length] = newRow;
    rows = temp;
  }

  /**
   * row is a view index. With rows of length 4 and view row 1 mapped to model 2, temp receives
   * rows[0..1] and then rows[3].
   */
  public void removeRow(int row) {
    Object[] temp = new Object[rows.length - 1];
    System.arraycopy(rows, 0, temp, 0, viewToModel(row));
    System.arraycopy(rows, viewToModel(row) + 1, temp, viewToModel(row), rows.length - viewToModel(row) - 1);
    rows = temp;
    refresh();
  }

  /**
   * Takes view rows, which must be distinct, converts them to model indices and sorts them so one
   * pass can copy the gaps between removed rows.
   */
  public void removeRows(int rows[]) {
    int modelRows[] = new int[rows.length];
    for (int i = 0; i < rows.length; i++)
      modelRows[i] = viewToModel(rows[i]);
    Arrays.sort(modelRows);
    Object temp[] = new Object[this.rows.length - modelRows.length];
    int x = 0;
    for (int i = 0; i < modelRows.length; i++) {
      int count = 0;
      if (i == 0)
        System.arraycopy(this.rows, 0, temp, 0, modelRows[i]);
      if (i + 1 == modelRows.length)
        count = this.rows.length - modelRows[i] - 1;
      else
        count = modelRows[i + 1] - modelRows[i] - 1;
      // x counts rows removed so far, shifting each gap left. With 5 rows and model rows [1,3]:
      // rows[0] goes to temp[0], rows[2] to temp[1], rows[4] to temp[2].
      System.arraycopy(this.rows, modelRows[i] + 1, temp, modelRows[i] - x, count);
      x++;
    }
    this.rows = temp;
    refresh();
  }

  public int getRowCount() {
    // rows is null only while JTable's constructor runs, before field initializers and before
    // model is assigned; the count itself comes from the base model.
    if (rows == null)
      return 0;
    else
      return model.getRowCount();
  }

  public JPanel createPanel() {
    return createPanelWith(null);
  }

  /**
   * Wraps the table in a scroll pane inside a BorderLayout panel, all painted with the
   * Table.background color.
   */
  public JPanel createPanelWith(ViewportPopupHandler popupHandler) {
    panel = new JPanel(new BorderLayout());
    panel.setBackground(UIManager.getColor("Table.background"));
    scrollPane = new JScrollPane(this);
    scrollPane.getViewport().setBackground(UIManager.getColor("Table.background"));
    scrollPane.setBackground(UIManager.getColor("Table.background"));
    scrollPane.getViewport().setScrollMode(JViewport.BLIT_SCROLL_MODE);
    panel.add(scrollPane, BorderLayout.CENTER);
    if (popupHandler != null) {
      rowClickListener = popupHandler;
      // The viewport gets the clicks on any part of it that the table doesn't cover, such as the
      // space below the last row.
      scrollPane.getViewport().addMouseListener(new TablePopupListener(this));
    }
    return panel;
  }

  /**
   * Does nothing until createPanel has run, and only touches scroll panes that are direct children
   * of panel.
   */
  public void setScrollBackground(Color c) {
    if (panel != null) {
      Component[] comps = panel.getComponents();
      for (int i = 0; i < comps.length; i++)
        if (comps[i] instanceof JScrollPane) {
          ((JScrollPane)comps[i]).getViewport().setBackground(c);
          ((JScrollPane)comps[i]).setBackground(c);
        }
    }
  }

  /**
   * Disabled tables take the header background so they look inactive; enabled ones go back to the
   * table background.
   */
  public void setThemeEnabled(boolean b) {
    if (b) {
      setGridColor(UIManager.getColor("Table.background"));
      setBackground(UIManager.getColor("Table.background"));
      setScrollBackground(UIManager.getColor("Table.background"));
    } else {
      setBackground(UIManager.getColor("TableHeader.background"));
      setGridColor(UIManager.getColor("TableHeader.background"));
      setScrollBackground(UIManager.getColor("TableHeader.background"));
    }
    setEnabled(b);
  }

  /**
   * Each element of v must be a Vector of at most columnNames.length cells.
   */
  private final void loadRows(Vector v) {
    rows = new Object[v.size()];
    for (int i = 0; i < v.size(); i++) {
      Object[] temp = new Object[columnNames.length];
      ((Vector)v.elementAt(i)).copyInto(temp);
      rows[i] = temp;
    }
  }

  /**
   * Each row array takes the length of its inner list rather than the column count.
   */
  private final void loadRowsFromList(AbstractList list) {
    rows = new Object[list.size()];
    for (int i = 0; i < list.size(); i++)
      rows[i] = ((AbstractList)list.get(i)).toArray();
  }

  public void setRowsFromList(AbstractList list) {
    loadRowsFromList(list);
  }

  /**
   * Result types other than QueryResult and ItemList leave rows unchanged.
   */
  public void setDataSource(RequestResult result) {
    if (result instanceof QueryResult) {
      setRowsFromList((AbstractList)((QueryResult)result).getRows());
    } else if (result instanceof ItemList) {
      loadRowsFromList(((ItemList)result).getItems());
    }
  }

  public void setRows(AbstractList list) {
    setRowsFromList(list);
  }

  public void setRows(QueryResult result) {
    setDataSource(result);
  }

  /** Rows given as lists of cell values. Call refresh() afterwards. */
  public void setData(ArrayList list) {
    setRowsFromList(list);
  }

  /** Shows the columns of an update's result, one row each. Call refresh() afterwards. */
  public void applyUpdate(UpdateResult result) {
    setRowsFromArrayList(result.getItems());
  }

  /** Drops the rows and the row listener of a table that is no longer shown. */
  public void releaseResources() {
    clearRowListener();
    clearRows();
  }

  public void setRowsFromArrayList(ArrayList list) {
    loadArrayListRows(list);
  }

  /**
   * Every element must be a ListItem; its values become one row.
   */
  private final void loadArrayListRows(ArrayList list) {
    rows = new Object[list.size()];
    for (int i = 0; i < list.size(); i++)
      rows[i] = ((ListItem)list.get(i)).getValues().toArray();
  }

  public void setRowsFromVector(Vector v) {
    loadRows(v);
  }

  /**
   * Only removeRow and removeRows call this themselves.
   */
  public void refresh() {
    model.fireTableChanged(null);
  }

  /**
   * Returns rows in load order, not display order, each cut or read to exactly columnNames.length
   * cells.
   */
  public Vector getRowsAsVectors() {
    Vector result = new Vector();
    for (int i = 0; i < rows.length; i++) {
      Vector v = new Vector(columnNames.length);
      Object temp[] = (Object[])rows[i];
      for (int j = 0; j < columnNames.length; j++)
        v.addElement(temp[j]);
      result.addElement(v);
    }
    return result;
  }

  public String[] getColumnNames() {
    return columnNames;
  }

  public String columnNameAt(int c) {
    return columnNames[c];
  }

  public int columnIndexOf(String s) {
    return indexOfColumnName(s);
  }

  public int getColumnIndex(String s) {
    return indexOfColumnName(s);
  }

  /**
   * Returns the index in definition order, not the displayed position, or -1 when no name matches.
   */
  public int indexOfColumnName(String s) {
    for (int i = 0; i < columnNames.length; i++) {
      if (columnNames[i].equals(s))
        return i;
    }
    return -1;
  }

  /**
   * A single non-right click on a header cycles the sort: unsorted or another column gives
   * ascending; the sorted column flips between ascending and descending.
   */
  public void mouseClicked(MouseEvent e) {
    if ((e.getSource() instanceof JTableHeader) && !SwingUtilities.isRightMouseButton(e) && e.getClickCount() == 1) {
      if (sortingEnabled) {
        Point p = new Point(e.getX(), e.getY());
        int col = columnAtPoint(p);
        if (sortModel.sortColumn == -1)
          sortAscending(col);
        else if (convertColumnIndexToModel(col) == sortModel.sortColumn) {
          if (sortModel.ascending)
            sortDescending(col);
          else
            sortAscending(col);
        } else
          sortAscending(col);
      }
    }
  }

  public void mouseReleased(MouseEvent e) {
    if (SwingUtilities.isRightMouseButton(e)) {
      if (e.getSource() instanceof JTableHeader) {
        Point p = new Point(e.getX(), e.getY());
        // Stored so the menu command chosen later knows which column was clicked.
        contextColumn = columnAtPoint(p);
        JMenu menu;
        // With a provider, the menu depends on the column's name and none is shown when the click
        // misses a column or the provider returns null.
        if (headerMenuProvider != null) {
          menu = null;
          if (contextColumn >= 0)
            menu = headerMenuProvider.getMenu(columnNameAt(convertColumnIndexToModel(contextColumn)));
          if (menu != null)
            MenuFactory.showPopupWithinScreen(this, menu.getPopupMenu(), e.getX(), -getBounds().y);
        } else {
          MenuFactory.showPopupWithinScreen(this, getHeaderMenu().getPopupMenu(), e.getX(), -getBounds().y);
        }
      } else {
        Point p = new Point(e.getX(), e.getY());
        int selRow = rowAtPoint(p);
        if (selRow != -1) {
          // A right click moves a selection of zero or one row to the clicked row, but leaves a
          // selection of two or more untouched.
          if (getSelectedRowCount() == 1 || getSelectedRowCount() == 0) {
            if (getSelectedRow() != selRow)
              setRowSelectionInterval(selRow, selRow);
          }
          if (listener != null)
            listener.onRowRightClicked(this, selRow, e.getX(), e.getY());
        }
      }
    } else {
      if (e.getSource() instanceof JTableHeader) {
        // After a resize or move on the header, the widths of columns still in the column model
        // are copied back before the layout is scheduled for saving.
        for (int i = 0; i < columnNames.length; i++) {
          if (convertColumnIndexToView(i) != -1)
            columnWidths[i] = getColumn(columnNames[i]).getWidth();
        }
        refreshLater();
      }
    }
  }

  public int toModelRow(int row) {
    return viewToModel(row);
  }

  public int convertRowIndex(int row) {
    return viewToModel(row);
  }

  public int convertRowToModel(int row) {
    return viewToModel(row);
  }

  public int modelRowAt(int row) {
    return viewToModel(row);
  }

  public int toModelIndex(int row) {
    return viewToModel(row);
  }

  public int viewToModel(int row) {
    // -1 passes through, as does every row before the constructor assigns sortModel.
    if (sortModel == null || row == -1)
      return row;
    // A row past the end of the sort mapping gives 0, the first model row; with a mapping of
    // length 3, row 3 returns 0.
    if (row + 1 > sortModel.viewToModel.length)
      return 0;
    return sortModel.viewToModel[row];
  }

  public void mouseEntered(MouseEvent e) {}

  public void mouseExited(MouseEvent e) {}

  public void mousePressed(MouseEvent e) {
    Point p = new Point(e.getX(), e.getY());
    int selRow = rowAtPoint(p);
    // A left double-click on a body row goes only to the listener and skips the selection handling
    // below.
    if (selRow != -1 && e.getClickCount() == 2) {
      if (SwingUtilities.isLeftMouseButton(e)) {
        if (!(e.getSource() instanceof JTableHeader)) {
          if (listener != null)
            listener.onRowDoubleClicked(this, selRow);
          return;
        }
      }
    }
    if (!multiSelect) {
      if (selRow != -1) {
        if (SwingUtilities.isRightMouseButton(e)) {
          if (!(e.getSource() instanceof JTableHeader)) {
            setRowSelectionInterval(selRow, selRow);
          }
        }
      }
    } else {
      if (selRow != -1) {
        if (SwingUtilities.isRightMouseButton(e)) {
          if (!(e.getSource() instanceof JTableHeader)) {
            // In multi-select mode a right press inside a selection of two or more keeps it, so a
            // context menu can act on all those rows; outside it the selection collapses to the
            // pressed row.
            if (getSelectedRowCount() >= 2) {
              int selectedRows[] = getSelectedRows();
              boolean found = false;
              for (int i = 0; i < selectedRows.length; i++) {
                if (selectedRows[i] == selRow) {
                  found = true;
                  break;
                }
              }
              if (!found)
                setRowSelectionInterval(selRow, selRow);
              return;
            } else {
              setRowSelectionInterval(selRow, selRow);
            }
          }
        }
      }
    }
  }

  /**
   * Commands come from the item text or from MenuFactory items; Find and the sort commands use
   * contextColumn from the last header right-click.
   */
  public void actionPerformed(ActionEvent e) {
    String action = e.getActionCommand();
    if (action.equals("Sort Default"))
      resetSort();
    else if (action.startsWith("Find")) {
      if (contextColumn < 0)
        return;
      new PanelDialog(this, new FindPanel(this, convertColumnIndexToModel(contextColumn)), true);
    } else if (action.equals("Sort Ascending"))
      sortAscending(contextColumn);
    else if (action.equals("Sort Descending"))
      sortDescending(contextColumn);
    else if (action.equals("Export Table")) {
      ExportAction.exportTable(this, false);
    } else if (action.equals("Columns")) {
      PanelDialog.showFor(this, new ColumnVisibilityPanel(this), false);
    } else if (action.equals("Print"))
      printRows();
    else if (action.equals("Print Preview"))
      showPrintPreview();
  }

  /**
   * Both print methods do nothing when Main.getReportHeading returns null.
   */
  public void printRows() {
    String name = Main.getReportHeading(this);
    if (name != null)
      TablePreviewPanel.showPreview(this, name);
  }

  public void showPrintPreview() {
    String name = Main.getReportHeading(this);
    if (name != null) {
      new PanelDialog(this, new PrintPreviewDialog(this, name), true);
    }
  }

  /**
   * Searches in display order by substring, starting next to the current selection and not
   * wrapping; with nothing selected a forward search starts at row 0. searchColumn is a model
   * column index, read through sortModel.
   */
  public void searchRows(FindPanel findPanel, String searchStr, int searchColumn, boolean searchForward,
      boolean matchCase) {
    if (searchForward) {
      searchRow = getSelectedRow() + 1;
      for (int i = searchRow; i < getRowCount(); i++) {
        if (matchCase) {
          Object data = sortModel.getValueAt(i, searchColumn);
          if (data != null && data.toString().indexOf(searchStr) != -1) {
            setRowSelectionInterval(i, i);
            scrollRectToVisible(getCellRect(i, searchColumn, true));
            searchRow = i + 1;
            return;
          }
        } else {
          Object data = sortModel.getValueAt(i, searchColumn);
          if (data == null)
            continue;
          // The case-insensitive branch lowercases both the cell text and the search string before
          // comparing.
          data = data.toString().toLowerCase();
          String test = searchStr.toLowerCase();
          if (data.toString().indexOf(test) != -1) {
            setRowSelectionInterval(i, i);
            scrollRectToVisible(getCellRect(i, searchColumn, true));
            searchRow = i + 1;
            return;
          }
        }
      }
    } else {
      searchRow = getSelectedRow() - 1;
      for (int i = searchRow; i > -1; i--) {
        if (matchCase) {
          Object data = sortModel.getValueAt(i, searchColumn);
          if (data != null && data.toString().indexOf(searchStr) != -1) {
            setRowSelectionInterval(i, i);
            scrollRectToVisible(getCellRect(i, searchColumn, true));
            searchRow = i - 1;
            return;
          }
        } else {
          Object data = sortModel.getValueAt(i, searchColumn);
          if (data == null)
            continue;
          data = data.toString().toLowerCase();
          String test = searchStr.toLowerCase();
          if (data.toString().indexOf(test) != -1) {
            setRowSelectionInterval(i, i);
            scrollRectToVisible(getCellRect(i, searchColumn, true));
            searchRow = i - 1;
            return;
          }
        }
      }
    }
    // Reached only when no row matched; the warning is skipped when there is no find panel.
    if (findPanel != null) {
      MessageDialogs.showMessage(findPanel, "Notice", "Search string not found", JOptionPane.WARNING_MESSAGE);
      SwingUtilities.windowForComponent(findPanel).toFront();
    }
  }

  /**
   * index is a model column index; the call does nothing when a saved layout exists for this
   * table.
   */
  public void hideColumn(int index) {
    if (Main.tableCache != null && Main.tableCache.containsKey(new Integer(tableId)))
      return;
    hideColumnByName(columnNames[index]);
    refreshLater();
  }

  private void restoreColumns(Vector colTrackers) {
    // Trackers are read in model order, and each move shifts later view positions, so the order of
    // the stored locations matters.
    for (int i = 0; i < colTrackers.size(); i++) {
      ColumnTracker ct = (ColumnTracker)colTrackers.elementAt(i);
      TableColumn tc = getColumn(ct.name);
      columnStates.put(tc, new ColumnRestoreInfo(this, ct.restoreSize, ct.restoreMax, ct.restoreMin));
      moveColumn(convertColumnIndexToView(i), ct.loc);
      // column is hidden
      if (ct.width == 0)
        setColumnSizes(tc, 0, 0, 0);
      else if (ct.currentMax < 1000)
        setColumnSizes(tc, ct.width, Integer.MAX_VALUE, ct.currentMin);
      else
        setColumnSizes(tc, ct.width, ct.currentMax, ct.currentMin);
    }
  }

  public void setHiddenColumns(String[] columns) {
    hiddenColumns = columns;
  }

  public ViewportPopupHandler getRowClickListener() {
    return rowClickListener;
  }

  /**
   * The column's current sizes are stored in columnStates before all three widths drop to 0.
   * cm.getColumnIndex throws IllegalArgumentException for an unknown name.
   */
  protected void hideColumnByName(String colName) {
    TableColumnModel cm = getColumnModel();
    int ndx = cm.getColumnIndex(colName);
    TableColumn tc = cm.getColumn(ndx);
    columnStates.put(tc, new ColumnRestoreInfo(this, tc.getWidth(), tc.getMaxWidth(), tc.getMinWidth()));
    tc.setMinWidth(0);
    tc.setPreferredWidth(0);
    tc.setMaxWidth(0);
  }

  /**
   * The minimum is first dropped to 0 and the maximum is set before the final minimum, so that
   * neither old bound holds the new values back. The preferred width is set last, so it is
   * clamped to the final range.
   */
  protected void setColumnSizes(TableColumn tc, int preferredWidth, int maxSize, int minSize) {
    tc.setMinWidth(0);
    tc.setMaxWidth(maxSize);
    tc.setMinWidth(minSize);
    tc.setPreferredWidth(preferredWidth);
  }

  /**
   * Deserializes the saved layout for tableId afresh on each call and returns the first tracker
   * with a matching name, or null.
   */
  protected ColumnTracker findColumnTracker(String colName) {
    Vector colTrackers = (Vector)SurveyorUtilities
        .deserializeFromBytes((byte[])Main.tableCache.get(new Integer(tableId)));
    for (int i = 0; i < colTrackers.size(); i++) {
      ColumnTracker ct = (ColumnTracker)colTrackers.elementAt(i);
      if (ct.name.equals(colName))
        return ct;
    }
    return null;
  }

  /**
   * Schedules a ColumnLayoutSaver on the event dispatch thread.
   */
  void refreshLater() {
    SwingUtilities.invokeLater(new ColumnLayoutSaver(this));
  }

  // methods to handle row selection
  public void valueChanged(ListSelectionEvent e) {
    // Reports a selection only when its model row differs from the last one reported, so repeated
    // events for the same row call the listener once; clearing the selection resets the memory.
    super.valueChanged(e);
    int viewSelRow = getSelectedRow();
    int modelSelRow = viewToModel(viewSelRow);
    if (lastSelectedRow != modelSelRow && viewSelRow != -1 && getRowCount() > 0) {
      if (listener != null)
        listener.onRowSelected(this, viewSelRow);
      lastSelectedRow = viewToModel(getSelectedRow());
    }
    if (viewSelRow == -1)
      lastSelectedRow = -1;
  }

  /**
   * Built once on first use; setSortingEnabled only reaches sortMenu after this has run.
   */
  public JMenu getHeaderMenu() {
    if (headerMenu == null)
      headerMenu = createHeaderMenu();
    return headerMenu;
  }

  /**
   * sortMenu starts enabled or disabled according to sortingEnabled at the time the menu is built.
   */
  public JMenu createHeaderMenu() {
    JMenu headerMenu = new JMenu();
    JMenuItem findItem = new JMenuItem("Find");
    findItem.setHorizontalTextPosition(SwingConstants.RIGHT);
    findItem.addActionListener(this);
    headerMenu.add(findItem);
    sortMenu = MenuFactory.createSortMenu(this);
    sortMenu.setEnabled(sortingEnabled);
    headerMenu.add(sortMenu);
    headerMenu.addSeparator();
    headerMenu.add(MenuFactory.createExportMenuItem(this));
    headerMenu.addSeparator();
    JMenuItem colItem = new JMenuItem("Columns");
    colItem.addActionListener(this);
    headerMenu.add(colItem);
    headerMenu.addSeparator();
    headerMenu.add(MenuFactory.createPrintMenuItem(this, '#'));
    headerMenu.add(MenuFactory.createPrintPreviewMenuItem(this, '#'));
    return headerMenu;
  }

  public void setHeaderMenuProvider(MenuRegistry menuProvider) {
    headerMenuProvider = menuProvider;
  }

  /**
   * Once the menu exists, the sort menu is toggled as well. Header-click sorting follows the
   * setting.
   */
  public void setSortingEnabled(boolean b) {
    if (sortMenu != null)
      sortMenu.setEnabled(b);
    sortingEnabled = b;
  }

  /**
   * Each key press accepted by the type-ahead buffer selects the first row whose first-column
   * text, lowercased, starts with the buffer.
   */
  public void processKeyEvent(KeyEvent k) {
    super.processKeyEvent(k);
    if (k.getID() == KeyEvent.KEY_PRESSED) {
      if (getTypeAhead().handleKey(k)) {
        int start = getSelectedRow();
        // When getEnabled() is true the search starts at row 0, otherwise just after the selected
        // row, so repeated keys step through matches.
        int i, rowNdx = (typeAhead.getEnabled()) ? 0 : (start == -1) ? 0 : start + 1;
        for (i = rowNdx; i < model.getRowCount(); i++) {
          Object value = sortModel.getValueAt(i, 0);
          String entry = value == null ? "" : value.toString().toLowerCase();
          if (entry.startsWith(typeAhead.getBuffer())) {
            typeAhead.setEnabled(false);
            setRowSelectionInterval(i, i);
            scrollRectToVisible(getCellRect(i, 0, true));
            break;
          }
        }
        // No match from the starting row to the end, so a second pass starts from row 0.
        if (i == model.getRowCount()) {
          for (i = 0; i < model.getRowCount(); i++) {
            Object value = sortModel.getValueAt(i, 0);
            String entry = value == null ? "" : value.toString().toLowerCase();
            if (entry.startsWith(typeAhead.getBuffer())) {
              typeAhead.setEnabled(false);
              setRowSelectionInterval(i, i);
              scrollRectToVisible(getCellRect(i, 0, true));
              break;
            }
          }
        }
      }
    }
  }

  private TypeAheadBuffer getTypeAhead() {
    if (typeAhead == null)
      typeAhead = new TypeAheadBuffer();
    return typeAhead;
  }

  /**
   * Disabling removes the handler's listeners but keeps the handler, so enabling again reuses it.
   */
  public void setMouseSelection(boolean enabled, boolean dragStart) {
    if (enabled) {
      ensureMouseSelection();
      mouseSelection.setDragArmed(dragStart);
    } else {
      // remove the listeners
      if (mouseSelection != null) {
        removeMouseListener(mouseSelection);
        removeMouseMotionListener(mouseSelection);
      }
    }
  }

  /**
   * Re-adds the handler only when it is not already registered, since a listener added twice would
   * get each event twice.
   */
  private void ensureMouseSelection() {
    if (mouseSelection == null) {
      mouseSelection = new RowDragHandler(this);
      addMouseListener(mouseSelection);
      addMouseMotionListener(mouseSelection);
    } else {
      if (!hasMouseSelection()) {
        addMouseListener(mouseSelection);
        addMouseMotionListener(mouseSelection);
      }
    }
  }

  /**
   * Checks only mouse listeners; the motion listener is always added and removed alongside it.
   */
  private boolean hasMouseSelection() {
    MouseListener[] mouseListeners = getMouseListeners();
    for (MouseListener l : mouseListeners) {
      if (l == mouseSelection)
        return true;
    }
    return false;
  }

  /**
   * False when no drag handler has been created.
   */
  public boolean isMouseSelectionActive() {
    if (mouseSelection != null)
      return mouseSelection.isRowMoved();
    return false;
  }
}
