/*
 * Lists the members of the chooser's file and puts them into its grid. When the object name needs
 * quoting, it is first resolved through an alias lookup, and then the member list is requested.
 * Whatever happens, the finally block leaves the chooser not busy, with 150-pixel columns.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

class MemberLoader extends BackgroundTask
{
    final MemberChooser owner;
    MemberLoader(MemberChooser owner)
    {
        this.owner=owner;
    }
    public Object doInBackground()
    {
        try
        {
            owner.setBusyState(true);
            Connection c=owner.main.connectionManager.getJdbcConnection(owner.system);
            String fn=owner.objectName;
            // A non-empty alias replaces the name for the member query. An empty alias keeps the
            // original name.
            if (SqlTypeUtil.needsQuoting(owner.objectName))
            {
                String alias=IBMiSessionManager.getAliasStatic(c,owner.objectName.trim(),owner.libraryName);
                if (alias.length()>0)
                    fn=alias;
            }
            ArrayList l=owner.main.connectionManager.getMemberList(owner.system,owner.libraryName,fn,true);
            owner.tableModel.setItems(l);
        }
        catch(SQLException e)
        {
            // A null list gives the grid zero columns, so no members stay visible behind the error
            // dialog.
            owner.tableModel.setItems(null);
            MessageDialogs.showSqlError(Main.getParentFrame(owner),e,"Members could not be listed.\nCheck file name and library.","");
        }
        finally
        {
            owner.setBusyState(false);
            // The widths are applied after setItems because its structure change rebuilds the
            // columns.
            for(int k=0;k<owner.table.getColumnCount();k++)
            {
                owner.table.getColumnModel().getColumn(k).setPreferredWidth(150);
            }
        }
        return(null);
    }
    public void execute()
    {
        owner.setBusyState(false);
    }
}
