/*
 * Base for editors that add, insert, delete, clear and drag-reorder table rows through a
 * RowTableModel. The constructor calls createRowMenu, initModel and initColumns. Because Java runs
 * those overrides before the subclass's own field initializers, they cannot rely on subclass
 * fields. The toolbar buttons and the popup menu items both report to actionPerformed, which
 * dispatches on the command text. Mouse listeners, once installed, provide right-click menus and
 * drag reordering on column 0. table and rowOperations must be set before any of these run.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/*
 * Base for table editors with insert, delete, clear and drag-to-reorder rows
 */
public abstract class RowEditorBase implements ActionListener,
		MouseListener, MouseMotionListener {

	/**
	 * Performs all row changes: insert, remove and swap.
	 */
	RowTableModel rowOperations = null;
	
	/**
	 * Row under the pointer when the button went down. mouseDragged moves it along with each swap.
	 */
	protected int dragSourceRow = 0;
	
	/**
	 * Popup shown on right-click in the drag column.
	 */
	protected JMenu rowMenu = null;
	
	protected JTable table = null;
	
	public RowEditorBase() {
		createRowMenu();
		initModel();
		initColumns();
	}

	/**
	 * Needs table to be set first.
	 */
	public void installMouseListeners() {
		// mouse listening
		getTable().addMouseListener(this);
		getTable().addMouseMotionListener(this);
	}

	public Component createToolBar() {
		JToolBar addMods = new JToolBar();
		addMods.setLayout(new FlowLayout(FlowLayout.LEFT));
		addMods.setBorder(BorderFactory.createEtchedBorder());
		// The letter passed to each button is its key. The command given to addItem is what
		// actionPerformed matches.
		DropDownButton add = new DropDownButton('A');
		add.addItem(Main.resources.addRowIcon, "", "Add Row");
		add.setToolTipText("Add Row");
		add.addActionListener(this);
		DropDownButton insert = new DropDownButton('I');
		insert.addItem(Main.resources.insertIcon, "", "Insert");
		insert.setToolTipText("Insert Row");
		insert.addActionListener(this);
		DropDownButton delete = new DropDownButton('D');
		delete.addItem(Main.resources.deleteIcon, "", "Delete");
		delete.setToolTipText("Delete Row");
		delete.addActionListener(this);
		DropDownButton clearRow = new DropDownButton('l');
		clearRow.addItem(Main.resources.clearIcon, "", "Clear Row");
		clearRow.setToolTipText("Clear Row");
		clearRow.addActionListener(this);
		addMods.add(clearRow);
		addMods.add(delete);
		addMods.add(insert);
		addMods.add(add);
		return addMods;
	}

	public JMenu createRowMenu() {
		rowMenu = new JMenu();
		String[] items = { "Insert", "Delete", "Clear Row" };
		JMenuItem menuItem = null;
		int i = 0;
		for ( i = 0; i < items.length; i++) {
			menuItem = new JMenuItem(items[i]);
			menuItem.addActionListener(this);
			rowMenu.add(menuItem);
		}
		return rowMenu;
	}

	public JTable getTable() {
		return table;
	}

	public void setTable(JTable table) {
		this.table = table;
	}

	public RowTableModel getRowOperations() {
		return rowOperations;
	}

	public void setRowOperations(RowTableModel rowOperations) {
		this.rowOperations = rowOperations;
	}

	/**
	 * Can be sub-classed to handle specific cases
	 */
	public void configureTable() {
		// Requires a column named "Drag"; JTable.getColumn throws when no column has that name.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setRowHeight(20);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableHeader().setReorderingAllowed(false);
		table.getColumn("Drag").setCellRenderer(new ButtonCellRenderer());
	}

	public Component createScrollPane() {
		return new JScrollPane(table);
	}

	public abstract void initColumns();

	public abstract void initModel();

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		// A disabled table ignores every row command.
		if (!table.isEnabled())
			return;
		if (cmd.equals("Insert")) {
			int index = table.getSelectedRow();
			rowOperations.insertRow(index);
			// After inserting, the row just past the old selection is selected.
			if (index > -1)
				table.setRowSelectionInterval(index + 1, index + 1);
		} else if (cmd.equals("Delete")) {
			int index = table.getSelectedRow();
			rowOperations.removeRow(index);
			// Keeps the selection in range after deleting. For example, deleting row 2 of 3 leaves
			// 2 rows, so row 1 is selected. An empty table ends at -1 and selects nothing.
			if (index >= table.getRowCount())
				index = table.getRowCount() - 1;
			if (index > -1)
				table.setRowSelectionInterval(index, index);
		} else if (cmd.equals("Add Row")) {
			// Inserts at rowCount - 1 and selects the last row after the insert.
			int index = table.getRowCount() - 1;
			// On an empty table this passes -1.
			rowOperations.insertRow(index);
			index = table.getRowCount() - 1;
			if (index > -1)
				table.setRowSelectionInterval(index, index);
		} else if (cmd.equals("Clear Row")) {
			int index = table.getSelectedRow();
			clearRow(index);
		}
	}

	/**
	 * Clearing is a remove followed by an insert. For index 3, row 3 is removed and insertRow(2)
	 * is called. Row 0 uses insertRow(0), because there is no earlier row. -1, meaning no
	 * selection, does nothing.
	 */
	public void clearRow(int index) {
		if (index > -1) {
			rowOperations.removeRow(index);
			if (index != 0)
				index--;
			rowOperations.insertRow(index);
		}
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/* Mouse's motion listener methods */
	public void mouseMoved(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		Point p = new Point(e.getX(), e.getY());
		// Records the row under the press, or -1 when it falls below the last row.
		dragSourceRow = table.rowAtPoint(p);
	}

	public void mouseReleased(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e)) {
			// Only right-clicks in column 0, the drag column, open the menu.
			int col = table.columnAtPoint(e.getPoint());
			if (col != 0)
				return;
			Point p = new Point(e.getX(), e.getY());
			// col now holds the row under the pointer, or -1 when no row is there.
			col = table.rowAtPoint(p);
			if (col == -1)
				return;
			table.setRowSelectionInterval(col, col);
			MenuFactory.showPopupWithinScreen(table,
					rowMenu.getPopupMenu(), e.getX(), e.getY());
		}
	}

	public void mouseDragged(MouseEvent e) {
		Point p = new Point(e.getX(), e.getY());
		int destRow = table.rowAtPoint(p);
		// check to see that the column is the drag column
		if (destRow != dragSourceRow && destRow > -1
				&& table.columnAtPoint(p) == 0) {
			rowOperations.swapRows(dragSourceRow, destRow);
			dragSourceRow = destRow;
			table.addRowSelectionInterval(dragSourceRow, dragSourceRow);
		}
	}
}
