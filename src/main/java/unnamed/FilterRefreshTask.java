/*
 * Runs the manager's applyFilter, letting handleKey defer filtering through invokeLater.
 */
package unnamed;

class FilterRefreshTask implements Runnable {

	final FileLayoutManager manager;

	FilterRefreshTask(FileLayoutManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.applyFilter();
	}
}
