/*
 * View menu action that marks the component busy and starts a ViewTask, which builds and opens the
 * view creation dialog for the current context.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.Icon;

public class ViewAction extends BaseSurveyorAction {
    public static String viewLabel = "View";


    public ViewAction(ContextProvider context) {
        this(viewLabel, defaultIcon, context);
    }

    public ViewAction(String name, Icon icon, ContextProvider context) {
        super(name, icon, context);
    }

    @Override
    public void perform(ContextProvider context) {
        openView(super.context.getContext());
    }
    
    public static void openView(ActionContext actionContext) {
        Main.setBusy(actionContext.getComponent(), true);
        new ViewTask(actionContext).startThread();
    }

}
