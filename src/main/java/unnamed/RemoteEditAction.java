/*
 * Remote Edit menu action that marks the component busy and starts a RemoteEditTask, which opens a
 * source editor on the selected file.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.Icon;

public class RemoteEditAction extends BaseSurveyorAction {

    public static String remoteEditLabel = "Remote Edit";

    public RemoteEditAction(ContextProvider context) {
        this(remoteEditLabel, defaultIcon, context);
    }

    public RemoteEditAction(String name, Icon icon, ContextProvider context) {
        super(name, icon, context);
    }

    @Override
    public void perform(ContextProvider context) {
        openRemoteEdit(super.context.getContext());
    }
    
    public static void openRemoteEdit(ActionContext actionContext) {
        Main.setBusy(actionContext.getComponent(), true);
        new RemoteEditTask(actionContext).startThread();
    }
}
