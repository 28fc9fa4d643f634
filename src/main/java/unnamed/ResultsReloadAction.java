package unnamed;

import java.sql.SQLException;

/**
 * Moves to the last result page on a background thread.
 */
class ResultsReloadAction extends BackgroundTask {

	ResultsReloadAction(SqlResultWindow owner) {
		this.owner = owner;
	}

	final SqlResultWindow owner;


	/**
	 * The busy state is cleared in every case, and a failed move shows the error instead of the
	 * ready state.
	 */
	public Object doInBackground() {
		try {
		    owner.showFetching();
	    	owner.setBusyState(true);
			owner.pageModel.gotoLast();
			owner.showReady();
		} catch (SQLException e) {
			owner.showError(e);
		} finally {
			owner.setBusyState(false);
		}
		return null;
	}

	/**
	 * After a reload that returned rows, selects the first row and scrolls back to the top.
	 */
	public void execute() {
		if(owner.table.getRowCount() > 0){
			owner.table.setRowSelectionInterval(0,0);
			owner.table.scrollRectToVisible(owner.table.getCellRect(0,0, true));
		}
	}

}
