/*
 * Builds a DDS source panel from the context object's file reference and system in doInBackground.
 * execute shows that panel in a frame that matches the context's window mode, then clears the busy
 * flag.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;

final class GenerateDdsTask extends BackgroundTask
{
    DdsSourcePanel panel = null;
    final ActionContext context;

    GenerateDdsTask(ActionContext context)
    {
        this.context = context;
    }

    @Override
    public Object doInBackground()
    {
        FileObjectReference reference = context.getObject().getFileObjectReference();
        panel = new DdsSourcePanel(context.getMain(), context.getSystem(), reference);
        return null;
    }

    @Override
    public void execute()
    {
        if(panel != null)
        {
            // Only the two frame modes show the panel. In any other mode the panel is built but
            // never displayed, and busy is still cleared.
            if(context.getMode() == WindowMode.SURVEYOR_FRAME)
                new SurveyorFrame(panel, context.getMain(), context.getComponent());
            else if(context.getMode() == WindowMode.WSAD_PLUGIN_SURVEYOR_FRAME)
                new SurveyorChildFrame(panel, context.getMain(), context.getComponent());
        }
        Main.setBusy(context.getComponent(), false);
    }
}
