/*
 * Renders DBTable values in both lists and tables with a single reused label. The text comes from
 * toString or the table name, the icon is chosen by table type, and the colours are the selection
 * or plain colours of the host component. Because the same component is returned for every cell,
 * each call resets the text and colours so nothing carries over from the previous cell.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.sql.DBTable;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class DBTableCellRenderer extends DefaultListCellRenderer implements TableCellRenderer {
	protected ImageIcon tableIcon = null;
	protected ImageIcon viewIcon = null;
	protected boolean showIcon = true;
	protected boolean useToString = true;
	
	public DBTableCellRenderer() {
		this(true, true);
	}


	public DBTableCellRenderer(boolean iconFlag, boolean useToStringFlag) {
		showIcon = iconFlag;
		// The icons are fetched from Main.resources once, at construction, so Main.resources must
		// be set up before a renderer is created.
		viewIcon = Main.resources.viewIcon;
		tableIcon = Main.resources.tableIcon;
		useToString = useToStringFlag;
		
		this.setOpaque(true);
	}
	
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // An empty cell clears the text and icon and takes the host's unselected colours, even
        // when its row is selected.
        if (value == null) {
			setText("");
			setIcon(null);
			setBackground(list.getBackground());
			setForeground(list.getForeground());
			return this;
		}
		else {
            // Any non-null value must be a DBTable, or this cast throws ClassCastException.
            DBTable aDBTable = (DBTable) value;
            
			if  (useToString) {
				setText(value.toString());
			} else {
				setText(aDBTable.getTableName());
			}

			if (showIcon) {
				// Only an exact, case-sensitive "VIEW" gets the view icon; every other type shows
				// the table icon. With showIcon false, nothing here ever sets an icon.
				setIcon((aDBTable.getTableType().equals("VIEW") ? viewIcon : tableIcon));
			}

			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			
			
			
			return this;
		}
	}

	/**
	 * Follows the same steps as the list version, but the colours come from the JTable. hasFocus,
	 * row and column are not consulted.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (value == null) {
			setText("");
			setIcon(null);
			setBackground(table.getBackground());
			setForeground(table.getForeground());
			return this;
		}
		else {
			DBTable aDBTable = (DBTable) value;

			if  (useToString) {
				setText(value.toString());
			} else {
				setText(aDBTable.getTableName());
			}

			if (showIcon) {
				setIcon((aDBTable.getTableType().equals("VIEW") ? viewIcon : tableIcon));
			}

			if (isSelected) {
				setBackground(table.getSelectionBackground());
				setForeground(table.getSelectionForeground());
			}
			else {
				setBackground(table.getBackground());
				setForeground(table.getForeground());
			}
		}

		return this;
	}
}
