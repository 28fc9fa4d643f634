/*
 * Opens the library list group manager for the context's system. perform does nothing, so the
 * manager opens only through the static open method. open chooses between a top-level frame and a
 * modal-style panel dialog owned by the enclosing Dialog. In any other window mode nothing opens.
 */
package unnamed;

import com.evtenia.surveyor.SurveyorFrame;

import java.awt.Dialog;

import javax.swing.SwingUtilities;

public class LibraryListGroupManagerAction extends BaseSurveyorAction
{
    public static String NAME = "Library List Group Manager";

    /**
     * Intentionally empty; callers use open instead.
     */
    @Override
    public void perform(ContextProvider contextProvider)
    {
    }

    public static void open(ActionContext context)
    {
        if(context.getMode() == WindowMode.SURVEYOR_FRAME)
        {
            new SurveyorFrame(new LibraryListGroupManager(
                    context.getMain(), context.getSystem()),
                    context.getMain(), context.getComponent());
        }
        else if(context.getMode() == WindowMode.SURVEYOR_DIALOG)
        {
            // The dialog is owned by the nearest Dialog ancestor of the context component.
            PanelDialog.showFor(SwingUtilities.getAncestorOfClass(Dialog.class, context.getComponent()),
                    new LibraryListGroupManager(context.getMain(), context.getSystem()), true);
        }
    }
}
