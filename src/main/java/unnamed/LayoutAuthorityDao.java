/*
 * Reads and writes rows of the VDPLAYAUTH layout authority table, each identified by library,
 * file, owner, layout name and user. Public methods fetch a cached statement from the matching
 * prepare method and bind fields of a FileLayoutReference or FileLayoutAuthorityRecord in
 * placeholder order. The select returns its statement, while the writes execute and return the
 * affected row count. LAINFO1 takes an int from the record's authorities object, and LAINFO2 takes
 * the hex string DataConverter.serializeToHex makes from that same object. The write variants
 * differ in which columns they change and whether LACHGTS comes from CURRENT_TIMESTAMP or a bound
 * value.
 */
package unnamed;

import com.evtenia.surveyor.FileLayoutAuthorityRecord;
import com.evtenia.surveyor.Main;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Groups the statements for the file layout authorities.
 *
 * Each statement is prepared once and then reused.
 */
public class LayoutAuthorityDao implements SqlStatementSet
{

	/**
	 * The user id of ref goes to the third placeholder, LAOWNER, not to LAUSER. The query
	 * therefore lists every user row for that owner and layout, ordered by LAUSER, and is left for
	 * the caller to execute.
	 */
	public PreparedStatement selectLayoutAuthorities(Connection connection, FileLayoutReference ref) throws SQLException
	{
		PreparedStatement stat = prepareSelectLayoutAuthorities(connection);
		stat.setString(1, ref.getLibrary());
		stat.setString(2, ref.getFileName());
		stat.setString(3, ref.getUserId());
		stat.setString(4, ref.getLayoutName());
		return stat;
	}

	/**
	 * The VALUES list names no columns, so the bind order must match the table's column order:
	 * library, file, owner, user, layout name, LAINFO1, LAINFO2, change user. CURRENT_TIMESTAMP
	 * fills the ninth column. A failing insert surfaces as SQLException.
	 */
	public int insertLayoutAuthorities(Connection connection, FileLayoutAuthorityRecord fla) throws IOException, SQLException
	{
		PreparedStatement stat = prepareInsertLayoutAuthorities(connection);
		stat.setString(1, fla.getLibrary()); //LALIB
		stat.setString(2, fla.getFile()); //LAFILE
		stat.setString(3, fla.getOwner()); //LAOWNER
		stat.setString(4, fla.getUser()); //LAUSER
		stat.setString(5, fla.getLayoutName()); //LANAME
		stat.setInt(6, fla.getFileLayoutAuthorities().getLainfo1()); //LAINFO1
		stat.setString(7, DataConverter.serializeToHex(fla.getFileLayoutAuthorities())); //LAINFO2
		stat.setString(8, fla.getChangeUser()); //LACHGUSR
		int numRows = stat.executeUpdate();
		return numRows;
	}

	/**
	 * The SET values are bound first, then the keys in WHERE order, so layout name is bound before
	 * user, the reverse of the insert. A return of 0 means no row matched all five keys.
	 */
	public int updateLayoutAuthorities(Connection connection, FileLayoutAuthorityRecord fla) throws IOException, SQLException
	{
		PreparedStatement stat = prepareUpdateLayoutAuthorities(connection);
		stat.setInt(1, fla.getFileLayoutAuthorities().getLainfo1()); //LAINFO1
		stat.setString(2, DataConverter.serializeToHex(fla.getFileLayoutAuthorities())); //LAINFO2
		stat.setString(3, fla.getChangeUser()); //LACHGUSR
		stat.setString(4, fla.getLibrary()); //LALIB
		stat.setString(5, fla.getFile()); //LAFILE
		stat.setString(6, fla.getOwner()); //LAOWNER
		stat.setString(7, fla.getLayoutName()); //LANAME
		stat.setString(8, fla.getUser()); //LAUSER
		return stat.executeUpdate();
	}

	public int updateLayoutAuthoritiesTimestamp(Connection connection, FileLayoutAuthorityRecord fla) throws IOException, SQLException
	{
		// Changes only LAINFO2 and LACHGTS, leaving LAINFO1 and LACHGUSR as stored.
		PreparedStatement stat = prepareUpdateLayoutInfo(connection);
		stat.setString(1, DataConverter.serializeToHex(fla.getFileLayoutAuthorities())); //LAINFO2
		// LACHGTS gets a Timestamp built from a fixed millisecond constant, rather than the
		// database clock used by updateLayoutAuthorities.
		stat.setTimestamp(2, new Timestamp(-1072484840L)); //LACHGTS
		stat.setString(3, fla.getLibrary()); //LALIB
		stat.setString(4, fla.getFile()); //LAFILE
		stat.setString(5, fla.getOwner()); //LAOWNER
		stat.setString(6, fla.getLayoutName()); //LANAME
		stat.setString(7, fla.getUser()); //LAUSER
		int numRows = stat.executeUpdate();
		return numRows;
	}

	/**
	 * Like insertLayoutAuthorities, but the ninth VALUES column is a placeholder, bound here to
	 * the same fixed Timestamp as updateLayoutAuthoritiesTimestamp.
	 */
	public int insertLayoutAuthoritiesStamped(Connection connection, FileLayoutAuthorityRecord fla) throws IOException, SQLException
	{
		PreparedStatement stat = prepareInsertLayoutAuthoritiesStamped(connection);
		stat.setString(1, fla.getLibrary()); //LALIB
		stat.setString(2, fla.getFile()); //LAFILE
		stat.setString(3, fla.getOwner()); //LAOWNER
		stat.setString(4, fla.getUser()); //LAUSER
		stat.setString(5, fla.getLayoutName()); //LANAME
		stat.setInt(6, fla.getFileLayoutAuthorities().getLainfo1()); //LAINFO1
		stat.setString(7, DataConverter.serializeToHex(fla.getFileLayoutAuthorities())); //LAINFO2
		stat.setString(8, fla.getChangeUser()); //LACHGUSR
		stat.setTimestamp(9, new Timestamp(-1072484840L)); //LACHGTS
		return stat.executeUpdate();
	}

	/**
	 * Sets LACHGTS to the database's current time for rows matching all five keys and returns
	 * their count, which is 0 when none matches.
	 */
	public int touchLayoutAuthorities(Connection connection, FileLayoutAuthorityRecord fla) throws SQLException
	{
		PreparedStatement stat = prepareTouchLayoutAuthorities(connection);
		stat.setString(1, fla.getLibrary()); //LALIB
		stat.setString(2, fla.getFile()); //LAFILE
		stat.setString(3, fla.getOwner()); //LAOWNER
		stat.setString(4, fla.getLayoutName()); //LANAME
		stat.setString(5, fla.getUser()); //LAUSER
		return stat.executeUpdate();
	}

	/**
	 * Uses the same key bind order as touchLayoutAuthorities and returns how many rows were
	 * deleted.
	 */
	public int deleteLayoutAuthorities(Connection connection, FileLayoutAuthorityRecord fla) throws SQLException
	{
		PreparedStatement stat = prepareDeleteLayoutAuthorities(connection);
		stat.setString(1, fla.getLibrary()); //LALIB
		stat.setString(2, fla.getFile()); //LAFILE
		stat.setString(3, fla.getOwner()); //LAOWNER
		stat.setString(4, fla.getLayoutName()); //LANAME
		stat.setString(5, fla.getUser()); //LAUSER
		return stat.executeUpdate();
	}

    /**
     * Each is filled lazily by its prepare method and then reused. The connection and
     * Main.surveyorLibrary value seen on the first call stay in effect for this object's lifetime,
     * and bound parameters remain until the next call overwrites them.
     */
    private PreparedStatement selectLayoutAuthoritiesStatement = null;
    private PreparedStatement deleteLayoutAuthoritiesStatement = null;
    private PreparedStatement insertLayoutAuthoritiesStatement = null;
    private PreparedStatement updateLayoutAuthoritiesStatement = null;
    private PreparedStatement updateLayoutInfoStatement = null;
    private PreparedStatement insertLayoutAuthoritiesStampedStatement = null;
    private PreparedStatement touchLayoutAuthoritiesStatement = null;

	public PreparedStatement prepareSelectLayoutAuthorities(Connection connection) throws SQLException
	{
	    if (selectLayoutAuthoritiesStatement == null)
	    {
	        selectLayoutAuthoritiesStatement = connection.prepareStatement("SELECT LAOWNER, LAUSER, LAINFO2, LACHGUSR, LACHGTS " +
	        		"FROM " + Main.surveyorLibrary + ".VDPLAYAUTH " +
	        		"WHERE LALIB = ? AND LAFILE = ? AND LAOWNER = ? AND LANAME = ? " +
	        		"ORDER BY LAUSER");
	    }
	    return selectLayoutAuthoritiesStatement;
	}

	public PreparedStatement prepareDeleteLayoutAuthorities(Connection connection) throws SQLException
	{
	    if (deleteLayoutAuthoritiesStatement == null)
	    {
	        deleteLayoutAuthoritiesStatement = connection.prepareStatement("DELETE FROM " + Main.surveyorLibrary + ".VDPLAYAUTH " +
	        		"WHERE LALIB = ? AND LAFILE = ? AND LAOWNER = ? AND LANAME = ? AND LAUSER = ?");
	    }
	    return deleteLayoutAuthoritiesStatement;
	}

	public PreparedStatement prepareInsertLayoutAuthorities(Connection connection) throws SQLException
	{
	    if (insertLayoutAuthoritiesStatement == null)
	    {
	        insertLayoutAuthoritiesStatement = connection.prepareStatement("INSERT INTO " + Main.surveyorLibrary + ".VDPLAYAUTH " +
	        		"VALUES (?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)");
	    }
	    return insertLayoutAuthoritiesStatement;
	}

	public PreparedStatement prepareUpdateLayoutAuthorities(Connection connection) throws SQLException
	{
	    if (updateLayoutAuthoritiesStatement == null)
	    {
	        updateLayoutAuthoritiesStatement = connection.prepareStatement("UPDATE " + Main.surveyorLibrary + ".VDPLAYAUTH " +
	        		"SET LAINFO1 = ?, LAINFO2 = ?, LACHGUSR = ?, LACHGTS = CURRENT_TIMESTAMP " +
	        		"WHERE LALIB = ? AND LAFILE = ? AND LAOWNER = ? AND LANAME = ? AND LAUSER = ?");
	    }
	    return updateLayoutAuthoritiesStatement;
	}

	public PreparedStatement prepareUpdateLayoutInfo(Connection connection) throws SQLException
	{
	    if (updateLayoutInfoStatement == null)
	    {
	        // Unlike the other update, LACHGTS is a placeholder here, so the caller supplies the
	        // time.
	        updateLayoutInfoStatement = connection.prepareStatement("UPDATE " + Main.surveyorLibrary + ".VDPLAYAUTH " +
	        		"SET LAINFO2 = ?, LACHGTS = ? " +
	        		"WHERE LALIB = ? AND LAFILE = ? AND LAOWNER = ? AND LANAME = ? AND LAUSER = ?");
	    }
	    return updateLayoutInfoStatement;
	}

	public PreparedStatement prepareInsertLayoutAuthoritiesStamped(Connection connection) throws SQLException
	{
	    if (insertLayoutAuthoritiesStampedStatement == null)
	    {
	        insertLayoutAuthoritiesStampedStatement = connection.prepareStatement("INSERT INTO " + Main.surveyorLibrary + ".VDPLAYAUTH " +
	        		"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");
	    }
	    return insertLayoutAuthoritiesStampedStatement;
	}

	public PreparedStatement prepareTouchLayoutAuthorities(Connection connection) throws SQLException
	{
	    if (touchLayoutAuthoritiesStatement == null)
	    {
	        touchLayoutAuthoritiesStatement = connection.prepareStatement("UPDATE " + Main.surveyorLibrary + ".VDPLAYAUTH " +
	        		"SET LACHGTS = CURRENT_TIMESTAMP "+
	        		"WHERE LALIB = ? AND LAFILE = ? AND LAOWNER = ? AND LANAME = ? AND LAUSER = ?");
	    }
	    return touchLayoutAuthoritiesStatement;
	}

}
