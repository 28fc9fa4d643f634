/*
 * Menu action that opens an object search window for the current object. It has a fixed name and
 * icon. execute marks the component busy and starts an ObjectSearchTask, which clears the flag.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.Icon;

public class ObjectSearchAction extends BaseSurveyorAction
{
    public static String NAME = "Object Search";
    public static Icon ICON = Main.resources.objectSearchIcon;

    public ObjectSearchAction(ContextProvider contextProvider)
    {
        this(NAME, ICON, contextProvider);
    }

    public ObjectSearchAction(String name, Icon image, ContextProvider contextProvider)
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
        new ObjectSearchTask(context).startThread();
    }
}
