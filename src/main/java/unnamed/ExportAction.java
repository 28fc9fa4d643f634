/*
 * Export actions that build an export wizard and show it through background tasks. The action's
 * perform hands the provider's current context to exportSelection, which marks the component busy
 * and starts an ExportFrameTask. The chain exportSpecification, exportToFile and
 * exportWithListener fills in null defaults and ends in an ExportDialogTask. exportTable wraps a
 * table in a specification that is shown as a dialog. Each path sets busy before starting a task
 * whose execute clears it.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JTable;

public class ExportAction extends BaseSurveyorAction
{public static String exportTitle = "Export";
public static Icon exportIcon = Main.resources.exportIcon;

public ExportAction(ContextProvider cntxtProv)
{
	this(exportTitle,exportIcon,cntxtProv);
}

public ExportAction(String s, ContextProvider cntxtProv)
{
	this(s,exportIcon,cntxtProv);
}

public ExportAction(String s, Icon useIcon, ContextProvider cntxtProv)
{
	super(s,useIcon,cntxtProv);
}

@Override
public void perform(ContextProvider cntxtProv)
{
	// Reads the inherited context field rather than the cntxtProv argument.
	ExportAction.exportSelection(context.getContext());
}

public static void exportSelection(ActionContext context)
{
	Main.setBusy(context.getComponent(),true);
	new ExportFrameTask(context).startThread();
}

public static void exportSpecification(ActionContext context, ExportSpecification exportSpec)
{
	exportToFile(context, exportSpec, null);
}

public static void exportToFile(ActionContext context, ExportSpecification exportSpec, File exportDestination)
{
	exportWithListener(context, exportSpec, exportDestination, null);
}

public static void exportWithListener(ActionContext context, ExportSpecification exportSpec, File exportDestination, EditorType listener)
{
	Main.setBusy(context.getComponent(),true);
	new ExportDialogTask(context, exportSpec, exportDestination, listener).startThread();
}

public static void exportTable(JTable table, boolean selectionExport)
{
	TableExportInput tableExport = new TableExportInput(null, table, selectionExport);
	ActionContext context = new ActionContext(table);
	// Dialog mode makes ExportDialogTask.execute show the wizard in a modal PanelDialog. Selection
	// exports use wizard mode 3 and whole-table exports use mode 2.
	context.setMode(WindowMode.SURVEYOR_DIALOG);
	ExportSpecification exportSpec = new ExportSpecification();
	exportSpec.setExportInput(tableExport);
	if (selectionExport) {
		exportSpec.setExportWizardMode(3);
	} else {
		exportSpec.setExportWizardMode(2);
	}
	exportSpecification(context, exportSpec);
}
}
