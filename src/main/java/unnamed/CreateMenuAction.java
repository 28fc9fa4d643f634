/*
 * Menu action whose items each start a routine-creation dialog. The item's action command tells
 * which kind, and the work runs in a CreateRoutineTask.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class CreateMenuAction extends BaseSurveyorAction {
    public CreateMenuAction(ContextProvider context) {
        this(defaultName, defaultIcon, context);
    }

    public CreateMenuAction(String name, Icon icon, ContextProvider context) {
        super(name, icon, context);
    }

    @Override
    public void perform(ContextProvider context) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Refreshes the provider before its context is read.
        super.context.refresh();
        createRoutine(super.context.getContext(),
                e.getActionCommand());
    }

    public static void createRoutine(ActionContext actionContext, String command) {
        // Busy is set here and cleared by CreateRoutineTask.execute.
        Main.setBusy(actionContext.getComponent(), true);
        new CreateRoutineTask(actionContext, command).startThread();
    }

}
