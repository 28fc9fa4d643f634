package unnamed;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;

/**
 * This class contains the implementation repsonsible for rendering 
 * date field's for display
 */

public class DateCellRenderer extends ColoredCellRenderer
{
	SimpleDateFormat dateFormat = null;
	
/**
 * This method initializes a DateCellRenderer with the given date format.
 */
	
	public DateCellRenderer(SimpleDateFormat format) {
		
		dateFormat = format;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value,	boolean isSelected, boolean hasFocus, int row, int column)
	{
		// The superclass sets the colours and default text first. Only Date values then get their
		// text replaced with the formatted date. Any other value keeps the text from the
		// superclass.
		Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		if((value != null) && (value instanceof Date)) {
			setText(dateFormat.format(value));
		}  			
		return comp;
	}

}
