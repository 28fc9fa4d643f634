/*
 * Loads routine details for every selected object, then opens the first one in a routine dialog.
 * doInBackground connects, fetches details per object and fills them through the JDBC connection.
 * It records loaded and any exception. execute opens the dialog if anything loaded, shows the
 * error if one occurred, and clears the busy flag.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;

final class ObjectEditTask extends BackgroundTask
{
	BaseRoutine objects[] = null;
	boolean loaded = false;
	Exception error = null;
    final ActionContext context;
    final EditMode action;

	ObjectEditTask(ActionContext context, EditMode action)
	{
		this.context = context;
        this.action = action;
    }

    @Override
    public Object doInBackground()
    {
		try
		{
			// When connect returns false, nothing is loaded and no error is recorded, so execute
			// only clears busy.
			if(context.getMain().connectionManager.connect(context.getSystem()))
			{
				// One slot is allocated for each selected object.
				objects = new BaseRoutine[context.getObjects().length];
				for(int i = 0; i < context.getObjects().length; i++)
				{
					// fileName holds the library and librName the function or object name; they
					// are passed to getFunctionDetails in that order.
					String fileName = context.getObjects()[i].getLibrary();
					String librName = "";
					if(context.getObject() instanceof FunctionReference)
						librName = ((FunctionReference)context.getObjects()[i]).getFunctionName();
					else
						librName = context.getObjects()[i].getObjectName();
					objects[i] = context.getMain().connectionManager.getFunctionDetails(context.getSystem(), fileName, librName);
					ProcedureSearchQuery.populate(context.getMain().connectionManager.getJdbcConnection(context.getSystem()), objects[i]);
					// loaded turns true after the first object succeeds. If a later object then
					// throws, loaded stays true and error is set. For example, with two objects
					// where the second fails, execute opens the first routine and also shows the
					// error.
					loaded = true;
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			error = ex;
		}
        return null;
    }

    @Override
    public void execute()
    {
		// If the very first object throws, objects is allocated but loaded is false, so no dialog
		// opens.
		if(loaded && objects != null)
		{
			// Only objects[0] is opened, even when several objects were loaded.
			RoutineDialog routineDialog = new RoutineDialog(context.getMain(), objects[0], action, context.getSystem());
			new SurveyorFrame(routineDialog, context.getMain(), context.getComponent());
		}
		if(error != null)
			MessageDialogs.showException(context.getComponent(), error, false);
		Main.setBusy(context.getComponent(), false);
    }
}
