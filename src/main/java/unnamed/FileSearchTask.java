/*
 * Builds a file search window for the context object's name in doInBackground, and shows it in
 * execute. execute reads the result field that doInBackground fills, so it must run after it. The
 * busy flag set by FileSearchAction is cleared whether or not a window was built.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;

import javax.swing.SwingUtilities;

final class FileSearchTask extends BackgroundTask
{
    FileSearchWindow result = null;
    final ActionContext context;

    FileSearchTask(ActionContext context)
    {
        this.context = context;
    }

    @Override
    public Object doInBackground()
    {
        // When the context has no system, null is passed on to the window as the system name.
        String system = null;
        if(context.getSystem() != null)
            system = context.getSystem().getSystem();
        result = new FileSearchWindow(context.getMain(), context.getObject().getObjectName(), system);
        return null;
    }

    @Override
    public void execute()
    {
        if(result != null)
        {
            // The new frame takes the bounds of the window that contains the context component.
            new SurveyorFrame(result, context.getMain(),
                    SwingUtilities.windowForComponent(context.getComponent()).getBounds());
        }
        Main.setBusy(context.getComponent(), false);
    }
}
