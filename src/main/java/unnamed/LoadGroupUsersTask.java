package unnamed;

import com.evtenia.surveyor.librarylist.LibraryListGroupAuthorities;

/**
 * Task that loads the libraries of the selected group into the libraries table.
 */
class LoadGroupUsersTask extends BackgroundTask
{
	/**
	 * Set in doInBackground and read in execute.
	 */
	boolean authorized = false;
	/**
	 * Stays this initial result when View is not granted.
	 */
	LibraryListResult groupData = new LibraryListResult(3);
	final String groupName;
	final LibraryListGroupPanel owner;

	
	/**
	 * @param owner
	 * @param groupName name of group we're going to load
	 */
	LoadGroupUsersTask(LibraryListGroupPanel owner, String groupName) {
		this.owner = owner;
		this.groupName = groupName;
	}
	
	@Override
	public Object doInBackground() {
		LibraryListGroupAuthorities a = owner.main.connectionManager.getGroupAuthorities(owner.getSystem(), groupName, owner.getSystem().getUserID());
		// Check if user can view library group
		authorized = owner.checkAuthority(LibraryListGroupAuthorities.VIEW, false, a);
		if (authorized) {
			// Libraries are fetched only when View is granted.
			this.groupData = owner.main.connectionManager.getGroupLibraries(owner.getSystem(), groupName);
		}
		return null; //result not used
	}
	
	@Override
	public void execute() {
		owner.setBusyState(false);
		if (authorized) {
			owner.loadGroups(groupData);		
		}
		else {		
			// Clear entries in library panel
			owner.libraryTable.clearRows();
			// The message is shown here rather than in doInBackground, which checks with doShowMsg
			// false.
			owner.reportAuthorityError(LibraryListGroupAuthorities.VIEW);
		}
	}
}
