/*
 * Ends every job selected in the lock panel, running one ENDJOB command per job with the chosen
 * option. Then, in execute, it clears the panel's busy state and reloads the locks if the last
 * command succeeded.
 */
package unnamed;

import com.evtenia.surveyor.Main;

class EndJobTask extends BackgroundTask
{

  final String option;

  final LockPanel panel;

  boolean succeeded;

  EndJobTask(LockPanel lockPanel, String option)
  {
    succeeded = false;
    panel = lockPanel;
    this.option = option;
  }

  @Override
  public Object doInBackground()
  {
    Main.setBusy(panel, true);
    JobIdentifier selectedJobs[] = panel.getSelectedJobs();
    if (selectedJobs == null)
    {
      return null;
    }
    int i = selectedJobs.length;
    for (int j = 0; j < i; j++)
    {
      JobIdentifier job = selectedJobs[j];
      // With option *CNTRLD this builds ENDJOB JOB(<qualified name>) OPTION(*CNTRLD).
      String command = "ENDJOB JOB(" + job.getQualifiedName() + ") OPTION("
          + option + ")";
      // succeeded keeps only the last command's result.
      succeeded = panel.main.connectionManager.runCommand(panel.system, command, panel, false,
          false, false, false, null, false, null);
    }

    return null;
  }

  @Override
  public void execute()
  {
    Main.setBusy(panel, false);
    if (succeeded)
      panel.load();
  }
}
