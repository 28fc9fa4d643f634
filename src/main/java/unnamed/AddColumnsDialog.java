package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.sql.DBColumn;
import com.evtenia.surveyor.sql.DBTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Panel for adding new columns to an existing database table.
 */
public class AddColumnsDialog extends BasePanel implements ActionListener
{
    /** a reference to the table containing the column edit rows */
    protected DataTable columnTable = null;

    /** the column edit model */
    protected ColumnTableModel columnModel = null;

    /** The "Add" button's reference. */
    protected JButton addButton = null;

    /** "Close" button's reference */
    protected JButton closeButton = null;

    /** "Previous" button's reference */
	protected JButton previousButton = null ;

	/** "Next" button's reference */
	protected JButton nextButton = null ;

    /** a temporary set of DBColumns to use as the in-edit set. */
    protected DBTable newTable = null;

    /** this is the physical table model from which newTable is a copy */
    protected DBTable table = null;

    /**
     * Supplies the connection, the SQL log, column validation and the row move and edit actions
     * used by this panel.
     */
    final TableDefinitionDialog owner;

    public AddColumnsDialog(TableDefinitionDialog dialog, DBTable dbTable)
    {
        owner = dialog;
        setName("Add Columns - ["+
                dbTable.getTableSchema() +
                "." + dbTable.getTableName() + "]");

        // Columns are collected in this separate DBTable that carries only the catalog, schema and
        // name of the real table, so the real table gains a column only after its ALTER TABLE
        // succeeds.
        newTable = new DBTable();
        setLayout(new BorderLayout(10, 10));
        setSize(600, 300);
        table = dbTable;

        newTable.setTableCatalog(table.getTableCatalog());
        newTable.setTableSchema(table.getTableSchema());
        newTable.setTableName(table.getTableName());

        // Mode 1 keeps the grid editable; only mode 2 makes the model and its popup read-only.
        columnModel = new ColumnTableModel(owner, newTable, 1);

        columnTable = new DataTable(columnModel);
        add(owner.buildTableView(columnModel, columnTable, 1, newTable), "Center");

        add(createButtonPanel(), "South");
        add(owner.createSideButtons(previousButton, nextButton, this, 1), "East");
    }

    /**
     * Builds the panel holding the "Add" and "Close" buttons.
     */
    protected Container createButtonPanel()
    {
        JPanel p = new JPanel();
        p.setLayout(new FlowLayout());

        closeButton = ButtonFactory.createCancelButton(this, false);
        addButton = new JButton("  Add  ");
        addButton.addActionListener(this);

        p.add(addButton);

        p.add(closeButton);
        return p;
    }

    /**
     * Handler for the buttons on this panel.
     */
    public void actionPerformed(ActionEvent evt)
    {
       String command = evt.getActionCommand();

       // Add and Close are matched by source; the other commands are matched by their action
       // command text, which must equal the button and menu labels exactly.
       if(evt.getSource().equals(addButton))
       {
           // A failed validation returns before the busy state is set, so nothing needs to be
           // cleared.
           if (!owner.validateColumns("add"))
           {
              return;
           }

           setBusyState(true);
           addColumnsToDatabase();
           setBusyState(false);
       }
       else if(evt.getSource().equals(closeButton))
       {
            SurveyorUtilities.disposeWindow(this);
       }
       else if (command.equals("Move Up"))
       {
           owner.moveUpRow(columnTable, columnModel);
       }
       else if (command.equals("Move Down"))
       {
           owner.moveDownRow(columnTable, columnModel);
       }
       else if (command.equals("Insert Row"))
       {
            // -1 means no row is selected; otherwise the blank row is inserted above the
            // selection.
            int r = columnTable.getSelectedRow();
            if (r != -1)
                columnModel.insertRow (r);
       }
       else if (command.equals("Delete"))
       {
            int r = columnTable.getSelectedRow();
            if (r != -1)
                columnModel.removeRow(r);
       }
       else if (evt.getSource().equals(owner.editButton))
       {
           owner.editSelectedColumn(columnTable, newTable, columnModel);
       }
	}

    /**
     * Creates each column that has been defined in the in-edit DBTable,
     * then applies the column remarks and headings.
     * Closes the panel if nothing failed.
     */
    protected void addColumnsToDatabase()
    {
        Vector<DBColumn> cols = DBColumn.getValidColumns(newTable.getColumns());
        Statement stmt = null;

        // An empty list runs no SQL and leaves the panel open.
        if(cols.size()==0) return;

        boolean errOccurred = false;
        String sql = null;

        // Each column gets its own ALTER TABLE statement. A failure is reported and the loop goes
        // on, so the columns that did succeed stay created.
        Iterator it = cols.iterator();
        while(it.hasNext())
        {
            DBColumn col = (DBColumn)it.next();
            // A column an earlier press created is already in the real table and is not sent again.
            if (table.getColumns().stream().anyMatch(c -> c == col)) continue;
            sql = "";
            sql += "ALTER TABLE ";
            // Both the schema and the table name go through quoteIdentifier.
            sql += SqlTypeUtil.quoteIdentifier(table.getTableSchema())+"."+SqlTypeUtil.quoteIdentifier(table.getTableName());
            sql += " ";
            sql += "ADD COLUMN";
            sql += " ";

            // This must run before getSQLDefinition is read, because the definition is built from
            // the flag set here. It also changes the column held in newTable.
            if (!col.isNullable())
            {
               /*
               Must use default and insure data for non-null columns.
               Assume user wants best for non-null columns by default.
               */
               col.setWithDefaults(true);
            }

            sql += col.getSQLDefinition();

            try
            {
                System.out.println("Executing: "+sql);
                // A new statement is created for each column. The finally block closes it and
                // resets it to null, so a later createStatement failure cannot close the previous
                // statement a second time.
                stmt = owner.connection.createStatement();
                stmt.executeUpdate(sql);

                System.out.println("Done. ");

                // if we got here, it worked, so update the table model
                table.addColumn(col); // add to real table so future ops can build on it

                // add the column spec string to the SQL buffer for reference
                owner.appendSql(sql);
            }
            catch(SQLException ex)
            {
                String msg = "Could not add column \""+col.getColumnName()+"\"\n";
                msg += "\nAttempted SQL: "+sql+"\n\n";

                MessageDialogs.showSqlError(Main.getParentFrame(this), ex, msg, "");
                // This keeps the panel open. newTable still holds every column; pressing Add
                // again resends only those not yet created, and all remarks and headings.
                errOccurred = true;
            }
            finally
            {
                try
                {
                    if(stmt!=null) stmt.close();
                    stmt = null;
                }
                catch(Exception ignore) { stmt = null; }
            }
        } // end of while column in-edit list does not have next column

        // now apply the column remarks, if any
        StringBuilder commentSql = newTable.getSQLDefinitionForColumnRemarks();
        // Remarks run only after every ALTER TABLE has been tried.
        if(commentSql!=null && commentSql.length()!=0)
        {
            // The buffer is split into single statements that run one by one, and one failure does
            // not stop the rest.
            KeyValueList sqlList = SqlTypeUtil.parseStatements(commentSql);
            for (int i = 0; i < sqlList.size(); i++)
            {
                sql = sqlList.getValue(i);

                try
                {
                    // Store remarks to repository
                    stmt = owner.connection.createStatement();
                    stmt.executeUpdate(sql);

                    owner.appendSql(sql);
                }
                catch(SQLException ex)
                {
                    MessageDialogs.showSqlError(this, ex, sql);
                    errOccurred = true;
                }
                finally
                {
                    try
                    {
                        if(stmt!=null) stmt.close();
                        stmt = null;
                    }
                    catch(Exception ignore) { stmt = null; }
                 }
             }
        } // endif comment sql buffer is non-empty

        // now apply the column headings, if any
        StringBuilder headSql = newTable.getSQLDefinitionForColumnHeadings();
        if(headSql!=null && headSql.length()!=0)
        {
            KeyValueList sqlList = SqlTypeUtil.parseStatements(headSql);
            for (int i = 0; i < sqlList.size(); i++)
            {
                sql = sqlList.getValue(i);

                    try
                    {
                        System.out.println("Executing: "+sql);
                        stmt = owner.connection.createStatement();
                        stmt.executeUpdate(sql);
                        System.out.println("Done. ");

                        owner.appendSql(sql);
                    }
                    catch(SQLException ex)
                    {
                        MessageDialogs.showSqlError(this, ex, sql);
                        errOccurred = true;
                    }
                    finally
                    {
                        try
                        {
                            if(stmt!=null) stmt.close();
                            stmt = null;
                        }
                        catch(Exception ignore) { stmt = null; }
                     }
             }
        } // endif headings sql buffer is non-empty

        // The panel closes only when every ALTER, remark and heading statement succeeded.
        if (!errOccurred)
        {
           SurveyorUtilities.disposeWindow(this);
        }
    } // end of addColumnsToDatabase

    /**
     * Returns the owner's insets for consistency.
     */
    public Insets getInsets()
    {
        // Uses the same margins as the owning dialog.
        return owner.getInsets();
    }

    /**
     * Handles keys for this window, i.e. 'escape' aborts it if we can.
     */
    public void handleKey(KeyEvent evt, Component source)
    {
       if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
       {
           // Escape goes through the Close button, so it takes the same path as a mouse click.
           closeButton.doClick();
       }
    } //end of handleKey


    /**
     * Clears the busy flag for us and our parent.
     */
    public void release()
    {
        // Clears the application-wide busy flag as well as this panel's own.
        Main.setBusy(this, false);
        setBusyState(false);
    }

} // end of AddColumnsDialog class definition
