/*
 * Builds a CreateViewDialog in the background for the context's system, named after the selected
 * object. It opens the dialog in a SurveyorFrame, then clears the busy state set by ViewAction.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;

final class ViewTask extends BackgroundTask {

    CreateViewDialog dialog = null;
    final ActionContext actionContext;

    ViewTask(ActionContext actionContext) {
        super();
        this.actionContext = actionContext;
    }

    @Override
    public Object doInBackground() {
        dialog = new CreateViewDialog(actionContext.getMain(),
                actionContext.getSystem(), actionContext.getObject().getObjectName());
        return null;
    }

    @Override
    public void execute() {
        // The constructor always assigns dialog, so this check only matters if construction leaves
        // it null.
        if (dialog != null) {
            new SurveyorFrame(dialog,
                    actionContext.getMain(), actionContext.getComponent());
        }
        Main.setBusy(actionContext.getComponent(), false);
    }

}
