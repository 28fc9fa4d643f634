/*
 * Writes one batch of AuditRecords through the owner's PreparedStatement and prepares it on first
 * use. Values bind by position in createAuditTable's column order. A failure on one row is printed
 * and the loop continues; a failure while preparing ends the batch.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Vector;

class InsertTask implements Runnable
{

/**
 * The Vector copy made in AuditTableWriter.stop().
 */
final Vector rows;
final AuditTableWriter owner;

InsertTask(AuditTableWriter owner,Vector v)
{
	this.owner = owner;
	rows = v;
}

@Override
public void run()
{
	try {
		// Prepared once and then reused by later tasks until start() closes it.
		if (owner.statement == null)
		{
			owner.statement = owner.connection.prepareStatement("INSERT INTO " + owner.tableName + " VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		}
		AuditRecord record;
		for (int i = 0; i < rows.size(); i++)
		{
			record = (AuditRecord)rows.get(i);
			try {
				owner.statement.setDate(1, record.getAuditDate());
				owner.statement.setTime(2, record.getAuditTime());
				owner.statement.setString(3, record.getUserId());
				owner.statement.setString(4, record.getAuditType());
				owner.statement.setString(5, record.getFileName());
				owner.statement.setString(6, record.getLibrary());
				owner.statement.setString(7, record.getMember());
				owner.statement.setString(8, record.getFormat());
				owner.statement.setString(9, record.getAction());
				owner.statement.setInt(10, record.getRrn());
				owner.statement.setString(11, record.getFieldName());
				owner.statement.setString(12, record.getValue());
				owner.statement.setString(13, record.getComment());
				// Each row is executed on its own, so earlier rows stay inserted even if a later
				// one fails.
				owner.statement.executeUpdate();
			}
			catch (SQLException sqle)
			{
				sqle.printStackTrace();
			}
		}
	}
	catch (SQLException sqle)
	{
		sqle.printStackTrace();
	}
}
}
