/*
 * Action that opens the selected file or layout in an editor. The commands "Open Without Filter"
 * and "Open Layout" first adjust a layout reference. Every path ends in openFileWithJournal, which
 * marks the component busy, sets refreshing and starts an OpenFileEditorTask.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.journal.JournalParameters;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class OpenFileAction extends BaseSurveyorAction
{public static Icon openIcon = Main.resources.openIcon;

public OpenFileAction(String name, ContextProvider cntxtProv)
{
	this(name,openIcon,cntxtProv);
}

public OpenFileAction(String name, Icon useIcon, ContextProvider cntxtProv)
{
	super(name,useIcon,cntxtProv);
}

@Override
public void actionPerformed(ActionEvent e)
{
	String cmd = e.getActionCommand();
	context.refresh();
	// A selection that is not a FileLayoutReference is opened unchanged by these two commands.
	if ("Open Without Filter".equals(cmd) || "Open Layout".equals(cmd)) {
		ActionContext currentContext = context.getContext();
		ObjectReferenceNew currentObject = currentContext.getObject();
		// "Open Without Filter" enables the layout reference and "Open Layout" disables it.
		// OpenFileEditorTask reads this flag and copies it onto a freshly loaded layout.
		if (currentObject instanceof FileLayoutReference) {
			if ("Open Without Filter".equals(cmd)) {
				((FileLayoutReference) currentObject).setEnabled(true);
			} else {
				((FileLayoutReference) currentObject).setEnabled(false);
			}
		}
		openFile(currentContext);
	} else {
		// Any other command opens through perform and leaves the enabled flag as it is.
		perform(context);
	}
}

@Override
public void perform(ContextProvider cntxtProv)
{
	OpenFileAction.openFile(context.getContext());
}

/**
 * openFromMenu and openFile pass no journal parameters, so only direct callers of
 * openFileWithJournal supply them to OpenFileEditorTask.
 */
public static void openFromMenu(ContextProvider cntxtProv)
{
	OpenFileAction.openFile(cntxtProv.getContext());
}

public static void openFile(ActionContext context)
{
	OpenFileAction.openFileWithJournal(context,null);
}

public static void openFileWithJournal(ActionContext context, JournalParameters journalParms)
{
	Main.setBusy(context.getComponent(),true);
	// Both flags are cleared in OpenFileEditorTask.execute.
	Main.setRefreshing(true);
	new OpenFileEditorTask(context,journalParms).startThread();
}
}
