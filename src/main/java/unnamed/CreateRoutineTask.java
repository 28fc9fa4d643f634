/*
 * Builds a procedure or function dialog off the event thread for one of four action commands,
 * named after the selected object, and shows it in a SurveyorFrame from execute. doInBackground
 * sets at most one of procedureDialog and functionDialog. An unmatched command leaves both null,
 * so execute only clears the busy state.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;

final class CreateRoutineTask extends BackgroundTask {

    ProcedureDialog procedureDialog = null;
    RoutineDialog functionDialog = null;
    final ActionContext actionContext;
    final String command;

    CreateRoutineTask(ActionContext actionContext, String command) {
        super();
        this.actionContext = actionContext;
        this.command = command;
    }

    @Override
    public Object doInBackground() {
        String objectName = actionContext.getObject().getObjectName();
        // SQL and external procedures share ProcedureDialog and differ only in the routine object
        // passed; the two function kinds share RoutineDialog the same way. Commands must match
        // these strings exactly, including case.
        if (command.equals("Create SQL Procedure")) {
            procedureDialog = ProcedureDialog.createNamed(actionContext.getMain(), actionContext
                    .getSystem(), objectName, new SqlProcedure());
        } else if (command.equals("Create EXT Procedure")) {
            procedureDialog = ProcedureDialog.createNamed(actionContext.getMain(), actionContext
                    .getSystem(), objectName, new Procedure());
        } else if (command.equals("Create EXT Function")) {
            functionDialog = RoutineDialog.createDialog(actionContext.getMain(), actionContext.getSystem(),
                    objectName, new ExternalFunction());
        } else if (command.equals("Create SQL Function")) {
            functionDialog = RoutineDialog.createDialog(actionContext.getMain(), actionContext.getSystem(),
                    objectName, new FunctionWithBody());
        }
        return null;
    }

    @Override
    public void execute() {
        if (procedureDialog != null) {
            new SurveyorFrame(procedureDialog, actionContext.getMain(),
                    actionContext.getComponent());
        }
        if (functionDialog != null) {
            new SurveyorFrame(functionDialog, actionContext.getMain(),
                    actionContext.getComponent());
        }
        // Cleared even when no dialog was built.
        Main.setBusy(actionContext.getComponent(), false);
    }
}
