/*
 * Runs one of the file SQL actions, chosen by its action name. The four Run ... SQL names open the
 * matching SqlTypeUtil statement in doInBackground, passing whether the context window is the
 * plugin frame. SQL Editor is handled in execute by opening a SqlEditor frame.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;

final class RunFileSqlTask extends BackgroundTask
{
	final ActionContext parent;
	final String actionName;
	final FileObjectReference fileRef;

	RunFileSqlTask(ActionContext parent, String actionName,
		FileObjectReference fileRef)
	{
		this.parent = parent;
		this.actionName = actionName;
		this.fileRef = fileRef;
	}

	@Override
	public Object doInBackground()
	{
		boolean asPlugin = parent.getMode() == WindowMode.WSAD_PLUGIN_SURVEYOR_FRAME;

		if (actionName.equals("Run Select SQL"))
			SqlTypeUtil.openSelectStatement(parent.getMain(),
				parent.getSystem(), fileRef, parent.getComponent(), asPlugin);
		else if (actionName.equals("Run Insert SQL"))
			SqlTypeUtil.openInsertStatement(parent.getMain(),
				parent.getSystem(), fileRef, parent.getComponent(), asPlugin);
		else if (actionName.equals("Run Update SQL"))
			SqlTypeUtil.openUpdateStatement(parent.getMain(),
				parent.getSystem(), fileRef, parent.getComponent(), asPlugin);
		else if (actionName.equals("Run Delete SQL"))
			SqlTypeUtil.openDeleteStatement(parent.getMain(),
				parent.getSystem(), fileRef, parent.getComponent(), asPlugin);

		return null;
	}

	@Override
	public void execute()
	{
		if (actionName.equals("SQL Editor"))
		{
			new SurveyorFrame(new SqlEditor(parent.getMain()), parent.getMain(),
				parent.getComponent());
		}

		// Runs for every action name, including unrecognised ones, so the busy indicator is
		// cleared even when nothing opened.
		Main.setBusy(parent.getComponent(), false);
	}
}
