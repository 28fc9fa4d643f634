/*
 * Prepares a search in the background: it marks the panel busy, connects to the chosen system,
 * checks object-access authority and, if that is granted, asks Main.startSearch to begin for the
 * chosen library. execute then either hands off to startDetailSearch or releases the busy state.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

/**
 * Background task for starting a search operation
 */
class StartSearchTask extends BackgroundTask {

	final ObjectSearchPanel owner;
	/**
	 * Stays false when authority is missing or startSearch reports failure, and execute treats
	 * both cases as a failed start.
	 */
	boolean isValueSet = false;
	boolean authorized = false;

	StartSearchTask(ObjectSearchPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	public Object doInBackground() {
		// Set busy state
		Main.setBusy(this.owner, true);
		Main.setRefreshing(true);

		// Prepare system connection
		this.owner.main.connectionManager.connect(
				this.owner.main.findSystem(this.owner.searchPanel.getSystem()));

		// Check authority
		this.authorized = this.owner.main.connectionManager.hasAuthority(
				this.owner.main.findSystem(this.owner.searchPanel.getSystem()),
				SurveyorAuthoritiesNew.ALLOWED_OBJECT_ACCESS);

		if (this.authorized)
			isValueSet = Main.startSearch(this.owner.main.connectionManager,
					this.owner.main.findSystem(this.owner.searchPanel.getSystem()),
					this.owner.searchPanel.getLibrary());

		return null;
	}

	@Override
	public void execute() {
		if (this.isValueSet) {
			// Search started successfully
			this.owner.filterEditor
					.setText("Search in progress. Press ESC to cancel.");
			// Passing detailIndex makes the search fill the table of the detail level currently
			// shown.
			this.owner.startDetailSearch(this.owner.detailIndex);
		} else {
			// The security error appears only when authority was refused; a failed start with
			// authority just clears the busy state.
			if(!this.authorized)
				MessageDialogs.showSecurityError(this.owner, this.owner.main.findSystem(this.owner.searchPanel.getSystem()), SurveyorAuthoritiesNew.ALLOWED_OBJECT_ACCESS, null);
			
			// Search failed to start
			Main.setRefreshing(false);
			Main.setBusy(this.owner, false);
		}
	}
}
