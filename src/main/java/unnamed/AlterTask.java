/*
 * Builds a table definition dialog off the event thread and then shows it in a frame.
 * doInBackground resolves a file reference from the context and fills sqlView; execute reads
 * sqlView, so it depends on doInBackground having run first.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.sql.DBTable;

import java.sql.SQLException;

/** Background task for ALTER TABLE. */
final class AlterTask extends BackgroundTask
{
	 final ActionContext context;
	 TableDefinitionDialog sqlView = null;
		
	AlterTask (ActionContext aContext)
	{
		super ();
		this.context = aContext;
	}

    @Override
    public Object doInBackground ()
    {
    	FileObjectReference fileref = null;
    	// A file reference is used as is; any other object supplies its first member's file
    	// reference.
    	if (context.getObject () instanceof FileObjectReference)
    	{
    		fileref = (FileObjectReference) context.getObject ();
    	}
    	else
    	{
    		fileref = context.getObject ().getFileObjectReferenceFirstMember ();
    	}

        DBTable table = new DBTable (null, fileref.getLibrary (), fileref.getFileName (), "TABLE", "");
    	try {
			// On SQLException the error is shown and sqlView stays null, which makes execute skip
			// the frame.
			sqlView = new TableDefinitionDialog(table, context.getMain (), 2, context.getSystem ());
		} catch (SQLException e) {
			MessageDialogs.showException(Main.getParentFrame (context.getComponent ()), e);
		}
        return null;
    }
    
    @Override
    public void execute ()
    {
    	if(sqlView != null)
    	{
    		new SurveyorFrame (sqlView, context.getMain (), context.getComponent ());
    	}
        Main.setBusy (context.getComponent(), false);
    }
}
