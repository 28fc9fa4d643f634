/*
 * Opens the IBM i command prompter for one of the dialog's two text areas. doInBackground fetches
 * the AS400 connection for the dialog's system into a field; execute, which reads that field,
 * clears the dialog's busy state, shows the prompter and writes the result back only when
 * showDialog returns 0.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.ui.util.CommandPrompter;
import com.evtenia.surveyor.Main;

import java.awt.Window;

	class PromptTask
	extends BackgroundTask {

		PromptTask(CustomCommandDialog p, String action, Window w) {

			dialog= p;
			// Holds the action string, "Prompt Command" or "Prompt Submit", not command text; any
			// other value prompts nothing.
			commandText= action;
			window= w;
		}

		@Override
		public Object doInBackground() {

			as400= dialog.main.connectionManager.getAS400(dialog.system);
			return null;
		}

		@Override
		public void execute() {

			dialog.setBusyState(false);

			if (commandText.equals("Prompt Command")) {

				CommandPrompter cmdPrompt= new CommandPrompter(window, as400, dialog.commandField.getText());

				if (cmdPrompt.showDialog(dialog.system.getSystem() + " - ") == 0)
					dialog.commandField.setText(cmdPrompt.getCommandString());
			}

			else if (commandText.equals("Prompt Submit")) {

				// The placeholder CMD makes the prompter show a full SBMJOB so only submit
				// parameters are edited; stripSubmitKeywords then removes "SBMJOB " and the
				// CMD(...) part before the text goes back to the field.
				CommandPrompter cmdPrompt= new CommandPrompter(window, as400,
						"SBMJOB CMD(IGNORE THIS FIELD! - Command is on     " +
								"previous screen)" + dialog.submitField.getText());

				if (cmdPrompt.showDialog(dialog.system.getSystem() + " - ") == 0) {

					String uncomb= cmdPrompt.getCommandString();

					dialog.submitField.setText(dialog.stripSubmitKeywords(uncomb));
				}
			}

			Main.ensureFocusManager();
		}

		final CustomCommandDialog dialog;
		final String commandText;
		final Window window;
		AS400 as400;
	}
