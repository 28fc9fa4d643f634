/*
 * Remote Properties menu action that marks the component busy and starts a RemotePropertiesTask to
 * show the selected database file's properties.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.Icon;

public class RemotePropertiesAction extends BaseSurveyorAction {

    public static String remotePropertiesLabel = "Remote Properties";

    public RemotePropertiesAction(ContextProvider context) {
        this(remotePropertiesLabel, defaultIcon, context);
    }

    public RemotePropertiesAction(String name, Icon icon, ContextProvider context) {
        super(name, icon, context);
    }

    @Override
    public void perform(ContextProvider context) {
        openRemoteProperties(super.context.getContext());
    }

    public static void openRemoteProperties(ActionContext actionContext) {
        Main.setBusy(actionContext.getComponent(), true);
        new RemotePropertiesTask(actionContext).startThread();
    }

}
