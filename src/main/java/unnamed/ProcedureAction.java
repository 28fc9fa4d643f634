package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.SurveyorFrame;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Opens the selected stored procedures in the procedure dialog: to edit, to copy (several at
 * once as a mass copy) or to show their properties.
 */
public class ProcedureAction extends BaseSurveyorAction
{
	public ProcedureAction(String name, ContextProvider provider)
	{
		this(name, defaultIcon, provider);
	}

	public ProcedureAction(String name, Icon icon, ContextProvider provider)
	{
		super(name, icon, provider);
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		String command = event.getActionCommand();
		context.refresh();
		// Commands must match the menu texts; any other command does nothing.
		if(command.equals("Routine Edit"))
			open(context.getContext(), EditMode.EDIT);
		else if(command.equals("Proc Copy"))
			open(context.getContext(), EditMode.COPY);
		else if(command.equals("Procedure Properties"))
			open(context.getContext(), EditMode.PROPERTIES);
	}

	@Override
	public void perform(ContextProvider provider)
	{
	}

	/**
	 * Loads each selected procedure with its parameters in the background, then opens the first
	 * one, or all of them in one mass copy.
	 */
	public static void open(final ActionContext context, final EditMode mode)
	{
		Main.setBusy(context.getComponent(), true);
		new BackgroundTask() {
			RoutineDescription[] procedures = null;
			Exception error = null;

			@Override
			public Object doInBackground()
			{
				try
				{
					if(!context.getMain().connectionManager.connect(context.getSystem()))
						return null;
					ObjectReferenceNew[] objects = context.getObjects();
					RoutineDescription[] loaded = new RoutineDescription[objects.length];
					for(int i = 0; i < objects.length; i++)
					{
						loaded[i] = (RoutineDescription) context.getMain().connectionManager.getRoutine(
								context.getSystem(), objects[i].getLibrary(), objects[i].getObjectName());
						if(loaded[i] == null)
							return null;
						ProcedureSearchQuery.loadParameters(
								context.getMain().connectionManager.getJdbcConnection(context.getSystem()), loaded[i]);
					}
					procedures = loaded;
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					error = ex;
				}
				return null;
			}

			@Override
			public void execute()
			{
				if(procedures != null && procedures.length > 0)
				{
					ProcedureDialog dialog = null;
					if(mode == EditMode.COPY && procedures.length > 1)
						dialog = ProcedureDialog.createMassCopy(context.getMain(), procedures, context.getSystem());
					else
						dialog = new ProcedureDialog(context.getMain(), procedures[0], mode, context.getSystem());
					new SurveyorFrame(dialog, context.getMain(), context.getComponent());
				}
				Main.setBusy(context.getComponent(), false);
				if(error != null)
					MessageDialogs.showException(context.getComponent(), error, false);
			}
		}.startThread();
	}
}
