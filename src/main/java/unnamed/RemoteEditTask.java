/*
 * Opens a source editor on the first member of the selected file. doInBackground resolves the
 * object name and library to a node and takes the node's first-member file reference. It builds a
 * FileEditorPanel on the system found for the node's library. execute shows it and clears the busy
 * state.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.SurveyorFrame;

final class RemoteEditTask extends BackgroundTask {
    FileEditorPanel editor = null;
    final ActionContext actionContext;
    
    RemoteEditTask(ActionContext actionContext) {
        super();
        this.actionContext = actionContext;
    }
   
    @Override
    public Object doInBackground() {
        ObjectReferenceNew reference = actionContext.getObject();
        ObjectNode node = SurveyorUtilities.resolveSpecification(actionContext.getMain(), actionContext.getSystem(), reference.getObjectName(), reference.getLibrary());
        // An unresolved name leaves editor null, so execute only clears the busy state.
        if(node != null) {
            FileObjectReference fileobjectreference = new ObjectReferenceNew(node).getFileObjectReferenceFirstMember();
            // The system is looked up from the node's library rather than taken from the context.
            editor = new FileEditorPanel(actionContext.getMain(), actionContext.getMain().findSystem(node.getLibrary()), fileobjectreference.getObjectName(), fileobjectreference.getLibrary(), fileobjectreference.getMember());

        }
        return null;
    }

    @Override
    public void execute() {
        if(editor != null) {
            new SurveyorFrame(editor, actionContext.getMain(), actionContext.getComponent());
        }
        Main.setBusy(actionContext.getComponent(), false);
    }
}
