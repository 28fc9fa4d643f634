/*
 * Static entry points that open a FileShareDialog inside a PanelDialog for one operation: view,
 * change or remove a share. The two-argument overloads open it over the context's main component
 * with no share chosen. The others take the owner and the share from the caller, as ShareListPanel
 * does.
 */
package unnamed;

import com.ibm.as400.access.ISeriesNetServerFileShare;
import com.evtenia.surveyor.Main;

import java.awt.Component;

/**
 * SpecActions
 *
 */
public class SpecActions
{
    public static void display(Main main, ShellContext context)
    {
        // display delegates to view, so both open the VIEW operation.
        view(main, context, context.getMainComponent(), null);
    }

    public static void view(Main main, ShellContext context, Component owner, ISeriesNetServerFileShare item)
    {
        new PanelDialog(owner, new FileShareDialog(main, context, ShareOperation.VIEW, item), true);
    }

    public static void change(Main main, ShellContext context)
    {
        change(main, context, context.getMainComponent(), null);
    }

    public static void change(Main main, ShellContext context, Component owner, ISeriesNetServerFileShare item)
    {
        new PanelDialog(owner, new FileShareDialog(main, context, ShareOperation.CHANGE, item), true);
    }

    public static void remove(Main main, ShellContext context)
    {
        remove(main, context, context.getMainComponent(), null);
    }

    public static void remove(Main main, ShellContext context, Component owner, ISeriesNetServerFileShare item)
    {
        new PanelDialog(owner, new FileShareDialog(main, context, ShareOperation.REMOVE, item), true);
    }
}
