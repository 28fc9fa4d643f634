/*
 * Background task that builds an export wizard from a given specification, an optional destination
 * file and an optional listener, then shows it in a window chosen by the context's mode.
 * doInBackground must run before execute, because execute shows the wizard that doInBackground
 * stored.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;

import java.io.File;

final class ExportDialogTask extends BackgroundTask
{final ActionContext context;
final ExportSpecification exportSpec;
final File exportDestination;
final EditorType listener;
ExportWizard exportModel = null;

ExportDialogTask(ActionContext actionContext, ExportSpecification exportSpec, File exportDestination, EditorType listener)
{
	this.context = actionContext;
	this.exportSpec = exportSpec;
	this.exportDestination = exportDestination;
	this.listener = listener;
}

@Override
public Object doInBackground()
{
	exportModel = new ExportWizard(context.getMain(),exportSpec,exportDestination,listener);
	return null;
}

@Override
public void execute()
{
	// A mode other than these three leaves the wizard unshown, but the busy flag that ExportAction
	// set is still cleared.
	if (context.getMode() == WindowMode.SURVEYOR_FRAME) {
		new SurveyorFrame(exportModel,context.getMain(),context.getComponent());
	} else if (context.getMode() == WindowMode.WSAD_PLUGIN_SURVEYOR_FRAME) {
		new SurveyorChildFrame(exportModel,context.getMain(),context.getComponent());
	} else if (context.getMode() == WindowMode.SURVEYOR_DIALOG) {
		new PanelDialog(context.getComponent(), exportModel, true);
	}
	Main.setBusy(context.getComponent(),false);
}
}
