/*
 * Mutable holder for one authority row, a user or a group, that UserDao fills from query results
 * and reads back when inserting or updating. Every field starts null, or false for groupFlag,
 * until its setter runs.
 */
package unnamed;

import com.evtenia.surveyor.SurveyorAuthoritiesNew;

/**
 * Holds information about a user or a group (Authority DTO).
 */
public class UserRecord
{
    private String userId = null;
    private String description = null;
    private String group = null;
    private String changeUser = null;
    /**
     * Filled from AULIBL by listUsers, but no statement in UserDao writes this field;
     * updateUserLibrary sets AULIBL from a LibraryListType instead.
     */
    private String library = null;
    private String audit = null;
    private String log1 = null;
    private String log2 = null;
    private String log3 = null;
    private String log4 = null;
    /**
     * listUsers never sets this, so it stays false unless a caller sets it. UserDao.updateUser
     * pushes authorities to members only when it is true.
     */
    private boolean groupFlag = false;
    /**
     * Parsed from AUINFO2 text on read, and turned back into hex text and an AUINFO1 integer on
     * write.
     */
    private SurveyorAuthoritiesNew authorities = null;
    /**
     * Held as text because listUsers reads AUCHGSTMP with getString. The insert and update
     * statements set the change time in SQL and never read this field.
     */
    private String changeTimestamp = null;
    public String getUserId()
    {
        return userId;
    }
    public void setUserId(String userId)
    {
        this.userId = userId;
    }
    public String getDescription()
    {
        return description;
    }
    public void setDescription(String description)
    {
        this.description = description;
    }
    public String getGroup()
    {
        return group;
    }
    public void setGroup(String group)
    {
        this.group = group;
    }
    public String getChangeUser()
    {
        return changeUser;
    }
    public void setChangeUser(String changeUser)
    {
        this.changeUser = changeUser;
    }
    public String getLibrary()
    {
        return library;
    }
    public void setLibrary(String library)
    {
        this.library = library;
    }
    /**
     * Filled from AULOGON by listUsers; no insert or update statement in UserDao writes it.
     */
    private String logon;

    public String getAudit()
    {
        return audit;
    }
    public void setAudit(String audit)
    {
        this.audit = audit;
    }
    public String getLog1()
    {
        return log1;
    }
    public void setLog1(String log1)
    {
        this.log1 = log1;
    }
    public String getLog2()
    {
        return log2;
    }
    public void setLog2(String log2)
    {
        this.log2 = log2;
    }
    public String getLog3()
    {
        return log3;
    }
    public void setLog3(String log3)
    {
        this.log3 = log3;
    }
    public String getLog4()
    {
        return log4;
    }
    public void setLog4(String log4)
    {
        this.log4 = log4;
    }
    public boolean isGroupFlag()
    {
        return groupFlag;
    }
    public void setGroupFlag(boolean groupFlag)
    {
        this.groupFlag = groupFlag;
    }
    public SurveyorAuthoritiesNew getAuthorities()
    {
        return authorities;
    }
    public void setAuthorities(SurveyorAuthoritiesNew authorities)
    {
        this.authorities = authorities;
    }
    public String getChangeTimestamp()
    {
        return changeTimestamp;
    }
    public void setChangeTimestamp(String changeTimestamp)
    {
        this.changeTimestamp = changeTimestamp;
    }
    public String getLogon()
    {
        return logon;
    }
    public void setLogon(String logon)
    {
        this.logon = logon;
    }
}
