/*
 * Loads the selected group's libraries in the background after reload has refreshed its
 * permissions. Libraries are fetched only when VIEW is allowed. The execute step then either fills
 * the editor and snapshots it, or clears both and reports the missing authority, and always
 * refreshes the button states.
 */
package unnamed;

import com.evtenia.surveyor.librarylist.LibraryListGroupAuthorities;

import java.util.ArrayList;

class LoadGroupAuthoritiesTask extends BackgroundTask
{
    final LibraryListGroupManager owner;
    /**
     * Starts as an empty list, which is passed on unchanged if the fetch is skipped.
     */
    ObjectReferenceList result = new ObjectReferenceList(3);
    boolean groupFound = false;

    LoadGroupAuthoritiesTask(LibraryListGroupManager owner) {
	this.owner = owner;
    }

    @Override
    public Object doInBackground() {
	groupFound = owner.checkAuthority(
		LibraryListGroupAuthorities.VIEW, false);
	if (groupFound) {
	    result = owner.main.connectionManager.getGroupLibraries(owner
		    .getSystem(), owner.getSelectedGroup());
	}
	return null;
    }

    @Override
    public void execute() {
	owner.setBusyState(false);
	if (groupFound) {
	    owner.loadGroups(result);
	    // The snapshot is a copy, so later edits to the model do not change it.
	    owner.savedLibraries = (ArrayList)owner.groupLibraryModel
	    				.getObjects().clone();
	}
	else {
	    if (owner.savedLibraries != null)
		owner.savedLibraries.clear();
	    owner.groupLibraryModel.clearObjects();
	    owner.reportAuthorityError(LibraryListGroupAuthorities.VIEW);
	}
	owner.updateButtonStates();
    }
}
