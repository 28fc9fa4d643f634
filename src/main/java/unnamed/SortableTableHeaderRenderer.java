/*
 * Paints column headers with the header's colors, font and border, and shows an ascending or
 * descending icon on the column the owning table's sortModel is sorted by.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

class SortableTableHeaderRenderer extends DefaultTableCellRenderer
{
    
    final SortableTable owner;
    
    SortableTableHeaderRenderer(SortableTable owner)
    {
        this.owner = owner;
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
        if (table != null) {
        JTableHeader header = table.getTableHeader();
        if (header != null) {
          setForeground(header.getForeground());
          setBackground(header.getBackground());
          setFont(header.getFont());
          // The view column is mapped to its model index before comparing, so the arrow follows a
          // column after it is moved; with sortColumn at -1 no header matches.
          if (owner.convertColumnIndexToModel(column) == 
                      owner.sortModel.sortColumn) {
              if (owner.sortModel.ascending)
                  setIcon(Main.resources.ascendingSortIcon);
              else
                  setIcon(Main.resources.descendingSortIcon);
          } else {
              // The icon must be cleared because the same renderer instance paints every header
              // cell.
              setIcon(null);
          }
        }
      }
      setText((value == null) ? "" : value.toString());	
      setBorder(SurveyorUtilities.tableHeaderBorder());
      return this;
     
    }
}
