/*
 * Deletes, in the background, each chosen layout the user has authority for, then reports refusals
 * and updates the view. doInBackground records whether every layout was deletable and which
 * selected row indices were deleted. execute then either sends a "Refresh" command to a
 * FileLayoutManager host or removes those rows from the options table, and clears busy.
 */
package unnamed;

import com.evtenia.surveyor.FileLayoutAuthorities;
import com.evtenia.surveyor.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;

final class DeleteLayoutTask extends BackgroundTask {

	final ActionContext context;
	final FileLayoutReference[] layouts;
	final int confirmResult;
	final ContextProvider host;
	
	// task results
	boolean allDeletable = true;
	/**
	 * Indexed by layout position: the i-th layout is taken to be the i-th selected row.
	 */
	int[] selectedRows = null;
	/**
	 * Stays null until some delete reports a positive count; execute treats null as nothing
	 * deleted.
	 */
	ArrayList deletedRows = null;
	
	DeleteLayoutTask(ActionContext context, FileLayoutReference[] layouts, int confirmResult, ContextProvider host) {
		this.context = context;
		this.layouts = layouts;
		this.confirmResult = confirmResult;
		this.host = host;
	}
	
	public Object doInBackground() {
		// delete layouts
		if (context.getOptions() != null)
			selectedRows = context.getOptions().getSelectedRows();
		for (int i = 0; i < layouts.length; i++) {
			if (DeleteLayoutAction.canDeleteLayout(context.getMain(), context.getSystem(), layouts[i])) {	
				// A returned count above zero counts as a successful delete.
				if (context.getMain().connectionManager.deleteLayout(context.getSystem(), layouts[i].getLibrary(), layouts[i].getFileName(), layouts[i].getLayoutName(), layouts[i].getUserId()) > 0) {
					if (deletedRows == null)
						deletedRows = new ArrayList();
					if (selectedRows != null)
						deletedRows.add(Integer.valueOf(selectedRows[i]));
				}	
			}
			else
				allDeletable = false;
		}
		return null;
	}

	public void execute() {
		// confirmAndDelete only starts this task after a yes answer; busy is cleared only inside
		// this branch.
		if (confirmResult == JOptionPane.YES_OPTION) {
			if (!allDeletable)
				LayoutAuthorityListPanel.showAuthorityError(context.getComponent(), context.getSystem().getUserID(), FileLayoutAuthorities.DELETE_LAYOUT);

			if (deletedRows != null) {
				// A FileLayoutManager host reloads everything itself, so it must also be an
				// ActionListener for the cast below.
				if (host instanceof FileLayoutManager) {
					ActionEvent event = new ActionEvent(this, 0, "Refresh");
					((ActionListener)host).actionPerformed(event);			
				}
				else if (context.getOptions() != null) {
					int rows[] = null;
					// remove rows from options
					if (deletedRows != null && deletedRows.size() > 0) {
						// Unboxes the recorded indices; for example, deleted rows [2, 5] become
						// the array {2, 5}.
						Object[] objs = deletedRows.toArray();
						rows = new int[deletedRows.size()];
						for (int i = 0; i < objs.length; i++) {
							rows[i] = ((Integer)objs[i]).intValue();
						}
					}
					if (rows != null)
						context.getOptions().removeRows(rows);
				}
			}
			Main.setBusy(context.getComponent(), false);
		}	
	}
}
