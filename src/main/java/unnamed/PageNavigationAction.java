/*
 * doInBackground stores any SQLException from the page model instead of throwing it. execute then
 * clears the busy state, shows that error or the ready state, and selects the first row if the
 * table has any. Other direction characters leave the page unchanged.
 */
package unnamed;

import java.sql.SQLException;

/**
 * Moves to the previous ('p') or next ('n') result page on a background thread.
 */
class PageNavigationAction extends BackgroundTask {

	PageNavigationAction(SqlResultWindow owner, char direction) {
		this.owner = owner;
		this.direction = direction;
	}

	Exception ex = null;
	final SqlResultWindow owner;
	final char direction;


	public Object doInBackground() {
		try {
			if('p' == direction)
				owner.pageModel.gotoPrevious();
			else if('n' == direction)
				owner.pageModel.gotoNext();
		} catch (SQLException ex) {
			this.ex = ex;
		}
		return null;
	}

	public void execute() {
		owner.setBusyState(false);
		if(ex != null)
			owner.showError(ex);
		else
			owner.showReady();
		if(owner.table.getRowCount() > 0)
			owner.table.setRowSelectionInterval(0,0);
	}

}
