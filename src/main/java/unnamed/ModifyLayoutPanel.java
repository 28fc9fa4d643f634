/*
 * Dialog panel that shows each column of a FileEditorPanel as one row of checkboxes and a custom
 * heading, lets the user edit and reorder those rows, and writes back only the differences.
 * initTable copies the editor's layout into rows and fills displayOrder from the live column order
 * or columnMap. The table model, renderers and mouse listeners built there share this panel's
 * rows, displayOrder, toggleColumn and movingRow. actionPerformed handles every button and popup
 * item. Sorting, Keys First and the move commands change only displayOrder until Accept applies
 * it. Cancel, Accept and Reset all close through cancelAndClose.
 */
package unnamed;

import com.evtenia.surveyor.ColumnSizeContainer;
import com.evtenia.surveyor.FileInformation;
import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

public class ModifyLayoutPanel
extends BasePanel
implements Disposable,
ActionListener {
    /**
     * Built as the cancel button. It is also the default button, gets first focus and is clicked
     * by Escape.
     */
    JButton helpButton;
    FieldTableModel tableModel;
    FieldTableEditor table;
    FileEditorPanel layoutSource;
    /**
     * One Vector per editor column, built in column order with index 0 holding the first header.
     * Each vector's elements follow the order of columnNames.
     */
    Vector rows;
    /**
     * The element order initTable adds to each row vector follows this array, from the name first
     * to the custom heading last.
     */
    String[] columnNames = new String[]{"Field", "Visible", "Protected", "Upper Case", "Carry On Add", "Visible in Filter", "Restrict Visible", "Restrict Filter", "Restrict Protected", "Custom Column Heading"};
    JPopupMenu popupMenu;
    JPopupMenu rowPopupMenu;
    JPopupMenu columnPopupMenu;
    JMenu sortMenu;
    /**
     * Table column that Toggle, Select All, Deselect All and Find act on.
     */
    int toggleColumn;
    /**
     * displayOrder[i] is the editor column shown at table row i, as toggleSelected and resetLayout
     * read it. Value 0 marks the header column's row.
     */
    int[] displayOrder;
    /**
     * Row that Move to top and Move to bottom reposition; it is set to -2 after each move.
     */
    int movingRow;
    /**
     * Makes onActivated move focus only the first time the panel is activated.
     */
    boolean needsFocus = true;
    boolean sixteenEnabled = false;
    boolean seventeenEnabled = false;
    boolean eighteenEnabled = false;
    /**
     * Cache filled by getDerivedColor on first use.
     */
    Color derivedColor = null;
    /**
     * Only exists after createButtonPanel has run.
     */
    JCheckBox authorityCheckBox = null;

    public ModifyLayoutPanel(FileEditorPanel fileEditorPanel) {
        this.layoutSource = fileEditorPanel;
        this.setSize(755, 500);
        this.setName("Modify Layout");
        this.setLayout(new BorderLayout(0, 5));
        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // These permission flags are read before initTable, so they are set before the table and
        // its helpers are built.
        this.sixteenEnabled = fileEditorPanel.isPermitted(16);
        this.seventeenEnabled = fileEditorPanel.isPermitted(17);
        this.eighteenEnabled = fileEditorPanel.isPermitted(18);
        this.initTable();
        this.add(new JScrollPane(this.table), "Center");
        this.add(this.createButtonPanel(), "South");
        // This line needs createButtonPanel, called one line up, to have created the checkbox. The
        // box starts from the editor's data-changed flag, and cancelAndClose writes it back.
        this.authorityCheckBox.setSelected(fileEditorPanel.isDataChanged());
    }

    /**
     * Builds one row per header, then the table, its renderers, editors and listeners. Last, it
     * copies the editor's current column order into displayOrder.
     */
    private void initTable() {
        this.rows = new Vector();
        // The header count fixes the sizes of both rows and displayOrder. columnTitles, and
        // columnMap when viewMode is not 1, need at least that many entries.
        String[] headers = this.layoutSource.viewMode == 1 ? this.layoutSource.activeHeaders : this.layoutSource.savedHeaders;
        for (int i = 0; i < headers.length; ++i) {
            Vector<Object> vector = new Vector<Object>();
            // Row i above 0 describes field i-1 of fileInfo. Row 0 is the header column and uses
            // header text.
            if (i > 0) {
                // namingMode 0 shows field names. Other modes show the description, or the name
                // when the description is only whitespace.
                if (this.layoutSource.namingMode == 0) {
                    vector.addElement(this.layoutSource.fileInfo.getFieldName(i - 1));
                } else {
                    String fieldDescription = this.layoutSource.fileInfo.getFieldDescription(i - 1);
                    if (fieldDescription != null && fieldDescription.trim().length() == 0) {
                        vector.addElement(this.layoutSource.fileInfo.getFieldName(i - 1));
                    } else {
                        vector.addElement(fieldDescription);
                    }
                }
            } else {
                vector.addElement(headers[0]);
            }
            // The index is boxed as an Integer because carryOnColumns is a Vector, and
            // Vector.contains compares by equals.
            Integer column = i;
            Integer carryOnColumn = i;
            vector.addElement(!this.layoutSource.getEditorLayout().isColumnHidden(column));
            vector.addElement(this.layoutSource.getEditorLayout().isColumnProtected(column));
            vector.addElement(this.layoutSource.getEditorLayout().isColumnUpperCase(column));
            vector.addElement(this.layoutSource.carryOnColumns.contains(carryOnColumn));
            // The header row cannot be filtered or restricted, so its four filter and restrict
            // flags are always false.
            if (i > 0) {
                vector.addElement(!this.layoutSource.getEditorLayout().isColumnHiddenFromFilter(column));
            } else {
                vector.addElement(Boolean.FALSE);
            }
            if (i > 0) {
                vector.addElement(this.layoutSource.getEditorLayout().isColumnRestrictedHidden(column));
            } else {
                vector.addElement(Boolean.FALSE);
            }
            if (i > 0) {
                vector.addElement(this.layoutSource.getEditorLayout().isColumnRestrictedHiddenFilter(column));
            } else {
                vector.addElement(Boolean.FALSE);
            }
            if (i > 0) {
                vector.addElement(this.layoutSource.getEditorLayout().isColumnRestrictedProtected(column));
            } else {
                vector.addElement(Boolean.FALSE);
            }
            if (this.layoutSource.columnTitles[i].trim().length() > 0) {
                vector.addElement(this.layoutSource.columnTitles[i]);
            } else {
                vector.addElement("");
            }
            this.rows.addElement(vector);
        }
        // The model and table are created only after rows is complete, because both take this
        // panel as their data source.
        this.tableModel = new FieldTableModel(this);
        this.table = new FieldTableEditor(this, this.tableModel);
        this.table.getTableHeader().setReorderingAllowed(false);
        this.table.getTableHeader().setDefaultRenderer(new LabelCellRenderer(false));
        // With auto-resize off, the preferred widths below stay as set and the scroll pane scrolls
        // sideways.
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.table.getColumn("Field").setPreferredWidth(200);
        this.table.getColumn("Custom Column Heading").setPreferredWidth(250);
        this.table.getColumn("Restrict Visible").setHeaderRenderer(new LabelCellRenderer(true));
        this.table.getColumn("Restrict Filter").setHeaderRenderer(new LabelCellRenderer(true));
        this.table.getColumn("Restrict Protected").setHeaderRenderer(new LabelCellRenderer(true));
        // These widths are overwritten at once by hideRestrictColumns. showRestrictColumns later
        // gives them back through restrictColumnWidth.
        this.table.getColumn("Restrict Visible").setPreferredWidth(this.restrictColumnWidth("Restrict Visible"));
        this.table.getColumn("Restrict Filter").setPreferredWidth(this.restrictColumnWidth("Restrict Filter"));
        this.table.getColumn("Restrict Protected").setPreferredWidth(this.restrictColumnWidth("Restrict Protected"));
        if (!Main.isWindowsLookAndFeel()) {
            this.table.getColumn("Carry On Add").setPreferredWidth(90);
            this.table.getColumn("Visible in Filter").setPreferredWidth(90);
        }
        this.hideRestrictColumns();
        this.table.getTableHeader().addMouseListener(new LayoutHeaderMouseListener(this));
        // One listener gets both click and motion events, so it can follow a row drag from press
        // to release.
        RowDragListener rowDragListener = new RowDragListener(this);
        this.table.addMouseListener(rowDragListener);
        this.table.addMouseMotionListener(rowDragListener);
        // The checkbox is centred and transparent so that the cell renderer's row background shows
        // through it.
        JCheckBox jCheckBox = new JCheckBox();
        jCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
        jCheckBox.setOpaque(false);
        this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.table.setDefaultRenderer(Object.class, new FieldCellRenderer(this));
        this.table.setDefaultEditor(Boolean.class, new DefaultCellEditor(jCheckBox));
        // The table's stock Boolean renderer must be fetched before the next line replaces it,
        // because the highlight renderer wraps it.
        SelectionHighlightRenderer selectionHighlightRenderer = new SelectionHighlightRenderer(this, this.table.getDefaultRenderer(Boolean.class));
        this.table.setDefaultRenderer(Boolean.class, selectionHighlightRenderer);
        this.displayOrder = new int[headers.length];
        // In view mode 1 the live table's mapping is inverted: displayOrder[view position] = model
        // index. For example, if model column 2 is shown first, convertColumnIndexToView(2) is 0,
        // so displayOrder[0] = 2.
        if (this.layoutSource.viewMode == 1) {
            for (int n = 0; n < headers.length; ++n) {
                int viewIndex = this.layoutSource.table.convertColumnIndexToView(n);
                this.displayOrder[viewIndex] = n;
            }
        } else {
            // A copy, so that edits here leave the editor's columnMap alone until Accept or Reset
            // assigns the array.
            System.arraycopy(this.layoutSource.columnMap, 0, this.displayOrder, 0, this.displayOrder.length);
        }
    }

    /**
     * Each button's label is its action command, and those labels match the branches of
     * actionPerformed.
     */
    private JPanel createButtonPanel() {
        JButton resetButton;
        JPanel jPanel = new JPanel(new EqualWidthRowLayout(5));
        JButton keysFirstButton = new JButton("Keys First");
        keysFirstButton.setMnemonic('K');
        keysFirstButton.addActionListener(this);
        JButton acceptButton = new JButton("Accept");
        acceptButton.setMnemonic('A');
        acceptButton.addActionListener(this);
        resetButton = new JButton("Reset");
        resetButton.setMnemonic('R');
        resetButton.addActionListener(this);
        this.helpButton = ButtonFactory.createCancelButton(this);
        jPanel.add(keysFirstButton);
        jPanel.add(acceptButton);
        jPanel.add(resetButton);
        jPanel.add(this.helpButton);
        this.authorityCheckBox = new JCheckBox("Authority Columns");
        this.authorityCheckBox.addItemListener(new CheckStateListener(this));
        jPanel.add(this.authorityCheckBox);
        return jPanel;
    }

    /**
     * The restrict columns are hidden by width, not removed. They stay in the model, so column
     * indexes and row vectors keep their layout.
     */
    final void hideRestrictColumns() {
        this.hideColumn(this.table.getColumn("Restrict Visible"));
        this.hideColumn(this.table.getColumn("Restrict Filter"));
        this.hideColumn(this.table.getColumn("Restrict Protected"));
    }

    /**
     * The minimum is cleared first because TableColumn clamps both width and maximum to the
     * current minimum. The zero width and maximum would not hold if a minimum were still set.
     */
    private void hideColumn(TableColumn tableColumn) {
        tableColumn.setMinWidth(0);
        tableColumn.setWidth(0);
        tableColumn.setMaxWidth(0);
        tableColumn.setPreferredWidth(0);
    }

    /**
     * Reverses hideRestrictColumns, giving each column its width from restrictColumnWidth.
     */
    final void showRestrictColumns() {
        this.sizeColumn(this.table.getColumn("Restrict Visible"), this.restrictColumnWidth("Restrict Visible"));
        this.sizeColumn(this.table.getColumn("Restrict Filter"), this.restrictColumnWidth("Restrict Filter"));
        this.sizeColumn(this.table.getColumn("Restrict Protected"), this.restrictColumnWidth("Restrict Protected"));
    }

    private void sizeColumn(TableColumn tableColumn, int width) {
        ColumnSizeContainer columnSizeContainer = new ColumnSizeContainer(width, 15, Integer.MAX_VALUE);
        tableColumn.setMinWidth(columnSizeContainer.minWidth);
        tableColumn.setWidth(columnSizeContainer.width);
        tableColumn.setMaxWidth(columnSizeContainer.maxWidth);
        tableColumn.setPreferredWidth(columnSizeContainer.width);
    }

    /**
     * Names it does not know also get 95. Each width grows by 20 when Main.isWindowsLookAndFeel()
     * is false. For example, "Restrict Protected" there gets 112 + 20 = 132.
     */
    private int restrictColumnWidth(String name) {
        int width = 95;
        if ("Restrict Visible".equals(name)) {
            width = 95;
        } else if ("Restrict Protected".equals(name)) {
            width = 112;
        } else if ("Restrict Filter".equals(name)) {
            width = 95;
        }
        if (!Main.isWindowsLookAndFeel()) {
            width += 20;
        }
        return width;
    }

    /**
     * Every closing command ends here. It copies the Authority Columns checkbox into the editor's
     * data-changed flag before disposing the window.
     */
    private void cancelAndClose() {
        this.layoutSource.setDataChanged(this.authorityCheckBox.isSelected());
        SurveyorUtilities.disposeWindow(this);
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        String command = actionEvent.getActionCommand();
        // Any open cell edit is committed first, so the row vectors hold the typed value before
        // Accept reads them.
        if (this.table.isEditing()) {
            this.table.editingStopped(null);
        }
        if (command.equals("Cancel")) {
            this.cancelAndClose();
        } else if (command.equals("Accept")) {
            // rows is never reordered by the sort or move commands, only displayOrder is. So i is
            // both the row's index and the editor column it describes.
            String[] headings = new String[this.rows.size()];
            Hashtable hashtable = null;
            for (int i = 0; i < this.rows.size(); ++i) {
                Vector vector = (Vector)this.rows.elementAt(i);
                boolean visible = (Boolean)vector.elementAt(this.tableModel.indexOfColumn("Visible"));
                boolean protectedColumn = (Boolean)vector.elementAt(this.tableModel.indexOfColumn("Protected"));
                boolean upperCase = (Boolean)vector.elementAt(this.tableModel.indexOfColumn("Upper Case"));
                boolean carryOnAdd = (Boolean)vector.elementAt(this.tableModel.indexOfColumn("Carry On Add"));
                boolean restrictVisible = (Boolean)vector.elementAt(this.tableModel.indexOfColumn("Restrict Visible"));
                boolean visibleInFilter = (Boolean)vector.elementAt(this.tableModel.indexOfColumn("Visible in Filter"));
                boolean restrictFilter = (Boolean)vector.elementAt(this.tableModel.indexOfColumn("Restrict Filter"));
                boolean restrictProtected = (Boolean)vector.elementAt(this.tableModel.indexOfColumn("Restrict Protected"));
                headings[i] = (String)vector.elementAt(this.tableModel.indexOfColumn("Custom Column Heading"));
                Integer column = i;
                Integer carryOnColumn = i;
                // Each setting is compared with the editor's current layout, and the editor is
                // called only when the value changed. Visible is the opposite of isColumnHidden.
                if (visible != !this.layoutSource.getEditorLayout().isColumnHidden(column)) {
                    if (!visible) {
                        this.layoutSource.hideColumn(i);
                    } else {
                        this.layoutSource.restoreColumn(i);
                    }
                }
                if (protectedColumn != this.layoutSource.getEditorLayout().isColumnProtected(column)) {
                    if (protectedColumn) {
                        this.layoutSource.getEditorLayout().protectColumn(column);
                    } else {
                        this.layoutSource.getEditorLayout().removeProtectedColumn(column);
                    }
                    // Among the per-column changes, only a protect change repaints the editor's
                    // table here.
                    this.layoutSource.table.repaint();
                }
                if (upperCase != this.layoutSource.getEditorLayout().isColumnUpperCase(column)) {
                    if (upperCase) {
                        this.layoutSource.getEditorLayout().addUpperCaseColumn(column);
                    } else {
                        this.layoutSource.getEditorLayout().removeUpperCaseColumn(column);
                    }
                }
                // Turning carry-on off also drops the value stored for that column in fieldValues.
                if (carryOnAdd != this.layoutSource.carryOnColumns.contains(carryOnColumn)) {
                    if (carryOnAdd) {
                        this.layoutSource.carryOnColumns.addElement(carryOnColumn);
                    } else {
                        this.layoutSource.carryOnColumns.removeElement(carryOnColumn);
                        this.layoutSource.fieldValues.remove(carryOnColumn);
                    }
                }
                // The header row has no filter or restrict settings, so the rest of the loop skips
                // it.
                if (i <= 0) continue;
                if (visibleInFilter != !this.layoutSource.getEditorLayout().isColumnHiddenFromFilter(column)) {
                    if (!visibleInFilter) {
                        // Fields still used in the filter keep their filter visibility and are reported below
                        if (this.layoutSource.isColumnFiltered(i)) {
                            // The table is created lazily and keyed by field name, with the row
                            // vector as value. After the loop, the refused rows are set back to
                            // visible.
                            if (hashtable == null) {
                                hashtable = new Hashtable();
                            }
                            hashtable.put(this.layoutSource.fileInfo.getField(i - 1).name, vector);
                        } else {
                            this.layoutSource.setColumnHiddenInFilter(column, true);
                        }
                    } else {
                        this.layoutSource.setColumnHiddenInFilter(column, false);
                    }
                }
                if (restrictVisible != this.layoutSource.getEditorLayout().isColumnRestrictedHidden(column)) {
                    if (restrictVisible) {
                        this.layoutSource.getEditorLayout().restrictHiddenColumn(column);
                    } else {
                        this.layoutSource.getEditorLayout().removeRestrictHiddenColumn(column);
                    }
                }
                if (restrictFilter != this.layoutSource.getEditorLayout().isColumnRestrictedHiddenFilter(column)) {
                    if (restrictFilter) {
                        this.layoutSource.getEditorLayout().restrictHiddenFilterColumn(column);
                    } else {
                        this.layoutSource.getEditorLayout().removeRestrictHiddenFilterColumn(column);
                    }
                }
                if (restrictProtected == this.layoutSource.getEditorLayout().isColumnRestrictedProtected(column)) continue;
                if (restrictProtected) {
                    this.layoutSource.getEditorLayout().restrictProtectedColumn(column);
                    continue;
                }
                this.layoutSource.getEditorLayout().removeRestrictProtectedColumn(column);
            }
            // Refused rows get Visible in Filter set back to true, and all of them are named in
            // one warning. With two fields, multiple is true and each name sits on its own line.
            // Hashtable gives no fixed order for the names.
            if (hashtable != null) {
                Boolean visibleValue = Boolean.TRUE;
                String fieldNames = "";
                Enumeration enumeration = hashtable.keys();
                while (enumeration.hasMoreElements()) {
                    String fieldName = enumeration.nextElement().toString();
                    fieldNames = fieldNames + fieldName + "\n";
                    ((Vector)hashtable.get(fieldName)).setElementAt(visibleValue, this.tableModel.indexOfColumn("Visible in Filter"));
                }
                ModifyLayoutPanel.showFieldInFilterWarning(hashtable.size() > 1, fieldNames, this);
            }
            // Headings go to the editor after all per-column flags are applied.
            this.layoutSource.setColumnHeadings(headings);
            // In view mode 1 the live columns are moved. Otherwise this panel's displayOrder array
            // becomes the editor's columnMap itself.
            if (this.layoutSource.viewMode == 1) {
                this.layoutSource.moveColumns(this.displayOrder);
            } else {
                this.layoutSource.columnMap = this.displayOrder;
                this.layoutSource.table.repaint();
            }
            this.cancelAndClose();
        } else if (command.equals("Reset")) {
            this.resetLayout();
            this.cancelAndClose();
        } else if (command.equals("Keys First")) {
            // Keys First: header first, then the key columns of keyFieldIndexes (+1 for the header), then
            // other fields in natural order.
            for (int n = 0; n < this.displayOrder.length; ++n) {
                this.displayOrder[n] = n;
            }
            // keyFieldIndexes hold field numbers; field n appears in editor column n + 1.
            for (int n = 0; n < this.layoutSource.keyFieldIndexes.length; ++n) {
                this.displayOrder[n + 1] = this.layoutSource.keyFieldIndexes[n] + 1;
            }
            // Assumes findColumnIndex gives -1 for exactly the fields outside keyFieldIndexes, e.g.
            // keys {3, 0} with five fields give {0, 4, 1, 2, 3, 5}.
            int next = this.layoutSource.keyFieldIndexes.length + 1;
            for (int i = 1; i < this.displayOrder.length; ++i) {
                if (this.layoutSource.findColumnIndex(i - 1) != -1) continue;
                this.displayOrder[next++] = i;
            }
            // Only this panel's table is repainted; the editor's order changes on Accept.
            this.table.repaint();
        } else if (!(command.equals("Ascending") || command.equals("Descending") || command.equals("Default"))) {
            if (command.equals("Toggle")) {
                this.toggleSelected();
            } else if (command.startsWith("Select All") || command.startsWith("Deselect All")) {
                this.setAllSelected(command.startsWith("Select All"));
            } else if (command.startsWith("Find")) {
                FindPanel findPanel = new FindPanel(this.table, this.toggleColumn);
                new PanelDialog(this, findPanel, true);
            } else if (command.equals("Move to top") || command.equals("Move to bottom")) {
                // A direction of 2 moves the row up, shifting the rows between down one place. A
                // direction of 0 moves it down, shifting them up one place.
                if (command.equals("Move to top")) {
                    this.moveColumn(this.movingRow, 0, 2);
                } else if (command.equals("Move to bottom")) {
                    this.moveColumn(this.movingRow, this.table.getRowCount() - 1, 0);
                }
                this.movingRow = -2;
                this.table.repaint();
            }
        } else {
            SortedTableModel sortedTableModel = new SortedTableModel(this.table.getModel());
            if (command.equals("Ascending")) {
                sortedTableModel.resetOrder();
                this.applyOrder(sortedTableModel);
                sortedTableModel.sortByColumn(0, true);
            } else if (command.equals("Descending")) {
                sortedTableModel.resetOrder();
                this.applyOrder(sortedTableModel);
                sortedTableModel.sortByColumn(0, false);
            } else if (command.equals("Default")) {
                sortedTableModel.resetOrder();
            }
            // The selection is cleared because a selected index would now point at a different
            // field.
            this.table.clearSelection();
            this.applyOrder(sortedTableModel);
            this.table.repaint();
        }
    }

    private void applyOrder(SortedTableModel sortedTableModel) {
        // Row 0 always stays first; the sorted rows are placed after it
        this.displayOrder[0] = 0;
        // Entries found before model row 0 move one place right, to make room for it at the front.
        // Entries after it keep their index. For example, viewToModel {2, 0, 1} gives displayOrder
        // {0, 2, 1}.
        int passedFirst = 0;
        for (int i = 0; i < sortedTableModel.viewToModel.length; ++i) {
            int modelIndex = sortedTableModel.viewToModel[i];
            if (modelIndex == 0) {
                passedFirst = 1;
                continue;
            }
            if (passedFirst == 0) {
                this.displayOrder[i + 1] = modelIndex;
                continue;
            }
            this.displayOrder[i] = modelIndex;
        }
    }

    /**
     * The menu is built once and reused. Each item's label is its action command for
     * actionPerformed, and the Keys First item takes the same path as the button.
     */
    final JPopupMenu getPopupMenu() {
        if (this.popupMenu == null) {
            this.popupMenu = new JPopupMenu();
            JMenuItem findItem = new JMenuItem("Find");
            findItem.setHorizontalTextPosition(SwingConstants.RIGHT);
            findItem.addActionListener(this);
            this.popupMenu.add(findItem);
            this.sortMenu = new JMenu("Sort");
            this.sortMenu.setHorizontalTextPosition(SwingConstants.RIGHT);
            JMenuItem ascendingItem = new JMenuItem("Ascending");
            ascendingItem.addActionListener(this);
            this.sortMenu.add(ascendingItem);
            JMenuItem descendingItem = new JMenuItem("Descending");
            descendingItem.addActionListener(this);
            this.sortMenu.add(descendingItem);
            JMenuItem defaultItem = new JMenuItem("Default");
            defaultItem.addActionListener(this);
            this.sortMenu.add(defaultItem);
            JMenuItem keysFirstItem = new JMenuItem("Keys First");
            keysFirstItem.addActionListener(this);
            this.sortMenu.add(keysFirstItem);
            this.popupMenu.add(this.sortMenu);
        }
        return this.popupMenu;
    }

    /**
     * Built once on first request and reused after that.
     */
    final JPopupMenu getRowPopupMenu() {
        if (this.rowPopupMenu == null) {
            this.rowPopupMenu = MenuFactory.createPopupToggleMenu(this);
        }
        return this.rowPopupMenu;
    }

    /**
     * Flips the toggleColumn value in every editable row except the header column's row. Each
     * change goes through tableModel.setValueAt.
     */
    final void toggleSelected() {
        for (int i = 0; i < this.tableModel.getRowCount(); ++i) {
            if (this.displayOrder[i] == 0 || !this.tableModel.isCellEditable(i, this.toggleColumn)) continue;
            boolean selected = (Boolean)this.tableModel.getValueAt(i, this.toggleColumn);
            this.tableModel.setValueAt(!selected, i, this.toggleColumn);
        }
        this.table.repaint();
    }

    /**
     * Skips the same rows as toggleSelected, and also rows that already hold the target value, so
     * only real changes are written.
     */
    private void setAllSelected(boolean selected) {
        for (int i = 0; i < this.tableModel.getRowCount(); ++i) {
            if (this.displayOrder[i] == 0 || !this.tableModel.isCellEditable(i, this.toggleColumn) || (Boolean)this.tableModel.getValueAt(i, this.toggleColumn) == selected) continue;
            this.tableModel.setValueAt(selected, i, this.toggleColumn);
        }
        this.table.repaint();
    }

    /**
     * Driven by the values now in the table, not by the editor's layout. Each row is mapped
     * through displayOrder to its editor column. Restrict flags are not touched.
     */
    private void resetLayout() {
        for (int i = 0; i < this.tableModel.getRowCount(); ++i) {
            boolean value = (Boolean)this.tableModel.getValueAt(i, this.tableModel.indexOfColumn("Visible"));
            boolean editable = this.tableModel.isCellEditable(i, this.tableModel.indexOfColumn("Visible"));
            // Restores a column only when its row shows it hidden and the cell is editable.
            if (!(value || !editable)) {
                this.layoutSource.restoreColumn(this.displayOrder[i]);
            }
            value = (Boolean)this.tableModel.getValueAt(i, this.tableModel.indexOfColumn("Protected"));
            editable = this.tableModel.isCellEditable(i, this.tableModel.indexOfColumn("Protected"));
            if (value && this.displayOrder[i] != 0 && editable) {
                this.layoutSource.getEditorLayout().removeProtectedColumn(this.displayOrder[i]);
            }
            value = (Boolean)this.tableModel.getValueAt(i, this.tableModel.indexOfColumn("Visible in Filter"));
            editable = this.tableModel.isCellEditable(i, this.tableModel.indexOfColumn("Visible in Filter"));
            // Skips rows already visible in the filter, the header row and read-only rows.
            if (value || this.displayOrder[i] == 0 || !editable) continue;
            this.layoutSource.getEditorLayout().removeHiddenColumnFromFilter(this.displayOrder[i]);
            // fileInfo counts fields from 0, so editor column c is field c - 1.
            this.layoutSource.fileInfo.setFieldHiddenInFilter(this.displayOrder[i] - 1, false);
        }
        this.layoutSource.getEditorLayout().removeAllUpperCaseColumns();
        this.layoutSource.carryOnColumns.removeAllElements();
        // The identity order puts every column back in its natural place: {0, 1, 2, ...}.
        for (int i = 0; i < this.displayOrder.length; ++i) {
            this.displayOrder[i] = i;
        }
        if (this.layoutSource.viewMode == 1) {
            this.layoutSource.moveColumns(this.displayOrder);
        } else {
            this.layoutSource.columnMap = this.displayOrder;
            this.layoutSource.table.repaint();
        }
        // One empty heading per column title clears all custom headings.
        String[] headings = new String[this.layoutSource.columnTitles.length];
        for (int i = 0; i < headings.length; ++i) {
            headings[i] = "";
        }
        this.layoutSource.setColumnHeadings(headings);
    }

    /**
     * Shifts one entry of displayOrder from position from to position to. The entries between move
     * one place to fill the gap. A positive direction expects to ≤ from, and any other value
     * expects to ≥ from. For example, {0, 1, 2, 3} with moveColumn(3, 1, 2) becomes {0, 3, 1, 2}.
     */
    public void moveColumn(int from, int to, int direction) {
        int moved = this.displayOrder[from];
        if (direction > 0) {
            for (int j = from; j > to; --j) {
                this.displayOrder[j] = this.displayOrder[j - 1];
            }
            this.displayOrder[to] = moved;
        } else {
            for (int i = from; i < to; ++i) {
                this.displayOrder[i] = this.displayOrder[i + 1];
            }
            this.displayOrder[to] = moved;
        }
    }

    /**
     * Afterwards any action that reaches layoutSource throws NullPointerException, so the panel
     * must not handle commands once disposed.
     */
    @Override
    public void dispose() {
        this.layoutSource = null;
    }

    /**
     * Focus goes to the cancel button on the first activation only; later activations leave focus
     * where it is.
     */
    @Override
    public void onActivated() {
        if (this.needsFocus) {
            this.needsFocus = false;
            this.helpButton.requestFocus();
        }
    }

    @Override
    public JButton getDefaultButton() {
        return this.helpButton;
    }

    @Override
    public void handleKey(KeyEvent keyEvent, Component component) {
        // Escape closes through the cancel button's path.
        if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.helpButton.doClick();
        }
    }

    /**
     * multiple picks the plural wording. fieldNames is expected to end each name with a newline,
     * as the Accept branch builds it. For one field A the text reads "Field A" followed by a
     * newline and the singular sentence.
     */
    public static void showFieldInFilterWarning(boolean multiple, String fieldNames, Component component) {
        String suffix;
        String prefix;
        if (multiple) {
            prefix = "Fields\n";
            suffix = "are currently being used in the Filter.\nThese fields must be removed from the filter before visibility can be removed.";
        } else {
            prefix = "Field ";
            suffix = " is currently being used in the Filter.\nThis field must be removed from the filter before visibility can be removed.";
        }
        MessageDialogs.showMessage(SwingUtilities.windowForComponent(component), "Field in Filter", prefix + fieldNames + suffix, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * fieldIndex counts fields from 0, not table or editor columns.
     */
    public static String getFieldInfoText(FileInformation fileInformation, int fieldIndex, int mode) {
        FileInformation.FieldInformation fieldInformation = fileInformation.getField(fieldIndex);
        return ModifyLayoutPanel.describeFieldInfo(fieldInformation, mode);
    }

    /**
     * Mode 0 leads with the description, and any other mode leads with the field name. Lines are
     * joined with <br> inside <html> so Swing renders them as several lines. A long name is added
     * only when it is non-empty.
     */
    public static String describeFieldInfo(FileInformation.FieldInformation fieldInformation, int mode) {
        String string = mode == 0 ? "Description: " + fieldInformation.getFieldDescription() : "Field: " + fieldInformation.name;
        string = "<html>" + string + "<br>Type: " + fieldInformation.type + "<br>Length: " + fieldInformation.lendec;
        if (fieldInformation.longFieldName != null && fieldInformation.longFieldName.length() > 0) {
            string = string + "<br>Long Name: " + fieldInformation.longFieldName;
        }
        string = string + "</html>";
        return string;
    }

    /**
     * Computed once from the stripe colour, with blue lowered by 8, so later stripe changes are
     * not picked up. For example, (240, 240, 255) becomes (240, 240, 247).
     */
    public Color getDerivedColor() {
        if (this.derivedColor == null) {
            Color color = this.layoutSource.getStripeColor();
            this.derivedColor = new Color(color.getRed(), color.getGreen(), color.getBlue() - 8);
        }
        return this.derivedColor;
    }
}
