/*
 * Shows the properties of the selected database file. doInBackground resolves the object name and
 * library to a node and builds DatabaseFilePropertiesTabs from the node's file reference. execute
 * wraps them with createAdapter in a SurveyorFrame.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.SurveyorFrame;

final class RemotePropertiesTask extends BackgroundTask {
    DatabaseFilePropertiesTabs properties = null;
    final ActionContext actionContext;
    
    RemotePropertiesTask(ActionContext actionContext) {
        super();
        this.actionContext = actionContext;
    }
   
    @Override
    public Object doInBackground() {
        ObjectReferenceNew reference = actionContext.getObject();
        ObjectNode node = SurveyorUtilities.resolveSpecification(actionContext.getMain(), actionContext.getSystem(), reference.getObjectName(), reference.getLibrary());
        // An unresolved name leaves properties null, so nothing opens and only the busy state is
        // cleared.
        if(node != null) {
            ObjectReferenceNew nodeReference = new ObjectReferenceNew(node);
            // The system comes from the node's library, not from the context's system.
            properties = new DatabaseFilePropertiesTabs(actionContext.getMain(), nodeReference.getFileObjectReference(), actionContext.getMain().findSystem(node.getLibrary()));

        }
        return null;
    }

    @Override
    public void execute() {
        if(properties != null) {
            new SurveyorFrame(properties.createAdapter(), actionContext.getMain(), actionContext.getComponent());
        }
        Main.setBusy(actionContext.getComponent(), false);
    }
}
