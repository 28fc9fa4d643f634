/*
 * Opens the import wizard for a given import specification and file. doInBackground builds the
 * wizard, and execute shows it in a frame chosen by the context's window mode. Afterwards execute
 * clears the busy flag set by ImportAction.importFile.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;

import java.io.File;

final class ImportFileTask extends BackgroundTask
{
    ImportWizard importView = null;
    final ActionContext context;
    final ImportSpecification specification;
    final File file;

    ImportFileTask(ActionContext context, ImportSpecification importSpecification, File file)
    {
        this.context = context;
        specification = importSpecification;
        this.file = file;
    }

    @Override
    public Object doInBackground()
    {
        importView = new ImportWizard(context.getMain(), specification, file);
        return null;
    }

    @Override
    public void execute()
    {
        // In any mode other than these two, the wizard is built but not shown.
        if(context.getMode() == WindowMode.SURVEYOR_FRAME)
            new SurveyorFrame(importView, context.getMain(), context.getComponent());
        else if(context.getMode() == WindowMode.WSAD_PLUGIN_SURVEYOR_FRAME)
            new SurveyorChildFrame(importView, context.getMain(), context.getComponent());
        Main.setBusy(context.getComponent(), false);
    }
}
