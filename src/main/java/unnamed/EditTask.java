/*
 * Builds a DataAreaEditor for the selected object's name and library in the background, then opens
 * it in a frame chosen by the context's window mode.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;

final class EditTask extends BackgroundTask {
    DataAreaEditor editor = null;
    final ActionContext actionContext;
    
    EditTask(ActionContext actionContext) {
        super();
        this.actionContext = actionContext;
    }
    
    @Override
    public Object doInBackground() { 
        editor = new DataAreaEditor(actionContext.getSystem(), actionContext.getMain(), actionContext.getObject().getObjectName(), actionContext.getObject().getLibrary());
        return null;
    }

    @Override
    public void execute() {
        if(editor != null)
        {
            // Only these two modes open a window. With any other mode the editor is built but not
            // shown, and busy is still cleared.
            if (actionContext.getMode() == WindowMode.SURVEYOR_FRAME) {
                new SurveyorFrame(editor, actionContext.getMain(), actionContext.getComponent());
            } else if (actionContext.getMode() == WindowMode.WSAD_PLUGIN_SURVEYOR_FRAME) {
                new SurveyorChildFrame(editor, actionContext.getMain(), actionContext.getComponent());
            }
        }
        Main.setBusy(actionContext.getComponent(), false);
    }
}
