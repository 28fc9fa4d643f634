/*
 * Runs a DeleteObjectsJob in the background for the context objects, then removes the deleted rows
 * from the options table and notifies the host. The command tells the host which kind of delete
 * happened: "Delete Database Object" when the action is a DeleteAction, otherwise "Delete Object".
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteObjectTask extends BackgroundTask {
	
	final ActionContext context;
	final DeleteActionBase action;
	final ContextProvider host;

	// task results
	DeleteObjectsJob result = null;
	
	DeleteObjectTask(ActionContext context, DeleteActionBase action, ContextProvider host) {
		this.context = context;
		this.action = action;
		this.host = host;
	}
	
	public Object doInBackground() {
		// delete the selected objects
		int[] selRows = null;
		if (context.getOptions() != null) {
			selRows = context.getOptions().getSelectedRows();
		}
		// True only for DeleteAction instances; the job receives it as a flag.
		boolean obmDelete = (action != null && action instanceof DeleteAction);
		// Selected row indices are passed so the job can report which of them were deleted.
		result = new DeleteObjectsJob(context.getMain(), context.getSystem(), context.getComponent(), context.getObjects(), selRows, obmDelete);
		return null;
	}
	
	public void execute() {	
		if (result != null && result.wasAnyDeleted()) {
			int rows[] = result.getDeletedIndexes();
			// remove rows from options
			if (rows != null) {
				context.getOptions().removeRows(rows);
				if (host != null && host instanceof ActionListener) {					
					String actionCommand = "Delete Object";
					Object src;
					if (action != null) {
						// Always true here, since this branch is reached only when something was
						// deleted.
						action.confirmed = result.wasAnyDeleted();
						src = action;
						if (action instanceof DeleteObjectAction)
							actionCommand = "Delete Object";
						else if (action instanceof DeleteAction)
							actionCommand = "Delete Database Object";
					}
					else
						src = this;
					ActionEvent event = new ActionEvent(src, 0, actionCommand);
					((ActionListener)host).actionPerformed(event);			
				}
			}
		}
		
		// Both flags are cleared on every path, including when nothing was deleted.
		Main.setRefreshing(false);
		Main.setBusy(context.getComponent(), false);
	}

}
