package unnamed;

import com.evtenia.surveyor.sql.DBTable;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Shows the "Insert Row" / "Delete" / "Edit" popup menu on a
 * right click in the column table and handles its commands.
 */
public class ColumnPopupHandler
     implements ActionListener, MouseListener
{
    /** reference to the popup menu */
    protected JPopupMenu popupMenu = null;

    /** this is the model (ColumnTableModel) behind the table */
    protected ColumnTableModel model = null;

    /** This is the table for which this class handles events; */
    protected DataTable table = null;

    /** the mode the table is used in; mode 2 disables the popup menu */
    protected int editMode = 0;

    /** This is a model (DBTable) behind the table */
    protected DBTable dbTable = null;

    /**
     * Supplies row selection and column editing to the handler.
     */
    final TableDefinitionDialog owner;

    public ColumnPopupHandler(TableDefinitionDialog dialog, DataTable table,
                        ColumnTableModel model, int editMode, DBTable tableDefinition)
    {
        owner = dialog;
        popupMenu = null;
        this.model = null;
        this.table = null;
        dbTable = null;
		
        this.table = table; // the table whose mouse events we handle
        this.model = model;
        this.editMode = editMode;
        this.dbTable = tableDefinition;
        // The handler registers itself on the table, so each new instance adds another listener.
        table.addMouseListener(this);
        popupMenu = createPopupMenu();
    }

    /**
     * Creates the popup menu.
     */
    protected JPopupMenu createPopupMenu()
    {
        JPopupMenu pm = new JPopupMenu();
        JMenuItem item;
        item = new JMenuItem("Insert Row");
        JMenuItem deleteItem = new JMenuItem("Delete");
        JMenuItem edit = new JMenuItem("Edit");
        item.addActionListener(this);
        deleteItem.addActionListener(this);
        edit.addActionListener(this);
        // Edit is placed first, above Insert Row and Delete.
        pm.add(edit); // place the Edit item at top position
        pm.add(item);
        pm.add(deleteItem);
        return pm;
    }

    /**
     * On a right click in the column table (unless in mode 2),
     * selects the row under the mouse and shows the popup menu.
     */
    public void mouseReleased(MouseEvent e)
    {
        // Only right clicks on this table show the menu, and never in mode 2.
        if (e.getSource().equals(table) &&
		(SwingUtilities.isRightMouseButton(e)) &&
                (editMode != 2))
        {
                // rowAtPoint gives -1 when the click is below the last row; it is passed on as it
                // is.
                int row = table.rowAtPoint(new Point(e.getX(), e.getY()));
                // The row is selected before the menu opens because the menu commands act on the
                // selected row, not on the click point.
                owner.selectRow(row, table);
                MenuFactory.showPopupWithinScreen(table, popupMenu, e.getX(), e.getY());
        }
    }

    /**
     * Required by the MouseListener but not used.
     */
    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseClicked( MouseEvent e )
    {
    }

    public void mouseEntered( MouseEvent e )
    {
    }
    public void mouseExited( MouseEvent e )
    {
    }

    public void actionPerformed(ActionEvent evt)
    {
        String command = evt.getActionCommand();
	if (command.equals("Insert Row"))
        {
            int r = table.getSelectedRow();
            // Insert and Delete do nothing when no row is selected.
            if (r != -1)
                model.insertRow (r);
        }
        else if (command.equals("Delete"))
        {
            int r = table.getSelectedRow();
            if (r != -1)
                model.removeRow(r);
        }
        else if (command.equals("Edit"))
        {
            // Edits with the DBTable given to the constructor.
            owner.editSelectedColumn(table, dbTable, model);
        }
    }


}
