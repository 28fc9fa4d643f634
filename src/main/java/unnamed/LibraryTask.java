/*
 * Builds a CreateLibraryPanel for the context's system in the background. It opens the panel in a
 * SurveyorFrame sized to the window holding the context component, then clears the busy state.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;

import javax.swing.SwingUtilities;

final class LibraryTask extends BackgroundTask {

    CreateLibraryPanel panel = null;
    final ActionContext actionContext;

    LibraryTask(ActionContext actionContext) {
        super();
        this.actionContext = actionContext;
    }

    @Override
    public Object doInBackground() {
        panel = new CreateLibraryPanel(actionContext.getMain(),
                actionContext.getSystem());
        return null;
    }

    @Override
    public void execute() {
        if (panel != null) {
            // SwingUtilities.windowForComponent returns null for a component outside any window,
            // so the component must be in a window for getBounds to succeed.
            new SurveyorFrame(panel,
                    actionContext.getMain(), SwingUtilities
                            .windowForComponent(actionContext.getComponent())
                            .getBounds());
        }
        Main.setBusy(actionContext.getComponent(), false);
    }
}
