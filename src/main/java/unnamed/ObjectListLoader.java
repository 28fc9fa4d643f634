/*
 * Fetches a library's object list for an ObjectListPanel off the UI thread, then applies it to the
 * panel's table and status bar. doInBackground only stores the result and execute reads it, so
 * execute must run after it.
 */
package unnamed;

import com.evtenia.surveyor.Main;

class ObjectListLoader extends BackgroundTask {
	LoadOperation result = null;
	final ObjectListPanel owner;

	ObjectListLoader(ObjectListPanel owner) {
		this.owner = owner;
	}

	public Object doInBackground() {
		result =
			owner.main.connectionManager.loadObjectInfo(
				owner.system,
				owner.libraryName,
				owner.showUserColumns,
				owner.showRemoteColumns);
		return null;
	}

	public void execute() {
		String summary = "";

		// When hasData is true, an invalid query result is shown and the table is emptied;
		// otherwise the result becomes the data source.
		if (result.hasData()) {
			if (!result.getData().isValid()) {
				MessageDialogs.showQueryResult(owner, result.getData());
			}
			owner.table.clearRows();
		} else {
			owner.table.setDataSource(result);
		}
		if (result instanceof FileListing) {
			FileListing list = (FileListing) result;
			summary = list.getSummary();
		}
		owner.statusBar.setObjectCountAndNote(owner.table.getRowCount(), summary);
		owner.table.refresh();
		Main.setBusy(owner, false);
	}
}
