package unnamed;

import com.evtenia.surveyor.Main;

/**
 * Action that exports the records of the selected file layout through the export wizard.
 */
public class ExportLayoutAction extends BaseSurveyorAction
{
public ExportLayoutAction(ContextProvider cntxtProv)
{
	super("Export Layout", null, cntxtProv);
}

@Override
public void perform(ContextProvider cntxtProv)
{
	exportLayout(cntxtProv);
}

public static void exportLayout(ContextProvider cntxtProv)
{
	ActionContext currentContext = cntxtProv.getContext();
	Main.setBusy(currentContext.getComponent(), true);
	new LayoutExportTask(currentContext).startThread();
}
}
