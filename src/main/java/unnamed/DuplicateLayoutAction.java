/*
 * Copies the selected file layout. It shows a LayoutCopyDialog for the new name and location and,
 * if confirmed, marks the component busy and hands the copy to a CopyLayoutTask.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.Icon;

public class DuplicateLayoutAction extends BaseSurveyorAction {
    public static String copyLayoutLabel = "Copy Layout";
    public DuplicateLayoutAction(ContextProvider context) {
        this(copyLayoutLabel, defaultIcon, context);
    }

    public DuplicateLayoutAction(String name, Icon icon, ContextProvider context) {
        super(name, icon, context);
    }

    @Override
    public void perform(ContextProvider context) {
        copyLayout(super.context);
    }

    public static void copyLayout(ContextProvider context) {
        ActionContext actionContext = context.getContext();
        // The selected object must be a FileLayoutReference; any other kind fails this cast.
        FileLayoutReference layout = (FileLayoutReference) actionContext.getObject();
        LayoutCopyDialog dialog = new LayoutCopyDialog(actionContext.getMain(),
                actionContext.getSystem(), layout);
        new PanelDialog(actionContext.getComponent(), dialog, true);
        boolean openMode = dialog.isConfirmed();
        // An unconfirmed dialog starts no task, so busy is never set.
        if (openMode) {
            Main.setBusy(actionContext.getComponent(), true);
            new CopyLayoutTask(actionContext, layout, dialog, openMode, context).startThread();
        }
    }
}
