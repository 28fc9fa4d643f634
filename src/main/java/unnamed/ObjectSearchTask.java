/*
 * Builds an object search panel for the context object's name in doInBackground. execute shows it
 * in a new frame and clears the busy flag set by ObjectSearchAction.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;

import javax.swing.SwingUtilities;

final class ObjectSearchTask extends BackgroundTask
{
    ObjectSearchPanel panel = null;
    final ActionContext context;

    ObjectSearchTask(ActionContext context)
    {
        this.context = context;
    }

    @Override
    public Object doInBackground()
    {
        panel = new ObjectSearchPanel(context.getMain(),
                context.getObject().getObjectName());
        return null;
    }

    @Override
    public void execute()
    {
        if(panel != null)
        {
            // The frame opens with the bounds of the window that contains the context component.
            new SurveyorFrame(panel, context.getMain(),
                    SwingUtilities.windowForComponent(context.getComponent()).getBounds());
        }
        Main.setBusy(context.getComponent(), false);
    }
}
