/*
 * Fetches file info for all members of the owner's referenced file and fills the member table.
 * With refreshAll false, the owner is switched to the first member's reference. With refreshAll
 * true, busy is cleared, the first row is selected unless a refresh is pending, the table scrolls
 * to the top, and both pending flags are reset.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;

import java.util.AbstractList;

class LoadMembersTask extends BackgroundTask {

	final boolean refreshAll;
	final FileObjectTablePanel owner;
	
	LoadMembersTask(FileObjectTablePanel owner, boolean refreshAll) {
		this.owner = owner;
		this.refreshAll = refreshAll;
	}
	
	// task results
	FileInfoResult result = null;
	
	public Object doInBackground() {
		// Works on a clone so setting the member to *ALL leaves the owner's reference unchanged.
		FileObjectReference ref = (FileObjectReference) owner.getReference().clone();
		ref.setMember("*ALL");
		result = owner.main.connectionManager.getFileInfo(owner.system, ref);
		return null;
	}
	
	public void execute() {
		if (result != null) {
			if (result.isError()) {
				owner.memberTable.clearData();
				// Non-fatal errors are shown; fatal ones only clear the table.
				if (!result.getError().isFatal())
					MessageDialogs.showException(owner, result.getError());
				Main.setBusy(owner, false);
			}
			else {
				owner.memberTable.setRowsFromList((AbstractList) result.getRows());
				owner.memberTable.refresh();
				owner.memberTable.setRowSelectionInterval(0, 0);
			}
		}
		if (!refreshAll) {
			// The reference is switched only when the table has rows.
			if (owner.memberTable.getRowCount() > 0)
				owner.setReference((FileObjectReference)result.getItem(0).getReference());						
		}
		else {
			Main.setBusy(owner, false);	
			if (!owner.refreshPending)
				owner.onRowSelected(owner.memberTable, 0);
			owner.memberTable.scrollRectToVisible(owner.memberTable.getCellRect(0, 0, true));								
			owner.refreshPending = false;
			owner.pendingReload = false;
		}
	}
	
}
