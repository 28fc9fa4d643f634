/*
 * Edit menu action using the shared edit icon. It marks the component busy and starts an EditTask,
 * which builds and opens a data area editor and then clears the busy state.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.Icon;

public class EditAction extends BaseSurveyorAction {

    public static String editLabel = "Edit";
    public static Icon editIcon = Main.resources.editIcon;

    public EditAction(ContextProvider context) {
        this(editLabel, editIcon, context);
    }

    public EditAction(String name, Icon icon, ContextProvider context) {
        super(name, icon, context);
    }

    @Override
    public void perform(ContextProvider context) {
        openEditor(super.context.getContext());
    }

    public static void openEditor(ActionContext actionContext) {
        Main.setBusy(actionContext.getComponent(), true);
        new EditTask(actionContext).startThread();
    }
    
    
}
