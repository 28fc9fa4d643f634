/*
 * Lets the user move database columns between an available list and a selected list and give
 * selected columns custom names. The constructor builds both models and tables through
 * createMainPanel, and reloadAvailable then fills the available side from the original column
 * list. Buttons, double clicks and the header menu all go through actionPerformed or
 * onRowDoubleClicked into the move and naming methods. After editing the lists, each of these
 * methods stamps an index on the single shared changeRecord and fires it through recordChange to
 * the listeners registered with addHistoryListener.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.sql.DBColumn;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

public class ColumnPickerPanel extends BasePanel implements
		ActionListener, TableActionListener {

	/**
	 * The original columns
	 */
	protected ArrayList columns = null;

	/**
	 * If true, the selected table uses the draggable custom-name model
	 */
	protected boolean autoSync = true;

	/**
	 * available columns
	 */
	protected SortableTable availableTable = null;

	/**
	 * selected columns
	 */
	protected SortableTable selectedTable = null;

	/**
	 * model for available
	 */
	protected DBColumnTableModel availableModel = null;

	/**
	 * model for selected
	 */
	protected ListTableModel selectedModel = null;

	/**
	 * Created in createButtonBox and matched by identity in actionPerformed.
	 */
	protected JButton moveRightButton = null;
	protected JButton moveLeftButton = null;
	protected JButton addAllButton = null;
	protected JButton removeAllButton = null;

	/**
	 * Reserved column names
	 */
	protected final String customNameKey = "Custom Name";

	/**
	 * Receives every event passed to recordChange and forwards it to the history listeners.
	 */
	private ColumnEventSupport undoStack = null;
	/**
	 * One event object is reused for every change. Callers set its index, and sometimes its
	 * column, and then fire it, so listeners get the same instance each time. SelectedColumnsModel
	 * also writes to it, which is why it is package-visible.
	 */
	ColumnEvent changeRecord = null;

	/**
	 * Chooses the history style for the move methods. When true, a record is sent per moved
	 * column. When false, one record is sent after the whole move.
	 */
	private boolean changed = false;

	/**
	 * Create with the columns available for selection
	 * 
	 * @param columns -
	 *            the columns
	 */
	public ColumnPickerPanel(Main app, ArrayList columns) {
		this(app, columns, true);
	}

	/**
	 * createMainPanel must run before reloadAvailable, because it is what creates availableModel.
	 */
	public ColumnPickerPanel(Main app, ArrayList columns, boolean autoSynch) {
		this.columns = columns;
		this.autoSync = autoSynch;
		setSize(600, 400);
		setLayout(new BorderLayout(10, 10));
		undoStack = new ColumnEventSupport();
		changeRecord = new ColumnEvent(this);
		add(createMainPanel(), BorderLayout.CENTER);
		reloadAvailable();

	}

	/**
	 * Buttons are matched by identity before any command text is compared. The two menu items are
	 * matched by command, which for a JMenuItem defaults to its label, so these strings must stay
	 * identical to the labels in createCustomNameMenu.
	 */
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		String cmd = e.getActionCommand();
		if (src.equals(moveRightButton)) {
			addSelectedColumns();
		} else if (src.equals(moveLeftButton)) {
			removeSelectedColumns();
		} else if (src.equals(addAllButton)) {
			addAllColumns();
		} else if (src.equals(removeAllButton)) {
			removeAllColumns();
		} else if (cmd.equals("Fill with Remarks")) {
			fillWithRemarks();
		} else if (cmd.equals("Clear All")) {
			clearAllCustomNames();

		}

	}

	public void addHistoryListener(ColumnListener ch) {
		undoStack.addListener(ch);
	}

	public void recordChange(ColumnEvent cf) {
		undoStack.fireEvent(cf);
	}

	public void onRowSelected(SortableTable table, int index) {
	}

	/**
	 * Moves the selection of whichever list was double-clicked, then selects the same row index
	 * again if it still exists. For example, with 5 rows and row 2 chosen, the table has 4 rows
	 * afterwards and row 2 is the next column. For row 4 of 5, 4 < 4 fails, so nothing is
	 * selected.
	 */
	public void onRowDoubleClicked(SortableTable table, int index) {
		int selectedRow = table.getSelectedRow();
		if (table.equals(availableTable)) {
			addSelectedColumns();
		} else if (table.equals(selectedTable)) {
			removeSelectedColumns();
		}
		if (selectedRow < table.getRowCount()) {
			table.setRowSelectionInterval(selectedRow,selectedRow);
		}
	}

	public void onRowRightClicked(SortableTable table, int row, int x,
			int y) {
	}

	/**
	 * Copies each selected column's remarks into its custom name, reading the DBColumn from the
	 * "Column Name" cell of each row.
	 */
	private void fillWithRemarks() {
		DBColumn column = null;

		int rows = selectedTable.getRowCount();
		int i = 0;

		for (i = 0; i < rows; i++) {
			column = (DBColumn) selectedTable.getModel().getValueAt(
					selectedTable.convertRowIndexToModel(i),
					selectedTable.indexOfColumnName("Column Name"));

			// Passes the view index i, which only addresses the same row as the read because
			// createSelectedPane turns sorting off for the selected table.
			setCustomName(column.getRemarks(), i);

		}

		// An empty list records nothing.
		if (rows > 0) {
			selectedTable.refresh();
			changeRecord.setIndex(7);
			recordChange(changeRecord);
		}
	}

	/**
	 * Each setCustomName passes through SelectedColumnsModel.setValueAt, which already records a
	 * change per row. The record below is one more, sent after the refresh.
	 */
	private void clearAllCustomNames() {

		int rows = selectedTable.getRowCount();
		int i = 0;

		for (i = 0; i < rows; i++) {

			setCustomName("", i);

		}

		if (rows > 0) {
			selectedTable.refresh();
			changeRecord.setIndex(7);
			recordChange(changeRecord);
		}

	}

	/**
	 * Writes through the model, resolving the custom-name column by its header text on each call.
	 */
	private void setCustomName(String name, int row) {
		selectedTable.getModel().setValueAt(name, row,
				selectedTable.indexOfColumnName("Custom Name"));
	}

	/**
	 * Gives the panel a fixed 10-pixel margin on every side.
	 */
	public Insets getInsets() {
		return new Insets(10, 10, 10, 10);
	}

	/**
	 * Replaces the available rows with a list freshly built from the original columns, discarding
	 * any earlier moves.
	 */
	public void reloadAvailable() {
		availableModel.setRows(SqlTypeUtil.collectColumns(getColumns()));
	}

	public ArrayList getColumns() {
		return columns;
	}

	/**
	 * Rebuilds the available list, then removes every column already on the selected side, so
	 * after this call no column is in both lists.
	 */
	public void resetSelected() {
		reloadAvailable();
		int colCount = 0;
		DBColumn toRemove = null;
		int selectedCount = selectedModel.getRowCount();
		for (colCount = 0; colCount < selectedCount; colCount++) {
			toRemove = getSelectedModel().getColumnAt(colCount);
			availableModel.getRows().remove(toRemove);
		}
		selectedModel.fireTableDataChanged();
	}

	/**
	 * Returns the selected model's own row list, so changes made through it affect the table.
	 */
	public ArrayList getSelectedColumns() {
		return selectedModel.getRows();
	}

	/**
	 * Lays out three cells in one row: available list, button box, selected list.
	 */
	protected Component createMainPanel() {
		JPanel main = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.WEST;
		Insets in = new Insets(3, 3, 3, 3);
		// first pane
		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		// Both lists take weight 0.5, so they share extra space equally.
		gc.weightx = .5;
		gc.weighty = .5;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = in;
		main.add(createAvailablePane(), gc);
		// second pane: button box
		gc.gridx = 1;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		// The button box has zero weight and no fill, keeping it at its preferred size between the
		// lists.
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = in;
		main.add(createButtonBox(), gc);
		// third pane
		gc.gridx = 2;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.weightx = .5;
		gc.weighty = .5;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = in;
		main.add(createSelectedPane(), gc);
		return main;
	}

	/**
	 * The header layout always comes from availableModel.toText, even when another model is passed
	 * in. This means availableModel must already exist, which createMainPanel arranges by building
	 * the available pane first.
	 */
	private SortableTable createAvailableTable(AbstractTableModel model) {
		SortableTable table = new SortableTable(this, availableModel.toText(),
				model);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.multiSelect = true;
		table.setDefaultRenderer(DBColumn.class, new DBColumnRenderer());
		return table;
	}

	private SortableTable createSelectedTable() {
		// true selects the four-column layout that includes "Library".
		selectedModel = new SelectedColumnsModel(this, true);
		SortableTable table = new SortableTable(this,
				getSelectedModel().toText(), getSelectedListModel());
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.multiSelect = true;
		table.setSortingEnabled(false);
		table.getColumn("Column Name").setCellRenderer(new DBColumnRenderer());
		table.getColumn("Drag").setCellRenderer(new ButtonCellRenderer());
		table.getColumn(customNameKey).setCellEditor(new NumericCellEditor());
		table.getColumn(customNameKey).setCellRenderer(
				new BorderedCellRenderer(this));
		table.setMouseSelection(true, true);
		// Create the special menu provider for click the Custom Column name
		// header
		MenuRegistry registry = new MenuRegistry();
		registry.registerMenu("Column Name", table.getHeaderMenu());
		registry.registerMenu(customNameKey, createCustomNameMenu());
		table.setHeaderMenuProvider(registry);
		return table;
	}

	/**
	 * Commits any cell edit in progress through the model's setValueAt. JTable does nothing here
	 * when no cell is being edited.
	 */
	public void stopEditing() {
		if (autoSync) {
			selectedTable.editingStopped(null);
		} 
	}

	/**
	 * The item labels double as the action commands tested in actionPerformed.
	 */
	private JMenu createCustomNameMenu() {
		JMenu menu = new JMenu();
		JMenuItem fillRemarksItem = new JMenuItem("Fill with Remarks");
		fillRemarksItem.addActionListener(this);
		JMenuItem clearAllItem = new JMenuItem("Clear All");
		clearAllItem.addActionListener(this);
		menu.add(fillRemarksItem);
		menu.add(clearAllItem);
		return menu;
	}

	protected Component createAvailablePane() {
		availableModel = new DBColumnTableModel(true);
		availableTable = createAvailableTable(availableModel);

		JScrollPane sp = new JScrollPane(availableTable);
		sp.setBorder(new TitledBorder("Columns"));
		return sp;
	}

	/**
	 * With autoSync the selected side gets the draggable custom-name table. Otherwise it mirrors
	 * the available table with sorting off.
	 */
	protected Component createSelectedPane() {
		if (autoSync) {
			selectedTable = createSelectedTable();
		} else {
			selectedModel = new DBColumnTableModel(true);
			selectedTable = createAvailableTable(selectedModel);
			selectedTable.setSortingEnabled(false);
		}
		JScrollPane sp = new JScrollPane(selectedTable);
		sp.setBorder(new TitledBorder("Selected Columns"));
		return sp;
	}

	/**
	 * Glue above and below the buttons keeps them vertically centred.
	 */
	protected Component createButtonBox() {
		Box bb = new Box(BoxLayout.Y_AXIS);
		moveRightButton = new JButton(Main.resources.getIcon("moveright.gif"));
		moveLeftButton = new JButton(Main.resources.getIcon("moveleft.gif"));
		addAllButton = new JButton(Main.resources.getIcon("selectall.gif"));
		removeAllButton = new JButton(Main.resources
				.getIcon("deselectall.gif"));
		moveRightButton.setToolTipText("Add selected columns");
		moveLeftButton.setToolTipText("Remove selected columns");
		addAllButton.setToolTipText("Add all columns");
		removeAllButton.setToolTipText("Remove all columns");
		// add listeners
		moveRightButton.addActionListener(this);
		moveLeftButton.addActionListener(this);
		addAllButton.addActionListener(this);
		removeAllButton.addActionListener(this);
		// add balloon layout
		bb.add(Box.createVerticalGlue());
		bb.add(moveRightButton);
		bb.add(Box.createVerticalStrut(10));
		bb.add(moveLeftButton);
		bb.add(Box.createVerticalStrut(10));
		bb.add(addAllButton);
		bb.add(Box.createVerticalStrut(10));
		bb.add(removeAllButton);
		bb.add(Box.createVerticalGlue());
		return bb;
	}

	/**
	 * The selected columns are collected first and moved afterwards. Removing rows during the
	 * first loop would shift the view indexes still to be read.
	 */
	protected void addSelectedColumns() {
		int selectedRows[] = availableTable.getSelectedRows();
		if (selectedRows == null || selectedRows.length == 0)
			return;
		DBColumn tempColumns[] = new DBColumn[selectedRows.length];
		for (int i = 0; i < selectedRows.length; i++) {
			tempColumns[i] = (DBColumn) availableModel.getValueAt(availableTable.convertRowIndexToModel(
			selectedRows[i]),availableTable.indexOfColumnName("Column Name"));
		}
		DBColumn toRemove = null;
		for (int i = 0; i < tempColumns.length; i++) {
			toRemove = tempColumns[i];
			availableModel.getRows().remove(toRemove);
			getSelectedModel().addColumn(toRemove);
			// Per-column history, tagged 3 and carrying the moved column.
			if (isChanged()) {
				changeRecord.setIndex(3);
				changeRecord.setColumn(tempColumns[i]);
				recordChange(changeRecord);
			}
		}
		availableModel.fireTableDataChanged();
		selectedModel.fireTableDataChanged();
		// Single history record, tagged 3, sent after both tables are refreshed.
		if (!isChanged()) {
			changeRecord.setIndex(3);
			recordChange(changeRecord);
		}
	}

	/**
	 * Each column's custom name is cleared before the column goes back to the available list, so
	 * names do not survive a round trip.
	 */
	protected void removeSelectedColumns() {
		int selectedRows[] = selectedTable.getSelectedRows();
		if (selectedRows == null || selectedRows.length == 0)
			return;
		DBColumn tempColumns[] = new DBColumn[selectedRows.length];
		DBColumn column = null;
		for (int i = 0; i < selectedRows.length; i++) {
			column = (DBColumn) selectedTable.getModel().getValueAt(
					selectedTable.convertRowIndexToModel(selectedRows[i]),
					selectedTable.indexOfColumnName("Column Name"));
			column.setCustomColumnName("");
			tempColumns[i] = column;
		}
		DBColumn toRemove = null;
		for (int i = 0; i < tempColumns.length; i++) {
			toRemove = tempColumns[i];
			selectedModel.getRows().remove(toRemove);
			availableModel.addColumn(toRemove);
			if (isChanged()) {
				changeRecord.setIndex(4);
				changeRecord.setColumn(tempColumns[i]);
				recordChange(changeRecord);
			}
		}
		availableModel.fireTableDataChanged();
		selectedModel.fireTableDataChanged();
		if (!isChanged()) {
			changeRecord.setIndex(4);
			recordChange(changeRecord);
		}
	}

	/**
	 * Reads by index and clears the available list once at the end, so the loop's indexes never
	 * shift. Columns are added straight to the row list, not through addColumn.
	 */
	protected void addAllColumns() {
		DBColumn toRemove = null;
		int rows = availableModel.getRowCount();
		for (int i = 0; i < rows; i++) {
			toRemove = availableModel.getColumnAt(i);
			selectedModel.getRows().add(toRemove);
			if (isChanged()) {
				changeRecord.setIndex(3);
				changeRecord.setColumn(availableModel.getColumnAt(i));
				recordChange(changeRecord);
			}
		}
		availableModel.getRows().clear();
		availableModel.fireTableDataChanged();
		selectedModel.fireTableDataChanged();
		// The single-record path uses tag 5 here, not the 3 used per column.
		if (!isChanged()) {
			changeRecord.setIndex(5);
			recordChange(changeRecord);
		}
	}

	/**
	 * Clears every custom name and sends exactly one record, tagged 6, whatever isChanged returns.
	 */
	protected void removeAllColumns() {
		DBColumn toRemove = null;
		int rows = selectedModel.getRowCount();
		for (int i = 0; i < rows; i++) {
			toRemove = getSelectedModel().getColumnAt(i);
			toRemove.setCustomColumnName("");
			availableModel.getRows().add(toRemove);
		}
		selectedModel.getRows().clear();
		availableModel.fireTableDataChanged();
		selectedModel.fireTableDataChanged();
		changeRecord.setIndex(6);
		recordChange(changeRecord);
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	/**
	 * Requires selectedModel to implement ColumnList.
	 */
	public ColumnList getSelectedModel() {
		return (ColumnList) selectedModel;
	}

	/**
	 * Only valid while selectedModel is a SelectedColumnsModel. createSelectedTable assigns one
	 * before calling this.
	 */
	public SelectedColumnsModel getSelectedListModel() {
		return (SelectedColumnsModel) selectedModel;
	}

}
