/*
 * Opens an empty import wizard prefilled from the selected object. doInBackground resolves a file
 * reference, then sets the wizard's library, file, member and system. execute always shows it in a
 * top-level SurveyorFrame and then clears the busy flag set by ImportAction.importObject.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.SurveyorFrame;

final class ImportObjectTask extends BackgroundTask
{
    ImportWizard importView = null;
    final ActionContext context;

    ImportObjectTask(ActionContext context)
    {
        this.context = context;
    }

    @Override
    public Object doInBackground()
    {
        ObjectReferenceNew object = context.getObject();
        FileObjectReference reference;
        // A FileObjectReference is used directly. Any other object is mapped to the reference of
        // its first member.
        if(object instanceof FileObjectReference)
            reference = (FileObjectReference)object;
        else
            reference = context.getObject().getFileObjectReferenceFirstMember();
        importView = new ImportWizard(context.getMain());
        importView.setFieldValues(reference.getLibrary(),
                reference.getFileName(),
                reference.getMember());
        importView.setSystem(context.getSystem());
        return null;
    }

    @Override
    public void execute()
    {
        // Unlike the other import path, the window mode is not consulted here.
        new SurveyorFrame(importView, context.getMain(), context.getComponent());
        Main.setBusy(context.getComponent(), false);
    }
}
