/*
 * Runs a menu item's command against the selected object, either directly or through the IBM
 * Toolbox CommandPrompter. Without prompting, the built command text goes straight to
 * executeCommand. With prompting, a loop shows the prompter and runs the edited command. It
 * prompts again with that command while execution fails. It stops on a non-zero prompt result, on
 * success, or when the field spec names the job log, which then opens. execute only clears the
 * busy state and calls Main.ensureFocusManager.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.ui.util.CommandPrompter;
import com.evtenia.surveyor.Main;

import java.awt.Frame;

import javax.swing.SwingUtilities;

final class RunCommandTask extends BackgroundTask {
    
    final CommandMenuItem commandItem;
    final ActionContext actionContext;
    
    RunCommandTask(CommandMenuItem cmi, ActionContext actionContext) {
        super();
        commandItem = cmi;
        this.actionContext = actionContext;
    }
    
    @Override
    public Object doInBackground() {
        // The text is built from the selected object once, before either path is taken.
        String command = commandItem.buildCommandText(actionContext.getObject());
        if (!commandItem.isPromptBeforeExecuting()) {
            actionContext.getMain().connectionManager.executeCommand(actionContext.getSystem(),
                    command, actionContext.getComponent(), true, true, false, false, null, false, null);
            return null;
        }
        AS400 as400 = null;
        boolean showPrompt = true;
        // Prompt again with the last command until it runs, is cancelled or the job log is shown
        while (showPrompt) {
            Frame frame = (Frame) SwingUtilities
                    .windowForComponent(actionContext.getComponent());
            // The AS400 object is fetched once per task and reused on later prompts. It is
            // connected with the user's library list only when its command service is not already
            // connected.
            if (as400 == null) {
                as400 = actionContext.getMain().connectionManager
                        .getAS400(actionContext.getSystem());
                if (!as400.isConnected(AS400.COMMAND)) {
                    actionContext.getMain().connectionManager
                            .connectWith(
                                    as400,
                                    actionContext.getMain().connectionManager
                                            .getLibraryListNames(
                                                    actionContext.getSystem(),
                                                    actionContext.getMain().connectionManager
                                                            .getUserName(actionContext
                                                                    .getSystem())));
                }
            }
            CommandPrompter cmdPrompter = new CommandPrompter(frame, as400, command);
            // Only a result of 0 runs the command. Any other value ends the loop without running
            // it.
            showPrompt = cmdPrompter.showDialog(
                    actionContext.getSystem().getSystem() + " - ") == 0;
            if (showPrompt) {
              boolean retry = false;  
              // A new spec is created for each attempt and passed to executeCommand. Afterward its
              // name is read to see whether the job log should open.
              FieldSpec fieldSpec = new FieldSpec();
                if (actionContext.getMain().connectionManager.executeCommand(actionContext.getSystem(),
                        cmdPrompter.getCommandString(), actionContext.getComponent(), true,
                        true, false, true, null, true, fieldSpec)) {
                    showPrompt = false;
                    continue;
                } else {
                    // A "Job Log" name ends the loop and opens the job log window instead of
                    // prompting again.
                    if ("Job Log".equals(fieldSpec.getName())) {
                        showPrompt = false;
                        JobLogDialog.openForJobLog(actionContext, WindowMode.SURVEYOR_FRAME);
                        continue;
                    }
                    retry = true;
                }
                if (retry) {
                    showPrompt = true;
                    // Re-prompts with the command string just run, so the user's edits carry over
                    // to the next prompt.
                    command = cmdPrompter.getCommandString();
                }
            }
        }
        return null;
    }
    
    @Override
    public void execute() {
        Main.setBusy(actionContext.getComponent(), false);
        Main.ensureFocusManager();
    }
}
