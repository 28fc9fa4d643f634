package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Runs the SQL items ("Run Select SQL", "Run Insert SQL", "Run Update SQL", "Run Delete SQL") on
 * the selected file, and "SQL Editor". The action command tells the items apart.
 */
public class RunFileSqlAction extends BaseSurveyorAction {
    public RunFileSqlAction(ContextProvider context) {
        this(defaultName, defaultIcon, context);
    }

    public RunFileSqlAction(String name, Icon icon, ContextProvider context) {
        super(name, icon, context);
    }

    @Override
    public void perform(ContextProvider context) {
        runCommand(context.getContext(), getActionName());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.context.refresh();
        runCommand(super.context.getContext(), e.getActionCommand());
    }

    /**
     * Busy is cleared by RunFileSqlTask.execute.
     */
    public static void runCommand(ActionContext actionContext, String actionName) {
        FileObjectReference fileRef = null;
        if (!"SQL Editor".equals(actionName)) {
            ObjectReferenceNew object = actionContext.getObject();
            if (object instanceof FileObjectReference)
                fileRef = (FileObjectReference) object;
            else
                fileRef = object.getFileObjectReference();
        }
        Main.setBusy(actionContext.getComponent(), true);
        new RunFileSqlTask(actionContext, actionName, fileRef).startThread();
    }

}
