/*
 * Action that starts import wizards, either for the object in context or for a given import
 * specification and file. Both static entry points set the component busy and start a background
 * task that builds the wizard and later clears the flag. perform takes the object path. The
 * name-only constructor reuses the import icon.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;

import java.io.File;

import javax.swing.Icon;

public class ImportAction extends BaseSurveyorAction
{
    public static String NAME = "Import";
    public static Icon ICON = Main.resources.importIcon;

    public ImportAction(ContextProvider contextProvider)
    {
        this(NAME, ICON, contextProvider);
    }

    public ImportAction(String name, ContextProvider contextProvider)
    {
        this(name, ICON, contextProvider);
    }

    public ImportAction(String name, Icon image, ContextProvider contextProvider)
    {
        super(name, image, contextProvider);
    }

    @Override
    public void perform(ContextProvider contextProvider)
    {
        importObject(context.getContext());
    }

    public static void importObject(ActionContext context)
    {
        // Busy is cleared by ImportObjectTask.execute.
        Main.setBusy(context.getComponent(), true);
        new ImportObjectTask(context).startThread();
    }

    public static void importFile(ActionContext context, ImportSpecification specification, File file)
    {
        // ImportFileTask.execute clears this busy flag.
        Main.setBusy(context.getComponent(), true);
        new ImportFileTask(context, specification, file).startThread();
    }
}
