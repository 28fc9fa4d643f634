/*
 * Builds a tabbed properties view for database files and DDM objects. doInBackground decides
 * whether the object qualifies and creates the panel. execute shows the panel's frame content if a
 * panel exists, then clears the busy flag.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.SurveyorFrame;

final class PropertiesTask extends BackgroundTask
{
    FileObjectPropertiesTabs panel = null;
    final ActionContext context;

    PropertiesTask(ActionContext context)
    {
        this.context = context;
    }

    @Override
    public Object doInBackground()
    {
        ObjectReferenceNew object = context.getObject();
        // Objects that are not database files or DDM objects, and any object whose attribute
        // starts with "DDMF", get no panel. For them, execute only clears busy.
        if(object.isDataBaseFileOrDDM() && !object.getObjectAttribute().startsWith("DDMF"))
        {
            FileObjectReference reference;
            // A FileObjectReference is used as is. Any other object is mapped to the reference of
            // its first member.
            if(object instanceof FileObjectReference)
                reference = (FileObjectReference)object;
            else
                reference = object.getFileObjectReferenceFirstMember();
            panel = new FileObjectPropertiesTabs(context.getMain(),
                    reference, context.getSystem());

        }
        return null;
    }

    @Override
    public void execute()
    {
        // The frame wraps panel.createFrameContent() rather than the panel itself.
        if(panel != null)
            new SurveyorFrame(panel.createFrameContent(), context.getMain(), context.getComponent());
        Main.setBusy(context.getComponent(), false);
    }
}
