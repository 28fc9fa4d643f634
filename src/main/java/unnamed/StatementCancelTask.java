package unnamed;

import java.sql.Statement;

/**
 * Cancels the statement an SqlExecutionTask is running, on its own thread so the UI does not wait
 * for the server.
 */
class StatementCancelTask extends Thread {

  final SqlExecutionTask task;

  StatementCancelTask(SqlExecutionTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    Statement statement = task.statement;
    try {
      if (statement != null) {
        statement.cancel();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
