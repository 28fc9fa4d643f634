/*
 * Finds the journal for the selected object and opens a journal retrieval dialog for it.
 * doInBackground builds a file reference and queries journal info through the connection manager.
 * Only when the query reports no error does it build the dialog from the first returned journal.
 * execute shows the dialog in a frame chosen by window mode, or else reports the query error. It
 * then clears the busy flag.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.SurveyorFrame;

final class JournalEntriesTask extends BackgroundTask
{
    RetrieveJournalDialog journalFrame = null;
    FileInfoResult status = null;
    final ActionContext context;

    JournalEntriesTask(ActionContext context)
    {
        this.context = context;
    }

    @Override
    public Object doInBackground()
    {
		FileObjectReference reference = null;
        ObjectReferenceNew object = context.getObject();
		if(object instanceof FileObjectReference)
			reference = (FileObjectReference)object;
		else
		{
			// Non-file objects are wrapped as a file reference by name and library, and their
			// object attribute is carried over.
			reference = new FileObjectReference(object.getObjectName(), object.getLibrary());
			reference.setObjectAttribute(object.getObjectAttribute());
		}
		status = context.getMain().connectionManager.getJournalInfo(
                    context.getSystem(), reference.getObjectName(), reference.getLibrary());
		// On error journalFrame stays null, and execute reports from status instead.
		if(!status.hasError())
		{
			// Item 0 is taken as the journal; its name and library form an object reference of
			// type *JRN.
			ObjectNode oref = status.getItem(0);
			ObjectReferenceNew jreference = new ObjectReferenceNew(oref.getName(), oref.getLibraryName(), "*JRN");
			journalFrame = new RetrieveJournalDialog(context.getMain(),
                    context.getSystem(), reference, jreference);
		}
        return null;
    }

    @Override
    public void execute()
    {
        if(journalFrame != null)
        {
            if(context.getMode() == WindowMode.SURVEYOR_FRAME)
                new SurveyorFrame(journalFrame, context.getMain(), context.getComponent());
            else if(context.getMode() == WindowMode.WSAD_PLUGIN_SURVEYOR_FRAME)
                new SurveyorChildFrame(journalFrame, context.getMain(), context.getComponent());
        }
		else if(status.hasError())
		{
			// A not-found error is reported as the file not being journaled. Any other error shows
			// the full query result.
			if(status.getError().isNotFound())
				MessageDialogs.showError(context.getComponent(), "File not journaled");
			else
				MessageDialogs.showQueryResult(context.getComponent(), status.getError());
		}
        Main.setBusy(context.getComponent(), false);
    }
}
