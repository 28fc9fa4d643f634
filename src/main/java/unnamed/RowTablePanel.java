/*
 * Shows a list of rows as a read-only table in a scroll pane, with header names from columns and
 * cell values read through RowTablePanelModel from this panel's rows list.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class RowTablePanel extends JPanel
{
      JTable table=null;
      ArrayList rows=null;
      String[] columns=null;

      public RowTablePanel(String[] columns,ArrayList rows) {
		  super();
		  this.columns=columns;
		  this.rows=rows;
		  setLayout(new BorderLayout());
          initTable();
          JScrollPane sp=new JScrollPane(table);
          add(sp,BorderLayout.CENTER);
      }   

      private void initTable()
      {
          table=new JTable(new RowTablePanelModel(this));
          table.getTableHeader().setReorderingAllowed(false);
          table.getTableHeader().setResizingAllowed(false);
          table.setRowSelectionAllowed(false);
          TableCellRenderer tcr=new TableLabelRenderer(this);
          // The renderer is installed after the table exists, so one TableLabelRenderer serves
          // every column counted from the columns array.
          for(int i=0;i<table.getColumnCount();i++)
          {
			  table.getColumnModel().getColumn(i).setCellRenderer(tcr);
          }
          // Grid lines take the same panel background colour as the rendered cells, so they do not
          // stand out.
          table.setGridColor(UIManager.getColor("Panel.background"));
      }
}
