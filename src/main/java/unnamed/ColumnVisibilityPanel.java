/*
 * Lets the user choose which columns of a SortableTable are shown. The constructor builds one row
 * per column, holding the name and a visible flag that is true when the column's width is above
 * zero. ColumnVisibilityTableModel reads and writes that rows vector directly. Right-clicking the
 * Visible header opens a menu that sets or flips the flags through the model. OK applies the flags
 * to the table, hiding or restoring columns; both OK and Cancel then refresh the table and dispose
 * the window.
 */
package unnamed;

import com.evtenia.surveyor.ColumnTracker;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.ListSelectionModel;

public class ColumnVisibilityPanel extends BasePanel implements ActionListener {

   SortableTable table;
   JTable columnTable;
   ColumnVisibilityTableModel columnModel;
   Vector rows;
   JButton okButton;
   JButton cancelButton;
   private JPopupMenu popupMenu;
   private PopupMenuActionListener popupActionListener=null;

   public ColumnVisibilityPanel(SortableTable sortableTable) {
      table = sortableTable;
      setLayout(new BorderLayout(0, 5));
      setSize(350, 250);
      setName("Columns");
      rows = new Vector();
      String columns[] = sortableTable.getColumnNames();
      for (int a = 0; a < columns.length; a++)
      {
         Vector vector = new Vector();
         vector.addElement(columns[a]);
         // Zero width marks a hidden column. Because this value is a Boolean, getColumnClass
         // reports Boolean for column 1, which selects the checkbox editor set below.
         vector.addElement(sortableTable.getColumn(columns[a]).getWidth() > 0);
         rows.addElement(vector);
      }

      JCheckBox checkbox = new JCheckBox();
      checkbox.setHorizontalAlignment(SwingConstants.CENTER);
      checkbox.setOpaque(false);
      columnModel = new ColumnVisibilityTableModel(this);
      columnTable = new JTable(columnModel);
      columnTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      columnTable.setDefaultRenderer(java.lang.Object.class, new ColoredCellRenderer());
      columnTable.setDefaultEditor(java.lang.Boolean.class, new DefaultCellEditor(checkbox));

      columnTable.getTableHeader().addMouseListener(new HeaderPopupListener(this));

      add(new JScrollPane(columnTable), "Center");
      add(ButtonFactory.createButtonPanel(okButton=ButtonFactory.createOkButton(this), cancelButton=ButtonFactory.createCancelButton(this)), "South");
      setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
   }

   public void actionPerformed(ActionEvent actionevent)
   {
      if (actionevent.getSource() == okButton)
         {
            // Rows are matched to table.columnNames by index, so this relies on the row order
            // built in the constructor.
            for (int a = 0; a < rows.size(); a++)
            {
               if (((Boolean)columnModel.getValueAt(a, 1)).booleanValue())
               {
                  // Only columns currently at width zero are restored, using the sizes recorded in
                  // their ColumnTracker; columns that are already visible are left unchanged.
                  if (table.getColumn(table.columnNames[a]).getWidth() == 0)
                  {
                     ColumnTracker ct=table.findColumnTracker(table.columnNames[a]);
                     table.setColumnSizes(table.getColumn(table.columnNames[a]),ct.restoreSize,ct.restoreMax,ct.restoreMin);
                  }
               }
               else
               if (table.getColumn(table.columnNames[a]).getWidth() > 0)
                  table.hideColumnByName(table.columnNames[a]);
            }

         }
      // Runs for Cancel as well as OK; table is then nulled so the panel holds no reference to it
      // after disposal.
      table.refresh();
      table.refreshLater();
      table=null;
      SurveyorUtilities.disposeWindow(this);
   }

   /**
    * The menu is created on the first request and reused afterwards, so the listener passed on
    * later calls is ignored.
    */
   final JPopupMenu getPopupMenu(ActionListener actionListener)
   {
        if(popupMenu==null)
            popupMenu=MenuFactory.createPopupToggleMenu(actionListener);
        return popupMenu;
   }

   /**
    * Created on first use and reused, so the popup menu built from it keeps a single listener.
    */
   final PopupMenuActionListener getPopupActionListener()
   {
       if(popupActionListener==null)
           popupActionListener=new PopupMenuActionListener(this);
       return popupActionListener;
   }




}
