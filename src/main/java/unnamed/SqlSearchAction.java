/*
 * An action named SQL Search with its icon; performing it marks the context component busy and
 * starts an ObjectViewAction, whose execute clears the busy state again.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.Icon;

public class SqlSearchAction extends BaseSurveyorAction
{
	public static String NAME = "SQL Search";

	public static Icon ICON = Main.resources.sqlSearchIcon;

	public SqlSearchAction(ContextProvider context)
	{
		this(NAME, ICON, context);
	}

	public SqlSearchAction(String name, Icon icon, ContextProvider context)
	{
		super(name, icon, context);
	}

	@Override
	public void perform(ContextProvider context)
	{
		// Uses the context given at construction; the argument is not consulted.
		openSqlSearch(this.context.getContext());
	}

	public static void openSqlSearch(ActionContext c)
	{
		Main.setBusy(c.getComponent(), true);
		new ObjectViewAction(c).startThread();
	}
}
