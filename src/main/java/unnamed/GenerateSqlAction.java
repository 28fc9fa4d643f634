/*
 * Menu action that opens the SQL generator for the current object. It has a fixed name and icon.
 * execute marks the component busy and starts a GenerateSqlTask, which clears the flag.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.Icon;

public class GenerateSqlAction extends BaseSurveyorAction
{
    public static String NAME = "Generate SQL";
    public static Icon ICON = Main.resources.generateSqlIcon;

    public GenerateSqlAction(ContextProvider contextProvider)
    {
        this(NAME, ICON, contextProvider);
    }

    public GenerateSqlAction(String name, Icon image, ContextProvider contextProvider)
    {
        super(name, image, contextProvider);
    }

    @Override
    public void perform(ContextProvider contextProvider)
    {
        execute(context.getContext());
    }

    public static void execute(ActionContext context)
    {
        Main.setBusy(context.getComponent(), true);
        new GenerateSqlTask(context).startThread();
    }
}
