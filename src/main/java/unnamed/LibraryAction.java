/*
 * Library menu action that marks the component busy and starts a LibraryTask to open the library
 * creation panel. The two-argument constructor takes a custom label with the default icon.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.Icon;

public class LibraryAction extends BaseSurveyorAction {
    public static String libraryLabel = "Library";

    public LibraryAction(ContextProvider context) {
        this(libraryLabel, defaultIcon, context);
    }

    public LibraryAction(String name, ContextProvider context) {
        this(name, defaultIcon, context);
    }

    public LibraryAction(String name, Icon icon, ContextProvider context) {
        super(name, icon, context);
    }

    @Override
    public void perform(ContextProvider context) {
        openLibrary(super.context.getContext());
    }
    
    public static void openLibrary(ActionContext actionContext) {
        Main.setBusy(actionContext.getComponent(), true);
        new LibraryTask(actionContext).startThread();
    }

}
