/*
 * Background task for FindGroupsDialog's Find: doInBackground queries the groups containing the
 * dialog's libraryName, logs and drops those the user may not view, and writes the result straight
 * into the dialog's groups field. execute then clears the busy state and either lists the groups
 * as one-column rows, or reports that none were found and resets the search.
 */
package unnamed;

import com.evtenia.surveyor.librarylist.LibraryListGroupAuthorities;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Task for find groups.
 */
class FindGroupsTask extends BackgroundTask {
	final FindGroupsDialog owner;
	
	FindGroupsTask(FindGroupsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public Object doInBackground() {
		owner.groups = null;
		owner.groups = owner.owner.main.connectionManager.findGroupsWithLibrary(owner.owner.getSystem(), owner.libraryName);

		// Check authority if user can view library group (1 = View)
		if (owner.groups != null) {
			// Groups the user may not view are logged and dropped, so Delete and
			// Replace never touch them.
			ArrayList discardGroups = new ArrayList(owner.groups.size());
			for (Iterator iter = owner.groups.iterator(); iter.hasNext();) {
				String group = (String) iter.next();
				LibraryListGroupAuthorities a = owner.owner.main.connectionManager.getGroupAuthorities(owner.owner.getSystem(), group,
						owner.owner.getSystem().getUserID());
				if (!owner.owner.checkAuthority(LibraryListGroupAuthorities.VIEW, false, a)) {
					discardGroups.add(group);
					String msg = owner.owner.buildAuthorityMessage(owner.owner.getSystem().getUserID(), LibraryListGroupAuthorities.VIEW)
							+ " for group " + group;
					owner.owner.logMessage(msg);
				}
			}
			// Removal runs after the scan so the list is not changed while it is being iterated.
			for (Iterator iter = discardGroups.iterator(); iter.hasNext();) {
				String group = (String) iter.next();
				owner.groups.remove(group);
			}
		}
		return null;
	}
	
	@Override
	public void execute() {
		owner.setBusyState(false);
		if (owner.groups == null || owner.groups.isEmpty()) {
			owner.libraryListTable.clearRows();
			MessageDialogs.showInformation(owner, "No groups contain library " + owner.libraryName);
			// Clearing libraryName makes Delete and Replace do nothing until a later Find
			// succeeds.
			owner.libraryName = "";
			owner.libraryField.setText("");
		}
		else {
			// Each group name becomes a single-cell row through toRowList.
			owner.libraryListTable.setRowsFromList((AbstractList) owner.toRowList(owner.groups));
			owner.libraryListTable.refresh();
		}
	}
}
