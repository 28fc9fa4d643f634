/*
 * Reads and writes the VDPAUTH user and group authority rows in Main.surveyorLibrary, and queries
 * QSYS2 catalog views for library lists, group profiles and authorization-list objects. Each
 * prepareX method creates one PreparedStatement the first time it is called, keeps it in a field
 * and returns that same object on every later call. So a statement is tied to the first Connection
 * passed, and parameters bound on it stay bound for the next caller. The list, insert, update and
 * delete methods bind parameters on those cached statements and execute them, while count and
 * updateProfile prepare a fresh statement and close it themselves. updateUser calls
 * updateGroupAuthorities when the record is a group, which copies the group's authorities onto its
 * member rows.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Groups the SQL statements for user and group authorities.
 * Each statement is prepared once and then reused.
 */
public class UserDao implements SqlStatementSet
{

    public static final String USER_IDS_QUERY =
            "SELECT AUUSRID FROM " + Main.surveyorLibrary + ".VDPAUTH WHERE AUUSRID <> ''";
    /**
     * Like SELECT_FILES_BY_NAME, the text stops right after an opening quote, so the group name
     * and a closing quote must be appended before it is run.
     */
    public static final String GROUP_USER_IDS_QUERY =
            "SELECT AUUSRID FROM " + Main.surveyorLibrary + ".VDLAUTH1 WHERE AUGROUP = '";

    /**
     * The text ends inside an open quote. Callers must append the user ID and a closing quote
     * before running it.
     */
    public static final String SELECT_FILES_BY_NAME =
            "SELECT AUUSRID FROM " + Main.surveyorLibrary + ".VDPAUTH WHERE AUUSRID = '";

    /**
     * Lists all user authority records.
     */
    public ArrayList listUsers(Connection connection) throws IOException, SQLException
    {
        ArrayList result = new ArrayList();
        // Rows arrive sorted by AUUSRID, because prepareSelectUsers orders by it.
        ResultSet rs = prepareSelectUsers(connection).executeQuery();
        while (rs.next())
        {
            // The group flag column is not selected, so every record built here keeps groupFlag
            // false.
            UserRecord auth = new UserRecord();
            auth.setUserId(rs.getString(1));
            auth.setDescription(rs.getString(2));
            auth.setGroup(rs.getString(3));
            // AUINFO2 text is parsed into an authorities object here; insertUser and updateUser
            // turn it back into hex text and an AUINFO1 integer.
            auth.setAuthorities(SurveyorAuthoritiesNew.getAuthorities(rs.getString(4)));
            // Index 5 is AUSQLTLM, which has no field on UserRecord, so the copy goes from index 4
            // straight to 6.
            auth.setChangeUser(rs.getString(6));
            // The change timestamp is kept as the driver's string form of AUCHGSTMP.
            auth.setChangeTimestamp(rs.getString(7));
            auth.setLibrary(rs.getString(8));
            auth.setAudit(rs.getString(9));
            auth.setLogon(rs.getString(10));
            auth.setLog1(rs.getString(11));
            auth.setLog2(rs.getString(12));
            auth.setLog3(rs.getString(13));
            auth.setLog4(rs.getString(14));
            result.add(auth);
        }
        return result;
    }

    public int insertUser(Connection connection, UserRecord auth) throws IOException, SQLException
    {
        // The INSERT has no column list, so these 15 parameters depend on VDPAUTH's column order:
        // 1 to 7 fill the first seven columns, the eighth gets the literal '*USRLIBL', 8 and 9
        // fill the next two, CURRENT_TIMESTAMP takes the eleventh, and 10 to 15 fill the rest.
        PreparedStatement ps = prepareInsertUser(connection);
        ps.setString(1, auth.getUserId());
        ps.setString(2, auth.getDescription());
        ps.setString(3, auth.getGroup());
        ps.setString(4, DataConverter.toYN(auth.isGroupFlag()));
        ps.setInt(5, SurveyorAuthoritiesNew.getAuinfo1(auth.getAuthorities()));
        // An IOException from serializing the authorities propagates from here before anything is
        // executed, unlike in updateUser.
        ps.setString(6, DataConverter.serializeToHex(auth.getAuthorities()));
        ps.setString(7, "");
        ps.setString(8, auth.getAudit());
        ps.setString(9, auth.getChangeUser());
        // A fixed timestamp constant, not the current time, fills this position.
        ps.setTimestamp(10, new Timestamp(-62135748000000L));
        ps.setString(11, auth.getLog1());
        ps.setString(12, auth.getLog2());
        ps.setString(13, auth.getLog3());
        ps.setString(14, auth.getLog4());
        ps.setString(15, "*SAME");
        // Returns the row count from executeUpdate.
        return ps.executeUpdate();
    }

    public void updateUser(Connection connection,
                           UserRecord auth, String timeLimit, String oldUsr) throws SQLException
    {
        // Parameters 1 to 14 follow the SET list of prepareUpdateUser, and 15 and 16 pick the row.
        // Because AUUSRID is itself in the SET list, the matched row can be given a new user ID.
        PreparedStatement ps = prepareUpdateUser(connection);
        ps.setString(1, auth.getUserId()); //AUUSRID
        ps.setString(2, auth.getDescription());
        ps.setString(3, auth.getGroup());
        ps.setString(4, DataConverter.toYN(auth.isGroupFlag())); //AUGPFLAG
        ps.setInt(5, SurveyorAuthoritiesNew.getAuinfo1(auth.getAuthorities()));
        // An IOException from serializing the authorities is only printed, and the update still
        // goes ahead.
        try
        {
            ps.setString(6, DataConverter.serializeToHex(auth.getAuthorities()));
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
        ps.setString(7, ""); //AUINFO3
        ps.setString(8, auth.getAudit());
        ps.setString(9, auth.getChangeUser());
        ps.setString(10, auth.getLog1());
        ps.setString(11, auth.getLog2());
        ps.setString(12, auth.getLog3());
        ps.setString(13, auth.getLog4());
        ps.setString(14, "*SAME"); //AUSQLTLM
        ps.setString(15, timeLimit); //where AUUSRID
        ps.setString(16, oldUsr);  //where AUGROUP
        ps.executeUpdate();
        // For a group record, the same authorities, audit and log values are then copied to the
        // member rows of auth.getGroup(). This is a separate statement, so it does not run if the
        // first update throws.
        if (auth.isGroupFlag())
        {
            updateGroupAuthorities(connection, auth);
        }
    }

    public void updateGroupAuthorities(Connection connection,
                                       UserRecord auth) throws SQLException
    {
        // Rows are matched by AUGROUP, skipping any whose AUGPFLAG is 'Y', so the group's own row
        // keeps what updateUser wrote. For example, a group row plus three members changes three
        // rows. Nothing here checks auth.isGroupFlag().
        PreparedStatement ps = prepareUpdateGroup(connection);
        ps.setInt(1, SurveyorAuthoritiesNew.getAuinfo1(auth.getAuthorities()));
        try
        {
            ps.setString(2, DataConverter.serializeToHex(auth.getAuthorities()));
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
        ps.setString(3, ""); //AUINFO3
        ps.setString(4, auth.getAudit());
        ps.setString(5, auth.getChangeUser());
        ps.setString(6, auth.getLog1());
        ps.setString(7, auth.getLog2());
        ps.setString(8, auth.getLog3());
        ps.setString(9, auth.getLog4());
        ps.setString(10, "*SAME"); //AUSQLTLM
        ps.setString(11, auth.getGroup()); //where AUGROUP
        ps.executeUpdate();
    }

    public int deleteUser(Connection connection, String oldUsr) throws SQLException
    {
        // Deletes every row with that AUUSRID and returns how many went, 0 when none matched.
        PreparedStatement ps = prepareDeleteUser(connection);
        ps.setString(1, oldUsr);
        return ps.executeUpdate();
    }

    public int deleteGroupUsers(Connection connection, String oldGroup) throws SQLException
    {
    	// The DELETE has no AUGPFLAG filter, so the group's own row is removed along with its
    	// members, unlike in prepareUpdateGroup.
    	PreparedStatement ps = prepareDeleteGroupUsers(connection);
        ps.setString(1, oldGroup);
        return ps.executeUpdate();
    }

    public int updateUserLibrary(Connection connection, LibraryListType currentLibl, String oldUsr) throws SQLException
    {
        // Writes the list type's code to AULIBL through VDLAUTH1 and returns the number of rows
        // changed.
        PreparedStatement ps = prepareUpdateUserLib(connection);
        ps.setString(1, currentLibl.getCode());
        ps.setString(2, oldUsr);
        return ps.executeUpdate();
    }

    /**
     * Writes the library list code of the user, as updateUserLibrary does.
     */
    public void setLibraryType(Connection connection, LibraryListType libraryType, String user) throws SQLException
    {
        // The row count that updateUserLibrary returns is discarded.
        updateUserLibrary(connection, libraryType, user);
    }

    /**
     * The library list of the connection's job: the library node, the library type and the
     * description of each entry, in list order.
     */
    public LibraryListResult loadLibraryList(Connection connection) throws IOException, SQLException
    {
        // Each row adds three values and then endRow. A null description becomes an empty string
        // so that every row keeps three cells. The first two columns are trimmed directly and
        // would throw a NullPointerException if null.
        LibraryListResult result = new LibraryListResult(3);
        // Rows come in ORDINAL_POSITION order from prepareSelectLibraryList.
        ResultSet rs = prepareSelectLibraryList(connection).executeQuery();
        while (rs.next())
        {
            result.addValue(new ObjectNode(ObjectType.LIBRARY, rs.getString(1).trim(), "", "", "QSYS"));
            result.addValue(rs.getString(2).trim());
            result.addValue(rs.getString(3) == null ? "" : rs.getString(3).trim());
            result.endRow();
        }
        rs.close();
        return result;
    }

    /**
     * Group names, one a row.
     */
    public PreparedStatement prepareAuthorityNames(Connection connection) throws SQLException
    {
        // Returns the cached statement, which takes no parameters.
        return prepareSelectGroups(connection);
    }

    /**
     * The AUINFO2 of the group named user.
     */
    public PreparedStatement prepareAuthoritiesByUser(Connection connection, String user) throws SQLException
    {
        // Binds user to AUGROUP of VDLAUTH3, not to a user ID column; the caller runs
        // executeQuery.
        return prepareGroupInfoByGroup(connection, user);
    }

    /**
     * The AUINFO2 of the user's own row.
     */
    public PreparedStatement prepareAuthoritiesForUser(Connection connection, String user) throws SQLException
    {
        // Binds user to AUUSRID of VDLAUTH2 on the shared statement; the caller runs executeQuery.
        return prepareUserInfoByUser(connection, user);
    }

    /**
     * User ID and group of every row.
     */
    public PreparedStatement prepareUserNames(Connection connection) throws SQLException
    {
        // Rows are sorted by AUUSRID, then AUGROUP.
        return prepareSelectUserGroups(connection);
    }

    /**
     * The number of VDPAUTH rows in the group, the group's own row included.
     */
    public int countAuthorities(Connection connection, String group) throws SQLException
    {
        // Counts every row whose AUGROUP matches. For example, a group row plus three members
        // gives 4 here, while countExcluded gives 3.
        return count(connection, "SELECT COUNT(*) FROM " + Main.surveyorLibrary + ".VDPAUTH WHERE AUGROUP = ?", group);
    }

    /**
     * The number of member rows in the group, the group's own row left out.
     */
    public int countExcluded(Connection connection, String group) throws SQLException
    {
        return count(connection, "SELECT COUNT(*) FROM " + Main.surveyorLibrary + ".VDPAUTH WHERE AUGROUP = ? AND AUGPFLAG <> 'Y'", group);
    }

    private int count(Connection connection, String sql, String value) throws SQLException
    {
        // Prepared fresh on each call rather than cached. Closing it in finally also closes its
        // result set under JDBC.
        PreparedStatement ps = connection.prepareStatement(sql);
        try
        {
            ps.setString(1, value);
            ResultSet rs = ps.executeQuery();
            // An empty result yields 0.
            return rs.next() ? rs.getInt(1) : 0;
        }
        finally
        {
            ps.close();
        }
    }

    /**
     * The group profile of the user profile bound as parameter 1.
     */
    public PreparedStatement prepareGroups(Connection connection) throws SQLException
    {
        // Returned unbound, so callers must set parameter 1 to a user profile name. A profile
        // whose group is '*NONE' is dropped by the WHERE, so such a user yields no rows.
        if (selectProfileGroupStatement == null)
        {
            selectProfileGroupStatement = connection.prepareStatement("SELECT GROUP_PROFILE_NAME FROM QSYS2.USER_INFO " +
                    "WHERE AUTHORIZATION_NAME = ? AND GROUP_PROFILE_NAME <> '*NONE'");
        }
        return selectProfileGroupStatement;
    }

    /**
     * Every group profile the user profile bound as parameter 1 belongs to, the supplemental
     * groups included.
     */
    public PreparedStatement prepareSupplementalGroups(Connection connection) throws SQLException
    {
        if (selectSupplementalGroupsStatement == null)
        {
            // Returned unbound, so callers must set parameter 1 to the user profile name.
            selectSupplementalGroupsStatement = connection.prepareStatement("SELECT GROUP_PROFILE_NAME FROM QSYS2.GROUP_PROFILE_ENTRIES " +
                    "WHERE USER_PROFILE_NAME = ?");
        }
        return selectSupplementalGroupsStatement;
    }

    /**
     * Changes the password and the language of a user profile through CHGUSRPRF.
     */
    public void updateProfile(Connection connection, String userCode, String password, String language) throws SQLException
    {
        // Runs a CL command through QSYS2.QCMDEXC. The call is prepared on each use and closed in
        // finally.
        CallableStatement cs = connection.prepareCall("CALL QSYS2.QCMDEXC(?)");
        try
        {
            // userCode and language go in unquoted, so clValue rejects them if they hold
            // whitespace, parentheses or quotes. The password goes inside single quotes with each
            // quote doubled, so ab'c becomes 'ab''c'. password must not be null because replace is
            // called on it, while a null userCode or language passes clValue and is written as the
            // text null.
            cs.setString(1, "CHGUSRPRF USRPRF(" + clValue(userCode) + ") PASSWORD('" + password.replace("'", "''") + "') LANGID(" + clValue(language) + ")");
            cs.execute();
        }
        finally
        {
            cs.close();
        }
    }

    private static String clValue(String value) throws SQLException
    {
        // Matches when whitespace, a parenthesis, a single quote or a double quote appears
        // anywhere in the value. For example, QPGMR passes but A(B throws. Null is returned
        // unchanged.
        if (value != null && value.matches(".*[\\s()'\"].*"))
        {
            throw new SQLException("Invalid command value");
        }
        return value;
    }

    /**
     * The objects secured by the authorization list bound as parameter 1: name, library, type,
     * attribute, text, owner, primary group and whether an authority holder exists.
     */
    public PreparedStatement prepareAuthListObjects(Connection connection) throws SQLException
    {
        if (selectAuthListObjectsStatement == null)
        {
            // The empty string literals fill the attribute, text and holder positions so that the
            // result keeps eight columns. DISTINCT drops rows that repeat the same eight values,
            // and the rows are sorted by library, then object name.
            selectAuthListObjectsStatement = connection.prepareStatement("SELECT DISTINCT SYSTEM_OBJECT_NAME, " +
                    "SYSTEM_OBJECT_SCHEMA, OBJECT_TYPE, '', '', OWNER, PRIMARY_GROUP, '' " +
                    "FROM QSYS2.OBJECT_PRIVILEGES WHERE AUTHORIZATION_LIST = ? " +
                    "ORDER BY SYSTEM_OBJECT_SCHEMA, SYSTEM_OBJECT_NAME");
        }
        return selectAuthListObjectsStatement;
    }

    public PreparedStatement prepareGroupInfoByGroup(Connection connection, String group) throws SQLException
    {
        // Binds group on the cached VDLAUTH3 statement and returns it ready to execute. A later
        // bind by another caller replaces this value.
        PreparedStatement ps = prepareSelectGroupInfo(connection);
        ps.setString(1, group);
        return ps;
    }

	public UserRecord findUser(Connection connection, String userId) 
	{
        UserRecord result = null;
		try
		{
	        // userId is looked up as AUGROUP in VDLAUTH3 and then stored as the record's group.
	        // Only the authorities, the four log fields and audit are filled in.
	        PreparedStatement ps = prepareSelectGroupFlags(connection);
	        ps.setString(1, userId);
	
	        ResultSet rs = ps.executeQuery();
	        // Only the first matching row is read.
	        if (rs.next())
	        {
	        	result = new UserRecord();
	        	result.setAuthorities(SurveyorAuthoritiesNew.getAuthorities(rs.getString(1)));
	        	result.setLog1(rs.getString(2).trim());
	        	result.setLog2(rs.getString(3).trim());
	        	result.setLog3(rs.getString(4).trim());
	        	result.setLog4(rs.getString(5).trim());
	        	result.setAudit(rs.getString(6).trim());
	        	result.setGroup(userId);
	
	        }
	        rs.close();
		}
		catch (Exception e)
		{
			// Any exception, including a NullPointerException from trimming a null column, is only
			// printed. The method then returns result, which is null if no row was read, or the
			// record as built so far.
			e.printStackTrace();
		}
        return result;
	}

	public PreparedStatement prepareUserInfoByUser(Connection connection, String naem) throws SQLException
	{
		// Binds naem to AUUSRID on the shared VDLAUTH2 statement and returns it for the caller to
		// execute.
		PreparedStatement ps = prepareSelectUserInfo(connection);
		ps.setString(1, naem);
		return ps;
	}

    /**
     * There is one cached statement per query, null until its prepare method first runs. Each is
     * prepared on whichever Connection that first call passes.
     */
    private PreparedStatement selectUsersStatement = null;
    private PreparedStatement insertUserStatement = null;
    private PreparedStatement updateUserStatement = null;
    private PreparedStatement deleteUserStatement = null;
    private PreparedStatement updateUserLibStatement = null;
    private PreparedStatement selectGroupsStatement = null;
    private PreparedStatement selectGroupInfoStatement = null;
    private PreparedStatement updateGroupStatement = null;
    private PreparedStatement deleteGroupUsersStatement = null;
    private PreparedStatement selectUserGroupsStatement = null;
    private PreparedStatement selectGroupFlagsStatement = null;
    private PreparedStatement selectUserInfoStatement = null;
    private PreparedStatement selectLibraryListStatement = null;
    private PreparedStatement selectProfileGroupStatement = null;
    private PreparedStatement selectSupplementalGroupsStatement = null;
    private PreparedStatement selectAuthListObjectsStatement = null;

    public PreparedStatement prepareSelectLibraryList(Connection connection) throws SQLException
    {
        if (selectLibraryListStatement == null)
        {
            // Returns the connection job's current library list and takes no parameters.
            selectLibraryListStatement = connection.prepareStatement("SELECT SYSTEM_SCHEMA_NAME, TYPE, TEXT_DESCRIPTION " +
                    "FROM QSYS2.LIBRARY_LIST_INFO ORDER BY ORDINAL_POSITION");
        }
        return selectLibraryListStatement;
    }
    
    public PreparedStatement prepareSelectUserInfo(Connection connection) throws SQLException
	{
		if (selectUserInfoStatement == null)
		{
			selectUserInfoStatement = connection.prepareStatement("SELECT AUINFO2 FROM "+Main.surveyorLibrary+".VDLAUTH2 "+
					"WHERE AUUSRID = ?");

		}
		return selectUserInfoStatement;
	}


	public PreparedStatement prepareSelectUsers(Connection connection) throws SQLException
    {
        if (selectUsersStatement == null)
        {
            // This column order fixes the indexes that listUsers reads, from 1 for AUUSRID to 14
            // for AULOG4.
            selectUsersStatement = connection.prepareStatement("SELECT AUUSRID, AUDESC, AUGROUP, " +
                    "AUINFO2, AUSQLTLM, AUCHGUSR, AUCHGSTMP, AULIBL, AUAUDIT, AULOGON, " +
                    "AULOG1, AULOG2, AULOG3, AULOG4 FROM " + Main.surveyorLibrary + ".VDPAUTH ORDER BY AUUSRID");
        }
        return selectUsersStatement;
    }

    public PreparedStatement prepareInsertUser(Connection connection) throws SQLException
    {
        if (insertUserStatement == null)
        {
            insertUserStatement = connection.prepareStatement("INSERT INTO " + Main.surveyorLibrary +
                    ".VDPAUTH VALUES (?, ?, ?, ?, ?, ?, ?, '*USRLIBL', ?, ?, CURRENT_TIMESTAMP, ?, ?, ?, ?, ?, ?)");
        }
        return insertUserStatement;
    }

    public PreparedStatement prepareUpdateUser(Connection connection) throws SQLException
    {
        if (updateUserStatement == null)
        {
            // The WHERE uses both AUUSRID and AUGROUP, so only rows matching that pair change.
            // Parameters 15 and 16 must be bound in that order.
            updateUserStatement = connection.prepareStatement("UPDATE " + Main.surveyorLibrary +
                    ".VDPAUTH SET AUUSRID = ?, AUDESC = ?, AUGROUP = ?, AUGPFLAG = ?, " +
                    "AUINFO1 = ?, AUINFO2 = ?, AUINFO3 = ?, AUAUDIT = ?, AUCHGUSR = ?, " +
                    "AUCHGSTMP = CURRENT_TIMESTAMP, AULOG1 = ?, AULOG2 = ?, AULOG3 = ?, " +
                    "AULOG4 = ?, AUSQLTLM = ? WHERE AUUSRID = ? AND AUGROUP = ?");
        }
        return updateUserStatement;
    }

    public PreparedStatement prepareDeleteUser(Connection connection) throws SQLException
    {
        if (deleteUserStatement == null)
        {
            deleteUserStatement = connection.prepareStatement("DELETE FROM " + Main.surveyorLibrary +
                    ".VDPAUTH WHERE AUUSRID = ?");
        }
        return deleteUserStatement;
    }

    public PreparedStatement prepareUpdateUserLib(Connection connection) throws SQLException
    {
        if (updateUserLibStatement == null)
        {
            updateUserLibStatement = connection.prepareStatement("UPDATE " + Main.surveyorLibrary +
                    ".VDLAUTH1 SET AULIBL = ? WHERE AUUSRID = ?");
        }
        return updateUserLibStatement;
    }

    public PreparedStatement prepareSelectGroups(Connection connection) throws SQLException
    {
        if (selectGroupsStatement == null)
        {
            // With no WHERE clause, every row of VDLAUTH3 is returned.
            selectGroupsStatement = connection.prepareStatement("SELECT AUGROUP FROM " + Main.surveyorLibrary +
                    ".VDLAUTH3");
        }
        return selectGroupsStatement;
    }

    public PreparedStatement prepareSelectGroupInfo(Connection connection) throws SQLException
    {
        if (selectGroupInfoStatement == null)
        {
            selectGroupInfoStatement = connection.prepareStatement("SELECT AUINFO2 FROM " + Main.surveyorLibrary +
                    ".VDLAUTH3 WHERE AUGROUP = ?");
        }
        return selectGroupInfoStatement;
    }

    public PreparedStatement prepareUpdateGroup(Connection connection) throws SQLException
    {
        if (updateGroupStatement == null)
        {
            updateGroupStatement = connection.prepareStatement("UPDATE " + Main.surveyorLibrary +
                    ".VDPAUTH SET AUINFO1 = ?, AUINFO2 = ?, AUINFO3 = ?, AUAUDIT = ?, " +
                    "AUCHGUSR = ?, AUCHGSTMP = CURRENT_TIMESTAMP, AULOG1 = ?, AULOG2 = ?, AULOG3 = ?, " +
                    "AULOG4 = ?, AUSQLTLM = ? WHERE AUGROUP = ? AND AUGPFLAG <> 'Y'");
        }
        return updateGroupStatement;
    }

    public PreparedStatement prepareDeleteGroupUsers(Connection connection) throws SQLException
    {
        if (deleteGroupUsersStatement == null)
        {
            deleteGroupUsersStatement = connection.prepareStatement("DELETE FROM " + Main.surveyorLibrary +
                    ".VDPAUTH WHERE AUGROUP = ?");
        }
        return deleteGroupUsersStatement;
    }

    public PreparedStatement prepareSelectUserGroups(Connection connection) throws SQLException
    {
        if (selectUserGroupsStatement == null)
        {
            selectUserGroupsStatement = connection.prepareStatement("SELECT AUUSRID, AUGROUP FROM " +
                    Main.surveyorLibrary + ".VDPAUTH ORDER BY AUUSRID, AUGROUP");
        }
        return selectUserGroupsStatement;
    }

	public PreparedStatement prepareSelectGroupFlags(Connection connection) throws SQLException
	{
        if (selectGroupFlagsStatement == null)
        {
            // This column order matches the indexes that findUser reads: AUINFO2 first, then
            // AULOG1 to AULOG4, then AUAUDIT.
            selectGroupFlagsStatement = connection.prepareStatement("SELECT AUINFO2, AULOG1, AULOG2, " +
            		"AULOG3, AULOG4, AUAUDIT FROM " +
                    Main.surveyorLibrary + ".VDLAUTH3 WHERE AUGROUP = ?");
        }
        return selectGroupFlagsStatement;
	}

}
