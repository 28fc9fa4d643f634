/*
 * Builds parameterized reads of the message rows in the VDPFTPDT table for one transfer id, in
 * three variants: every row, rows whose text starts with a digit, '>' or a blank, and rows
 * containing one of several transfer keywords. Each prepare method prepares its SQL once and
 * caches it in a field. The select methods bind the id to that cached statement and return it
 * unexecuted, and the three key-query methods forward to them. Because the same statement object
 * comes back on every call, a caller must finish reading one result before binding a new id, and
 * closing it would leave a closed statement in the cache.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Groups the statements that read the FTP messages of a transfer.
 */
public class FtpMessageDao implements SqlStatementSet
{

    /**
     * Returns the cached all-messages statement with id bound to FDID; the caller executes it, and
     * rows arrive in FDSEQ order.
     */
    public PreparedStatement selectMessages(Connection connection, BigDecimal id) throws SQLException
    {
    	PreparedStatement ps = prepareSelectMessages(connection);
    	ps.setBigDecimal(1, id);
    	return ps;
    }
    
    /**
     * Same as selectMessages, but with the first-character filter applied.
     */
    public PreparedStatement selectFilteredMessages(Connection connection, BigDecimal id) throws SQLException
    {
    	PreparedStatement ps = prepareSelectFilteredMessages(connection);
    	ps.setBigDecimal(1, id);
    	return ps;
    }

    public PreparedStatement selectMatchingMessages(Connection connection, BigDecimal id) throws SQLException
    {
    	PreparedStatement ps = prepareSelectMatchingMessages(connection);
    	ps.setBigDecimal(1, id);
    	return ps;
    }

    /**
     * Each stays null until its prepare method first runs, then holds that statement for the life
     * of this object.
     */
    private PreparedStatement selectMessagesStatement = null;
    private PreparedStatement selectFilteredMessagesStatement = null;
    private PreparedStatement selectMatchingMessagesStatement = null;
    
	public PreparedStatement prepareSelectMessages(Connection connection) throws SQLException
    {
        // The connection argument is used only on this first call, and the Main.surveyorLibrary
        // value is fixed into the SQL at that moment; later calls reuse that statement.
        if (selectMessagesStatement == null)
        {
            selectMessagesStatement = connection.prepareStatement("SELECT FDFTPMSG, FDSEQ FROM " +
                        Main.surveyorLibrary + ".VDPFTPDT WHERE FDID = ? ORDER BY FDSEQ");
        }
        return selectMessagesStatement;
    }

	public PreparedStatement prepareSelectFilteredMessages(Connection connection) throws SQLException
    {
        if (selectFilteredMessagesStatement == null)
        {
            // SUBSTR(FDFTPMSG,1,1) takes the first character, and only 1-9, '>' and a blank pass,
            // so "226 Transfer complete" is kept while "0 bytes" is dropped.
            selectFilteredMessagesStatement = connection.prepareStatement("SELECT FDFTPMSG, FDSEQ FROM " +
                        Main.surveyorLibrary + ".VDPFTPDT WHERE FDID = ? AND " +
                        "SUBSTR(FDFTPMSG,1,1) IN('1','2','3','4','5','6','7','8','9','>',' ') " +
                        "ORDER BY FDSEQ");
        }
        return selectFilteredMessagesStatement;
    }

	public PreparedStatement prepareSelectMatchingMessages(Connection connection) throws SQLException
    {
        if (selectMatchingMessagesStatement == null)
        {
            // "put" is listed in both lower and upper case; a row "250 File transfer completed"
            // matches, while "226 Transfer complete" matches none of the patterns.
            selectMatchingMessagesStatement = connection.prepareStatement("SELECT FDFTPMSG, FDSEQ FROM " +
                        Main.surveyorLibrary + ".VDPFTPDT WHERE FDID = ? AND (" +
                        "FDFTPMSG LIKE '%> put%' OR " +
                        "FDFTPMSG LIKE '%> PUT%' OR " +
                        "FDFTPMSG LIKE '%250 File transfer%' OR " +
                        "FDFTPMSG LIKE '%bytes transferred%' OR " +
                        "FDFTPMSG LIKE '%> quote rcmd%' OR " +
                        "FDFTPMSG LIKE '%250 Command%' OR " +
                        "FDFTPMSG LIKE '%550%' OR " +
                        "FDFTPMSG LIKE '%success%') " +
                        "ORDER BY FDSEQ");
        }
        return selectMatchingMessagesStatement;
    }

    public PreparedStatement prepareKeyQuery(Connection connection, BigDecimal id) throws SQLException
    {
        // Returns exactly what selectMessages returns, including the bound id.
        return selectMessages(connection, id);
    }

    public PreparedStatement prepareAltKeyQuery(Connection connection, BigDecimal id) throws SQLException
    {
        return selectFilteredMessages(connection, id);
    }

    public PreparedStatement prepareOtherKeyQuery(Connection connection, BigDecimal id) throws SQLException
    {
        return selectMatchingMessages(connection, id);
    }
}
