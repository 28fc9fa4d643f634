/*
 * Menu action that opens journal entries for the selected object. It has a fixed name and icon.
 * perform reads the context from its argument. execute marks the component busy and starts a
 * JournalEntriesTask, which clears the flag.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.Icon;

public class JournalEntriesAction extends BaseSurveyorAction
{
	public static String NAME = "Journal Entries";
	public static Icon ICON = Main.resources.journalIcon;

	public JournalEntriesAction(ContextProvider contextProvider)
	{
		this(NAME, ICON, contextProvider);
	}

	public JournalEntriesAction(String name, Icon image, ContextProvider contextProvider)
	{
		super(name, image, contextProvider);
	}

    @Override
	public void perform(ContextProvider contextProvider)
	{
		execute(contextProvider.getContext());
	}

	public static void execute(ActionContext context)
	{
		Main.setBusy(context.getComponent(), true);
		new JournalEntriesTask(context).startThread();
	}
}
