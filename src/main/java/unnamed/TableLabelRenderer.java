package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

class TableLabelRenderer extends JLabel implements TableCellRenderer
{
      final RowTablePanel panel;

      TableLabelRenderer(RowTablePanel panel) {
		  super();
		  this.panel=panel;
		  setOpaque(true);
		  setFont(Main.getMonospacedFont());
      }   

      public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column)
	  {
		  // Selection and focus are ignored. For a null value only the text is cleared, so the
		  // cell is rendered blank.
		  if (value!=null)
		  {
			   setBackground(UIManager.getColor("Panel.background"));
			   setForeground(Color.black);
			   setText(value.toString());
		  }
		  else
		  {
			   setText("");
		  }
		  return this;
      }
}
