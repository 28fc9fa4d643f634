/*
 * Runs a parsed list of commands for a CommandEditor. doInBackground marks the editor busy, and if
 * the selected system is available and the user has run-command authority, it passes each value to
 * runCommandLine in list order. execute clears the busy state.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

class RunCommandsTask extends BackgroundTask
{
final KeyValueList commands;
final CommandEditor owner;

RunCommandsTask(CommandEditor owner, KeyValueList commands)
{
	super();
	this.owner = owner;
	this.commands = commands;
}

@Override
public Object doInBackground()
{
	Main.setBusy(owner, true);
	boolean connected = true;
	// On an unavailable system nothing runs and no message is shown.
	if (owner.main.connectionManager.isAvailable(owner.getSelectedSystem()))
	{
		// The run command authority is required. Without it, a security error is shown and
		// nothing runs.
		if (!owner.main.connectionManager.hasAuthority(
				owner.getSelectedSystem(), SurveyorAuthoritiesNew.ALLOWED_RUN_COMMAND))
		{
			MessageDialogs.showSecurityError(Main.mainFrame,
					owner.getSelectedSystem(), SurveyorAuthoritiesNew.ALLOWED_RUN_COMMAND,
					"run commands.");
			connected = false;
		}
		if (connected)
		{
			for (int i = 0; i < commands.size(); i++)
			{
				// Commands run one at a time, in list order, and each is logged before the next
				// one starts.
				owner.runCommandLine(commands.getValue(i));
			}
		}
	}
	return null;
}

@Override
public void execute()
{
	Main.setBusy(owner, false);
}
} //end class
