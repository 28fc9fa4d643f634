/*
 * Runs an object reference search in the background for a filter results panel, then shows the
 * outcome in the panel's table and status bar. doInBackground stores the search result in a field
 * that execute reads, so execute must run only after it.
 */
package unnamed;

import com.evtenia.surveyor.Main;

class LoadFilterResultsTask extends BackgroundTask {
	LoadFilterResultsTask(FilterResultsPanel context) {
		super();
		this.context = context;
	}

	@Override
	public Object doInBackground() {
		// Searches the owner's system with the search built from the panel's filter.
		this.result = context.owner.main.connectionManager
				.searchObjectReferences(context.owner.system, context.filter.getObjectReferenceSearch());
		return (null);
	}

	@Override
	public void execute() {
		// An error is shown only if it has not been shown yet, and the table and status text are
		// cleared either way.
		if (result.hasError()) {
			if (result.getError().isShown() == false) {
				MessageDialogs.showException(context.owner, result.getError());
			}
			context.resultTable.clearRows();
			context.statusBar.clearStatusText();
		} else {
			context.resultTable.setRowsFromArrayList(result.getItems());
			// The count stays empty unless the result is a DetailedObjectResultList.
			String count = "";
			if (result instanceof DetailedObjectResultList) {
				count = ((DetailedObjectResultList) result).getTotalSize();
			}
			context.setStatus(count);
		}
		// Runs in both branches, so the table is redrawn and the owner is no longer marked busy.
		context.resultTable.refresh();

		Main.setBusy(context.owner, false);
	}

	ItemList result;
	final FilterResultsPanel context;
}
