/*
 * Action that builds a JournalCommandDialog from the context's main, system and selected object
 * and shows it in the window kind that the context's mode names.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;

import javax.swing.Icon;

/**
 * Opens the Display Journal Entries wizard (JournalCommandDialog) for the selected journal.
 */
public class DisplayEntriesAction extends BaseSurveyorAction
{
	public static String NAME = "Display Journal Entries";
	/**
	 * Read from Main.resources when the class initializes, so those resources must exist before
	 * the action class is first loaded.
	 */
	public static Icon ICON = Main.resources.journalIcon;

	public DisplayEntriesAction(ContextProvider contextProvider)
	{
		this(NAME, ICON, contextProvider);
	}

	public DisplayEntriesAction(String name, Icon image, ContextProvider contextProvider)
	{
		super(name, image, contextProvider);
	}

	@Override
	public void perform(ContextProvider contextProvider)
	{
		displayEntries(contextProvider.getContext());
	}

	public static void displayEntries(ActionContext context)
	{
		JournalCommandDialog dialog = new JournalCommandDialog(context.getMain(),
				context.getSystem(), context.getObject());
		// Only the two frame modes display the dialog; for any other mode it is built and not
		// shown.
		if (context.getMode() == WindowMode.SURVEYOR_FRAME)
			new SurveyorFrame(dialog, context.getMain(), context.getComponent());
		else if (context.getMode() == WindowMode.WSAD_PLUGIN_SURVEYOR_FRAME)
			new SurveyorChildFrame(dialog, context.getMain(), context.getComponent());
	}
}
