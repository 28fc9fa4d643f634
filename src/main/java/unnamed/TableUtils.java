/*
 * Static JTable helpers: copy one cell's text to the system clipboard, set preferred column widths
 * from rendered content, and change the alignment of the shared default header renderer.
 */
package unnamed;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TableUtils
{
     public static void copyCell(JTable theJTable,int row,int col)
     {
               Object selValue = null;

               // -1 for row or column, as JTable reports when nothing is selected, means nothing
               // to copy; a null cell value also copies nothing.
               if(theJTable!=null && row!=-1 && col!=-1)
               {
                  Object co=theJTable.getValueAt(row,col);
                  if(co!=null)
                  {
                     selValue=co.toString();
                     if(selValue!=null)
                     {
                        // The selection is passed as its own clipboard owner.
                        StringSelection ss=new StringSelection(SurveyorUtilities.trimTrailingSpaces((String)selValue));
                        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss,ss);
                     }
                   }
               }
     }

	 public static JTable sizeColumns(JTable table,int cellPadding)
	 {
			for (int column = 0; column < table.getColumnCount(); column++)
			{
				int viewColumn = column;

				// Get the current column
				TableColumnModel columnModel = table.getColumnModel();
				// The cast needs the table's column model to be a DefaultTableColumnModel.
				TableColumn col = ((DefaultTableColumnModel)columnModel).getColumn(viewColumn);
				int width = 0;

				// get the header's default renderer
				TableCellRenderer renderer = col.getHeaderRenderer();
				if (renderer == null)
					renderer = table.getTableHeader().getDefaultRenderer();

				// Get the prefered width of the header cell
				Component component = renderer.getTableCellRendererComponent(table, col.getHeaderValue(), false, false, 0, 0);
				// The header's preferred width is the starting value that each cell width is
				// compared against.
				width = component.getPreferredSize().width;

				// Now go through the available rows and get their prefered widths
				for (int row = 0; row < table.getRowCount(); row++)
				{
					renderer = table.getCellRenderer(row, viewColumn);
					Object value = table.getValueAt(row, viewColumn);
					component = renderer.getTableCellRendererComponent(table, value, false, false, row, viewColumn);
					width = Math.max(width, component.getPreferredSize().width);
					// The cap applies during the scan, before padding: header 60, cells 40 and 90,
					// padding 4 give 90 + 8 = 98, while a 2000-pixel cell gives 1500 + 8.
					if(width > 1500) width = 1500;

				}
				col.setPreferredWidth(width+(2*cellPadding));
			}
			table.getTableHeader().setReorderingAllowed(false);
			return table;
	 }

	 /**
	  * Same as leftAlignHeaders, with the header text centred.
	  */
	 public static void centerHeaders(JTable table)
	 {
		 // The cast needs a DefaultTableCellRenderer; that one instance is changed in place, so
		 // every column using the default header renderer becomes centred.
		 DefaultTableCellRenderer r = (DefaultTableCellRenderer)table.getTableHeader().getDefaultRenderer();
		 r.setHorizontalAlignment(SwingConstants.CENTER);
		 table.getTableHeader().setDefaultRenderer(r);
	 }

	 public static void leftAlignHeaders(JTable table)
	 {
		 TableCellRenderer tr = table.getTableHeader().getDefaultRenderer();
		 DefaultTableCellRenderer r = (DefaultTableCellRenderer)tr;
		 // Sets left alignment on the same shared header renderer instance.
		 r.setHorizontalAlignment(SwingConstants.LEFT);
		 table.getTableHeader().setDefaultRenderer(r);
	}

}
