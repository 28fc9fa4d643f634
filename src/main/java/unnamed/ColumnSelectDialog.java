/*
 * Shows a list of columns in a modal dialog and reports whether the user confirmed a choice.
 * Select, Enter and a double click close with confirmed set to true. Cancel and Escape close with
 * it set to false. showDialog builds the modal PanelDialog and then returns the flag that close
 * stored, and getSelectedColumn reads the chosen row.
 */
package unnamed;

import com.evtenia.surveyor.sql.DBColumn;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class ColumnSelectDialog extends BasePanel implements
		ActionListener, TableActionListener {
	protected SortableTable table = null;

	private DBColumnTableModel columnModel = null;

	private boolean confirmed = false;

	/**
	 * A null list gives an empty model that can be filled later through setColumns.
	 */
	public ColumnSelectDialog(ArrayList columns, boolean isAdHoc) {
		setName("Select a column");
		if (isAdHoc)
			setSize(350, 200);
		else
			setSize(270, 200);
		setLayout(new BorderLayout(0, 5));
		if (columns == null)
			columnModel = new DBColumnTableModel(isAdHoc);
		else
			columnModel = new DBColumnTableModel(columns, isAdHoc);
		table = new SortableTable(this, columnModel.toText(), columnModel);
		table.setDefaultRenderer(DBColumn.class, new DBColumnRenderer());
		add(createScrollPane(), BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);
	}

	protected Component createScrollPane() {
		return new JScrollPane(table);
	}

	protected JPanel createButtonPanel() {
		JPanel bp = new JPanel(new FlowLayout(FlowLayout.CENTER));
		bp.add(ButtonFactory.createSelectButton(this));
		bp.add(ButtonFactory.createCancelButton(this));
		return bp;
	}

	/**
	 * Stores the result before hiding the window, so showDialog can read it. The panel must
	 * already be inside a window.
	 */
	private void close(boolean confirmed) {
		this.confirmed = confirmed;
		Window w = SwingUtilities.windowForComponent(this);
		w.setVisible(false);
	}

	public boolean showDialog(Component parentWindow) {
		new PanelDialog(parentWindow, this, true);
		if (confirmed)
			return true;
		else
			return false;
	}

	/**
	 * Returns null when no row is selected. Otherwise it disposes the window and maps the view row
	 * to the model row, so sorting does not pick the wrong column.
	 */
	public DBColumn getSelectedColumn() {
		int row = table.getSelectedRow();
		if (row < 0)
			return null;
		SurveyorUtilities
				.disposeWindow(this);
		return columnModel.getColumnAt(table.convertRowIndexToModel(row));
	}

	public void setColumns(ArrayList columns) {
		columnModel.setRows(columns);
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (cmd.equals("Select")) {
			close(true);
		} else if (cmd.equals("Cancel")) {
			close(false);
		}
	}

	public void onRowSelected(SortableTable table, int index) {
	}

	public void onRowDoubleClicked(SortableTable table, int index) {
		close(true);
	}

	public void onRowRightClicked(SortableTable table, int row,
			int x, int y) {
	}

	public void handleKey(KeyEvent e, Component src) {
		int keyCode = e.getKeyCode();
		if (keyCode == KeyEvent.VK_ESCAPE) {
			close(false);
		} else if (keyCode == KeyEvent.VK_ENTER) {
			close(true);
			// Consuming Enter stops other handlers on the table from acting on the same key press.
			e.consume();
		}
	}

	/** Same as setColumns. */
	public void setText(ArrayList columns) {
		setColumns(columns);
	}
}
