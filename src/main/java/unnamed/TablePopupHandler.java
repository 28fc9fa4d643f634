package unnamed;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JTable;

/**
 * This class shows a popup menu for a table and handles the
 * copy cell and export rows actions of that menu.
 */

public class TablePopupHandler implements ActionListener, TableActionListener {	
	private JMenu popupMenu = null;
    private int column;
    private JTable table;

	public void onRowDoubleClicked(SortableTable table, int row) {}

	public void onRowSelected(SortableTable table, int row) {}

	/**
	 * The popup menu is built once on first use and reused. It opens at the given point.
	 */
	public void onRowRightClicked(SortableTable table, int row, int x, int y) {
        if(popupMenu == null) {
        	popupMenu = MenuFactory.createPopupMenu(this);
        }
        
        // Remembers the column under the click point so that a later "Copy Table Cell" uses it.
        setColumn(table.columnAtPoint(new Point(x, y)));
        this.table = table;       
		
		// if more than one record selected in table, then enable only for data area
		if(this.table.getSelectedRowCount() > 1)
			MenuFactory.enableOnlyDataAreaItems(popupMenu);
		else
			// if collection is one, or none selected in table, enable the menu items
			MenuFactory.setMenuItemsEnabled(popupMenu, true);

		// display popup menu 
		MenuFactory.showPopupWithinScreen(table, popupMenu.getPopupMenu(), x, y);

	}

/**
 * This method processes the button selection and calls the appropriate
 * method to perform the operation.
 * @param event The selected button choice.
 */

	public void actionPerformed(ActionEvent event) {
		String cmd = event.getActionCommand();

		if ("Copy Table Cell".equals(cmd)) {
			// Copies from the first selected row in the column where the popup was opened.
			TableUtils.copyCell(table, table.getSelectedRow(), this.getColumn());
		} 
		else if ("Export Rows".equals(cmd)) {
			exportRows();
		} 
	}

	/**
	 * @return the column at which the popup menu was opened
	 */
	public int getColumn() {
		return column;
	}

	/**
	 * @param column the column to set
	 */
	public void setColumn(int column) {
		this.column = column;
	}
	
	public void exportRows() {
		ExportAction.exportTable(table, true);
	}
}
