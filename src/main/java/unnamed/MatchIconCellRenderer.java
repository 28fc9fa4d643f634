package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Font;

import javax.swing.SwingConstants;

/**
 * This class provides a cell renderer to display some text in the column
 * and an icon in the cell if the value in the column equals the match value.
 */

public class MatchIconCellRenderer extends ColoredCellRenderer {
	private String matchValue;
	private String blankValue = null;
	/**
	 * @param match The value that is displayed as an icon.
	 */
	public MatchIconCellRenderer(String match) {
		this(match, null);
	}
	
	public MatchIconCellRenderer(String match, String blank) {
		this.matchValue = match;
		this.blankValue = blank;
		setFont(FontCache.getFont("Dialog", Font.PLAIN,12));
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public java.awt.Component getTableCellRendererComponent(
		javax.swing.JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column) {
		String svalue = null;
		if(value != null) {
			svalue = value.toString();
			// A matching value shows only the icon, centered, with no text.
			if(svalue.equals(matchValue)) {
				svalue = "";
				setHorizontalAlignment(SwingConstants.CENTER);
				setIcon(Main.resources.matchIcon);
			} else {
				// The renderer is reused across cells, so the icon and alignment are reset for
				// values that do not match. A null value is reset the same way, so the previous
				// cell's icon and alignment do not remain.
				setIcon(null);
				setHorizontalAlignment(SwingConstants.LEFT);
				// The optional blank value is shown as empty text.
				if(blankValue != null && svalue.equals(blankValue)) {
					svalue = "";
				}
			}
		} else {
			setIcon(null);
			setHorizontalAlignment(SwingConstants.LEFT);
		}
		return super.getTableCellRendererComponent(table, svalue, isSelected, hasFocus, row, column);
	}

}
