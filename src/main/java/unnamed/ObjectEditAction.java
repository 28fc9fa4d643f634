/*
 * Edit action that works from the action command instead of perform. "Function Properties" opens
 * the selection in properties mode, and "Routine Edit" opens it in edit mode. Both go through
 * openObject, which marks the component busy and starts an ObjectEditTask.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class ObjectEditAction extends BaseSurveyorAction
{
	public ObjectEditAction(String name, ContextProvider provider)
	{
		this(name, defaultIcon, provider);
	}

	public ObjectEditAction(String name, Icon icon, ContextProvider provider)
	{
		super(name, icon, provider);
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		String command = event.getActionCommand();
		// The context is refreshed before it is passed to openObject.
		context.refresh();
		// Commands are matched exactly; any other command does nothing.
		if(command.equals("Function Properties"))
			openObject(context, EditMode.PROPERTIES);
		else if(command.equals("Routine Edit"))
			openObject(context, EditMode.EDIT);
	}
	
	/**
	 * @see ObjectEditAction#actionPerformed(ActionEvent)
	 */
	@Override
	public void perform(ContextProvider provider)
	{
	}



	public static void openObject(ContextProvider provider, EditMode action)
	{
		openObjectTask(provider.getContext(), action);
	}

	public static void openObjectTask(final ActionContext context, EditMode action)
    {
        Main.setBusy(context.getComponent(), true);
		new ObjectEditTask(context, action).startThread();
    }
}
