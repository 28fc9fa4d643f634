/*
 * Menu action that opens DDS source generation for the current object. It has a fixed name and
 * icon. execute marks the component busy and starts a GenerateDdsTask, which clears the flag.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.Icon;

public class GenerateDdsAction extends BaseSurveyorAction
{
    public static String NAME = "Generate DDS";
    public static Icon ICON = Main.resources.generateDdsIcon;

    public GenerateDdsAction(ContextProvider contextProvider)
    {
        this(NAME, ICON, contextProvider);
    }

    public GenerateDdsAction(String name, Icon image, ContextProvider contextProvider)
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
        new GenerateDdsTask(context).startThread();
    }
}
