/*
 * Formats table cells for display: whole Double values appear as integers, timestamps, times and
 * dates appear as formatted text, and Number values are right-aligned while all other values are
 * left-aligned.
 */
package unnamed;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders whole doubles as integers, formats dates and right-aligns numbers.
 *
 */
class FormattedCellRenderer extends DefaultTableCellRenderer{
	Object value = null;
	final ExcelImportStep2Panel panel;
	
	FormattedCellRenderer(ExcelImportStep2Panel panel){
		this.panel = panel;
	}
	
	/**
	 *  Set value.
	 * 
	 */
	public void setValue(Object o){
		// The raw value is kept so getHorizontalAlignment can test its type: a whole Double such
		// as 3.0 shows as 3 and stays right-aligned, while 2.5 is shown unchanged.
		value = o;
		
		if(o instanceof Double){
			if(Math.floor(((Double)o).doubleValue())==((Double)o).doubleValue())
				super.setValue(new Long(((Double)o).longValue()));
			else
				super.setValue(o);
		}else if(o instanceof Timestamp){
			super.setValue(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format((Timestamp)o));
		}else if(o instanceof Time){
			super.setValue(new SimpleDateFormat("HH:mm:ss").format((Time)o));
		}else if(o instanceof Date){
			super.setValue(new SimpleDateFormat("yyyy-MM-dd").format((Date)o));
		}else				
			super.setValue(o);
	}
	
	/**
	 * Right-align only for Numbers, not for Booleans
	 */
	public int getHorizontalAlignment(){
		if(value!=null){
			if(value instanceof Number)
				return RIGHT;
		}
		return LEFT;
	}
}
