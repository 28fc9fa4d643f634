/*
 * Loads the first page of the owner's query results in the background and shows fetching, ready or
 * error status. The finally block always clears the busy state. execute then selects the first row
 * and scrolls to it, if any rows exist.
 */
package unnamed;

import java.awt.Rectangle;
import java.sql.SQLException;

	class QueryWorker extends BackgroundTask {

		final SqlResultWindow owner;

		QueryWorker(SqlResultWindow window) {
			super();
			owner = window;
		}

		public Object doInBackground() {
			try {
				owner.showFetching();
				owner.setBusyState(true);
				owner.pageModel.gotoFirst();
				owner.showReady();
			} catch (SQLException sqle) {		
				owner.showError(sqle);
				return null;
			} finally {
				owner.setBusyState(false);
			}
			return null;
		}

		public void execute() {
			if (owner.table.getRowCount() > 0) {
				owner.table.setRowSelectionInterval(0, 0);
				Rectangle rect = owner.table.getCellRect(0, 0, true);
				owner.table.scrollRectToVisible(rect);
			}
		}
	}
