/*
 * Menu action that opens the properties of the selected object. perform goes through openSelected,
 * which extracts the context from the provider. execute then marks the component busy and starts a
 * PropertiesTask, which clears the flag.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.Icon;

public class PropertiesAction extends BaseSurveyorAction
{
    public static String NAME = "Properties";
    public static Icon ICON = Main.resources.propertiesIcon;

    public PropertiesAction(ContextProvider contextProvider)
    {
        this(NAME, ICON, contextProvider);
    }

    public PropertiesAction(String name, Icon image, ContextProvider contextProvider)
    {
        super(name, image, contextProvider);
    }

    @Override
    public void perform(ContextProvider contextProvider)
    {
        // The inherited context field serves as the provider here; the perform argument is not
        // used.
        openSelected(context);
    }

    public static void openSelected(ContextProvider contextProvider)
    {
        execute(contextProvider.getContext());
    }

    public static void execute(ActionContext context)
    {
        Main.setBusy(context.getComponent(), true);
        new PropertiesTask(context).startThread();
    }
}
