/*
 * Holds the arguments of one SQL log entry so that SqlLogTable can run insertLogRow later, on the
 * Swing event thread, through invokeLater.
 */
package unnamed;

class LogEntryTask implements Runnable {
		final String userId;
		final String sql;
		final String completionMsg;
		final SqlLogTable logTable;
		
		LogEntryTask(SqlLogTable logTable, String userId, String sql, String completionMsg) {
			this.logTable = logTable;
			this.userId = userId;
			this.sql = sql;
			this.completionMsg = completionMsg;
		}
	
		@Override
		public void run() {
			
			logTable.insertLogRow(userId, sql, completionMsg);
			
		} 
	}
