/*
 * Turns audit events into AuditRecord rows for a database table and hands each batch to InsertTask
 * on the Swing event thread at stop(). The current record collects fields, and startNewRecord
 * queues it and starts a copy that keeps date, time, action and RRN. Modes 3, 4 and 5 map to audit
 * types A, C and R. Mode 5 builds pipe-separated before and after logs that become row values at
 * stop(). start() closes the prepared statement that InsertTask creates on its first batch, and
 * the static methods create or check the table.
 */
package unnamed;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class AuditTableWriter extends Auditor
{

/**
 * Package-visible so InsertTask can use the table name and share one connection and statement.
 */
String tableName;
private String beforeValue = "";
private AuditRecord currentRecord;
private ArrayList records;
Connection connection = null;
PreparedStatement statement = null;
private int mode = 3;
private int phase = -1;
private StringBuffer beforeLog = null;
private StringBuffer afterLog = null;

/**
 * True while the current record has not yet been queued. handleFile's per-value path clears it so
 * stop() adds no extra row.
 */
boolean pendingRecord = true;

public AuditTableWriter(Connection connection, String fileName, String library, String member, String format, String user, String tableName, int mode)
{
	super();
	this.tableName = tableName;
	this.connection = connection;
	this.mode = mode;
	if (mode == 5)
	{
		beforeLog = new StringBuffer();
		afterLog = new StringBuffer();
	}
	// mode must be set before this line, because getAuditType reads it.
	currentRecord = new AuditRecord(this, fileName, library, format, member, user, getAuditType());
	records = new ArrayList();
}

@Override
public void stop()
{
	// Mode 5: the before log becomes the row value. In the update phase a second row labelled
	// "UPDBA AFT" carries the after log.
	if (getMode() == 5)
	{
		currentRecord.setValue(beforeLog.toString());
		beforeLog = new StringBuffer();
		if (getPhase() == 1)
		{
			currentRecord.setAction("UPDBA BEF");
			startNewRecord();
			currentRecord.setAction("UPDBA AFT");
			currentRecord.setValue(afterLog.toString());
			afterLog = new StringBuffer();
		}
	}
	if (pendingRecord)
		startNewRecord();
	// A mode 4 update leaves an empty UPDATE row after handleRecord's resume(); this line removes
	// it. With an empty list, remove(-1) throws and only a message is printed.
	if (getMode() == 4 && getPhase() == 1)
	{
		try
		{
			records.remove(records.size() - 1);
		}
		catch (Exception e)
		{
			System.err.println("Error removing last record");
		}
	}
	// Copying into a Vector before resetRecords clears the list keeps the queued batch intact.
	Vector v = new Vector(records);
	resetRecords();
	dispatchRecords(v);
}

private synchronized void dispatchRecords(Vector v)
{
	// The insert runs later on the event thread, so stop() returns before any rows are written.
	SwingUtilities.invokeLater(new InsertTask(this, v));
}

private void resetRecords()
{
	// Keeps the identity fields but drops date, time, action and RRN, and restores phase -1 and
	// pendingRecord.
	currentRecord = new AuditRecord(this, currentRecord.getFileName(), currentRecord.getLibrary(), currentRecord.getFormat(), currentRecord.getMember(), currentRecord.getUserId(), currentRecord.getAuditType());
	records.clear();
	setPhase(-1);
	pendingRecord = true;
}

@Override
public void start()
{
	// The statement is null if no batch has ever been inserted.
	if (statement == null)
		return;
	try
	{
		statement.close();
	}
	catch (SQLException sqle)
	{
		sqle.printStackTrace();
	}
}

@Override
public void finalize()
{
	start();
}

@Override
public void pause()
{
	// Action strings are at most ten characters, for example "MASS UPDAT", to fit ACTION CHAR(10).
	currentRecord.setAction("ADD RECORD");
	setPhase(0);
}

@Override
public void resume()
{
	currentRecord.setAction("UPDATE");
	setPhase(1);
}

@Override
public void finish()
{
	currentRecord.setAction("CLRPFM");
	setPhase(2);
}

@Override
public void flush()
{
	currentRecord.setAction("DELETE");
	setPhase(3);
}

@Override
public void close()
{
	currentRecord.setAction("MASS UPDAT");
	setPhase(4);
}

@Override
public void reset()
{
	currentRecord.setAction("MASS DELET");
	setPhase(5);
}

@Override
public void setAuditLevel(int level)
{
	currentRecord.setRrn(level);
}

@Override
public void setStartTime(Timestamp startTime)
{
	// Both columns are filled from the same millisecond value.
	long time = startTime.getTime();
	currentRecord.setAuditDate(new Date(time));
	currentRecord.setAuditTime(new Time(time));
}

@Override
public void setLibrary(String fieldName)
{
	// Outside mode 5 the name is always stored; in mode 5 only in phase 4.
	if (getMode() != 5 || (getMode() == 5 && getPhase() == 4))
		currentRecord.setFieldName(fieldName);
}

@Override
public void handleEvent(Object before)
{
	if (getMode() == 5)
		beforeValue = before.toString();
	else
	{
		// The current row becomes the before row and is queued; the field name is copied onto the
		// next row, because the copy constructor clears it.
		currentRecord.setAction("UPDBA BEF");
		currentRecord.setValue(before.toString());
		String fieldName = currentRecord.getFieldName();
		startNewRecord();
		currentRecord.setFieldName(fieldName);
	}
}

@Override
public void handleRecord(Object after)
{
	if (getMode() == 5)
	{
		String afterString = after.toString();
		if (afterString.length() > beforeValue.length())
			beforeValue = SurveyorUtilities.padRight(beforeValue, afterString.length());
		else if (beforeValue.length() > afterString.length())
			afterString = SurveyorUtilities.padRight(afterString, beforeValue.length());
		beforeLog.append(beforeValue + "|");
		afterLog.append(afterString + "|");
	}
	else
	{
		// Queues the after row, then resume() sets the new row back to UPDATE in phase 1, ready
		// for the next field.
		currentRecord.setAction("UPDBA AFT");
		currentRecord.setValue(after.toString());
		startNewRecord();
		resume();
	}
}

@Override
public void handleFile(Object record)
{
	// One row per value in mode 3, and in mode 4 outside updates.
	if (getMode() == 3 || (getMode() == 4 && getPhase() != 1))
	{
		currentRecord.setValue(record.toString());
		startNewRecord();
		pendingRecord = false;
	}
	else if (getMode() == 5)
	{
		beforeLog.append(record.toString() + "|");
		if (getPhase() == 1)
			afterLog.append(record.toString() + "|");
	}
}

@Override
public void setOutputName(String outputName)
{
	// In mode 5 mass delete, the filter text goes into the before log, which stop() turns into the
	// row value.
	if (getMode() == 5 && getPhase() == 5)
		beforeLog.append("FILTER: " + outputName);
	else
		currentRecord.setValue("FILTER: " + outputName);
	// In phase 5 the filter row is left as the current record instead of being queued here.
	if (getPhase() != 5)
		startNewRecord();
}

private void startNewRecord()
{
	records.add(currentRecord);
	currentRecord = new AuditRecord(this, currentRecord.getAuditDate(), currentRecord.getAuditTime(), currentRecord.getUserId(), currentRecord.getAuditType(), currentRecord.getFileName(), currentRecord.getLibrary(), currentRecord.getMember(), currentRecord.getFormat(), currentRecord.getAction(), currentRecord.getRrn());
}

/**
 * Any mode other than 3, 4 or 5 yields " ", a single blank for the CHAR(1) AUDTYPE column.
 */
public String getAuditType()
{
	String auditType = " ";
	if (getMode() == 3)
		auditType = "A";
	else if (getMode() == 4)
		auditType = "C";
	else if (getMode() == 5)
		auditType = "R";
	return auditType;
}

public static void createAuditTable(Connection conn, String schemaName) throws SQLException
{
	// schemaName is used as the whole table reference. The columns are created in the order
	// InsertTask binds its 13 parameters.
	String tableSql = "CREATE TABLE " + schemaName + "(" +
		"AUDIT_DATE DATE NOT NULL, " +
		"AUDIT_TIME TIME NOT NULL, " +
		"USERID CHAR(10) NOT NULL, " +
		"AUDTYPE CHAR(1) NOT NULL, " +
		"FILE VARCHAR(128) ALLOCATE (10) NOT NULL, " +
		"LIBRARY CHAR(10) NOT NULL, " +
		"MEMBER CHAR(10) NOT NULL, " +
		"FORMAT CHAR(10) NOT NULL, " +
		"ACTION CHAR(10) NOT NULL, " +
		"RECNO INTEGER NOT NULL, " +
		"FIELD VARCHAR(30) ALLOCATE (10) NOT NULL, " +
		"VALUE VARCHAR(5000) ALLOCATE (100) NOT NULL, " +
		"COMMENT VARCHAR(50) ALLOCATE (1) NOT NULL)";
	String columnSql = "LABEL ON " + schemaName + "(" +
		"AUDIT_DATE IS 'Date of Audit', " +
		"AUDIT_TIME IS 'Time of Audit', " +
		"USERID IS 'User Id', " +
		"AUDTYPE IS 'Audit Type', " +
		"FILE IS 'File Name', " +
		"LIBRARY IS 'Library', " +
		"MEMBER IS 'Member', " +
		"FORMAT IS 'Record Format', " +
		"ACTION IS 'Action', " +
		"RECNO IS 'RRN', " +
		"FIELD IS 'Field Name', " +
		"VALUE IS 'Value', " +
		"COMMENT IS 'Comment')";
	String labelSql = "LABEL ON TABLE " + schemaName + " IS 'Surveyor Audit File'";
	Statement statement = null;
	try
	{
		statement = conn.createStatement();
		// The label statements run after CREATE, since they need the table to exist.
		statement.executeUpdate(tableSql);
		statement.executeUpdate(columnSql);
		statement.executeUpdate(labelSql);
	}
	catch (SQLException sqle)
	{
		throw sqle;
	}
	finally
	{
		LogTable.closeStatement(statement);
		statement = null;
	}
}

public static void validateAuditTable(Connection conn, String tableName) throws SQLException {
	// Selects all 13 columns, so a missing table or column raises SQLException; an empty table
	// still passes.
	String tableSql = "select AUDIT_DATE, AUDIT_TIME, USERID, AUDTYPE, FILE, LIBRARY, MEMBER, FORMAT, " +
					"ACTION, RECNO, FIELD, VALUE, COMMENT from " + tableName +
					" FETCH FIRST 1 ROWS ONLY";

	Statement stmt = null;
	try {
	stmt = conn.createStatement();
		stmt.execute(tableSql);
	} catch (SQLException e) {
		System.err.println("Selected Audit table " + tableName + " is invalid.");
		throw e;
	} finally {
		LogTable.closeStatement(stmt);
		stmt = null;
	}
	}
	
public int getMode()
{
	return mode;
}
public int getPhase()
{
	return phase;
}
public void setPhase(int phase)
{
	this.phase = phase;
}
}
