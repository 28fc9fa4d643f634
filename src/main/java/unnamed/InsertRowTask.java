/*
 * Connects to the system named by the selected object's library. If that connect returned true, it
 * puts the tree-expand item at the top of a library menu and binds that menu to the given table
 * row and column for the same library.
 */
package unnamed;

class InsertRowTask extends BackgroundTask {

	boolean changed = true;

	final SystemExplorer owner;

	final int row, column;

	InsertRowTask(SystemExplorer explorer, int tableRow, int tableColumn) {
		this.owner = explorer;
		this.row = tableRow;
		this.column = tableColumn;
	}

	@Override
	public Object doInBackground() {
		changed = owner.main.connectionManager.connect(owner.systemList
				.getSystem(owner.getSelectedObject().getLibrary()));
		return null;
	}

	@Override
	public void execute() {
		if (changed) {
			// The menu is built on first use and reused by later runs.
			if (owner.tableConnectionMenu == null)
				owner.tableConnectionMenu = MenuFactory.createLibraryMenu(owner,
						owner.main, owner.getSelectedObject().getLibrary());
			owner.tableConnectionMenu.insert(owner.treeExpandItem, 0);
			owner.tableConnectionMenu.bindRow(owner.getCurrentTable(), row, column, owner
					.getSelectedObject().getLibrary());
		}
	}

}
