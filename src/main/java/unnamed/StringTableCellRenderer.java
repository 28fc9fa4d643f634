/*
 * Table cell renderer that passes String values through SurveyorUtilities.trimTrailingSpaces
 * before NullAwareRenderer draws them; any other value, null included, goes to it unchanged.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;

public class StringTableCellRenderer extends NullAwareRenderer
{
         public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus, int row, int column)
         {
			 if (value!=null && (value instanceof String))
				 return super.getTableCellRendererComponent(table,SurveyorUtilities.trimTrailingSpaces((String)value),isSelected,hasFocus,row,column);
			 else
				 return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
         }
}
