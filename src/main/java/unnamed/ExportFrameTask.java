/*
 * Background task behind the plain export action. It takes the main file from the context's
 * selected object, builds a default export specification and wizard, then shows the wizard in a
 * SurveyorFrame and clears the busy flag. Unlike ExportDialogTask, it ignores the context's window
 * mode.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;

final class ExportFrameTask extends BackgroundTask
{final ActionContext context;
ExportWizard exportModel = null;

ExportFrameTask(ActionContext actionContext)
{
	context = actionContext;
}

@Override
public Object doInBackground()
{
	ObjectReferenceNew current = context.getObject();
	FileObjectReference file;
	// A selection that is not a file is reduced to its first member's file reference.
	if (current instanceof FileObjectReference) {
		file = (FileObjectReference) current;
	} else {
		file = context.getObject().getFileObjectReferenceFirstMember();
	}
	ExportSpecification exportSpec = new ExportSpecification();
	// The system name is set only when the context carries a system.
	if (context.getSystem() != null) {
		exportSpec.setSurveyorSystemName(context.getSystem().getSystem());
	}
	exportSpec.setMainFile(file);
	exportModel = new ExportWizard(context.getMain(), exportSpec);
	return null;
}

@Override
public void execute()
{
	new SurveyorFrame(exportModel,context.getMain(),context.getComponent());
	Main.setBusy(context.getComponent(),false);
}
}
