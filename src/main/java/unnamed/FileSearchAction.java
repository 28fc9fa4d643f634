/*
 * Menu action that opens a file search window for the object in the current context. The
 * constructors give it a fixed name and icon. execute marks the component busy and starts a
 * FileSearchTask, which clears the busy flag when it finishes.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.Icon;

public class FileSearchAction extends BaseSurveyorAction
{
    public static String NAME = "File Search";
    public static Icon ICON = Main.resources.fileSearchIcon;

    public FileSearchAction(ContextProvider contextProvider)
    {
        this(NAME, ICON, contextProvider);
    }

    public FileSearchAction(String name, Icon image, ContextProvider contextProvider)
    {
        super(name, image, contextProvider);
    }

    @Override
    public void perform(ContextProvider contextProvider)
    {
        // The context is read from the inherited context field, not from the perform argument.
        execute(context.getContext());
    }

    public static void execute(ActionContext context)
    {
        Main.setBusy(context.getComponent(), true);
        new FileSearchTask(context).startThread();
    }
}
