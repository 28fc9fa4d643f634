/*
 * When run, selects the given row index in the explorer's tree.
 */
package unnamed;

class SelectRowTask implements Runnable {

	final SystemExplorer owner;

	final int row;

	SelectRowTask(SystemExplorer explorer, int tableRow) {
		this.owner = explorer;
		this.row = tableRow;
	}

	@Override
	public void run() {
		owner.tree.setSelectionRow(row);
	}

}
