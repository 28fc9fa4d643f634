/*
 * Runs one object search on a background thread and then fills the result table for the given card
 * index. doInBackground checks for a session on the owner's systemName, sets Main.logOpened while
 * the remote search runs, and keeps the returned list; execute then shows an error or the rows,
 * updates the count and size note, and clears the busy and refreshing flags.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceSearch;

/**
 * Background task for searching objects on remote system
 */
class SearchTask extends BackgroundTask {

	final ObjectSearchPanel owner;
	final int index;
	ItemList searchResults;
	/**
	 * Set in doInBackground and read in execute, so a missing session skips all result handling
	 * and only releases the busy state.
	 */
	boolean connected = false;

	SearchTask(ObjectSearchPanel owner, int index) {
		super();
		this.owner = owner;
		this.index = index;
	}

	@Override
	public Object doInBackground() {
		// Check if system is connected
		connected = this.owner.main.connectionManager
				.hasSession(this.owner.main.findSystem(this.owner.systemName));

		if (connected) {
			// Start search operation
			Main.logOpened = true;

			// Perform search
			ObjectReferenceSearch search = this.owner.searchPanel
					.createObjectReferenceSearch();
			// The request carries the panel's current detail level, so the search matches the
			// columns of the card being filled.
			search.setDetail(this.owner.getDetailMode());
			searchResults = this.owner.main.connectionManager.searchObjectReferences(
					this.owner.main.findSystem(this.owner.systemName), search);
		}

		return null;
	}

	@Override
	public void execute() {
		if (connected) {
			// With logOpened cleared, ESC in the panel closes the window again instead of sending
			// a cancel message.
			Main.logOpened = false; // Search completed

			// Handle search results
			if (searchResults.hasError()) {
				// Handle specific error case
				if (searchResults.getError().getText().startsWith("CPF3CAA")) {
					MessageDialogs
							.showError(this.owner,
									"Search results are too large. Please narrow search criteria.");
				} else {
					MessageDialogs.showException(this.owner,
							searchResults.getError());
				}
				this.owner.filterRows[index].clearRows();
			} else {
				// Populate table with results
				this.owner.filterRows[index]
						.setRowsFromArrayList(searchResults.getItems());
			}

			// Update result count
			String sizeInfo = "";
			// Only a DetailedObjectResultList supplies a total size; for any other list the note
			// stays empty.
			if (searchResults instanceof DetailedObjectResultList)
				sizeInfo = ((DetailedObjectResultList) searchResults)
						.getTotalSize();

			this.owner.filterEditor.setObjectCountAndNote(
					this.owner.filterRows[index].getRowCount(), sizeInfo);
			this.owner.filterRows[index].refresh();

			// Release busy state
			Main.setRefreshing(false);
			Main.setBusy(this.owner, false);
			Main.busyFlagSet = false;
		} else {
			// Not connected - release state
			Main.setRefreshing(false);
			Main.setBusy(this.owner, false);
		}
	}
}
