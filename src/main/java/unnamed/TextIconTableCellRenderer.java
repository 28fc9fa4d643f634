/*
 * Table cell renderer that shows an ObjectNode as its own icon plus trimmed toString text, then
 * leaves the rest of the drawing to ColoredCellRenderer.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;

public class TextIconTableCellRenderer extends ColoredCellRenderer
{
     public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus, int row, int column)
     {
               if(value!=null && value instanceof ObjectNode)
			   {
	               ObjectNode onode=(ObjectNode)value;
                   setIcon(onode.getIcon());
                   String name=onode.toString().trim();
                   return super.getTableCellRendererComponent(table,name,isSelected,hasFocus,row,column);
               }
               else
               {
                   // Other values, null included, go to ColoredCellRenderer unchanged, and this
                   // method does not set the icon for them.
                   return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
               }
     }
}
