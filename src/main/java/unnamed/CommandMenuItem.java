/*
 * Wraps one SurveyorCommand as a menu item labelled with its name, and builds the command text to
 * run for a given object reference, optionally wrapped in an SBMJOB submit.
 */
package unnamed;

import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.command.SurveyorCommand;

import java.awt.Color;

import javax.swing.JMenuItem;

	public class CommandMenuItem extends JMenuItem {

		public CommandMenuItem(SurveyorCommand cmd, boolean submitwrapped) {

			super(cmd.getCommandName());
			command = cmd;
			submitWrapped = submitwrapped;
			// Every item shares this action command, so a listener must tell items apart by event
			// source, not by command string.
			setActionCommand("Command Prompt");
			if (!isPromptBeforeExecuting()) {

				// Red marks commands that run without a prompt first.
				setForeground(Color.red);
				
			}
		}

		public String buildCommandText(ObjectReferenceNew orn) {

			// With wrapping, parsed text "X" and submit parameters "Y" give "SBMJOB CMD(X) Y".
			if (submitWrapped)
				return "SBMJOB CMD(" + command.getParsedCommand(orn) + ") " + command.getSubmitCommand();
			else
				return command.getParsedCommand(orn);
		}

		public boolean isPromptBeforeExecuting() {

			return command.getPromptBeforeExecuting();
		}

		SurveyorCommand command= null;
		boolean submitWrapped= false;
	}
