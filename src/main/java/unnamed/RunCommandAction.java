/*
 * Menu action for user-defined commands. The event source must be a CommandMenuItem, whose command
 * is run by a RunCommandTask against the current context.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class RunCommandAction extends BaseSurveyorAction {
    public RunCommandAction(ContextProvider context) {
        this(defaultName, defaultIcon, context);
    }

    public RunCommandAction(String name, Icon icon, ContextProvider context) {
        super(name, icon, context);
    }

    @Override
    public void perform(ContextProvider context) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.context.refresh();
        ActionContext actionContext = super.context.getContext();
        Object source = e.getSource();
        // Events from other sources are ignored, and no busy state is set.
        if (source instanceof CommandMenuItem) {
            runCommand(actionContext, (CommandMenuItem) source);
        }
    }

    public static void runCommand(ActionContext actionContext, CommandMenuItem cmi) {
        Main.setBusy(actionContext.getComponent(), true);
        new RunCommandTask(cmi, actionContext).startThread();
    }

}
