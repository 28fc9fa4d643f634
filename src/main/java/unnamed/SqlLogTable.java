/*
 * Writes SQL audit rows into a log table and offers static helpers to check or create that table.
 * writeLogEntry either inserts at once or defers the insert to the Swing event thread.
 * insertLogRow uses the connection and the library and table names that SqlLogTable inherits from
 * LogTable.
 */
package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.SwingUtilities;

public class SqlLogTable extends LogTable 
	{
	
	public SqlLogTable(Connection c, String logTable, String logLibrary)
		{
		super(c, logTable, logLibrary);
		}
	
	public void writeLogEntry(String userId, String sql, String completionMsg, boolean closeConnection)
		{
		// When closeConnection is set, the insert is queued with invokeLater and runs on the event
		// thread after pending events. Otherwise it runs now, on the calling thread.
		if (closeConnection)
			{
			SwingUtilities.invokeLater(new LogEntryTask(this, userId, sql, completionMsg));
			}
		else
			{
			insertLogRow(userId, sql, completionMsg);
			}
		}
	
	void insertLogRow(String userId, String sql, String completionMsg)
		{
		
		PreparedStatement ps = null;
		try
			{
			// The date and time come from the database. The four markers are the user id, the
			// statement, the completion message and the statement type, which is always empty
			// here.
			ps = connection.prepareStatement(
					"INSERT INTO " + libraryName.trim() + "." + tableName.trim()
							+ " VALUES ( CURRENT_DATE, CURRENT_TIME, ?, ?, ?, ?)");
			String stType = "";
			ps.setString(1, userId);
			ps.setString(2, sql);
			ps.setString(3, completionMsg);
			ps.setString(4, stType);
			ps.executeUpdate();
			ps.close();
			}
		catch (SQLException e)
			{
			e.printStackTrace();
			}
		finally
			{
			closeStatement(ps);
			}
		
		}
	
	public static void validateLogTable(Connection con, String tableName)
		throws SQLException
		{
		// Selecting all six expected columns makes the query fail if the table is missing or lacks
		// any of them; FETCH FIRST limits the read to one row.
		String logQuery = "select LOG_DATE, LOG_TIME, USERID, SQL, COMPLETION, ST_TYPE from " +
			tableName + " FETCH FIRST 1 ROWS ONLY";
		Statement stmt = null;
		try	{
			stmt = con.createStatement();
			stmt.execute(logQuery);
			try	{
				stmt.close();
			} catch (SQLException s){
				s.printStackTrace();
			}
		} catch (SQLException s) {
			// The failure is reported on stderr and rethrown to the caller.
			System.err.println("Selected SQL Log table " + tableName + " is invalid.");
			throw s;
		} finally {
			closeStatement(stmt);
			stmt = null;
		}
	}
	
	
	public static void createLogTable(Connection con, String tableName)
		throws SQLException
		{
		String logTableCreate = 
			"CREATE TABLE " + tableName + 
			"(LOG_DATE DATE NOT NULL, LOG_TIME TIME NOT NULL, USERID " +
			"CHAR(10) NOT NULL, SQL VARCHAR(3000) ALLOCATE (100) NOT NULL, " +
			"COMPLETION VARCHAR(100) ALLOCATE (50) NOT NULL, " +
			"ST_TYPE VARCHAR(50) ALLOCATE (20) NOT NULL)";
		String logColumnLabel =
			"LABEL ON " + tableName +
			"(LOG_DATE IS 'Date of Audit', LOG_TIME IS 'Time of Audit', USERID IS 'User Id', " +
			"SQL IS 'SQL Statement', COMPLETION IS 'Completion Message', ST_TYPE IS 'Type of statement')";
		String label = "Surveyor/400" + " SQL Log File";
		String logTableLabel = "LABEL ON TABLE " + tableName + " IS '" + label + "'"; 
		Statement stmt = null;
		try {
			stmt = con.createStatement();
			// Order matters: both LABEL statements need the table to exist. If one statement
			// fails, the exception is rethrown and the remaining statements do not run.
			stmt.executeUpdate(logTableCreate);
			stmt.executeUpdate(logColumnLabel);
			stmt.executeUpdate(logTableLabel);
		} catch (SQLException s) {
			throw s;
		} finally {
			closeStatement(stmt);
			stmt = null;
		}
	}

	}
