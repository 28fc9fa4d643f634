package com.evtenia.surveyor;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JDBCDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import unnamed.ConnectionSettings;
import unnamed.Surveyor400Session;

// The session of a database file export run on the host, without a Main window.
//
public class NativeSurveyorExporter extends Surveyor400Session
{
  /**
   * The user, session code and authorities of the licence authority loaded for this session.
   */
  public static class SessionInfo
  {
    private final ConnectionSettings settings;

    SessionInfo(ConnectionSettings settings)
    {
      this.settings = settings;
    }

    public String getUserID()
    {
      return settings.getUserName();
    }

    public String getSessionCode()
    {
      return settings.getHost() == null ? "" : settings.getHost();
    }

    public SurveyorAuthoritiesNew getUserProfile()
    {
      return settings.getAuthorities();
    }
  }

  private SessionInfo sessionInfo = null;

  public AS400 getAS400()
  {
    return getSystem();
  }

  public Connection getSourceConnection(AS400JDBCDataSource ds)
  {
    return getConnection(ds);
  }

  public Connection getDestinationConnection(VDSystem system, String library)
  {
    return getConnection(library, null);
  }

  /**
   * Without the licence information of a Main session, the export counts as a single-user
   * licence and stays capped.
   */
  public boolean isSingleUserLicense()
  {
    return true;
  }

  public SessionInfo getSessionInfo()
  {
    if (sessionInfo == null)
    {
      if (getConnectionInfo() == null)
        loadConnectionInfo();
      sessionInfo = new SessionInfo(getConnectionInfo());
    }
    return sessionInfo;
  }

  /**
   * Returns the system name of the table with the given SQL name in the library, or the name
   * unchanged when the catalog has no such table.
   */
  public String resolveFileName(String fileName, String library) throws Exception
  {
    PreparedStatement ps = getConnection().prepareStatement(
      "SELECT SYSTEM_TABLE_NAME FROM QSYS2.SYSTABLES WHERE TABLE_NAME = ? AND TABLE_SCHEMA = ?");
    try
    {
      ps.setString(1, fileName);
      ps.setString(2, library);
      ResultSet rs = ps.executeQuery();
      if (rs.next())
        return rs.getString(1).trim();
      return fileName;
    }
    finally
    {
      ps.close();
    }
  }
}
