package unnamed;

import com.evtenia.surveyor.Main;

/**
 * Lists one IFS folder, with a name pattern, into an IFS explorer window. The folder becomes the
 * window's location, and the path bar moves to it.
 */
class ObjectListTask extends BackgroundTask {

	final IfsExplorerPanel owner;
	final String folder;
	final String filter;
	FileInfoResult result = null;

	ObjectListTask(IfsExplorerPanel owner, String folder, String filter) {
		this.owner = owner;
		this.folder = folder;
		this.filter = filter;
	}

	@Override
	public Object doInBackground() {
		Main.setBusy(owner, true);
		owner.showLoadingMessage();
		result = owner.app.connectionManager.listIfsDirectory(owner.getHostSystem(), folder, filter);
		return null;
	}

	@Override
	public void execute() {
		if (result.hasError()) {
			MessageDialogs.showQueryResult(owner, result.getError());
		} else {
			// "/" is the IFS root; any other folder is named by its last path segment.
			String name = folder.substring(folder.lastIndexOf('/') + 1);
			ObjectType type = folder.equals("/") ? ObjectType.IFS_ROOT : ObjectType.IFS;
			owner.setCurrentLocation(new ObjectNode(type, name, owner.getHostSystem().getSystem(), folder, ""));
			owner.table.setDataSource(result);
			owner.table.refresh();
			owner.pathBar.navigateTo(folder);
			owner.updateLocationText();
			owner.setStatus(owner.table.getRowCount() + " Object(s) ");
		}
		owner.loading = false;
		Main.setBusy(owner, false);
	}
}
