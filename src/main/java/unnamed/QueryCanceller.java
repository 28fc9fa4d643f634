/*
 * Cancels a running query off the user-interface thread: doInBackground cancels the statement
 * behind the result pager's result set, then closes the result set and the statement, printing any
 * SQLException. execute drops the pager and calls showFetching; doInBackground needs the pager
 * that execute sets to null.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Statement;

class QueryCanceller extends BackgroundTask {
  final SqlResultWindow results;

  QueryCanceller(SqlResultWindow results) {
    super();
    this.results = results;
  }

  @Override
  public Object doInBackground() {
    try {
      Statement statement = results.resultPager.getResultSet().getStatement();
      statement.cancel();
      results.resultPager.getResultSet().close();
      statement.close();
    } catch (SQLException sqle) {
      System.err.println(sqle.getMessage());
    }
    return null;
  }

  @Override
  public void execute() {
    results.resultPager = null;
    results.showFetching();
  }
}
