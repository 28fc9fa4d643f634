/*
 * Background task behind SqlSearchAction: doInBackground builds a SqlSearchPanel for the context
 * object's name, and execute opens it in a SurveyorFrame placed at the bounds of the component's
 * window, then clears the busy state set before the task started.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;

import javax.swing.SwingUtilities;

final class ObjectViewAction extends BackgroundTask
{
	SqlSearchPanel show = null;
	final ActionContext parent;

	ObjectViewAction(ActionContext parent)
	{
		this.parent = parent;
	}

	@Override
	public Object doInBackground()
	{
		show = new SqlSearchPanel(parent.getMain(), parent.getObject().getObjectName());
		return null;
	}

	@Override
	public void execute()
	{
		if(show != null)
		{
			new SurveyorFrame(show, parent.getMain(), SwingUtilities.windowForComponent(parent.getComponent()).getBounds());
		}
		Main.setBusy(parent.getComponent(), false);
	}
}
