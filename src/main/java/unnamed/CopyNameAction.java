/*
 * Menu action that puts the selected object's name on the system clipboard, picking the name form
 * from the object's kind and the naming setting.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import javax.swing.Icon;

public class CopyNameAction extends BaseSurveyorAction {
    public static String copyNameLabel = "Copy Name";
    public CopyNameAction(ContextProvider context) {
        this(copyNameLabel, defaultIcon, context);
    }

    public CopyNameAction(String name, Icon icon, ContextProvider context) {
        super(name, icon, context);
    }

    @Override
    public void perform(ContextProvider context) {
        copyName(super.context.getContext());
    }

    public static void copyName(ActionContext actionContext) {
        String nameToCopy = "";
        // File objects follow the naming setting: the simple path under iSeries terminology, the
        // SQL-naming path otherwise. Procedures and functions use SQL naming. A *LIB object copies
        // only its name. Anything else copies its object path.
        if (actionContext.getObject() instanceof FileObjectReference) {
            if (NamingTerminology.fromNamingSetting() == NamingTerminology.ISERIES_TERMINOLOGY) {
                nameToCopy = ((FileObjectReference) actionContext.getObject())
                        .getSimpleObjectPath();
            } else {
                nameToCopy = ((FileObjectReference) actionContext.getObject())
                        .getObjectPathSQLNaming();
            }
        } else if ((actionContext.getObject() instanceof ProcReference)
                || (actionContext.getObject() instanceof FunctionReference)) {
            nameToCopy = actionContext.getObject().getObjectPathSQLNaming();
        } else if ("*LIB".equals(actionContext.getObject().getObjectType())) {
            nameToCopy = actionContext.getObject().getObjectName();
        } else {
            nameToCopy = actionContext.getObject().getObjectPath();
        }
        // StringSelection implements ClipboardOwner, so the same object serves as both the
        // contents and the owner.
        StringSelection selection = new StringSelection(nameToCopy);
        Clipboard clipboard = Toolkit.getDefaultToolkit()
                .getSystemClipboard();
        clipboard.setContents(selection, selection);
    }
}
