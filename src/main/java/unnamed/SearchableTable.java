package unnamed;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * This table searches a column for a given text, forward or backward
 * from the currently selected row, optionally ignoring case.  A row
 * matches when the cell text contains the search text anywhere.
 * If no row matches, the selection does not change.
 */
public class SearchableTable extends JTable implements SearchHandler {

	public static final int SINGLE_SELECTION = ListSelectionModel.SINGLE_SELECTION;

	public SearchableTable(TableModel dm) {
		super(dm);
	}

/**
 * This methods searches for the specified string in the specified column.
 * The search starts at the row next to the currently selected row, or at
 * the top of the table when no row is selected. If an entry containing the
 * search text is found, then the row is highlighted and scrolled into view.
 * @param theSearchText The search text entered by the user.
 */

	public void search(FindPanel fPanel, String theSearchText, int theCol, boolean searchFwd, boolean searchCase)
	{
		String searchText = null;

		TableModel model = getModel();
		if(searchFwd) {

			searchText = theSearchText;

			// getSelectedRow returns -1 when nothing is selected, so a forward search then starts
			// at row 0. The search stops at the last row and does not wrap around.
			for (int row = getSelectedRow() + 1; row < model.getRowCount(); row++)
			{
				if(searchCase) {
					// A row matches when the search text appears anywhere in the cell text. Empty
					// search text matches the first row checked.
					if(((model.getValueAt(row, theCol)).toString().indexOf(searchText)) != -1) {
						setRowSelectionInterval(row, row);
						// Scroll this row into view
						java.awt.Rectangle r = getCellRect(row, theCol, true);
						scrollRectToVisible(r);
						row++;
						return;
					}
				} else
					if (((model.getValueAt(row, theCol)).toString().toLowerCase().indexOf(searchText.toLowerCase())) != -1)
					{
						setRowSelectionInterval(row, row);
						// Scroll this row into view
						java.awt.Rectangle r = getCellRect(row, theCol, true);
						scrollRectToVisible(r);
						row++;
						return;
					}
			}
		}
		else //search backwards
		{
					searchText = theSearchText;

					// With no selection this starts at -2, so a backward search checks no rows and
					// reports "not found".
					for (int row = getSelectedRow() - 1; row > -1; row--)
					{
						if(searchCase) {
							if(((model.getValueAt(row, theCol)).toString().indexOf(searchText)) != -1) {
								setRowSelectionInterval(row, row);
								// Scroll this row into view
								java.awt.Rectangle r = getCellRect(row, theCol, true);
								scrollRectToVisible(r);
								row--;
								return;
							}
						} else
							if (((model.getValueAt(row, theCol)).toString().toLowerCase().indexOf(searchText.toLowerCase())) != -1)
							{
								setRowSelectionInterval(row, row);
								// Scroll this row into view
								java.awt.Rectangle r = getCellRect(row, theCol, true);
								scrollRectToVisible(r);
								row--;
								return;
							}
					}
		}
		//show panel message
		if(fPanel != null) {
			MessageDialogs.showMessage(fPanel, "Notice", "Search string not found", JOptionPane.WARNING_MESSAGE);
			// Brings the find window back in front after the message.
			SwingUtilities.windowForComponent(fPanel).toFront();
		}
	}
}
