/*
 * Menu action that disposes the window holding the current context's component, either through
 * perform or through the static closeWindow.
 */
package unnamed;

import javax.swing.Icon;

public class CloseAction extends BaseSurveyorAction {
    public static String closeLabel = "Close";

    public CloseAction(ContextProvider context) {
        this(closeLabel, defaultIcon, context);
    }

    public CloseAction(String name, Icon icon, ContextProvider context) {
        super(name, icon, context);
    }

    @Override
    public void perform(ContextProvider context) {
        // Uses the provider held by the base class; the perform parameter is not read.
        closeWindow(super.context.getContext());
    }

    public static void closeWindow(ActionContext context) {
        SurveyorUtilities.disposeWindow(context.getComponent());
    }

}
