/*
 * Loads the tables of one library from a system's JDBC metadata into the owner's available list,
 * adding views unless the owner is tables-only. doInBackground marks the owner busy, connects and
 * reads the metadata rows into the tables field. execute then adds each collected DBTable to the
 * owner's sorted available model and clears the busy state. The tables list is the only state the
 * two share, so execute adds nothing unless doInBackground has filled it.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.sql.DBTable;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

class TableLoader extends BackgroundTask
{
	ResultSet resultSet=null;
	ArrayList tables=new ArrayList();
	final VDSystem system;
	final String libraryName;
	final TableSelectionPanel owner;

TableLoader(TableSelectionPanel owner,VDSystem system,String libraryName)
{
	super();
	this.owner=owner;
	this.system=system;
	this.libraryName=libraryName;
}
public Object doInBackground()
{
	try 
	{
		owner.setBusyState(true);
		// If the connection fails, the method returns with tables empty and the busy state still
		// set.
		if (!owner.app.connectionManager.connect(system)) return null;
		DatabaseMetaData metaData=owner.app.connectionManager.getJdbcConnection(system).getMetaData();
		String st[]=null;
		if (owner.tablesOnly)
			st=new String[]{"TABLE"};
		else st=new String[]{"TABLE","VIEW"};
		// The catalog and table-name patterns are null, so every table of the upper-cased schema
		// is matched; for example, library mylib is looked up as MYLIB.
		resultSet=metaData.getTables(null,libraryName.toUpperCase(),null,st);
		while(resultSet.next())
		{
			String tname=resultSet.getString("TABLE_NAME");
			// Only the table name passes through SqlTypeUtil.quoteIdentifier; the catalog, schema,
			// type and remarks are stored as returned.
			tname=SqlTypeUtil.quoteIdentifier(tname);
			DBTable tab=new DBTable(
				resultSet.getString("TABLE_CAT"),
				resultSet.getString("TABLE_SCHEM"),
				tname,
				resultSet.getString("TABLE_TYPE"),
				resultSet.getString("REMARKS"));
			tables.add(tab);
		}
		
		// close the resultset
		resultSet.close();
		resultSet=null;
	} 
	catch(SQLException e)
	{
		// On error the exception is shown against the owner's frame, and any tables read before
		// the failure stay in the list.
		MessageDialogs.showException(Main.getParentFrame(owner),e);
		return null;
	}
	finally 
	{
		// Closes the result set when an exception left it open after getTables or during the loop.
		if (resultSet!=null)
		{
			try { resultSet.close(); } catch(SQLException e) {}
			resultSet=null;
		}
	}
	
	return null;
}

public void execute()
{
	try
	{
		for(Iterator it=tables.iterator();it.hasNext();)
		{
			DBTable t=(DBTable)it.next();
			owner.availableModel.addItem(t);
		}
	}
	catch(Exception xe)
	{
		// A failure while adding is only printed, and the busy state is still cleared below.
		xe.printStackTrace();
	}
	owner.setBusyState(false);
}

}
