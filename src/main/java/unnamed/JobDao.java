/*
 * Reads, updates and deletes rows of the VDPFTPHD header table, keyed by FHID. Each prepare method
 * caches its statement in a field on first use. endJob and changeJob bind values and execute at
 * once, while prepareJobText and prepareJobList return statements for the caller to run.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Groups the statements for the FTP transfer header records.
 */
public class JobDao implements SqlStatementSet
{

    /**
     * Each is null until its prepare method first runs. After that, the statement prepared on the
     * first connection passed is reused for every later call.
     */
    private PreparedStatement selectHeadersStatement = null;
    private PreparedStatement updateJobStatement = null;
    private PreparedStatement selectStatusStatement = null;
    private PreparedStatement deleteHeaderStatement = null;

    /**
     * Deletes the header row whose FHID equals id. The row count from executeUpdate is discarded,
     * so an id with no matching row ends without any signal.
     */
    public void endJob(Connection connection, BigDecimal id) throws SQLException
    {
    	PreparedStatement ps = prepareDeleteHeader(connection);
    	ps.setBigDecimal(1, id);
    	ps.executeUpdate();
    }
    
    public void changeJob(Connection connection, BigDecimal id, String jobId, String jobName) throws SQLException
    {
    	// Parameters follow the SQL's order: FHJOBNAME, then FHJOBID, then FHID. So jobName is
    	// bound before jobId, even though the method takes them the other way round.
    	PreparedStatement ps = prepareUpdateJob(connection);
    	ps.setString(1, jobName);
    	ps.setString(2, jobId);
    	ps.setBigDecimal(3, id);
    	ps.executeUpdate();
    }
    
    /**
     * Returns the FHSTATUS query with id bound, left unexecuted.
     */
    public PreparedStatement prepareJobText(Connection connection, BigDecimal id) throws SQLException
    {
    	PreparedStatement ps = prepareSelectStatus(connection);
    	ps.setBigDecimal(1, id);
    	return ps;
    }

	public PreparedStatement prepareJobList(Connection connection) throws SQLException
	{
	    if (selectHeadersStatement == null)
	    {
	        // Takes no parameters and returns every header row, sorted by FHUSRID then FHID.
	        selectHeadersStatement = connection.prepareStatement("SELECT * FROM " +
	                    Main.surveyorLibrary + ".VDPFTPHD ORDER BY FHUSRID, FHID");
	    }
	    return selectHeadersStatement;
	}

    public PreparedStatement prepareDeleteHeader(Connection connection) throws SQLException
    {
    	if (deleteHeaderStatement == null)
    	{
    		deleteHeaderStatement = connection.prepareStatement("DELETE FROM "+Main.surveyorLibrary+".VDPFTPHD WHERE FHID = ?");
    	}
    	return deleteHeaderStatement;
    }
    
	public PreparedStatement prepareUpdateJob(Connection connection) throws SQLException
	{
	    if (updateJobStatement == null)
	    {
	        updateJobStatement = connection.prepareStatement("UPDATE " +
	                    Main.surveyorLibrary + ".VDPFTPHD SET FHJOBNAME = ?, FHJOBID = ? WHERE FHID = ?");
	    }
	    return updateJobStatement;
	}
	
	public PreparedStatement prepareSelectStatus(Connection connection) throws SQLException
    {
        if (selectStatusStatement == null)
        {
            selectStatusStatement = connection.prepareStatement("SELECT FHSTATUS FROM " +
                        Main.surveyorLibrary + ".VDPFTPHD WHERE FHID = ? ");
        }
        return selectStatusStatement;
    }

}
