/*
 * Runs the dialog's DSPJRN command through the connection manager as a BackgroundTask. If the
 * command succeeds, it opens the output file in the editor chosen on the result card and closes
 * the dialog. doInBackground stores the outcome in commandSucceeded and execute acts on it, so
 * execute must run after doInBackground.
 */
package unnamed;

import com.evtenia.surveyor.Main;

class CommandRunTask extends BackgroundTask
{
   final JournalCommandDialog parentDialog;
   
   /**
    * Stays false unless executeCommand reports success, so a run that fails leaves the dialog
    * open.
    */
   boolean commandSucceeded = false;

   CommandRunTask(JournalCommandDialog parentDialog)
   {
      this.parentDialog = parentDialog;
   }

   @Override
   public Object doInBackground()
   {
      Main.setBusy(parentDialog, true);
      // The command text comes from getCommand, so it reflects any edits made with Prompt and any
      // clauses rewritten from the file page.
      commandSucceeded = parentDialog.main.connectionManager.executeCommand(parentDialog.system, parentDialog.getCommand(),  parentDialog, false, false, false, false, null, false, null);

      return null;
   }

   @Override
   public void execute()
   {
      Main.setBusy(parentDialog, false);
      // On failure, execute only clears the busy state and the dialog stays open for another
      // attempt.
      if (commandSucceeded)
      {
         // open the output file with the chosen editor, then close the dialog
         
         ActionContext actionContext = new ActionContext(parentDialog.main, parentDialog.system, parentDialog.filePage.getFileObjectReference(), parentDialog);
         // If neither radio is selected, nothing is opened but the dialog still closes.
         if (parentDialog.openFileEditorRadio.isSelected())
         {
            OpenFileAction.openFile(actionContext);
         }
         else if (parentDialog.openSqlEditorRadio.isSelected())
         {
            RunFileSqlAction.runCommand(actionContext, "Run Select SQL");
         }
         
         SurveyorUtilities.disposeWindow(parentDialog);
      }
   }
   
   

}
