/*
 * Looks up the table behind the context object's first member, then opens an SQL generator dialog
 * in execute. The reference and table fields carry state from doInBackground to execute, so
 * execute depends on the background step having set reference. The dialog goes into a frame chosen
 * by window mode, and the busy flag is cleared afterwards.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.sql.DBTable;

final class GenerateSqlTask extends BackgroundTask
{
    DBTable table = null;
    FileObjectReference reference = null;
    final ActionContext context;

    GenerateSqlTask(ActionContext context)
    {
        this.context = context;
    }

    @Override
    public Object doInBackground()
    {
        reference = context.getObject().getFileObjectReferenceFirstMember();
        // An empty file name skips the connection lookup and leaves table null.
        if(!reference.getFileName().equals(""))
        {
            table = context.getMain().connectionManager.getTableObject(
                    context.getSystem(), reference.getLibrary(), reference.getFileName());
        }
        return null;
    }

    @Override
    public void execute()
    {
        SqlGeneratorDialog view = null;
        // Three outcomes. A found table opens the generator with its library and table. An empty
        // file name opens a blank generator. A named file whose lookup returned null shows
        // nothing.
        if(table != null)
            view = new SqlGeneratorDialog(context.getMain(), context.getSystem(), reference.getLibrary(), table);
        else if(reference.getFileName().equals(""))
            view = new SqlGeneratorDialog(context.getMain());
        if(view != null)
        {
            if(context.getMode() == WindowMode.SURVEYOR_FRAME)
                new SurveyorFrame(view, context.getMain(), context.getComponent());
            else if(context.getMode() == WindowMode.WSAD_PLUGIN_SURVEYOR_FRAME)
                new SurveyorChildFrame(view, context.getMain(), context.getComponent());
        }
        Main.setBusy(context.getComponent(), false);
    }
}
