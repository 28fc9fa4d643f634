/*
 * Keeps one signed-on session per IBM i system and sends most of the application's database,
 * command and program requests through it. connect builds a SystemConnection, prompting for
 * sign-on when the system asks for it, initialises it and files it in connectionsByName under the
 * system name; when initialisation throws an SQLException it offers a server install instead.
 * getSession runs connect and then reads that table back, so most public methods start with
 * getSession and hand the session's JDBC connection or AS400 object to a query, procedure or CL
 * command helper. Most loaders return a result container holding rows or an error rather than
 * throwing, except where a method declares SQLException. The static lastSystemName stops a second
 * connect to a system while one is running, and authorizedNamesBySystem caches per-user library
 * names for the authorisation check.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400PackedDecimal;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.Command;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.MemberDescription;
import com.ibm.as400.access.MemberList;
import com.ibm.as400.access.ObjectDescription;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QSYSObjectPathName;
import com.ibm.as400.access.SpooledFile;
import com.evtenia.surveyor.FileEditorLayout;
import com.evtenia.surveyor.FileLayoutAuthorities;
import com.evtenia.surveyor.FileLayoutAuthorityRecord;
import com.evtenia.surveyor.FileLayoutAuthorityRecords;
import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.FileSize;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.ObjectReferenceSearch;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.librarylist.LibraryListGroupAuthorities;
import com.evtenia.surveyor.search.sql.SQLSearchReference;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceConstraints;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceDBFiles;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceFunctions;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceIndexes;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceProcedures;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceTriggers;
import com.evtenia.surveyor.server.InputParmsVDRP236A;
import com.evtenia.surveyor.sql.DBTable;

import java.awt.Component;
import java.awt.Window;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.net.ssl.SSLException;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Holds the open sessions and exposes the operations the panels and tasks call. Instances pass
 * themselves as `this` to Main, to RegisterDialog and to the layout authority records, so those
 * can call back into the same manager and reach the same sessions.
 */
public final class IBMiSessionManager
{
  /**
   * Open sessions keyed by VDSystem.getSystem(). An entry is put here only at the end of a
   * successful connect or a successful install, and disconnect removes it; getSession reads it
   * after connect, so a failed sign-on leaves no entry.
   */
  Hashtable connectionsByName;
  /**
   * Library names the signed-on user may work with, keyed by system name followed directly by user
   * ID, for example "SYS1" and "USER1" give the key "SYS1USER1". resetLibraryList fills it and
   * isNameAuthorized reads it.
   */
  Hashtable authorizedNamesBySystem;
  /**
   * Maps an AS400 object back to the SystemConnection that owns it, so getSystemForAS400 can find
   * the VDSystem behind a Toolbox object.
   */
  Hashtable connectionsByAs400 = null;
  
  /**
   * The system of the most recent getSession call; clearCurrentSystem sets it back to null when
   * that system is disconnected.
   */
  private VDSystem currentSystem = null;
  /**
   * Name of the system that a connect call is working on. It is static, so the guard in connect
   * holds across all instances; each return after it is set resets it to "", otherwise that system
   * could never connect again.
   */
  static String lastSystemName = "";
  
  /**
   * The three tables start empty; sessions only appear in them through connect.
   */
  public IBMiSessionManager()
  {
  	connectionsByName = new Hashtable();
  	authorizedNamesBySystem = new Hashtable();
  	connectionsByAs400 = new Hashtable();
  }
  
  /**
   * Returns true when a session for the system has been stored. A session already in
   * connectionsByName is reused without any test of its state; otherwise the user may be prompted,
   * a SystemConnection is built and initialised, and only then is it stored. Each failure shows a
   * dialog, restores the wait cursor and returns false, and the guard name is cleared on the way
   * out.
   */
  public boolean connect(VDSystem system)
  { if (system == null)
  		return false;
  	// Remembers whether a caller already set the wait cursor, so the exits put it back to that
  	// state rather than clearing a cursor someone else owns.
  	boolean busy = Main.isWaitCursorSet();
  	// guards against a second connect to the same system while one is in progress
  	if (lastSystemName.equals(system.getSystem()))
  		return false;
  	// Set before any dialog can open, so a second call for the same system that arrives while the
  	// sign-on panel is showing stops at the guard above and returns false.
  	lastSystemName = system.getSystem();
  	// A stored session skips the whole block below and goes straight to the end, where it is
  	// stored again and Main.refreshConnections runs.
  	SystemConnection sc = (SystemConnection)connectionsByName.get(system.getSystem());
  	if (sc == null)
  	{
  		// The cursor is only switched on here when nobody had set it; the exits restore the
  		// earlier state through busy.
  		if (!busy)
  			Main.setWaitCursor(null, true);
      // Passed to the SystemConnection constructor. It stays true unless the sign-on panel is
      // shown, in which case it follows the panel's save-password checkbox.
      boolean useSysConn = true;
  		// A system that asks to be prompted gets the sign-on panel for user ID, password and
  		// additional factor before any connection is tried.
  		if (system.prompt())
  		{
	  		SignOnPanel signOn = new SignOnPanel(system);
	  		// On the event dispatch thread the ContentDialog is shown directly; from any other
	  		// thread the panel is opened with invokeAndWait, so this thread still waits for the
	  		// user's answer before reading the panel's fields.
	  		if (SwingUtilities.isEventDispatchThread())
	  		{
			    new ContentDialog(Main.mainFrame, signOn);
			    useSysConn = signOn.isSavePasswordSelected();
		  	} else
		  	{
		  		try
		  		{
			    	SwingUtilities.invokeAndWait(new OpenWindowTask(this, signOn));
					useSysConn = signOn.isSavePasswordSelected();
		  		} catch(Exception e)
		  		{
		  			// If invokeAndWait fails the panel's fields are still read below, and the
		  			// blank-credential test decides whether to go on.
		  			System.out.println("Exception: " + e);
		  		}
		  	}
		  	// The panel's values are copied into the VDSystem even after a cancel; the check below
		  	// then returns false before any connection is attempted.
		  	system.setUserID(signOn.getUserId());
		  	system.setPassword(signOn.getPassword());
		  	system.setAdditionalFactor(signOn.getAdditionalFactor());
		  	if (system.isUserOrPasswordEmpty() || signOn.isCancelled())
		  	{
	  	    Main.setWaitCursor(null, busy);
				lastSystemName = "";
	  		return false;
		  	}
	  	  // The cursor is set busy again because the modal dialog may have changed it.
	  	  Main.setWaitCursor(null, true);
  		}
  		try
  		{
  		  // The constructor opens the connection. Its failures are sorted into the catch blocks
  		  // below, each of which reports the error, calls Main.connectionFailed, restores the
  		  // cursor, clears the status line and releases the guard before returning false.
  		  sc = new SystemConnection(this, system, useSysConn);
  		} catch(SQLException e)
  		{
  		  e.printStackTrace();
  		  LoginErrorMessage lem = null;
  		  String msg = "";
  		  // The exception text is matched against two driver messages: a host that cannot be
  		  // reached gets a checklist about the address and the host servers, a rejected sign-on
  		  // gets LoginErrorMessage's short text; anything else shows the exception text as it is.
  		  if (e.toString().indexOf("cannot establish the connection")!=-1)
  		  {
  		    String sysName = "";
          if (system!=null&&system.getIP()!=null)
            sysName = system.getIP();
  		    msg = "Surveyor/400 is unable to connect to IBM i " + sysName + " .\n\n"
  		    		+ " - Verify that the IP address or host name is correct.\n"
  		    		+ " - Verify that the " + "IBM i OS" + " servers have been started with the 'STRHOSTSVR *ALL' command.";
  		    msg = msg + "\n\nPlease consult the Surveyor/400 FAQ for additional information.";
  		  } else if (e.toString().indexOf("rejected the connection")!=-1)
  		  {
  		  	// The second argument is the negation of isPrompted, that is true when the credentials
  		  	// were not typed in this time; the stored sign-on values are then reset on the
  		  	// VDSystem.
  		  	lem = new LoginErrorMessage(e.toString(), system.isPrompted() ? false : true, system.getUserID());
  		  	msg = lem.getShortMessage();
  		  	system.reset();
  		  } else
  		  	msg = e.toString();
  		 // When LoginErrorMessage has a hint, the error dialog gets a Configure button, and
  		 // choosing it opens the system editor on the same VDSystem so the user can correct the
  		 // definition.
  		 if ((lem!=null&&lem.isHintShown()))
  		 {
  		   String[] options = new String[]{"OK", "Configure"};
  		   String result = MessageDialogs.showOptionDialog(Main.mainFrame, msg,"Connection Error",JOptionPane.OK_OPTION, JOptionPane.ERROR_MESSAGE,
	          null, options, options[0], true);
  		   if (result!=null&&"Configure".equals(result))
  		   	SystemEditPanel.editSystem(system, Main.mainFrame);
  		 } else
  		 {
    		 MessageDialogs.showMessage(Main.mainFrame, "Connection Error",msg, JOptionPane.ERROR_MESSAGE);
  		 }
  		  // Main is told the attempt failed before the cursor and status line are reset and the
  		  // guard name cleared.
  		  Main.connectionFailed(this);
			  Main.setWaitCursor(null, busy);
		  	Main.setStatusText("");
		  	lastSystemName = "";
  		  return false;
  		} catch (SSLException e)
  	  {
  	    e.printStackTrace();
  	    // The cause's message replaces the exception's own only when the cause exists and its
  	    // message is non-empty; the text is wrapped by MessageDialogs.formatText for the dialog.
  	    String msg = e.getMessage();
          if (e.getCause() != null && e.getCause().getMessage() != null && !e.getCause().getMessage().isEmpty()) {
              msg = e.getCause().getMessage();
          }

          MessageDialogs.showMessage(Main.mainFrame,"SSL Connection Error",
            MessageDialogs.formatText(msg), JOptionPane.ERROR_MESSAGE);
    		  Main.connectionFailed(this);
			  Main.setWaitCursor(null, busy);
		  	Main.setStatusText("");
		  	lastSystemName = "";
  	    return false;
  	  }
  		catch(AS400SecurityException e)
  		{
  		  // Security and I/O failures show the exception itself through
  		  // MessageDialogs.showException and then clean up the same way as the other connection
  		  // failures.
  		  MessageDialogs.showException(Main.mainFrame, e);
  		  Main.connectionFailed(this);
			  Main.setWaitCursor(null, busy);
		  	Main.setStatusText("");
		  	lastSystemName = "";
  			return false;
  		} catch(IOException e)
  		{
  		  MessageDialogs.showException(Main.mainFrame, e);
  		  Main.connectionFailed(this);
			  Main.setWaitCursor(null, busy);
		  	Main.setStatusText("");
		  	lastSystemName = "";
  		  return false;
  		}
  	  try
  	  {
  	   	// initialize returning false means the connection opened but setup did not finish; the
  	   	// session is not stored, so the next connect builds a new one.
  	   	if (!sc.initialize())
  		{
        Main.setWaitCursor(null, busy);
  	  	lastSystemName = "";
        return false;
  		}
  		else
  	     if (!SurveyorUtilities.isBlank(system.getIASP()))
  	       sc.setIaspLibrary(system.getIASP());
  	  } catch(SQLException ex)
  	  {
  	    // An SQLException from initialize is taken to mean the server side is not installed, and
  	    // the user is asked whether to install it.
  	    ex.printStackTrace();
  	    // Main.installRequired is set before the question, whichever answer the user gives.
  	    Main.installRequired = true;
  	    if (MessageDialogs.confirm(Main.mainFrame, "Install Surveyor/400",
  	    "Surveyor/400 is not installed on this IBM i. Would you like to install it?\n\nYou must have authority to the following commands to continue:\nCRTSAVF, RSTLICPGM, and DLTF."
  	    )==JOptionPane.NO_OPTION)
  	    {
  	    	// Declining closes the half-opened session and returns false without storing it; a
  	    	// failure while closing is only printed.
  	    	Main.setWaitCursor(null, busy);
  	  		lastSystemName = "";
  	  		try
  	  		{
  	  	  		sc.disconnect();
  	  		} catch(Exception e)
  	  		{
  	  			e.printStackTrace();
  	  		}
  	  		return false;
  	    } else
  	    {
  	    	// On yes, disconnectQuietly runs for the system name first, then SurveyorInstaller
  	    	// works over the new session's JDBC connection inside a modal PanelDialog.
  	    	disconnectQuietly(system);
  	    	Main.setStatusText("Installing");
  	    	SurveyorInstaller p = new SurveyorInstaller(sc.connection, system);
  	    	new PanelDialog(Main.mainFrame, p, true);
  	    	// After a successful install the connection is reopened when the installer left it
  	    	// closed and initialised again; if initialisation still reports false the method
  	    	// returns false without storing the session.
  	    	if (p.getResult() == InstallResult.SUCCESS)
  	    	{
  	    		Main.setWaitCursor(null, true);
  	    		try
  	    		{
  	    			if (sc.connection.isClosed())
  	    				sc.connect(false);
  	    			if (!sc.initialize())
  	    			{
  	    				lastSystemName = "";
  	    				return false;
  	    			}
  	    		} catch(Exception e)
  	    		{
  	    			// Errors while reconnecting are printed and the method carries on; the value
  	    			// returned below depends only on the installer's result.
  	    			e.printStackTrace();
  	    		}
  	    	}
  	    	Main.setWaitCursor(null, busy);
        lastSystemName = "";
  	    	// Only a FAIL result closes the session here; the catch keeps a failing close from
  	    	// hiding the result.
  	    	if (p.getResult()==InstallResult.FAIL)
  	    	{
  	    		try
  	    		{	
  	        	sc.disconnect();
  	    		} catch(Exception e)
  	    		{
  	    			e.printStackTrace();
  	    		}
  	    	}
  	    	// Only a successful install stores the session and refreshes the connection list, so
  	    	// the method returns true exactly in that case.
  	    	if (p.getResult()==InstallResult.SUCCESS)
  	    	{
  	    		connectionsByName.put(system.getSystem(), sc);
  	    		Main.refreshConnections(this);
  	    	}
  	    	return p.getResult()==InstallResult.SUCCESS;
  	    }
  	  }
  	}
  	// Normal end, for a new session and for a stored one alike: cursor restored, guard released,
  	// session stored under the system name and the connection list refreshed.
  	Main.setWaitCursor(null, busy);
  	lastSystemName = "";
  	connectionsByName.put(system.getSystem(), sc);
  	Main.refreshConnections(this);
  	return true;
  }
  
  public VDSystem getCurrentSystem()
  { return currentSystem;
  }
  
  public void setCurrentSystem(VDSystem system)
  { currentSystem = system; 
  }
  
  /**
   * Clears the current system only when it is the one given, compared with
   * SurveyorUtilities.objectsEqual, so disconnecting another system leaves the current one in
   * place.
   */
  public void clearCurrentSystem(VDSystem system)
  { if (SurveyorUtilities.objectsEqual(system, getCurrentSystem()))
      setCurrentSystem(null);
  }
  
  /**
   * Central accessor used by most methods: it runs connect, which reuses or builds the session,
   * then reads the table, so the result is null for a null system or a failed connection. The
   * system also becomes the current one. Because connect returns false at once while
   * lastSystemName equals this system, a call made during a connect in progress gets whatever
   * entry is already stored, possibly null.
   */
  private SystemConnection getSession(VDSystem system)
  { if (system == null)
      return null;
    // Uses Main.isBusy, while connect checks Main.isWaitCursorSet; the cursor is switched off
    // afterwards only when this call switched it on.
    boolean busy = Main.isBusy();
    if (!busy)
      Main.setWaitCursor(null, true);
  	connect(system);
  	SystemConnection sc = (SystemConnection)connectionsByName.get(system.getSystem());
    setCurrentSystem(system);
  	if (!busy)
      Main.setWaitCursor(null, false);
    return sc;
  }
  
  public VDSystem getSystemForAS400(AS400 sa)
  { if (sa == null)
  		return null;
  	// Null for a null argument and for an AS400 object that has no entry in the table.
  	SystemConnection sc = (SystemConnection)connectionsByAs400.get(sa);
  	if (sc == null)
  		return null;
  	return sc.system;
  }
  
  /**
   * True when a session exists and either the user holds ALLOWED_LIBRARY_EDIT or the trimmed,
   * upper-cased name is in the cached list for this system and user. For example " mylib " is
   * looked up as "MYLIB". With no cached list, because resetLibraryList has not filled one, the
   * answer is false.
   */
  public boolean isNameAuthorized(VDSystem system, String name)
  { if (!connect(system))
  		return false;
  	if (hasAuthority(system, SurveyorAuthoritiesNew.ALLOWED_LIBRARY_EDIT))
  		return true;
  	// The key is the system name followed directly by the user ID, the same form resetLibraryList
  	// stores under.
  	Vector v = (Vector)authorizedNamesBySystem.get(system.getSystem() + system.getUserID());
  	if (v!=null&&v.contains(name.trim().toUpperCase()))
  		return true;
  	return false;
  }
  
  /**
   * The source member an object was created from: its path as the result's table name, then one
   * row per source line (sequence, date, text). An object without source gives no rows.
   */
  public QueryResult runRequest(VDSystem system, PreviewRequest request)
  { QueryResult v = new QueryResult(3);
    // Any exception, including one caused by a missing session, is added to the result as a value
    // instead of being thrown; rows already added stay in the result.
    try
    { SystemConnection connection = getSession(system);
      // The object type is passed with its asterisks removed, for example "*PGM" becomes "PGM", as
      // ObjectDescription expects.
      ObjectDescription od = new ObjectDescription(connection.getSystemConnection(), request.getLibrary().trim(),
        request.getObjectName().trim(), request.getObjectType().trim().replace("*", ""));
      // SOURCE_FILE holds the full QSYS path of the source member; a null or blank value leaves
      // the result with no table name and no rows.
      String path = od.getValueAsString(ObjectDescription.SOURCE_FILE);
      if (path!=null&&path.trim().length()>0)
      { QSYSObjectPathName source = new QSYSObjectPathName(path.trim());
        v.addValue(new ResultTable(source.getLibraryName() + "/" + source.getObjectName() + "(" + source.getMemberName() + ")"));
        Statement st = connection.getDatabaseConnection().createStatement();
        // An alias over the single member lets plain SQL read just that member; CREATE OR REPLACE
        // means a second preview in the same job replaces the earlier alias in QTEMP instead of
        // failing.
        st.execute("CREATE OR REPLACE ALIAS QTEMP.SVYSRCMBR FOR " + source.getLibraryName() + "." + source.getObjectName()
          + " (" + source.getMemberName() + ")");
        // Rows come back in sequence-number order, three values each, matching the three columns
        // of QueryResult(3).
        ResultSet r = st.executeQuery("SELECT SRCSEQ, SRCDAT, SRCDTA FROM QTEMP.SVYSRCMBR ORDER BY SRCSEQ");
        while (r.next())
        { v.addValue(r.getString(1));
          v.addValue(r.getString(2));
          v.addValue(r.getString(3));
          v.endRow();
        }
        r.close();
        st.close();
      }
    } catch(Exception e)
    { v.addValue(e);
    }
    return v;
  }
  
  /**
   * Shortcut to runRequestWithObject without a parent tree node.
   */
  private LoadOperation runRequest(VDSystem system, String lib, String fileName, ObjectCategory t)
  { return runRequestWithObject(system, lib, fileName, t, null);
  }
  
  /**
   * Builds the FileInfoRequest for one file and category, tags it with the system name and the
   * optional parent node, and runs it through executeRequest.
   */
  private LoadOperation runRequestWithObject(VDSystem system, String lib, String fileName, ObjectCategory t, ObjectNode parent)
  { FileInfoRequest r = new FileInfoRequest(lib, fileName, t);
  	r.setSystem(system.getSystem());
  	r.setNode(parent);
  	return executeRequest(system, r);
  }
  
  /**
   * Picks an empty result matching the category so that a failure still hands back a container of
   * the right shape: GENERAL gives GeneralFileInfo, CONSTRAINTS_PROPERTIES and JOIN a three-column
   * ResultRows, JOURNAL a six-column FileInfoResult; any other category starts with null.
   */
  private LoadOperation executeRequest(VDSystem system, FileInfoRequest r)
  { LoadOperation l = null;
  	if (ObjectCategory.GENERAL.equals(r.getCategory()))
  	{ l = new GeneralFileInfo();
  	} else if (ObjectCategory.CONSTRAINTS_PROPERTIES.equals(r.getCategory())||
  		ObjectCategory.JOIN.equals(r.getCategory()))
  	{ l = new ResultRows(3);
  	} else if (ObjectCategory.JOURNAL.equals(r.getCategory()))
  	{ l = new FileInfoResult(6);
  	}
  	try
  	{
  		SystemConnection connection = getSession(system);
  		FileDescriptionCommand handle = connection.getFileDescriptionCommand(r);
      // On success the handle's loaded result replaces the placeholder; the public getters cast it
      // to the type their category expects.
      l = handle.load(connection.getDatabaseConnection());
  		handle.close();
  	} catch(Exception e)
  	{
  		// A failure is printed and the category's empty container is returned instead.
  		e.printStackTrace();
  	}
  	return l;
  }
   
  /**
   * This getter and the ones for journal, constraint properties and join rely on executeRequest
   * pairing each category with its container type for the cast.
   */
  public GeneralFileInfo getGeneralInfo(VDSystem system, String lib, String fileName)
  { return (GeneralFileInfo)runRequest(system, lib, fileName, ObjectCategory.GENERAL);
  }
  
  public FileInfoResult getJournalInfo(VDSystem system, String lib, String fileName)
  { return (FileInfoResult)runRequest(system, lib, fileName, ObjectCategory.JOURNAL);
  }
  
  /**
   * Seven columns per constraint: the tree node, then the constraint name, its type, the fourth
   * statement column and columns 5 to 7. When no row comes back, SurveyorUtilities.addEmptyRecord
   * is called so the table still shows a record.
   */
  public FileInfoResult getConstraintList(VDSystem system, String lib, String fileName)
  { ResultSet r = null;
  	FileInfoResult v = new FileInfoResult(7);
  	try
  	{
  		// The session's prepared statement takes the library and then the file as its two
  		// parameters.
  		PreparedStatement f = getSession(system).prepareLicenseUpdate();
  		f.setString(1, lib);
  		f.setString(2, fileName);
  		r = f.executeQuery();
  		boolean b = false;
  		while (r.next())
  		{ b=true;
  			String fn = r.getString(1).trim();
  			String cn = r.getString(2).trim();
  			String ct = r.getString(3).trim();
  			String ce = r.getString(4);
  			// The node is named after trimmed column 1 and is a leaf; its reference points at the
  			// file's *FIRST member, marked as a physical file.
  			ObjectNode node = new ObjectNode(ObjectType.CONSTRAINT, r.getString(1).trim(),
  				system.getSystem(), "", fileName);
  			node.setExpandable(false);
  			FileObjectReference or = new FileObjectReference(lib, fileName, "*FIRST");
  			or.setObjectAttribute("PF");
  			ConstraintReference cr = new ConstraintReference(or, fn, 
  				fileName, cn, ce);
  			cr.setObjectAttribute("PF");
  			node.setReference(cr);
  			v.addObject(node);
  			// j starts at 4, so the three ++j reads below fetch columns 5, 6 and 7.
  			int j = 4;v.addText(cn);
  			v.addText(ct);
  			v.addText(ce);
  			v.addText(r.getString(++j));
  			v.addText(r.getString(++j));
  			v.addText(r.getString(++j));
  			v.endRow();
  		}
  		if (!b)
  			SurveyorUtilities.addEmptyRecord(v);
  	} catch(Exception e)
  	{
  		e.printStackTrace();
  	}
  	// The result set is closed in its own try so that a close failure cannot replace the rows
  	// already gathered.
  	try
  	{
  		if (r!=null)
  			r.close();
  	} catch(Exception e)
  	{
  		e.printStackTrace();
  	}
  	return v;
  }
  
  public ResultRows getConstraintProperties(VDSystem system, String lib, String fileName)
  { return (ResultRows)runRequest(system, lib, fileName, ObjectCategory.CONSTRAINTS_PROPERTIES);
  }

  /**
   * Lists a folder node's contents in three columns; the node is wrapped in an ObjectEntry for the
   * session's folder command, and on failure the empty container is returned.
   */
  public FileInfoResult runListing(VDSystem system, ObjectNode clone)
  { FileInfoResult v = new FileInfoResult(3);
    try
    {
    	SystemConnection connection = getSession(system);
			FolderListCommand handle = connection.getFolderListCommand(new ObjectEntry(clone));
			v = handle.load(connection.getDatabaseConnection());
			handle.close();
    } catch (Exception e)
    {
    	e.printStackTrace();
    }  
    return v;
  }
  
  public ResultRows getJoinInfo(VDSystem system, String lib, String fileName)
  { return (ResultRows)runRequest(system, lib, fileName, ObjectCategory.JOIN);
  }
  
  /**
   * Wraps library, file and key kind in a KeyReference and asks the session for the matching
   * handle; getForeignKeys and getPrimaryKeys both use it.
   */
  private KeyRequestHandle createKeyRequest(SystemConnection connection, String lib, String fileName, KeyConstraintType keyType)
  { KeyReference keyReference = new KeyReference(lib,fileName,keyType);
    return connection.getKeyReferenceCall(keyReference);
  }
  
  /**
   * Unlike the loaders above, the key, index and column methods below declare SQLException and let
   * it reach the caller instead of returning an empty result.
   */
  public Vector getForeignKeys(VDSystem system, String lib, String fileName) throws SQLException
  {
    Vector foreignKeys       = new Vector();
    SystemConnection connection = getSession(system);
    KeyRequestHandle keyHandle = createKeyRequest(connection,lib,fileName,KeyConstraintType.FOREIGN_KEYS);
    // The handle's own vector replaces the one created above.
    foreignKeys = keyHandle.fetchForeignKeys(connection.getDatabaseConnection());
    keyHandle.close();
    return foreignKeys;
  }

  public Vector getPrimaryKeys(VDSystem system, String lib, String fileName) throws SQLException
  {
    Vector primaryKeys       = new Vector();
    SystemConnection connection = getSession(system);
    KeyRequestHandle keyHandle = createKeyRequest(connection,lib,fileName,KeyConstraintType.PRIMARY_KEYS);
    primaryKeys = keyHandle.fetchPrimaryKeys(connection.getDatabaseConnection());
    keyHandle.close();
    return primaryKeys;
  }

  public Vector getIndexFields(VDSystem system, String lib, String fileName) throws SQLException
  {
    Vector v       = new Vector();
  	SystemConnection connection = getSession(system);
  	// Index information comes from the session's SQL object call for an IndexRequest on the
  	// library and file.
  	IndexRequestHandle handle = connection.getSqlObjectCall(new IndexRequest(lib, fileName));
  	v = handle.getIndexes(connection.getDatabaseConnection());
  	handle.close();
    return v;
  }

  /**
   * Same pattern as the key methods, with the caller's DBTable set on the KeyReference before the
   * handle is made.
   */
  public Vector getUniqueKeys(VDSystem system, String lib, String fileName, DBTable table) throws SQLException
  {
    Vector v = new Vector();
    SystemConnection connection = getSession(system);
    KeyReference keyReference = new KeyReference(lib,fileName,KeyConstraintType.UNIQUE_KEYS);
    keyReference.setTable(table);
    KeyRequestHandle keyHandle = connection.getKeyReferenceCall(keyReference);
    v = keyHandle.getUniqueKeys(connection.getDatabaseConnection());
    keyHandle.close();
    return v;
  }
  
  /**
   * Loads what the session's ColumnLoader returns for the table, with the caller's DBTable set on
   * the request; fetchColumns forwards here.
   */
  public Vector getTableIndexes(VDSystem system, String lib, String tableName, DBTable table) throws SQLException
  {
    Vector indexFields       = new Vector();
    SystemConnection connection = getSession(system);
    IndexRequest req = new IndexRequest(lib,tableName);
    req.setTable(table);
    ColumnLoader con = connection.getColumnLoader(req);
    indexFields = con.getColumns(connection.getDatabaseConnection());
    con.close();
    return indexFields;
  }
  
  /**
   * Runs the session's file reference query for one file, tagged with the system name; an empty
   * FetchResult comes back on failure.
   */
  public FetchResult getFileInfo(VDSystem system, FileObjectReference or)
  { FetchResult v = new FetchResult();
		try
  	{
  		SystemConnection connection = getSession(system);
  		FileReferenceItem r = new FileReferenceItem(or);
  		r.setSystem(system.getSystem());
  		ObjectReferenceQuery handle = connection.getFileReferenceCall(r);
  		v = handle.run(connection.getDatabaseConnection());
    	handle.close();
  	} catch(Exception e)
  	{
  		e.printStackTrace();
  	}
  	return v;
  }
  
  /**
   * Lists every entry of the directory by using the wildcard filter "*".
   */
  public FileInfoResult listIfsFiles(VDSystem system, String path)
  {
  	return listIfsDirectory(system, path, "*");
  }
  
  /**
   * Four columns per entry: tree node, FileSize in the user's size unit, last-modified and created
   * timestamps. Entries are sorted with IfsFileNameComparator before the rows are built. A failure
   * before the loop, such as an unreadable directory, is stored on the result with setError.
   */
  public FileInfoResult listIfsDirectory(VDSystem system, String path, String filter)
  { FileInfoResult v = new FileInfoResult(4);
    try
    {
	  	// getAS400 goes through getSession, so the session is opened before the IFSFile is built.
	  	IFSFile f = new IFSFile(getAS400(system), path);
	  	try
	  	{
	  		// The pattern matching setting is applied before listing; if the setter throws, the
	  		// listing still runs with the default setting.
	  		f.setPatternMatching(1);
	  	} catch(Exception e)
	  	{
	  		e.printStackTrace();
	  	}
	  	IFSFile[] files = f.listFiles(filter);
        Arrays.sort(files, new IfsFileNameComparator());
      
        SizeUnit sizeUnit = SurveyorUtilities.getSizeUnit();
	  	SystemConnection connection = getSession(system);
	  	// getIfsFileShares(false) tells whether the session holds share information; only then is
	  	// each path checked, so shared directories get their own node type.
	  	boolean ss = connection.getIfsFileShares(false);
        for (int e=0;e<files.length;e++)
        { IFSFile file = files[e];
          // an entry that cannot be read is skipped
          try
          {
	          ObjectNode node;
	          if (ss&&connection.checkIfsShare(file.getAbsolutePath()))
	          	node = new ObjectNode(file.isDirectory() ? 
	          	  ObjectType.IFS_SHARED_FOLDER : ObjectType.IFS_OBJECT, file.getName(), 
	          	  system.getSystem(), file.getPath(), "");
	          else
	          	node = new ObjectNode(file.isDirectory() ? 
	          	  ObjectType.IFS : ObjectType.IFS_OBJECT, file.getName(), 
	          	  system.getSystem(), file.getPath(), "");
	          // Only directories can be expanded or selected in the tree; files are leaves.
	          node.expandable = file.isDirectory();
	          node.selectable = node.expandable;
	          v.addObject(node);
	          v.addObject(new FileSize(file.length(), sizeUnit));
	          long l = file.lastModified();
	          // A time of 0 or below means unknown and is shown blank instead of as a date near
	          // the epoch.
	          if (l>0)
	            v.addText((new Timestamp(l)).toString());
	          else v.addText("");
	          l = file.created();
	          if (l>0)
	            v.addText((new Timestamp(l)).toString());
	          else v.addText("");
	          v.endRow();
          } catch (Exception ex) {}
        }
	  } catch(Exception e)
    {
      v.setError(e);
    }
    return v;
  }
  
  /**
   * Lists members for the spec through the session's member query; a three-column empty container
   * is returned on failure.
   */
  public ResultRows runRequestList(VDSystem system, ObjectMemberSpec r)
  { ResultRows obj = new ResultRows(3);
		try
  	{ SystemConnection connection = getSession(system);
			MemberListQuery handle = connection.getQueryHandle(r);
			obj = handle.fetchMembers(connection.getDatabaseConnection());
      handle.close();
    } catch(Exception e)
  	{
  		e.printStackTrace();
  	}
    return obj;
  }
  
  /**
   * Lists all members of the file ("*ALL", list type, flag set) as FileMemberReference objects,
   * optionally preceded by a *FIRST entry. A result error becomes an SQLException: "No Members
   * Found" for a no-record error with a blank message, otherwise the trimmed message.
   */
  public ArrayList getMemberList(VDSystem system, String lib, String fileName,
    boolean addFirst) throws SQLException
  { ResultRows obj = null;
    ObjectMemberSpec r = new ObjectMemberSpec(fileName, lib, "*ALL", 
      RelationKind.LIST_TYPE);
    r.setFlag(true);
		MemberListQuery handle = getSession(system).getQueryHandle(r);
		// The member query runs on getJdbcConnection, which passes through getSession again.
		obj = handle.fetchMembers(getJdbcConnection(system));
		handle.close();
    if (obj.isError())
      if (obj.getError().isNoRecord()&&SurveyorUtilities.isNullOrBlank(
        obj.getError().getErrorMessage()))
        throw new SQLException("No Members Found");
      else throw new SQLException(obj.getError().getErrorMessage().trim());
    ArrayList av = new ArrayList();
    if (addFirst)
      av.add(new FileMemberReference(fileName, lib, "*FIRST", "", ""));
    for (int e=0;e<obj.getRowCount();e++)
    { ArrayList row = obj.getRow(e);
      // Column 0 of each row holds the member reference built by the handle.
      av.add((FileMemberReference)row.get(0));
    }
    return av;
  }
  
  /**
   * Asks JDBC metadata for a VIEW with this schema and name; true when at least one row comes
   * back. If getSession gives no session, connect is tried and the table read directly, and with
   * still no JDBC connection an SQLException is thrown.
   */
  public boolean viewExists(VDSystem system, String catalog, String viewName) throws SQLException
  { SystemConnection connection = getSession(system);
    if (connection == null)
    	connect(system);
    if (connection == null)
      connection = (SystemConnection)connectionsByName.get(system.getSystem());
    Connection llCon = connection == null ? null : connection.getDatabaseConnection();
    if (llCon==null)
      throw new SQLException("Connection does not exists. ");
    DatabaseMetaData metaData = llCon.getMetaData();
    ResultSet rs = metaData.getTables(null, catalog, viewName,
      new String[] {"VIEW"});
    boolean hasRecord = rs.next();
    rs.close();
    return hasRecord;
  }
  
  /**
   * A name that is not a view is taken to be an index. For example library LIB1 and view V1 give
   * DROP VIEW LIB1.V1 when the view exists, otherwise DROP INDEX LIB1.V1, which fails for an
   * object that is neither.
   */
  public void dropViewOrIndex(VDSystem system, String lib, String viewName) throws SQLException
  { String stat = "";
    if (viewExists(system, lib, viewName))
      stat = "DROP VIEW ";
    else
      stat = "DROP INDEX ";
    executeSql(system, stat + lib.trim() + "." + viewName.trim());
  }
  
  /**
   * The table name goes through FileLookup.toSqlName, while the other drop methods use their names
   * as given after trimming.
   */
  public void dropTable(VDSystem system, String lib, String tableName) throws SQLException
  { executeSql(system, "DROP TABLE " + lib.trim() +
      "." + FileLookup.toSqlName(tableName.trim()));
  }
  
  public void dropProcedure(VDSystem system, String lib, String procName) throws SQLException
  { executeSql(system, "DROP PROCEDURE " + lib.trim() + "." + procName.trim());
  }
  
  public void dropFunction(VDSystem system, String lib, String funcName) throws SQLException
  { executeSql(system, "DROP FUNCTION " + lib.trim() + "." + funcName.trim());
  }
  
  /**
   * DROP COLLECTION is the form used for a schema; dropLibrary forwards here.
   */
  public void dropCollection(VDSystem system, String lib) throws SQLException
  { executeSql(system, "DROP COLLECTION " + lib.trim());
  }
  
  /**
   * Runs one update statement on the session's JDBC connection, throwing an SQLException when no
   * session can be made; the statement is closed in finally whether or not it succeeds.
   */
  public void executeSql(VDSystem system, String sql) throws SQLException
  { if (!connect(system))
      throw new SQLException("Connection does not exists. ");
    Connection llCon = getJdbcConnection(system);
    if (llCon==null)
      throw new SQLException("Connection does not exists. ");
    Statement s = null;
    try
    {
      s = llCon.createStatement();
      s.executeUpdate(sql);
    } finally
    {
      if (s!=null)
        s.close();
    }
  }
  
  /**
   * Thirteen columns per trigger: the leaf node carrying a TriggerReference built from name and
   * schema, the schema, then columns 3 to 13. When the session has no prepared statement the
   * result stays empty.
   */
  public FileInfoResult getTriggers(VDSystem system, FileObjectReference or)
  { ResultSet r = null;
    FileInfoResult v = new FileInfoResult(13);
    try
    {
      PreparedStatement f = getSession(system).prepareSerialQuery();
      if (f!=null)
      {
        f.setString(1, or.getLibrary());
        f.setString(2, or.getFileName());
        r = f.executeQuery();
        while (r.next())
        {
          String triggerName = r.getString(1).trim();
          String triggerSchema = r.getString(2);
          ObjectNode node = new ObjectNode(ObjectType.TRIGGER, 
            triggerName,system.getSystem(), or.getObjectName(), or.getLibrary());
          node.expandable = false;
          node.setReference(new TriggerReference(or, triggerName,triggerSchema));
          v.addObject(node);
          // c starts at 2, so the eleven ++c reads below take columns 3 through 13.
          int c = 2;
          v.addText(triggerSchema);
          v.addText(r.getString(++c));
          v.addText(r.getString(++c));
          v.addText(r.getString(++c));
          v.addText(r.getString(++c));
          v.addText(r.getString(++c));
          v.addText(r.getString(++c));
          v.addText(r.getString(++c));
          v.addText(r.getString(++c));
          v.addText(r.getString(++c));
          v.addText(r.getString(++c));
          v.addText(r.getString(++c));
          v.endRow();
        }
      }
    } catch(Exception e)
    {
      e.printStackTrace();
    }
    try
    {
      // Closed in its own try so a close failure cannot replace the rows already gathered.
      if (r!=null)
        r.close();
    } catch(Exception e)
    {
      e.printStackTrace();
    }
    return v;
  }
  
  /**
   * Reads one row of trigger details keyed by library, file, trigger name and time; null when no
   * row is found or the query fails.
   */
  public TriggerDetails getTriggerDetails(VDSystem system, TriggerReference tr)
  { TriggerDetails t = null;
    ResultSet r = null;
    try
    { SystemConnection connection = getSession(system);
      PreparedStatement f = connection.prepareSerialUpdate();
      if (f!=null)
      {
        f.setString(1, tr.getLibrary());
        f.setString(2, tr.getFileName());
        f.setString(3, tr.getName());
        f.setString(4, tr.getTime());
        r = f.executeQuery();
        // Only the first matching row is used.
        if (r.next())
        {
          String oldRowReference,newRowReference;
          String event = r.getString(3);
          // The constructor takes file and library, then columns 1 to 20 in order; column 9 is
          // read as a timestamp and turned into text, and columns 19 and 20 are also kept in
          // locals for the UPDATE test below.
          t = new TriggerDetails(tr.getFileName(),
            tr.getLibrary(),
            r.getString(1),
            r.getString(2),
            event,
            r.getString(4),
            r.getString(5), 
            r.getString(6),
            r.getString(7),
            r.getString(8),
            r.getTimestamp(9).toString(),
            r.getString(10), 
            r.getString(11),
            r.getString(12),
            r.getString(13),
            r.getString(14),
            r.getString(15), 
            r.getString(16), 
            r.getString(17), 
            r.getString(18), 
            oldRowReference = r.getString(19),
            newRowReference = r.getString(20));
            // Only UPDATE triggers with both old and new row references get their column list; for
            // other triggers the details are returned without columns.
            if (oldRowReference!=null&&newRowReference!=null&&"UPDATE".equals(event))
            {
              // The second statement takes time, name, library and file, in that order, and
              // returns one column name per row.
              PreparedStatement serialDelete = connection.prepareSerialDelete();
              if (serialDelete!=null)
              {
                serialDelete.setString(1, tr.getTime());
                serialDelete.setString(2, tr.getName());
                serialDelete.setString(3, tr.getLibrary());
                serialDelete.setString(4, tr.getFileName());
                ResultSet pc = serialDelete.executeQuery();
                while (pc.next())
                {
                  t.addColumn(pc.getString(1));
                }
              }
            }
        }
      }
    } catch(Exception e)
    {
      e.printStackTrace();
    }
    try
    {
      if (r!=null)
        r.close();
    } catch(Exception e)
    {
      e.printStackTrace();
    }
    return t;
  }
  
  /**
   * The trigger's details; the reference's qualifier names the trigger and its label the schema.
   */
  public TriggerDetails loadTriggerDetails(VDSystem system, LabeledReference trigger)
  { return getTriggerDetails(system, new TriggerReference(trigger, trigger.getQualifier(), trigger.getLabel()));
  }
  
  /**
   * Record formats of the file in three columns, through the session's description handle; the
   * empty container is returned on failure.
   */
  public ListResult getFileDescription(VDSystem system, FileObjectReference or)
  { ListResult a = new ListResult(3);
    try
  	{ SystemConnection connection = getSession(system);
  		FileReferenceItem f = new FileReferenceItem(or);
  		f.setSystem(system.getSystem());
  		FormatListQuery handle = connection.getFileDescriptionHandle(f);
  		a = handle.fetchFormats(connection.getDatabaseConnection());
  		handle.close();
  	} catch(Exception e)
  	{
  		e.printStackTrace();
  	}
  	return a;
  }
  
  /**
   * When the session's IASP library equals Main.surveyorLibrary, folders are listed by the node
   * name alone; otherwise the filter procedure also gets that IASP library. Either result replaces
   * the empty three-column container, which is what a failure returns.
   */
  public FileInfoResult runObjectAction(VDSystem system, ObjectNode node, 
    NamingTerminology terminology)
  { FileInfoResult v = new FileInfoResult(3);
    try
  	{
  		ObjectFolderProcedure handle;
  		SystemConnection connection = getSession(system);
  		if (Main.surveyorLibrary.equals(connection
  		  .getIaspLibrary()))
  		{
    		NamedNode r = new NamedNode(node.getObjectName());
    		r.setSystem(system.getSystem());
    		r.setTerminology(terminology);
    		handle = connection.getFolderProcedure(r);
    		v = handle.listFolders(connection.getDatabaseConnection());
    		handle.close();
  		} else
  		{
  			DescribedNode r = new DescribedNode(node.getObjectName(), 
  			  connection.getIaspLibrary());
    		r.setSystem(system.getSystem());
    		r.setTerminology(terminology);
    		FolderFilterProcedure filterProcedure = connection.getFolderFilterProcedure(r);
    		v = filterProcedure.listFolders(connection.getDatabaseConnection());
    		filterProcedure.close();
  		}
	  } catch(Exception e)
  	{
  		e.printStackTrace();
  	} 
    return v;
  }
  
  /**
   * Builds one Vector per procedure from a query that gives one row per parameter, with the
   * procedure's own fields repeated on every row. The first row of a procedure fills seventeen
   * fields; every row, including that first one, appends a parameter description to a buffer,
   * which becomes the eighteenth element when the next procedure starts or the rows end.
   */
  public Vector getProcedureDetails(VDSystem system, String lib) 
  { Vector v = new Vector();
    try
    {
      PreparedStatement f = getSession(system).prepareProcedureParameters();
      f.setString(1, lib);
      ResultSet r = f.executeQuery();
      boolean firstLoop = true;
      // addBean stays true until the first procedure has started, so no empty vector is added
      // before it; after that a change of column 1 first closes the previous procedure.
      boolean addBean = true;
      String change = "";
      StringBuffer sb = new StringBuffer();
      Vector t     = new Vector(1);
      // one row per parameter; a new procedure starts when column 1 changes
      while (r.next())
      { if (!change.equals(r.getString(1)))
        {
          if (!addBean)
          {
            t.addElement(sb.toString());
            v.addElement(t);
          } else
            addBean = false;
          t = new Vector(6);
          ObjectNode node =
            new ObjectNode(ObjectType.PROC, 
            r.getString(1).trim(),
            system.getSystem(), 
            r.getString(2).trim(), lib);
          node.expandable = false;
          t.addElement(node);
          t.addElement(r.getString(2));
          String body = r.getString(7);
          String language = r.getString(4);
          // A null language is reported as SQL when the body equals Language.SQL's text.
          if (language==null&&Language.SQL.toString().equals(body))
            language = Language.SQL.toString();
          t.addElement(language);
          t.addElement(r.getString(3));
          t.addElement(r.getTimestamp(5).toString());
          t.addElement(r.getString(6));
          t.addElement(body);
          String parameterStyle = r.getString(8);
          // A null parameter style becomes ParameterStyle.SQL's name when the body is "SQL".
          if (parameterStyle==null&&"SQL".equals(body))
            parameterStyle = ParameterStyle.SQL.getName();
          t.addElement(parameterStyle);
          t.addElement(r.getString(9));
          t.addElement(r.getString(10));
          t.addElement(r.getString(11));
          t.addElement(r.getInt(12));
          t.addElement(r.getInt(13));
          t.addElement(r.getInt(14));
          t.addElement(r.getInt(15));
          String remarks = r.getString(16);
          if (remarks==null)
            remarks = "";
          t.addElement(remarks);
          String definition = r.getString(17);
          // A null definition becomes "" for EXTERNAL procedures and stays null for the others.
          if (definition==null&&"EXTERNAL".equals(body))
            definition = "";
          t.addElement(definition);
          change = r.getString(1);
          // Reset so the new procedure's first parameter gets no leading comma.
          firstLoop = true;
          sb.setLength(0);
        }
          // Worked example: IN P1 INTEGER and OUT P2 CHAR 10 give "IN P1 INTEGER, OUT P2 CHAR 10";
          // a null mode is written as a space, and INTEGER, DATE, TIME, TIMESTAMP and SMALLINT get
          // no length, precision or scale.
          if (!firstLoop)
            sb.append(", ");
          else firstLoop = false;
          String parmMode = r.getString(18);
          if (parmMode!=null)
            sb.append(parmMode);
          else sb.append(" ");
          String parmName = r.getString(19);
          String dataType = r.getString(20);
          String charLength = r.getString(21);
          String precision = r.getString(22);
          String scale = r.getString(23);
          if (parmName!=null)
            sb.append(" " + parmName);
          if (dataType!=null)
          { sb.append(" " + dataType);
            if (!dataType.equals("INTEGER")&&!dataType.equals("DATE")
              &&!dataType.equals("TIME")&&!dataType.equals("TIMESTAMP")
              &&!dataType.equals("SMALLINT"))
            {
              if (charLength!=null)
                sb.append(" " + charLength);
              if (precision!=null)
                sb.append(" " + precision);
              if (scale!=null)
                sb.append(" " + scale);
            }
          }
      }
      // The last procedure is closed here because no change of column 1 follows it.
      if (!addBean)
      {
        t.addElement(sb.toString());
        v.addElement(t);
      }
      v.trimToSize();
      r.close();
    } catch(Exception e)
    {
      e.printStackTrace();
    }
    return v;
  }
  
  /**
   * Turns the routine record into a Procedure for an EXTERNAL body or an SqlProcedure for an SQL
   * body, compared after upper-casing; a blank or other body gives null. The schema name passed is
   * null and calledOnNull is false in both cases, and a blank language is taken as SQL.
   */
  public Routine getRoutine(VDSystem system, String lib, String routName)
  { Routine f = null;
    RoutineRecord r = getRoutineRecord(system, lib, routName);
    String schemaName = null;
    String body = r.getRoutineDefinition();
    String routineName = r.getRoutineName();
    int resultSets = r.getResultSets();
    String language = r.getLanguage();
    if (SurveyorUtilities.isBlank(language))
      language = Language.SQL.toString();
    boolean deterministic=Routine.isValidName(r.getDeterministic());
    boolean calledOnNull = false;
    SqlDataAccess dataAccess = SqlDataAccess.fromKeyword(r.getSqlDataAccess());
    String externalLibrary = "";
    String externalName = r.getExternalName();
    // external names other than Java are qualified as library/program
    if (!SurveyorUtilities.isBlank(externalName)&&
      Language.parse(language)!=Language.JAVA)
    {
      // For example "MYLIB/MYPGM" gives library "MYLIB" and name "MYPGM"; a Java external name is
      // kept whole with the library left "".
      externalLibrary = externalName.substring(0, externalName.indexOf('/'));
      externalName = externalName.substring(externalName.indexOf('/')+1);
    }
    ParameterStyle parmStyle = ParameterStyle.fromDdlName(r.getParmStyle());
    String routineBody = r.getRoutineBody();
    if (!SurveyorUtilities.isBlank(routineBody))
    { if ("EXTERNAL".equals(routineBody.toUpperCase()))
        f = new Procedure(schemaName, lib,
          routineName, r.getRemarks(),
      	 routName, resultSets, language, deterministic, calledOnNull,
      	 dataAccess, externalLibrary, externalName, parmStyle);
      else if ("SQL".equals(routineBody.toUpperCase()))
      { f = new SqlProcedure(schemaName, lib,
          routineName, routName,
      	 r.getRemarks(), resultSets, language, deterministic, calledOnNull,
      	 dataAccess, body, parmStyle);
      	((SqlProcedure)f).setCommentHeader(r.getSqlPathUnquoted());
      }
    }
    return f;
  }
  
  /**
   * Fills one RoutineRecord from sixteen columns of the session's statement. When several rows
   * match, the last one wins; with none the record stays empty, and a failure is printed with
   * whatever was set so far returned.
   */
  public RoutineRecord getRoutineRecord(VDSystem system, String lib, String routName)
  { RoutineRecord v = new RoutineRecord();
    try
    {
      PreparedStatement f = getSession(system).prepareRoutineRecord();
      f.setString(1, lib);
      f.setString(2, routName);
      ResultSet r = f.executeQuery();
      while (r.next())
      {
        v.setRoutineName(r.getString(1));
        v.setExternalName(r.getString(2));
        v.setLanguage(r.getString(3));
        v.setCreateTimestamp(r.getTimestamp(4).toString());
        v.setDefiner(r.getString(5));
        v.setRoutineBody(r.getString(6));
        v.setParmStyle(r.getString(7));
        v.setDeterministic(r.getString(8));
        v.setSqlDataAccess(r.getString(9));
        v.setSqlPath(r.getString(10));
        v.setResultSets(r.getInt(11));
        v.setInParms(r.getInt(12));
        v.setOutParms(r.getInt(13));
        v.setInoutParms(r.getInt(14));
        v.setRemarks(r.getString(15));
        v.setRoutineDefinition(r.getString(16));
      }
      r.close();
    } catch(Exception e)
    {
      e.printStackTrace();
    }
    return v;
  }
  
  /**
   * Runs the function search for the specific name with extra detail and builds the routine from
   * the first row. RoutineInfo only carries columns between the two steps and its setter names do
   * not describe them: column 12, kept as comment, selects the kind, and column 3, kept as owner,
   * is the name.
   */
  public BaseRoutine getFunctionDetails(VDSystem system, String lib, String routName)
  { BaseRoutine f = null;
    try
    {
      SystemConnection connection = getSession(system);
      SQLSearchReferenceFunctions spec = 
        new SQLSearchReferenceFunctions(routName, lib);
      spec.setSpecific(true);
      spec.setMoreDetail(true);
      String sql = FunctionSearchQuery.buildQuery(spec);
      Statement st = connection.createStatement();
      if (st.execute(sql))
      { ResultSet rs = st.getResultSet();
        if (rs.next())
        {
          RoutineInfo info = new RoutineInfo();
          info.setOwner(rs.getString(3).trim());
          info.setTitle(rs.getString(5));
          info.setCategory(rs.getString(8));
          info.setVersion(rs.getString(9));
          info.setComment(rs.getString(12));
          info.setRemarks(rs.getString(13));
          info.setSource(rs.getString(14));
          info.setTarget(rs.getString(15));
          info.setFormat(rs.getString(17));
          info.setKeyword(rs.getString(18));
          info.setGroup(rs.getString(19));
          if (spec.isMoreDetail())
          {
            info.setLocation(rs.getString(20));
            info.setContact(rs.getString(21));
          }
          // Column 12 EXTERNAL: language from column 8, parameter style from column 13, and the
          // program from column 9 split at '/' unless the language is Java. Column 12 SQL: body
          // from column 21 and header from column 20.
          if ("EXTERNAL".equals(info.getComment()))
          { f = new ExternalFunction();
            ((ExternalFunction)f).setLanguage(info.getCategory());
            ((ExternalFunction)f).setParameterStyle(ParameterStyle.fromDdlName(info.getRemarks()));
            String pOp = "";
            String program = info.getVersion();
            if (!SurveyorUtilities.isBlank(program)&&
              Language.parse(info.getCategory())!=Language.JAVA)
            {
              pOp = program.substring(0, program.indexOf('/'));
              program = program.substring(program.indexOf('/')+1);
            }
            ((ExternalFunction)f).setProgramOptions(pOp);
            ((ExternalFunction)f).setProgramName(program);
          } else if ("SQL".equals(info.getComment()))
          { f = new FunctionWithBody();
            ((FunctionWithBody)f).setBody(info.getContact());
            ((FunctionWithBody)f).setHeader(info.getLocation());
          }
          // With any other column 12 value no routine object is made and the method ends up
          // returning null.
          f.setSchema(lib);
          f.setSpecificName(routName);
          f.setName(info.getOwner());
          f.setTailName(info.getTitle());
          // For routines that take options, columns 14, 15, 17, 18 and 19 give determinism, data
          // access, the no-external-action flag (set when column 17 is not valid text), fenced and
          // allow-parallel.
          if (f instanceof OptionedRoutine)
          { SqlDataAccess dA = SqlDataAccess.fromKeyword(info.getTarget());
            ((OptionedRoutine)f).setDataAccess(dA);
            ((OptionedRoutine)f).setDeterministic(Routine.isValidName(info.getSource()));
            ((OptionedRoutine)f).setNoExternalAction(
            	!OptionedRoutine.isValidText(info.getFormat()));
            ((OptionedRoutine)f).setFenced(SurveyorUtilities.isYesText(info.getKeyword()));
            ((OptionedRoutine)f).setAllowParallel(SurveyorUtilities.isYesText(info.getGroup()));
          }
        }
      }
    } catch(Exception e)
    {
      e.printStackTrace();
    }
    return f;
  }
  
  /**
   * Dispatches on the runtime type of the spec to the matching search; a spec of any other type
   * gives null.
   */
  public FileInfoResult searchObjects(VDSystem system, SQLSearchReference spec)
  {
    if (spec instanceof SQLSearchReferenceDBFiles)
      return searchDbFiles(system, (SQLSearchReferenceDBFiles)spec);
    if (spec instanceof SQLSearchReferenceIndexes)
      return searchIndexes(system, (SQLSearchReferenceIndexes)spec);
    if (spec instanceof SQLSearchReferenceProcedures)
      return searchProcedures(system, (SQLSearchReferenceProcedures)spec);
    if (spec instanceof SQLSearchReferenceTriggers)
      return searchTriggers(system, (SQLSearchReferenceTriggers)spec);
    if (spec instanceof SQLSearchReferenceConstraints)
      return searchConstraints(system, (SQLSearchReferenceConstraints)spec);
    if (spec instanceof SQLSearchReferenceFunctions)
      return searchFunctions(system, (SQLSearchReferenceFunctions)spec);
    return null;
  }
  
  /**
   * Either runs the session's per-schema statement with the library as its parameter, or builds a
   * query from the spec, expanding a library-list spec into that list's library names first. With
   * isIncludeIndexes, the index search for the same criteria is added to the same result.
   */
  public FileInfoResult searchDbFiles(VDSystem system, SQLSearchReferenceDBFiles spec)
  { ResultSet rs = null;
    Statement st = null;
    SearchResultLoader resultLoader =
      new SearchResultLoader();
    FileInfoResult resultList = resultLoader.createResult(spec);
    SystemConnection connection = getSession(system);
    try
    { if (spec.isAllDBFilesBySchema())
      { PreparedStatement f = connection.prepareUserQueryFor(
      	connection.getIaspLibrary());
        f.setString(1, spec.getLibrary());
        rs = f.executeQuery();
        resultList = 
          resultLoader.load(rs, system, spec);
      } else
      { if (spec.isLibraryList())
          spec.setLibraryListArray(getLibrariesOf(system,
            false, LibraryListType.parse(spec.getLibrary())).getLibraryNames());
        String temp = DbFileSearchQuery.buildQuery(spec, 
        	connection.getIaspLibrary());
        Statement f = st = connection.createStatement();
        if (f.execute(temp))
        { rs = f.getResultSet();
          resultList = resultLoader.load(rs, 
            system, spec);
        }
      }
      if (spec.isIncludeIndexes())
      {
      	String tempIdx = IndexSearchQuery.buildQuery(
      		SQLSearchReferenceIndexes.getSearchRefIndexBasedOnDBRef(spec));
      	// The first statement is closed before the second one is made, so st holds the last
      	// statement for the finally block.
      	if (st!=null)
      	  st.close();
      	Statement f = st = connection.createStatement();
      	if (f.execute(tempIdx))
      	{
      	  resultLoader.addIndexes(f.getResultSet(), 
      	    system, resultList);
      	}
      }
    } catch (Exception e)
    {
    	e.printStackTrace();
    	// relation not found: create the tables view on the server and grant authority to it
    	if (e instanceof SQLException && ((SQLException)e).getErrorCode()==-204)
    	{
        System.err.println("Tables view not found. Attempting to create.");
        // The session's two statements are run in turn; when the second succeeds the original SQL
        // error is added and the method returns early, otherwise it falls through to the generic
        // error below. The finally block still closes the result set and statement.
        try (PreparedStatement stmt = connection.prepareUserDelete())
        {
          stmt.execute();
        } catch(Exception createError)
        {
          System.err.println("Error creating Tables view");
          createError.printStackTrace();
        }
    	  System.err.println("Granting authority to Tables view.");
    	  try (PreparedStatement stmt = connection.prepareUserInsert())
    	  {
          stmt.execute();
          resultList.addError(SearchResultLoader.sqlError((SQLException)e));
          return resultList;
        } catch(Exception grantError)
        {
          System.err.println("Error granting authority to Tables view");
          grantError.printStackTrace();
        }
    	}
      resultList.addError(SearchResultLoader.error(e));
    } finally
    {
      try
      {
        if (rs!=null)
          rs.close();
        if (st!=null)
          st.close();
      } catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    return resultList;
  }
  
  /**
   * Same shape as searchDbFiles without the index step: the per-schema statement takes the
   * library, otherwise a query is built from the spec after any library-list expansion. Errors are
   * added to the result rather than thrown.
   */
  public FileInfoResult searchIndexes(VDSystem system, SQLSearchReferenceIndexes spec)
  { ResultSet rs = null;
    Statement st = null;
    SearchResultLoader resultLoader =
      new SearchResultLoader();
    FileInfoResult resultList = resultLoader.createResult(spec);
    try
    { SystemConnection connection = getSession(system);
      if (spec.isIndexesBySchema())
      { PreparedStatement f = connection.prepareUserUpdate();
        f.setString(1, spec.getLibrary());
        rs = f.executeQuery();
        resultList = 
          resultLoader.load(rs, system, spec);
      } else
      { if (spec.isLibraryList())
          spec.setLibraryListArray(getLibrariesOf(system,
            false, LibraryListType.parse(spec.getLibrary())).getLibraryNames());
        String temp = IndexSearchQuery.buildQuery(spec);
        Statement f = st = connection.createStatement();
        if (f.execute(temp))
        { rs = f.getResultSet();
          resultList = resultLoader.load(rs, 
            system, spec);
        }
      }
    } catch (Exception e)
    {
      e.printStackTrace();
      resultList.addError(SearchResultLoader.error(e));
    } finally
    { 
      try
      {
        if (rs!=null)
          rs.close();
        if (st!=null)
          st.close();
      } catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    return resultList;
  }
  
  /**
   * Same shape for procedures: per-schema statement or a built query, with errors added to the
   * result.
   */
  public FileInfoResult searchProcedures(VDSystem system, SQLSearchReferenceProcedures spec)
  { ResultSet rs = null;
    Statement st = null;
    SearchResultLoader resultLoader =
      new SearchResultLoader();
    FileInfoResult resultList = resultLoader.createResult(spec);
    try
    { SystemConnection connection = getSession(system);
      if (spec.isProceduresBySchema())
      { PreparedStatement f = connection.prepareSchemaProcedures();
        f.setString(1, spec.getLibrary());
        rs = f.executeQuery();
        resultList = 
          resultLoader.load(rs, system, spec);
      } else
      { if (spec.isLibraryList())
          spec.setLibraryListArray(getLibrariesOf(system,
            false, LibraryListType.parse(spec.getLibrary())).getLibraryNames());
        String temp = ProcedureSearchQuery.buildQuery(spec);
        Statement f = st = connection.createStatement();
        if (f.execute(temp))
        { rs = f.getResultSet();
          resultList = resultLoader.load(rs, 
            system, spec);
        }
      }
    } catch (Exception e)
    {
      e.printStackTrace();
      resultList.addError(SearchResultLoader.error(e));
    } finally
    { 
      try
      {
        if (rs!=null)
          rs.close();
        if (st!=null)
          st.close();
      } catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    return resultList;
  }
  
  /**
   * Same shape for triggers, starting from the trigger result layout so a failure still has the
   * trigger columns.
   */
  public FileInfoResult searchTriggers(VDSystem system, SQLSearchReferenceTriggers spec)
  { ResultSet rs = null;
    Statement st = null;
    SearchResultLoader resultLoader =
      new SearchResultLoader();
    FileInfoResult resultList = resultLoader.createTriggerResult();
    try
    { SystemConnection connection = getSession(system);
      if (spec.isTriggersBySchema())
      { PreparedStatement f = connection.prepareSerialCheck();
        f.setString(1, spec.getLibrary());
        rs = f.executeQuery();
        resultList = 
          resultLoader.load(rs, system, spec);
      } else
      { if (spec.isLibraryList())
          spec.setLibraryListArray(getLibrariesOf(system,
            false, LibraryListType.parse(spec.getLibrary())).getLibraryNames());
        String temp = TriggerSearchQuery.buildQuery(spec);
        Statement f = st = connection.createStatement();
        if (f.execute(temp))
        { rs = f.getResultSet();
          resultList = resultLoader.load(rs, 
            system, spec);
        }
      }
    } catch (Exception e)
    {
      e.printStackTrace();
      resultList.addError(SearchResultLoader.error(e));
    } finally
    { 
      try
      {
        if (rs!=null)
          rs.close();
        if (st!=null)
          st.close();
      } catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    return resultList;
  }
  
  /**
   * Same shape for constraints, starting from the constraint result layout.
   */
  public FileInfoResult searchConstraints(VDSystem system, SQLSearchReferenceConstraints spec)
  { ResultSet rs = null;
    Statement st = null;
    SearchResultLoader resultLoader =
      new SearchResultLoader();
    FileInfoResult resultList = resultLoader.createConstraintResult();
    try
    { SystemConnection connection = getSession(system);
      if (spec.isConstraintsBySchema())
      { PreparedStatement f = connection.prepareLicenseQuery();
        f.setString(1, spec.getLibrary());
        rs = f.executeQuery();
        resultList = 
          resultLoader.load(rs, system, spec);
      } else
      { if (spec.isLibraryList())
          spec.setLibraryListArray(getLibrariesOf(system,
            false, LibraryListType.parse(spec.getLibrary())).getLibraryNames());
        String temp = ConstraintSearchQuery.buildQuery(spec);
        Statement f = st = connection.createStatement();
        if (f.execute(temp))
        { rs = f.getResultSet();
          resultList = resultLoader.load(rs, 
            system, spec);
        }
      }
    } catch (Exception e)
    {
      e.printStackTrace();
      resultList.addError(SearchResultLoader.error(e));
    } finally
    { 
      try
      {
        if (rs!=null)
          rs.close();
        if (st!=null)
          st.close();
      } catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    return resultList;
  }
  
  /**
   * Same shape for functions; here the per-schema statement is prepared from the spec itself.
   */
  public FileInfoResult searchFunctions(VDSystem system, SQLSearchReferenceFunctions spec)
  { ResultSet r = null;
    Statement st = null;
    SearchResultLoader resultLoader =
      new SearchResultLoader();
    FileInfoResult resultList = resultLoader.createResult(spec);
    try
    { SystemConnection connection = getSession(system);
      if (spec.isFunctionsBySchema())
      { PreparedStatement f = connection.prepareSearchQuery(spec);
        f.setString(1, spec.getLibrary());
        r = f.executeQuery();
        resultList = 
          resultLoader.load(r, system, spec);
      } else
      { if (spec.isLibraryList())
          spec.setLibraryListArray(getLibrariesOf(system,
            false, LibraryListType.parse(spec.getLibrary())).getLibraryNames());
        String temp = FunctionSearchQuery.buildQuery(spec);
        Statement f = st = connection.createStatement();
        if (f.execute(temp))
        { r = f.getResultSet();
          resultList = resultLoader.load(r, 
            system, spec);
        }
      }
    } catch (Exception e)
    {
      e.printStackTrace();
      resultList.addError(SearchResultLoader.error(e));
    } finally
    { 
      try
      {
        if (r!=null)
          r.close();
        if (st!=null)
          st.close();
      } catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    return resultList;
  }
  
  /**
   * One single-element list per row, holding column 1 after SurveyorUtilities.cleanText. The three
   * variants differ only in the DAO statement; this one catches any Exception, the other two only
   * SQLException.
   */
  public ArrayList listDecimalKeys(VDSystem system, BigDecimal controllerId)
  { ArrayList results = new ArrayList();
    SystemConnection connection = getSession(system);
    FtpMessageDao q = connection.getFtpMessageDao();
    try
    { PreparedStatement f = q.prepareKeyQuery(connection.getDatabaseConnection(), controllerId);
      ResultSet resultSet = f.executeQuery();
      while (resultSet.next())
      { ArrayList ahqr = new ArrayList(1);
        String pc = resultSet.getString(1);
        ahqr.add(SurveyorUtilities.cleanText(pc));
        results.add(ahqr);
      }
      results.trimToSize();
      resultSet.close();
    } catch(Exception sqe)
    {
      sqe.printStackTrace();
    }
    return results;
  }
  
  public ArrayList listDecimalKeysAlt(VDSystem system, BigDecimal controllerId)
  { ArrayList results = new ArrayList();
    SystemConnection connection = getSession(system);
    FtpMessageDao q = connection.getFtpMessageDao();
    try
    { PreparedStatement f = q.prepareAltKeyQuery(connection.getDatabaseConnection(), controllerId);
      ResultSet resultSet = f.executeQuery();
      while (resultSet.next())
      { ArrayList ahqr = new ArrayList(1);
        String pc = resultSet.getString(1);
        ahqr.add(SurveyorUtilities.cleanText(pc));
        results.add(ahqr);
      }
      results.trimToSize();
      resultSet.close();
    } catch(SQLException sqe)
    {
      sqe.printStackTrace();
    }
    return results;
  }
  
   public ArrayList listDecimalKeysOther(VDSystem system, BigDecimal controllerId)
  { ArrayList results = new ArrayList();
    SystemConnection connection = getSession(system);
    FtpMessageDao q = connection.getFtpMessageDao();
    try
    { PreparedStatement f = q.prepareOtherKeyQuery(connection.getDatabaseConnection(), controllerId);
      ResultSet resultSet = f.executeQuery();
      while (resultSet.next())
      { ArrayList ahqr = new ArrayList(1);
        String pc = resultSet.getString(1);
        ahqr.add(SurveyorUtilities.cleanText(pc));
        results.add(ahqr);
      }
      results.trimToSize();
      resultSet.close();
    } catch(SQLException sqe)
    { sqe.printStackTrace();
    }
    return results;
  }
  
  /**
   * Returns column 1 of the last row, or a single space when there is no row or the query fails.
   */
  public String getDecimalText(VDSystem system, BigDecimal dec)
  { SystemConnection connection = getSession(system);
    String result = " ";
    try
    { 
			PreparedStatement f = connection.getFtpHeaderDao().prepareJobText(connection.getDatabaseConnection(), dec);				
      ResultSet rs = f.executeQuery();
      while (rs.next())
        result = rs.getString(1);
      rs.close();
    } catch(SQLException sqe)
    { sqe.printStackTrace();
    }
    return result;
  }
  
  /**
   * Calls the session's VDRP027A statement with the characters as one string; null when the output
   * begins with "error" or the call fails.
   */
  public String runCharCommand(VDSystem system, char[] requestData)
  { String v=null;
    CallableStatement f = null;
    SystemConnection connection = getSession(system);
    try
    { 
			f = connection.getVdrp027aCall();
			f.registerOutParameter(1,Types.CHAR);
			f.setString(2,new String(requestData));
			f.execute();
			v = f.getString(1);
			if (v.startsWith("error")) v=null;
    } catch(SQLException sqe)
    { 
      sqe.printStackTrace();
    }
    return v;
  }
  
  /**
   * Output beginning with a space is reduced to a single space; resolveObjectName passes a long
   * name and a library here.
   */
  public String runStringCommand(VDSystem system, String fromLib, String toLib)
  { String v=null;
    CallableStatement f = getSession(system).getVdrp024aCall();
    try
    { 
			f.registerOutParameter(1,Types.CHAR);
			f.setString(2,fromLib);
			f.setString(3,toLib);
			f.execute();
			v = f.getString(1);
			if (v.startsWith(" ")) v=" ";
    } catch(SQLException sqe)
    {
      sqe.printStackTrace();
    }
    return v;
  }
	
	/**
	 * Unlike the layout authority methods below, errors are thrown; updateAuthority wraps this to
	 * return the exception instead.
	 */
	public int updateLayoutAuthority(VDSystem system, FileLayoutAuthorityRecord flar) throws SQLException, IOException
	{
    SystemConnection connection = getSession(system);
    return connection.getFileLayoutAuthorityDao().updateLayoutAuthorities(connection.getDatabaseConnection(), flar);
	}
	
  /**
   * This and the next four methods return whatever the DAO call returns, or the exception itself,
   * so callers have to test the type of the result.
   */
  public Object readLayoutAuthority(VDSystem system, FileLayoutAuthorityRecord flar)
  { Object v = null;
    SystemConnection llCon =
      getSession(system);
    LayoutAuthorityDao authorityQueryStatement = llCon.getFileLayoutAuthorityDao();
    try
  	{
      v = authorityQueryStatement.touchLayoutAuthorities(llCon.getDatabaseConnection(), flar);
    } catch(Exception e)
    { e.printStackTrace();
      v = e;
    }
    return v;
  }
  
  public Object insertLayoutAuthority(VDSystem system, FileLayoutAuthorityRecord flar)
  { Object v = null;
    SystemConnection llCon =
      getSession(system);
    LayoutAuthorityDao authorityQueryStatement = llCon.getFileLayoutAuthorityDao();
    try
  	{
      v = authorityQueryStatement.insertLayoutAuthorities(llCon.getDatabaseConnection(), flar);
    } catch(Exception e)
    { e.printStackTrace();
      v = e;
    }
    return v;
  }
  
  public Object deleteLayoutAuthority(VDSystem system, FileLayoutAuthorityRecord flar)
  { Object v = null;
    SystemConnection llCon =
      getSession(system);
    LayoutAuthorityDao authorityQueryStatement = llCon.getFileLayoutAuthorityDao();
    try
  	{
      v = authorityQueryStatement.deleteLayoutAuthorities(llCon.getDatabaseConnection(), flar);
    } catch(Exception e)
    { e.printStackTrace();
      v = e;
    }
    return v;
  }
  
  public Object copyLayoutAuthority(VDSystem system, FileLayoutAuthorityRecord flar)
  { Object v = null;
    SystemConnection llCon =
      getSession(system);
    LayoutAuthorityDao authorityQueryStatement = llCon.getFileLayoutAuthorityDao();
    try
  	{
      v = authorityQueryStatement.insertLayoutAuthoritiesStamped(llCon.getDatabaseConnection(), flar);
    } catch(Exception e)
    { e.printStackTrace();
      v = e;
    }
    return v;
  }
  
  public Object renameLayoutAuthority(VDSystem system, FileLayoutAuthorityRecord flar)
  { Object v = null;
    SystemConnection llCon =
      getSession(system);
    LayoutAuthorityDao authorityQueryStatement = llCon.getFileLayoutAuthorityDao();
    try
  	{
      v = authorityQueryStatement.updateLayoutAuthoritiesTimestamp(llCon.getDatabaseConnection(), flar);
    } catch(Exception e)
    { e.printStackTrace();
      v = e;
    }
    return v;
  }
  
  /**
   * The session's authority field, trimmed; used as the default user for library list changes and
   * layout refreshes.
   */
  public String getUserName(VDSystem system)
  { return getSession(system).authority.trim();
  }
  
  public void setAuthority(VDSystem system, UserRecord userRecord, String to, String whichUser) throws SQLException
  {
    SystemConnection llCon = getSession(system);
    llCon.getUserDao().updateUser(
      llCon.getDatabaseConnection(), userRecord, to, whichUser);
  }
  
  /**
   * Completes UserDao.SELECT_FILES_BY_NAME with the prefix and a closing quote and passes each
   * returned name to removeLibraryListEntry, which deletes that name's library list entries.
   */
  public void dropFilesWithPrefix(VDSystem system, String prefixName)
  { String sql = UserDao.SELECT_FILES_BY_NAME;
    sql = sql + prefixName + "'";
    Statement f = null;
    ResultSet r = null;
    try
    {
      f = getJdbcConnection(system).createStatement();
      r = f.executeQuery(sql);
      while (r.next())
        removeLibraryListEntry(system, 
          r.getString(1));
    } catch(SQLException e)
    {
      e.printStackTrace();
    } finally
    {
      try
      {
        if (r!=null)
          r.close();
        if (f!=null)
          f.close();
      } catch(Exception e)
      {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * A null user means the signed-on user. After the DAO call succeeds the session's licenseKind is
   * set to the new type, which getLibraryType then returns; on an SQLException it keeps the old
   * type.
   */
  public void setLibraryList(VDSystem system, LibraryListType llType, String user)
  { SystemConnection llCon = getSession(system);
    UserDao libListQuery = llCon.getUserDao();
    try
    { if (user==null)
        user = getUserName(system);
      libListQuery.setLibraryType(
        llCon.getDatabaseConnection(), llType, user);
      llCon.licenseKind = llType;
    } catch (SQLException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * An exception is added as a value of the three-column result rather than thrown.
   */
  public LibraryListResult getLibraryList(VDSystem system)
  { LibraryListResult v = new LibraryListResult(3);
    SystemConnection llCon = 
      getSession(system);
    UserDao libListQuery = llCon.getUserDao();
    try
    {
      v = libListQuery.loadLibraryList(llCon.getDatabaseConnection());
    } catch(Exception e)
    { e.printStackTrace();
      v.addValue(e);
    }
    return v;
  }
  
  public Vector getAuthorityNames(VDSystem system)
  { SystemConnection llCon =
      getSession(system);
    UserDao authorityStatement = llCon.getUserDao();
    Vector v = new Vector();
    try
    {
      // Each name is column 1, trimmed.
      PreparedStatement f = authorityStatement.prepareAuthorityNames(llCon.getDatabaseConnection());
      ResultSet rs = f.executeQuery();
      while (rs.next())
      { v.add(rs.getString(1).trim());
      }
      rs.close();
    } catch(Exception e)
    { e.printStackTrace();
    }
    return v;
  }
  
  /**
   * Parses column 1 of the first row into SurveyorAuthoritiesNew. No row throws
   * UserNotFoundException, while a query error is only printed and null is returned.
   */
  public SurveyorAuthoritiesNew getAuthorities(VDSystem system, String user) throws UserNotFoundException
  { SystemConnection llCon =
      getSession(system);
    UserDao userStatement = llCon.getUserDao();
    SurveyorAuthoritiesNew authorities = null;
    boolean noData = false;
    try
    {
      PreparedStatement f = userStatement.prepareAuthoritiesByUser(llCon.getDatabaseConnection(), user);
      ResultSet rs = f.executeQuery();
      if (rs.next())
      { authorities = SurveyorAuthoritiesNew.getAuthorities(rs.getString(1));
      } else noData = true;
      rs.close();
    } catch(Exception e)
    { 
      e.printStackTrace();
    }
    if (noData)
      throw new UserNotFoundException(user);
    return authorities;
  }
  
  /**
   * Same as getAuthorities with the per-user statement; hasAuthorityFor uses this for users other
   * than the signed-on one.
   */
  public SurveyorAuthoritiesNew getAuthoritiesForUser(VDSystem system, String user) throws UserNotFoundException
  { SystemConnection llCon =
      getSession(system);
    UserDao userStatement = llCon.getUserDao();
    SurveyorAuthoritiesNew authorities = null;
    boolean noData = false;
    try
    {
      PreparedStatement f = userStatement.prepareAuthoritiesForUser(llCon.getDatabaseConnection(), user);
      ResultSet rs = f.executeQuery();
      if (rs.next())
      { authorities = SurveyorAuthoritiesNew.getAuthorities(rs.getString(1));
      } else noData = true;
      rs.close();
    } catch(Exception e)
    { 
      e.printStackTrace();
    }
    if (noData)
      throw new UserNotFoundException(user);
    return authorities;
  }
  
  /**
   * Column 1 is used when it is not blank, with *NEWUSR left out; when column 1 is blank, column 2
   * is used instead.
   */
  public Vector getUserNames(VDSystem system)
  { SystemConnection llCon =
      getSession(system);
    UserDao authorityStatement = llCon.getUserDao();
    Vector v = new Vector();
    try
    {
      ResultSet rs = authorityStatement.prepareUserNames(llCon.getDatabaseConnection()).executeQuery();
      while (rs.next())
      { String userId = rs.getString(1).trim();
        if (userId.length()>0)
        { if (!userId.equals("*NEWUSR"))
            v.add(userId);
        } else
        { userId = rs.getString(2).trim();
          v.add(userId);
        }
      }
      rs.close();
    } catch(Exception e)
    { 
      e.printStackTrace();
    }
    return v;
  }
  
  /**
   * Both counts come straight from the user DAO, and SQLException reaches the caller.
   */
  public int countAuthorities(VDSystem system, String user) throws SQLException
  { SystemConnection llCon =
      getSession(system);
    UserDao authorityStatement = llCon.getUserDao();
    return authorityStatement.countAuthorities(llCon.getDatabaseConnection(), user);
  }
  
  public int countExcludedAuthorities(VDSystem system, String user) throws SQLException
  { SystemConnection llCon =
      getSession(system);
    UserDao authorityStatement = llCon.getUserDao();
    return authorityStatement.countExcluded(llCon.getDatabaseConnection(), user);
  }
  
  public UserRecord getAuthorityRecord(VDSystem system, String user)
  { SystemConnection llCon =
      getSession(system);
    UserDao userDao = llCon.getUserDao();
    return userDao.findUser(llCon.getDatabaseConnection(), user);
  }
  
  public int saveAuthority(VDSystem system, UserRecord au)
   throws IOException, SQLException
  { SystemConnection llCon =
      getSession(system);
    UserDao userDao = llCon.getUserDao();
    return userDao.insertUser(llCon.getDatabaseConnection(), au);
  }
  
  /**
   * Returns the count from LayoutStatements.countRecords for file, format, library and member; 0
   * on SQLException.
   */
  public int updateRecordCount(VDSystem system, String fileName,
    String formatName, String library, String memberName)
  { int v = 0;
    SystemConnection llCon =
      getSession(system);
    LayoutStatements layoutStatement = llCon.getLayoutStatements();
    try
    {
      v = layoutStatement.countRecords(llCon.getDatabaseConnection(), 
         fileName, formatName, library, memberName);
    } catch(SQLException e)
    {
      e.printStackTrace();
    }
    return v;
  }
  
  /**
   * Null when there are no rows or the query fails; otherwise one FileLayoutReference per row from
   * layout, library, file and user in columns 1 to 4.
   */
  public ArrayList listLayoutRecords(VDSystem system, String whichLib, String whichFile,
    String whichFormat)
  { ArrayList v = null;
    String stm = LayoutStatements.buildLayoutQuery(whichLib, whichFile, whichFormat);
    Statement f = null;
    ResultSet r = null;
    try
    {
      f = getJdbcConnection(system).createStatement();
      r = f.executeQuery(stm);
      while (r.next())
      {
        if (v==null)
          v = new ArrayList();
        String layoutName = r.getString(1);
        String libraryName = r.getString(2);
        String fileName = r.getString(3);
        String userId = r.getString(4);
        v.add(new FileLayoutReference(fileName, libraryName, layoutName, userId));
      }
    } catch(Exception e)
    {
      e.printStackTrace();
    } finally
    {
      try
      {
        if (r!=null)
          r.close();
      } catch(Exception e)
      {
        e.printStackTrace();
      }
      try
      {
        if (f!=null)
          f.close();
      } catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    return v;
  }
  
  /**
   * Reads the first matching layout row. A long file name is resolved to its system name through
   * getAliasValue and kept as the long name. The layout is stored hex-serialised in column 1; a
   * decode failure leaves it null but the reference is still built.
   */
  public FileLayoutReference getLayoutRecord(VDSystem system, String whichLib, String whichFile,
    String whichMember, String whichFormat)
  { FileLayoutReference v = null;
    SystemConnection llCon =
      getSession(system);
    LayoutStatements layoutStatement = llCon.getLayoutStatements();
    try
    {
      PreparedStatement f = layoutStatement.prepareLayoutSelect(llCon.getDatabaseConnection(),
        whichLib, whichFile, whichMember, whichFormat);
      ResultSet rs = f.executeQuery();
      if (rs.next())
      {
        String fileName = "";
        String longName = "";
        if (FileLookup.isLongName(whichFile))
        {
          fileName = getAliasValue(system,
            whichFile, whichLib);
          longName = whichFile;
        } else fileName = whichFile;
        FileEditorLayout layout = null;
        try
        {
          layout = (FileEditorLayout)SurveyorUtilities.deserializeFromHex(rs.getString(1));
        } catch(IOException ioe)
        {
          ioe.printStackTrace();
        }
        // A blank member is shown as *FIRST.
        String memberName = rs.getString(4).trim();
        if (memberName.length()==0)
          memberName = "*FIRST";
        v = new FileLayoutReference(
          fileName, whichLib,
          memberName, whichMember, layout, rs.getString(2), whichFormat, 
          rs.getString(3), rs.getString(5), rs.getString(6));
        v.setLongName(longName);
      }
      rs.close();
      // Authority records are attached after the result set is closed; a failure there is printed
      // and the reference is returned without them.
      if (v!=null)
      try
      {
        v.setAuthorityRecords(getLayoutAuthorityRecords(system, v));
      } catch(Exception ex)
      {
        System.err.println("Error setting FileLayoutAuthorityRecords");
        ex.printStackTrace();
      }
    } catch(SQLException e)
    {
      e.printStackTrace();
    }
    return v;
  }
  
  /**
   * Null when there are no rows; the first row creates the collection and later rows are added to
   * it. SQL and I/O errors reach the caller.
   */
  public FileLayoutAuthorityRecords getLayoutAuthorityRecords(VDSystem system, 
    FileLayoutReference flr) throws IOException, SQLException
  { FileLayoutAuthorityRecords v = null;
    SystemConnection llCon = getSession(system);
    PreparedStatement f =
      llCon.getFileLayoutAuthorityDao().selectLayoutAuthorities(llCon.getDatabaseConnection(), flr);
    ResultSet r = f.executeQuery();
    while (r.next())
    {
      FileLayoutAuthorityRecord record = new FileLayoutAuthorityRecord(
        flr.getLibrary(), flr.getFileName(),
        r.getString(1).trim(), r.getString(2).trim(), flr.getLayoutName(), 
        FileLayoutAuthorities.getAuthorities(r.getString(3)), 
        r.getString(4).trim(), r.getString(5));
      if (v==null)
        v = new FileLayoutAuthorityRecords(record);
      else v.addFileLayoutAuthorityRecord(record);
    }
    r.close();
    return v;
  }
  
  /**
   * Null when there is no tracking row; columns 1 and 3 are trimmed and columns 2 and 4 formatted
   * as timestamps by FileLayoutAuditPanel.
   */
  public LayoutInfo getLayoutOwnerInfo(VDSystem system, 
    FileLayoutReference flr)
  { SystemConnection llCon =
      getSession(system);
    LayoutTrackStatements layoutStatement = llCon.getLayoutTrackStatements();
    LayoutInfo v = null;
    try
  	{
    	PreparedStatement f = 
    	  layoutStatement.prepareSelect(llCon.getDatabaseConnection(), flr);
    	ResultSet rs = f.executeQuery();
    	if (rs.next())
  		{
        v = new LayoutInfo(
          flr.getLibrary(), flr.getFileName(),
          flr.getLayoutName(), flr.getUserId(),
          rs.getString(1).trim(), 
          FileLayoutAuditPanel.formatTimestamp(rs.getTimestamp(2)),
          rs.getString(3).trim(), 
          FileLayoutAuditPanel.formatTimestamp(rs.getTimestamp(4))
          );
  		}
  		rs.close();
    } catch(SQLException d)
  	{
  		d.printStackTrace();
  	}
    return v;
  }
  
  /**
   * Updates the tracking row for the layout with the signed-on user and, when no row was updated,
   * inserts one with that user and a fixed timestamp constant.
   */
  public void setLayoutOwner(VDSystem system, 
    FileLayoutReference flr)
  { try
    {
      SystemConnection llCon =
        getSession(system);
      LayoutTrackStatements layoutStatement = llCon.getLayoutTrackStatements();
      if (layoutStatement
        .update(llCon.getDatabaseConnection(), flr, system.getUserID())==0)
      { layoutStatement.insert(
          llCon.getDatabaseConnection(), flr, 
          system.getUserID(), new Timestamp(-62135748000000L));
      }
    } catch (Exception e)
    { 
      e.printStackTrace();
    }
  }
  
  /**
   * One node and nine values per layout. With allFiles every row whose library passes
   * isNameAuthorized is listed directly. Otherwise the rows arrive one per authorised user, and a
   * layout is shown only when the signed-on user's effective authority over it is not an exclude.
   */
  public ResultRows listLayoutFiles(VDSystem system, boolean allFiles)
  { ResultRows v = new ResultRows(9);
    SystemConnection llCon =
      getSession(system);
    LayoutStatements layoutStatement = llCon.getLayoutStatements();
    if (allFiles)
    try
    {
      PreparedStatement f = layoutStatement.prepareAllLayouts(llCon.getDatabaseConnection());
      ResultSet rs = f.executeQuery();
      while (rs.next())
      {
        String libraryName = rs.getString(2).trim();
        // Rows from libraries the user may not use are skipped; isNameAuthorized runs connect for
        // each row and reuses the stored session.
        if (isNameAuthorized(system, libraryName))
        {
          String fileName = rs.getString(3).trim();
          String layoutName = rs.getString(1).trim();
          String memberName = rs.getString(4);
          String description = SurveyorUtilities.cleanText(rs.getString(5));
          String formatId = rs.getString(6);
          String userId = rs.getString(7).trim();
          String extraInfo = rs.getString(8);
          String notes = rs.getString(9);
          String journalFlag = rs.getString(10);
          String journaled = "";
          ObjectNode node;
          // "@JRN" in column 10 marks a journaled layout, which gets its own node type and "Yes"
          // in the journaled column.
          if (!SurveyorUtilities.isBlank(journalFlag)
          	&&"@JRN".equals(journalFlag.trim()))
          {
          	node = new ObjectNode(ObjectType.LAYOUT_JOURNAL, layoutName, 
              system.getSystem(), fileName, libraryName);
            journaled = "Yes";
          } else
          {
          	node = new ObjectNode(ObjectType.LAYOUT_FILE, layoutName, 
              system.getSystem(), fileName, libraryName);
            journaled = "No";
          }
          node.expandable = false;
          node.setReference(new FileLayoutReference(
          	fileName, libraryName,
          	memberName, layoutName, null,
          	formatId, userId, description, extraInfo, notes));
        
          v.addObject(node);
          v.addValue(libraryName);
          v.addValue(fileName);
          v.addValue(memberName);
          v.addValue(description);
          v.addValue(formatId);
          v.addValue(userId);
          v.addValue(journaled);
          v.addValue(extraInfo);
          v.addValue(notes);
          v.endRow();
        }
      }
      rs.close();
    } catch(SQLException e)
    {
      e.printStackTrace();
    } else
    try
    {
      PreparedStatement f = layoutStatement.prepareAuthorizedLayouts(llCon.getDatabaseConnection());
      ResultSet rs = f.executeQuery();
      FileLayoutReference groupLayout = null;
      FileLayoutAuthorityRecords groupAuthorities = null;
      String groupJournalFlag = null;
        // rows of the same layout are grouped; a layout is listed once all its authority rows are read
        while (rs.next())
        {
          String libraryName = rs.getString(2).trim();
          if (isNameAuthorized(system,
            libraryName))
          {
            String layoutName = rs.getString(1).trim();
            String fileName = rs.getString(3).trim();
            String memberName = rs.getString(4);
            String description = SurveyorUtilities.cleanText(rs.getString(5));
            String formatId = rs.getString(6);
            String userId = rs.getString(7).trim();
            String extraInfo = rs.getString(8);
            String notes = rs.getString(9);
            String journalFlag = rs.getString(10);
            FileLayoutAuthorities authorities = FileLayoutAuthorities.getAuthorities(rs.getString(10));
            String authorizedUser = rs.getString(11).trim();
            FileLayoutReference layoutReference =
              new FileLayoutReference(
              fileName, libraryName,
              memberName,layoutName, null, formatId, userId,description,extraInfo,notes);
            // A row of the current layout only adds its authority record. A row of a new layout
            // first emits the finished group, then starts a new group from itself. The first row
            // of all just starts a group.
            if (layoutReference.isSameLayout(groupLayout))
            {
              groupAuthorities.addFileLayoutAuthorityRecord(
                new FileLayoutAuthorityRecord(
                libraryName, fileName, userId, authorizedUser, layoutName, authorities, "", ""));
            } else if (groupLayout!=null)
            {
            	ObjectNode layoutNode = null;
            	String journaled = "";
              // getUserAuthorities works out the signed-on user's authority from the group's
              // records; an exclude hides the layout.
              if (!groupAuthorities.getUserAuthorities(this, system, system.getUserID()).isExclude())
              {
                if ("@JRN".equals(groupJournalFlag))
                {
                  layoutNode = new ObjectNode(ObjectType.LAYOUT_JOURNAL,
                    groupLayout.getLayoutName(), system.getSystem(), groupLayout.getFileName(), 
                    groupLayout.getLibrary());      
                  journaled = "Yes";
                } else
                {
                  layoutNode = new ObjectNode(ObjectType.LAYOUT_FILE,
                    groupLayout.getLayoutName(), system.getSystem(), groupLayout.getFileName(), 
                    groupLayout.getLibrary());
                  journaled = "No";
                }
                layoutNode.expandable = false;
                layoutNode.setReference(groupLayout);
                v.addObject(layoutNode);
                v.addValue(groupLayout.getLibrary());
                v.addValue(groupLayout.getFileName());
                v.addValue(groupLayout.getMember());
                v.addValue(groupLayout.getDescription());
                v.addValue(groupLayout.getFormatId());
                v.addValue(groupLayout.getUserId());
                v.addValue(journaled);
                v.addValue(groupLayout.getExtraInfo());
                v.addValue(groupLayout.getNotes());
                v.endRow();
              }
              groupAuthorities = new FileLayoutAuthorityRecords(
                new FileLayoutAuthorityRecord(
                libraryName, fileName, userId, authorizedUser, layoutName, authorities, "", ""));
              groupLayout = layoutReference;
              groupJournalFlag = journalFlag;
            } else
            { 
              groupLayout = layoutReference;
              groupJournalFlag = journalFlag;
              groupAuthorities = new FileLayoutAuthorityRecords(
                new FileLayoutAuthorityRecord(
                libraryName, fileName, userId, authorizedUser, layoutName, authorities, "", ""));
            }
          }
        }
        // The last group has no later row to close it, so it is emitted here under the same
        // exclude rule.
        if (groupAuthorities!=null&&!groupAuthorities.getUserAuthorities(this, system, 
          system.getUserID()).isExclude())
        {
          ObjectNode layoutNode = new ObjectNode("@JRN".equals(groupJournalFlag) ? ObjectType.LAYOUT_JOURNAL : ObjectType.LAYOUT_FILE,
            groupLayout.getLayoutName(), system.getSystem(), groupLayout.getFileName(), groupLayout.getLibrary());
          layoutNode.expandable = false;
          layoutNode.setReference(groupLayout);
          v.addObject(layoutNode);
          v.addValue(groupLayout.getLibrary());
          v.addValue(groupLayout.getFileName());
          v.addValue(groupLayout.getMember());
          v.addValue(groupLayout.getDescription());
          v.addValue(groupLayout.getFormatId());
          v.addValue(groupLayout.getUserId());
          v.addValue("@JRN".equals(groupJournalFlag) ? "Yes" : "No");
          v.addValue(groupLayout.getExtraInfo());
          v.addValue(groupLayout.getNotes());
          v.endRow();
        }
      rs.close();
    } catch (Exception e)
    { 
      e.printStackTrace();
    }
    return v;
  }
  
  /**
   * The layouts of a file: all of them with allFiles, else those the user is authorised to.
   */
  
  
  public ResultRows listLayoutFilesByLibrary(VDSystem system, 
    String whichLibrary, String whichFormat, boolean allFiles)
  { ResultRows v = new ResultRows(9);
    // Same grouping as listLayoutFiles, limited to one library and format and without the
    // journaled column, so each row carries eight values after the node.
    SystemConnection llCon =
      getSession(system);
    LayoutStatements layoutStatement = llCon.getLayoutStatements();
    if (allFiles)
    try
    {
      PreparedStatement f = layoutStatement.prepareLayoutsByLibrary(llCon.getDatabaseConnection(), whichLibrary, whichFormat);
      ResultSet rs = f.executeQuery();
      while (rs.next())
      {
        String libraryName = rs.getString(2).trim();
        if (isNameAuthorized(system, libraryName))
        {
          String fileName = rs.getString(3).trim();
          String layoutName = rs.getString(1).trim();
          String memberName = rs.getString(4);
          String description = SurveyorUtilities.cleanText(rs.getString(5));
          String formatId = rs.getString(6);
          String userId = rs.getString(7).trim();
          String extraInfo = rs.getString(8);
          String notes = rs.getString(9);
          ObjectNode node =
            new ObjectNode(ObjectType.LAYOUT_FILE, layoutName, 
              system.getSystem(),fileName, libraryName);
          node.expandable = false;
          node.setReference(new FileLayoutReference(
          	fileName, libraryName,
          	memberName, layoutName, null,
          	formatId, userId, description, extraInfo, notes));
          v.addObject(node);
          v.addValue(libraryName);
          v.addValue(fileName);
          v.addValue(memberName);
          v.addValue(description);
          v.addValue(formatId);
          v.addValue(userId);
          v.addValue(extraInfo);
					v.addValue(notes);
          v.endRow();
        }
      }
      rs.close();
    } catch(SQLException e)
    {
      e.printStackTrace();
    } else
    try
    {
      PreparedStatement f = layoutStatement.prepareAuthorizedLayoutsByLibrary(llCon.getDatabaseConnection(), 
        whichLibrary, whichFormat);
      ResultSet rs = f.executeQuery();
      FileLayoutReference groupLayout = null;
      FileLayoutAuthorityRecords groupAuthorities = null;
      while (rs.next())
      {
        String libraryName = rs.getString(2).trim();
        if (isNameAuthorized(system,
          libraryName))
        {
          String layoutName = rs.getString(1).trim();
          String fileName = rs.getString(3).trim();
          String memberName = rs.getString(4);
          String description = SurveyorUtilities
          	.cleanText(rs.getString(5));
          String formatId = rs.getString(6);
          String userId = rs.getString(7).trim();
          String extraInfo = rs.getString(8);
          String notes = rs.getString(9);
          FileLayoutAuthorities authorities = FileLayoutAuthorities.getAuthorities(rs.getString(10));
          String authorizedUser = rs.getString(11).trim();
          FileLayoutReference layoutReference =
            new FileLayoutReference(
              fileName, libraryName,
              memberName,layoutName, null, formatId, userId,description,extraInfo,notes);
          // A row of the current layout adds its authority; a new layout emits the previous group
          // unless it excludes the user, then starts a new group.
          if (layoutReference.isSameLayout(groupLayout))
          {
            groupAuthorities.addFileLayoutAuthorityRecord(
              new FileLayoutAuthorityRecord(
                libraryName, fileName, userId, authorizedUser, layoutName, authorities, "", ""));
          } else if (groupLayout!=null)
          {
            if (!groupAuthorities.getUserAuthorities(this, system, system.getUserID()).isExclude())
            {
              ObjectNode layoutNode = new ObjectNode(ObjectType.LAYOUT_FILE,
                groupLayout.getLayoutName(), system.getSystem(), groupLayout.getFileName(), groupLayout.getLibrary());
              layoutNode.expandable = false;
              layoutNode.setReference(groupLayout);
              v.addObject(layoutNode);
              v.addValue(groupLayout.getLibrary());
              v.addValue(groupLayout.getFileName());
              v.addValue(groupLayout.getMember());
              v.addValue(groupLayout.getDescription());
              v.addValue(groupLayout.getFormatId());
              v.addValue(groupLayout.getUserId());
              v.addValue(groupLayout.getExtraInfo());
							v.addValue(groupLayout.getNotes());
							v.endRow();
            }
            groupLayout = layoutReference;
            groupAuthorities = new FileLayoutAuthorityRecords(
              new FileLayoutAuthorityRecord(
              libraryName, fileName, userId, authorizedUser, layoutName, authorities, "", ""));
          } else
          { 
            groupLayout = layoutReference;
            groupAuthorities = new FileLayoutAuthorityRecords(
              new FileLayoutAuthorityRecord(
              libraryName, fileName, userId, authorizedUser, layoutName, authorities, "", ""));
          }
        }
      }
      // The final group is emitted here because no later row closes it.
      if (groupAuthorities!=null&&!groupAuthorities.getUserAuthorities(this, system, system.getUserID()).isExclude())
      {
        ObjectNode layoutNode = new ObjectNode(ObjectType.LAYOUT_FILE,
          groupLayout.getLayoutName(), system.getSystem(), groupLayout.getFileName(), groupLayout.getLibrary());
        layoutNode.expandable = false;
        layoutNode.setReference(groupLayout);
        v.addObject(layoutNode);
        v.addValue(groupLayout.getLibrary());
        v.addValue(groupLayout.getFileName());
        v.addValue(groupLayout.getMember());
        v.addValue(groupLayout.getDescription());
        v.addValue(groupLayout.getFormatId());
        v.addValue(groupLayout.getUserId());
        v.addValue(groupLayout.getExtraInfo());
        v.addValue(groupLayout.getNotes());
        v.endRow();
      }
      rs.close();
    } catch (Exception e)
    { 
      e.printStackTrace();
    }
    return v;
  }
  
  /**
   * Returns the update count or the exception.
   */
  public Object updateLayoutRecord(VDSystem system, FileLayoutReference layout)
  { SystemConnection llCon =
      getSession(system);
    LayoutStatements layoutStatement = llCon.getLayoutStatements();
    Object ret = null;
    try
    {
      ret = layoutStatement.prepareUpdate(llCon.getDatabaseConnection(),
        layout).executeUpdate();
    } catch(Exception e)
    { e.printStackTrace();
      ret = e;
    }
    return ret;
  }
  
  /**
   * Passes the session's trimmed authority as the user; the count or the exception comes back.
   */
  public Object refreshLayoutRecord(VDSystem system, FileLayoutReference layout)
  { SystemConnection llCon =
      getSession(system);
    LayoutStatements layoutStatement = llCon.getLayoutStatements();
    Object ret = null;
    try
    {
      ret = layoutStatement.prepareRefresh(
        llCon.getDatabaseConnection(), 
        layout, llCon.authority.trim()).executeUpdate();
    } catch (Exception e)
    { 
      e.printStackTrace();
      ret = e;
    }
    return ret;
  }
  
  /**
   * True when at least one layout row was moved to the new library and file; SQLException reaches
   * the caller.
   */
  public boolean changeLayoutRecord(VDSystem system, FileLayoutReference fileLayoutRef,
    String lib, String file) throws SQLException
  { boolean ret = false;
    SystemConnection llCon =
      getSession(system);
    LayoutStatements layoutStatement = llCon.getLayoutStatements();
    if (layoutStatement.changeLocation(llCon.getDatabaseConnection(), fileLayoutRef, lib,
      file, llCon.authority.trim())>0)
      ret = true;
		return ret;
  }
  
  /**
   * Default without error fields.
   */
  public FileRecordsResult getFileRecords(VDSystem system, FileObjectReference or, NamingTerminology type)
  { return getFileRecords(system, or, type, false);
  }
  
  /**
   * Loads the file's records through the session's handle, tagged with the system name.
   */
  public FileRecordsResult getFileRecords(VDSystem system, FileObjectReference or, NamingTerminology type,
  	boolean insertErrorFields)
  { FileRecordsResult l = new FileRecordsResult();
    FileRecordsRequest f = new FileRecordsRequest(or, type, insertErrorFields, system.getSystem());
		SystemConnection connection = getSession(system);
		FileRecordsHandle handle = connection.getFileRecordsHandle(f);
		l = handle.load(connection.getDatabaseConnection());
		handle.close();
    return l;
  }
  
  /**
   * Same load over a caller-supplied connection, with a blank system name.
   */
  public static FileRecordsResult getFileRecordsStatic(Connection llConnection, 
  	FileObjectReference or, NamingTerminology type, boolean insertErrorFields)
  { FileRecordsResult l = new FileRecordsResult();
    FileRecordsRequest f = new FileRecordsRequest(or, type, insertErrorFields, "");
		FileRecordsHandle handle = new FileRecordsHandle(f);
		l = handle.load(llConnection);
		return l;
  }
  
  /**
   * Runs a field query request through the session's handle, which is closed after the query.
   */
  public QueryResult runFileQuery(VDSystem system, FieldQueryRequest r)
  { SystemConnection connection = getSession(system);
    FieldQueryHandle f = connection.getFieldQueryCall(r);
  	QueryResult x = f.execute(connection.getDatabaseConnection());
    f.close();
    return x;
  }
  
  /** Copies the dialog's QTEMP work file into the member through VDRP221A: the seven values go
   *  to the procedure in the order given here (the request binds its library first, then its
   *  file), the mode as *ADD or *REPLACE. */
  public QueryResult runFieldQuery(VDSystem system, String systemName, String libraryName,
    String fileName, String file, String library, String member, AddReplaceMode mode)
  { return runFileQuery(system, new FieldQueryRequest(libraryName, systemName, fileName,
      file, library, member, new NameItem("*" + mode.name())));
  }
  
  /**
   * Two-column member list through the session's file reference lookup; the empty result is
   * returned on failure.
   */
  public QueryResult getFileMembers(VDSystem system, FileObjectReference or)
  { QueryResult v = new QueryResult(2);
    try
  	{
  		SystemConnection connection = getSession(system);
  		SchemaListProcedure procedure = connection.getFileReferenceLookup(new FileReferenceRequest(or));
  		v = procedure.execute(connection.getDatabaseConnection());
			procedure.close();
  	} catch(Exception e)
  	{
  		e.printStackTrace();
  	} 
    return v;
  }

  /**
   * A null type tells getLibrariesOf to use the session's current library list type.
   */
  public LibraryListSource getLibraries(VDSystem system, boolean includeAll)
  { return getLibrariesOf(system, includeAll, null);
  }
  
  /**
   * Library-list types go to the library list command; other types are searched as *LIB objects in
   * QSYS whose name pattern is the type's code.
   */
  public LibraryListSource getLibrariesOf(VDSystem system, boolean includeAll, LibraryListType llt)
  {
    if (llt == null)
    	llt = getLibraryType(system);
    if (llt.isLibraryList())
      return getLibrariesByType(system, llt, includeAll);
    return getLibrariesByObject(system, llt, includeAll);
  }
  
  /**
   * A type with no matching request type is reported on stderr, and the request is still made with
   * a null type.
   */
  public LibraryListSource getLibrariesByType(VDSystem system, LibraryListType llt, boolean includeAll)
  { LibraryListSource l = new LibraryListSource(3);
    LibraryListRequestType requestType = LibraryListRequestType.fromLibrary(llt);
    if (requestType==null)
      System.err.println("Lib type=" + llt + 
        " not valid for InputParmsVDRP207A.Library_List_Type");
    LibraryListItem f = new LibraryListItem(requestType);
    f.setSystem(system.getSystem());
    f.setSelected(includeAll);
		LibraryListCommand handle = getSession(system).getLibraryListCommand(f);
		l = handle.load(getJdbcConnection(system));
		handle.close();
    return l;
  }
  
  /**
   * Searches QSYS for *LIB objects of any attribute named by the type's code, with includeAll
   * passed to the search handle.
   */
  public LibraryListSource getLibrariesByObject(VDSystem system, LibraryListType llt, boolean includeAll)
  { LibraryListSource l = new LibraryListSource(3);
    ObjectReferenceSearch s = new ObjectReferenceSearch(llt.getCode(), "QSYS", 
    	"*LIB", "*ALL");
    ObjectSearchRequest ss = new ObjectSearchRequest(s);
    ss.setSystem(system.getSystem());
    SystemConnection connection = getSession(system);
    ObjectSearchProcedure handle = connection.getObjectSearchProcedure(ss);
    l = (LibraryListSource)handle.fetchLibraryList(connection.getDatabaseConnection(), includeAll);
    handle.close();
    return l;
  }
  
  /**
   * The remote file that a DDM file names: its record holds the remote file, library, location
   * and system serial number.
   */
  public ResultRows lookupRecord(VDSystem system, String fileName, String library)
  { ResultRows v = new ResultRows(0);
    // The result holds one value: the query's error when it has one, otherwise its result.
    QueryResult q = runSystemQuery(system, new SystemNameRequest(fileName, library));
    if (q.hasError())
      v.addValue(q.getError());
    else
      v.addValue(q.getResult());
    return v;
  }
  
  /**
   * The file's attribute (PF, LF, DDMF...), null without a session.
   */
  public String lookupValue(VDSystem system, String fileName, String library)
  { return getFileType(system, library, fileName);
  }
  
  /**
   * One field of a file as label/value rows: each column of its QSYS2.SYSCOLUMNS row.
   */
  public ResultRows queryFileRecords(VDSystem system, String fileName, String library, String format, String fieldName)
  { ResultRows v = new ResultRows(2);
    try
    { SystemConnection connection = getSession(system);
      PreparedStatement p = connection.getDatabaseConnection().prepareStatement("SELECT * FROM QSYS2.SYSCOLUMNS"
        + " WHERE SYSTEM_TABLE_SCHEMA = ? AND SYSTEM_TABLE_NAME = ? AND SYSTEM_COLUMN_NAME = ?");
      p.setString(1, library.trim());
      p.setString(2, fileName.trim());
      p.setString(3, fieldName.trim());
      ResultSet r = p.executeQuery();
      if (r.next())
      { java.sql.ResultSetMetaData md = r.getMetaData();
        // Each column of the catalogue row becomes its own row of label and value.
        for (int i=1;i<=md.getColumnCount();i++)
        { v.addValue(md.getColumnLabel(i));
          v.addValue(r.getObject(i));
          v.endRow();
        }
      }
      r.close();
      p.close();
    } catch(SQLException e)
    { v.addValue(e);
    }
    return v;
  }
  
  /**
   * Gives the file object the text of the member just saved; a failure comes back as the
   * result's record.
   */
  public QueryResult getObjectText(VDSystem system, FileObjectReference or, String file, String library, String member) throws Exception
  { QueryResult v = new QueryResult(0);
    AS400 as400 = getSession(system).getSystemConnection();
    MemberDescription md = new MemberDescription(as400, new QSYSObjectPathName(library.trim(), file.trim(), member.trim(), "MBR"));
    // The member's text is passed through SqlTypeUtil.escapeQuotes so it stays inside TEXT('...')
    // in the CL command.
    String text = ((String)md.getValue(MemberDescription.MEMBER_TEXT_DESCRIPTION)).trim();
    CommandCall c = new CommandCall(as400);
    if (!c.run("CHGOBJD OBJ(" + or.getLibrary().trim() + "/" + or.getObjectName().trim() + ") OBJTYPE(*FILE) TEXT('"
      + SqlTypeUtil.escapeQuotes(text) + "')"))
    { AS400Message m = c.getMessageList()[0];
      v.addValue(new DataRecord("CHGOBJD", m.getID(), m.getText()));
    }
    return v;
  }
  
  /**
   * The first output queue of the library, as library/queue; empty when it has none.
   */
  public String getFirstOutputQueue(VDSystem system, String library, String fileName) throws SQLException
  { String v = "";
    SystemConnection connection = getSession(system);
    // OBJECT_STATISTICS lists the library's *OUTQ objects; sorting by name and fetching one row
    // gives the alphabetically first one.
    PreparedStatement p = connection.getDatabaseConnection().prepareStatement("SELECT OBJNAME FROM TABLE(QSYS2.OBJECT_STATISTICS(?, '*OUTQ')) X"
      + " ORDER BY OBJNAME FETCH FIRST 1 ROWS ONLY");
    p.setString(1, library.trim());
    ResultSet r = p.executeQuery();
    if (r.next())
      v = library.trim() + "/" + r.getString(1).trim();
    r.close();
    p.close();
    return v;
  }
  
  /**
   * Runs a system name request through the session's table info procedure; an empty result on
   * failure.
   */
  public QueryResult runSystemQuery(VDSystem system, SystemNameRequest spec)
  { QueryResult l = new QueryResult(0);
    try
    {
      SystemConnection connection = getSession(system);
		  TableInfoProcedure handle = connection.getSystemNameCall(spec);
		  l = handle.execute(connection.getDatabaseConnection());
		  handle.close();
    } catch (Exception e)
    {
      e.printStackTrace();
    }
    return l;
  }
  
  /**
   * Loads the object's details through the session's routine detail call; an empty DetailResult on
   * failure.
   */
  public DetailResult getObjectInfo(VDSystem system, ObjectReferenceNew node)
  {
  	DetailResult l = new DetailResult();
    try
  	{
			SystemConnection connection = getSession(system);
    	RoutineDetailCall procedure = connection.getRoutineDetailCall(new ObjectReferenceItem(node));
    	l = procedure.fetchDetail(connection.getDatabaseConnection());
			procedure.close();	
  	} catch(Exception e)
  	{
  		e.printStackTrace();
  	}
  	return l;
  }
  
  /**
   * Eight-column list for the name through the session's routine list call.
   */
  public QueryResult runNameQuery(VDSystem system, String name)
  { QueryResult l = new QueryResult(8);
    try
  	{
			SystemConnection connection = getSession(system);
    	RoutineListCall handle = connection.getRoutineListCall(new StringArgument(name));
    	l = handle.fetchList(connection.getDatabaseConnection());
			handle.close();
  	} catch(Exception e)
  	{
  		e.printStackTrace();
  	}
  	return l;
  }
  
  /**
   * The server's current timestamp from the session's VDRS029A call; null on failure.
   */
  public Timestamp getServerTimestamp(VDSystem system)
  { Timestamp v = null;
    try
    {
      CallableStatement f = getSession(system).getVdrs029aCall();
      f.registerOutParameter(1,Types.TIMESTAMP);
      f.execute();
      v = f.getTimestamp(1);
    } catch(SQLException sqe)
    {
      sqe.printStackTrace();
    }
    return v;
  }
  
  /**
   * Loads the file's fields into a temporary file, then, when that worked, reads it back through
   * runFileQuery with a request built from QDDSSRC, QTEMP and the temporary file's name.
   */
  public FileFieldsResult getSourceInfo(VDSystem system, String library, String name, boolean option)
  { SystemConnection connection = getSession(system);
    FileFieldsCall handle = connection.getFileFieldsCall(new FileFieldsRequest(library, name, option));
    FileFieldsResult v = handle.load(connection.getDatabaseConnection());
    if (!v.isError())
      v.setFields(runFileQuery(system, FieldQueryRequest.create("QDDSSRC", "QTEMP",
        v.getTempFileName(), FieldQueryRequest.DEFAULT_MODE)).getData());
    handle.close();
    return v;
  }
  
  /**
   * Runs the conversion through the session's convert handle; an empty result on failure.
   */
  public ResultRows runConvert(VDSystem system, String library, String fileName, String member,
    String toLibrary, String toFile, String toMember, ConvertOption option)
  { ConvertRequest r = new ConvertRequest(library, fileName, member, toLibrary, toFile, toMember, option);
    ResultRows v = new ResultRows(0);
    try
    {
      SystemConnection connection = getSession(system);
      ConvertHandle handle = connection.createConvertHandle(r);
      v = handle.load(connection.getDatabaseConnection());
      handle.close();
    } catch(Exception e)
    {
      e.printStackTrace();
    }
    return v;
  }
  
  /**
   * Parameter 2 holds the result; parameter 1 is registered as output and not read. 0 is returned
   * when the call fails.
   */
  public int validateValue(VDSystem system, int fieldType, String value, String fieldFormat, String fieldOption)
  { int v = 0;
    try
    {
      CallableStatement f = getSession(system).getVdrp702aCall();
      f.registerOutParameter(1,Types.INTEGER);
      f.registerOutParameter(2,Types.INTEGER);
      f.setInt(3,fieldType);
      f.setString(4,value);
      f.setString(5,fieldFormat);
      f.setString(6,fieldOption);
      f.executeQuery();
      v = f.getInt(2);
    } catch(Exception e)
    {
      e.printStackTrace();
    }
    return v;
  }
  
  /**
   * Date, Time and Timestamp map to the codes D, T and Z; any other type returns 0 without a call.
   * The procedure's integer comes back, and 1 is kept when the call fails.
   */
  public int checkDateValue(VDSystem system, String value, String dataType, String format, String separator)
  { int v = 1;
    String typeCode;
    if ("Date".equals(dataType))
      typeCode = "D";
    else if ("Time".equals(dataType))
      typeCode = "T";
    else
    { if (!"Timestamp".equals(dataType))
        return 0;
      typeCode = "Z";
    }
    try
    {
      CallableStatement f = getSession(system).getVdrp701aCall();
      f.registerOutParameter(1,Types.INTEGER);
      f.setString(2,value);
      f.setString(3,typeCode);
      f.setString(4,format);
      f.setString(5,separator);
      f.execute();
      v = f.getInt(1);
    } catch(Exception e)
    {
      e.printStackTrace();
    }
    return v;
  }
  
  /**
   * The procedure is built directly from the reference and command values, not from the session;
   * null on failure.
   */
  public ResultRows runObjectCommand(VDSystem system, ObjectReferenceNew node, String command,
    String parameter, String option)
  { ResultRows v = null;
    try
    {
      SystemConnection connection = getSession(system);
      ObjectRef r = new ObjectRef(node, command, parameter, option);
      v = new ObjectCommandProcedure(r).listObjects(connection.getDatabaseConnection());
    } catch(Exception e)
    {
      e.printStackTrace();
    }
    return v;
  }
  
  /**
   * Tags the request with the system name and fetches the object list through the session.
   */
  public FileInfoResult runFileSizeRequest(VDSystem system, ObjectListRequest request)
  { request.setSystem(system.getSystem());
    SystemConnection connection = getSession(system);
    ObjectListProcedure handle = connection.getObjectListRequestCall(request);
    FileInfoResult v = handle.fetchObjects(connection.getDatabaseConnection());
    handle.close();
    return v;
  }
  
  /**
   * Both date filters are set to -1 before the request. On error -1 comes back, otherwise the
   * FileSize in column 4 of the first row.
   */
  public long getFileSize(VDSystem system, String library, String objectName)
  { ObjectListRequest r = new ObjectListRequest(library, objectName, FileSizeMode.SHORT_LONG_BOTH_TYPE_SHORT);
    r.setChangedAfter(-1L);
    r.setUsedAfter(-1L);
    FileInfoResult v = runFileSizeRequest(system, r);
    if (v.isError())
      return -1L;
    return ((FileSize)v.getRow(0).get(4)).longValue();
  }
  
  /**
   * A size request lists the named library's objects; otherwise the file spec lookup runs.
   */
  public LoadOperation loadObjectInfo(VDSystem system, String name, boolean option, boolean sizeRequest)
  { if (sizeRequest)
      return runFileSizeRequest(system, ObjectListRequest.forLibrary(name));
    return getObjectSpecResult(system, LibraryObjectSpec.createForFile(name, option));
  }
  
  /**
   * Tags the search with the system name and fetches the object list through the session.
   */
  public ObjectResultList searchObjectReferences(VDSystem system, ObjectReferenceSearch spec)
  { ObjectSearchRequest ss = new ObjectSearchRequest(spec);
    ss.setSystem(system.getSystem());
    SystemConnection connection = getSession(system);
		ObjectSearchProcedure handle = connection.getObjectSearchProcedure(ss);
		ObjectResultList l = handle.fetchObjectList(connection.getDatabaseConnection());
    handle.close();
    return l;
  }
  
  public String[] getObjectNames(VDSystem system, ObjectReferenceSearch spec) throws Exception
  { String[] v = null;
    // The cast expects a SimpleObjectResultList; an error result is thrown as an Exception with
    // its description.
    SimpleObjectResultList l = (SimpleObjectResultList)searchObjectReferences(system, spec);
    if (l.isError())
    	throw new Exception(l.getError().describeError());
    int c = l.getCount();
    v = new String[c];
    for (int e=0;e<c;e++)
    { ObjectSearchEntry entry = (ObjectSearchEntry)l.getItem(e);
      v[e] = entry.getObjectName();
    }
    return v;
  }
  
  /**
   * The label/value rows of a file object.
   */
  public ResultRows fetchProperties(VDSystem system, FileObjectReference or)
  { return getObjectDetails(system, new ObjectReferenceNew(or.getObjectName(), or.getLibrary(), "*FILE"));
  }
  
  /**
   * Label/value rows for the object through the session's text lines procedure; the empty
   * two-column result on failure.
   */
  public ResultRows getObjectDetails(VDSystem system,
  	ObjectReferenceNew node)
  { ResultRows l = new ResultRows(2);
    try
  	{
			SystemConnection connection = getSession(system);
    	TextLinesProcedure r = connection.getObjectReferenceCall(
    	  new ObjectReferenceItem(node));
    	l = r.fetchTextLines(connection.getDatabaseConnection());
			r.close();			
  	} catch(Exception e)
  	{
  		e.printStackTrace();
  	}
  	return l;
  }
  
  public String getObjectDescription(VDSystem system,
  	ObjectReferenceNew node)
  { String description = "";
  	ResultRows l = new ResultRows(2);
    try
  	{
			SystemConnection connection = getSession(system);
    	TextLinesProcedure r = connection.getObjectReferenceCall(
    	  new ObjectReferenceItem(node));
    	l = r.fetchTextLines(connection.getDatabaseConnection());
			r.close();
			// The description is column 1 of row 6 of the same rows getObjectDetails returns;
			// blank when that row is missing or too short.
			ArrayList row = l.getRow(6);
			if (row!=null&&row.size()>1)
				description = row.get(1).toString().trim();
  	} catch(Exception e)
  	{
  		e.printStackTrace();
  	}
  	return description;
  }
  
  /**
   * Nine-column member information through the session's file detail handle.
   */
  public ResultRows getMemberInfo(VDSystem system, FileObjectReference or)
  { ResultRows v = new ResultRows(9);
    try
  	{
  		SystemConnection connection = getSession(system);
  		FormatListProcedure fo = connection.getFileDetailHandle(new FileReferenceRequest(or));
  		v = fo.fetchFormats(connection.getDatabaseConnection());
			fo.close();
  	} catch(Exception e)
  	{
  		e.printStackTrace();
  	} 
    return v;
  }
  
  /**
   * Attribute items through the session's file info handle; an empty ItemRows on failure.
   */
  public ItemRows getFileAttributes(VDSystem system, FileObjectReference or)
  { ItemRows v = new ItemRows();
    try
  	{
  		SystemConnection connection = getSession(system);
  		ArrivalListQuery fo = connection.getFileInfoRequestHandle(new FileReferenceItem(or));
  		v = fo.fetchArrivals(connection.getDatabaseConnection());
			fo.close();
  	} catch(Exception e)
  	{
  		e.printStackTrace();
  	} 
    return v;
  }
  
  /**
   * Four-column key list through the session's value list query.
   */
  public ResultRows getFileKeys(VDSystem system, FileObjectReference or)
  { ResultRows v = new ResultRows(4);
    try
  	{
  		SystemConnection connection = getSession(system);
  		ValueListQuery fo = connection.getObjectUserHandle(new FileReferenceItem(or));
  		v = fo.fetchValues(connection.getDatabaseConnection());
			fo.close();
  	} catch(Exception e)
  	{
  		e.printStackTrace();
  	} 
    return v;
  }
  
  /**
   * Describes a *CMD object through the Toolbox Command class and CommandInfoBuilder; on failure
   * the empty two-column result.
   */
  public ResultRows runCommandObject(VDSystem system, ObjectReferenceNew node)
  { ResultRows v = new ResultRows(2);
    try
  	{ QSYSObjectPathName p = 
  			new QSYSObjectPathName(node.getLibrary(), 
  			node.getObjectName(), "CMD");
  		Command command = new Command(getAS400(system), 
  			p.getPath());
  		CommandInfoBuilder cb = new CommandInfoBuilder(command);
  		return cb.build();
  	} catch(Exception e)
  	{
  		e.printStackTrace();
  		return v;
  	}
  }
  
  /**
   * Overrides the file to the member for the job, runs the counting SQL and reads column 1 of the
   * first row, then deletes the override only when it was made. A *FIRST member needs no override,
   * as overrideFileOnServer returns without running anything.
   */
  public int countRows(VDSystem system, String sql, 
    String fileName, String library,
    String member)
  { int v = 0;
    boolean ok = true;
    try
    {
      overrideFileOnServer(system, library, fileName, member, true);
    } catch(Exception e)
    { ok = false;
    }
    try
    {
      Statement statement = getSession(system).createStatement();
      ResultSet rs = statement.executeQuery(sql);
      if (rs.next())
        v = rs.getInt(1);
      rs.close();
      statement.close();
    } catch(Exception e)
    {
      e.printStackTrace();
    } finally
    { if (ok)
      try
      {
        overrideFileOnServer(system, library, fileName, member, false);
      } catch(Exception ignored)
      { 
      }
    }
    return v;
  }
  
  /**
   * Tags the spec with the system name and fetches the entries through the session.
   */
  public FileListing getObjectSpecResult(VDSystem system, LibraryObjectSpec r)
  { FileListing v = new FileListing(0);
    try
    {        
      SystemConnection connection = getSession(system);
      r.setSystem(system.getSystem());
      FileListQuery query = connection.getLibraryObjectHandle(r);
      v = query.fetchEntries(connection.getDatabaseConnection());
      query.close();
    } catch(Exception e)
    {
      e.printStackTrace();
    } 
    return v;
  }
  
  /**
   * Runs the text request through the session; the empty two-column result on failure.
   */
  public ResultRows runTextQuery(VDSystem system, String wherePublicAuthority,
    String whereTextDescription, String whereObjectName, String whereLibrary)
  { ResultRows v = new ResultRows(2);
    try
    {        
      SystemConnection connection = getSession(system);
      FileListingQuery fo = connection.getTextRequestCall(new TextRequest(
        wherePublicAuthority, whereTextDescription, whereObjectName, whereLibrary));
      v = fo.run(connection.getDatabaseConnection());
      fo.close();
    } catch(Exception e)
    {
      e.printStackTrace();
    } 
    return v;
  }
  
  /**
   * Thirteen columns with detailOnly, otherwise six; the request is tagged with the system name.
   */
  public FileListing runAuthorityQuery(VDSystem system, String qlbObjectName,
    String whereObjectText, NamingTerminology objectType, boolean detailOnly)
  { FileListing v = new FileListing(detailOnly ? 13 : 6);
    AuthorityRequest q = new AuthorityRequest(qlbObjectName, whereObjectText, objectType, detailOnly);
    try
    {        
      SystemConnection connection = getSession(system);
      q.setSystem(system.getSystem());
      LogicalFileListQuery fo = connection.getAuthorityHandle(q);
      v = fo.run(connection.getDatabaseConnection());
      fo.close();
    } catch(Exception e)
    {
      e.printStackTrace();
    } 
    return v;
  }
  
  /**
   * Calls VDRP227A with library, object and type; parameter 2 is returned when the code in
   * parameter 1 is 0, otherwise "". Null only when no session can be made.
   */
  public String getObjectType(VDSystem system, String lib, String obj, String type)
  { String v = "";
    SystemConnection connection = getSession(system);
    if (connection==null)
      return null;
    CallableStatement getVDRP247AStatement = connection.getVdrp227aCall();
    try
    { 
			getVDRP247AStatement.registerOutParameter(1,Types.INTEGER);
			getVDRP247AStatement.registerOutParameter(2,Types.CHAR);
			getVDRP247AStatement.setString(3,lib);
			getVDRP247AStatement.setString(4,obj);
			getVDRP247AStatement.setString(5,type);
			getVDRP247AStatement.execute();
			if (getVDRP247AStatement.getInt(1)==0)
			{
				v = getVDRP247AStatement.getString(2);
			}
    } catch(SQLException sqe)
    { sqe.printStackTrace();
    }
    return v;	   
  }
  
  /**
   * The object type lookup for a *FILE.
   */
  public String getFileType(VDSystem system, String lib, String obj)
  { return getObjectType(system, lib, obj, "*FILE");
  }
  
  /**
   * Runs TextDescriptionQuery on the session's connection; an empty result on failure.
   */
  public SystemInfoResult getSystemStatus(VDSystem system)
  { SystemInfoResult a = new SystemInfoResult();
  	try
  	{
  		SystemConnection connection = getSession(system);
      a = new TextDescriptionQuery().run(
        connection.getDatabaseConnection());
    } catch(Exception e)
    { 
      e.printStackTrace();
    }
    return a;
  }
  
  /**
   * Tags the request with the system name and loads it through the session's handle.
   */
  public SystemInfoList getSystemInfo(VDSystem system)
  { SystemInfoList l = new SystemInfoList(3);
  	try
  	{
  		SystemConnection connection = getSession(system);
  		SystemInfoRequest r = new SystemInfoRequest();
  		r.setSystem(system.getSystem());
    	SystemInfoHandle handle = connection
    		.getSystemInfoHandle(r);      
     	l = (SystemInfoList)handle.load(connection.getDatabaseConnection());
     	handle.close();
  	} catch(Exception e)
  	{
  		e.printStackTrace();
  	}
  	return l;
  }
  
  /**
   * Same load over a caller-supplied connection, with a blank system name and the given library
   * set on the handle.
   */
  public static SystemInfoList getSystemInfoStatic(Connection cNN, String whereLev)
  { SystemInfoList l = new SystemInfoList(3);
    try
  	{
  		SystemInfoRequest r = new SystemInfoRequest();
  		r.setSystem("");
    	SystemInfoHandle handle = new SystemInfoHandle(r);
    	handle.setLibrary(whereLev);
     	l = (SystemInfoList)handle.load(cNN);
  	} catch(Exception e)
  	{
  		e.printStackTrace();
  	}
  	return l;
  }
  
  /**
   * Calls VDRP411C with eleven output parameters and the upper-cased value as the twelfth. On
   * NoError, parameters 2 and 4 to 11 fill a ConnectionSettings, whose password comes from the
   * result-set row whose first column is "ADP". Otherwise the result set is read as a
   * ProgramRecord error. SQL failures are printed and rethrown.
   */
  final LicenseResult readLicenseInfo(Connection aS400QueryConnection, String theQBookAdp) throws SQLException
  {
    LicenseResult result = new LicenseResult();
    try {
      CallableStatement licInfoRequestStatement = aS400QueryConnection.prepareCall("CALL " + Main.surveyorLibrary 
        + "." + RpgProcedure.VDRP411C + " ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )");
      licInfoRequestStatement.registerOutParameter(1, Types.INTEGER);
      licInfoRequestStatement.registerOutParameter(2, Types.VARCHAR);
      licInfoRequestStatement.registerOutParameter(3, Types.CHAR);
      licInfoRequestStatement.registerOutParameter(4, Types.CHAR);
      licInfoRequestStatement.registerOutParameter(5, Types.CHAR);
      licInfoRequestStatement.registerOutParameter(6, Types.CHAR);
      licInfoRequestStatement.registerOutParameter(7, Types.CHAR);
      licInfoRequestStatement.registerOutParameter(8, Types.CHAR);
      licInfoRequestStatement.registerOutParameter(9, Types.CHAR);
      licInfoRequestStatement.registerOutParameter(10, Types.CHAR);
      licInfoRequestStatement.registerOutParameter(11, Types.CHAR);
      licInfoRequestStatement.setString(12, theQBookAdp.toUpperCase());
      ResultSet rs = licInfoRequestStatement.executeQuery();
      if (ReturnCode.fromCode(licInfoRequestStatement.getInt(1)) == ReturnCode.NoError) {
        ConnectionSettings newAuthority = new ConnectionSettings();
        String userPassword = "";
        // A bad authority string or result set only loses those values; the remaining settings are
        // still filled afterwards.
        try {
          newAuthority.setAuthorities(SurveyorAuthoritiesNew.getAuthorities(licInfoRequestStatement.getString(2)));
          try {
            while (rs.next()) {
              if ("ADP".equals(rs.getString(1)))
                userPassword = rs.getString(2);
            }
          } catch (Exception addlParmProcEx) {
            System.err.println("411c Addl Parm error");
            addlParmProcEx.printStackTrace();
          }
        } catch (Exception authorityException) {
          authorityException.printStackTrace();
        }
        newAuthority.setProtocol(licInfoRequestStatement.getString(4));
        newAuthority.setDriver(licInfoRequestStatement.getString(5));
        newAuthority.setUrl(licInfoRequestStatement.getString(6));
        newAuthority.setDescription(licInfoRequestStatement.getString(7));
        newAuthority.setToken(licInfoRequestStatement.getString(8));
        newAuthority.setHost(licInfoRequestStatement.getString(9));
        newAuthority.setDatabase(licInfoRequestStatement.getString(10));
        newAuthority.setSchema(licInfoRequestStatement.getString(11));
        newAuthority.setPassword(userPassword);
        result.setInfo(newAuthority);
      } else {
        result.setError(new ProgramRecord(rs));
      }
      rs.close();
      licInfoRequestStatement.close();
      return result;
    } catch (SQLException exception) {
      exception.printStackTrace();
      throw exception;
    }
  }
  
  /**
   * Spool information through the session's call; an empty result on failure.
   */
  public ResultRows getSpoolInfo(VDSystem system, String spoolDevice, String spoolName)
  { ResultRows h = new ResultRows(0);
    try
    {
      SystemConnection connection = getSession(system);
      SpoolInfoCall call = connection.createSpoolInfoCall(new SpoolInfoRequest(spoolDevice, spoolName));
      h = call.load(connection.getDatabaseConnection());
      call.close();
    } catch (Exception e)
    {
    	e.printStackTrace();
    }
    return h;
  }
  
  /**
   * Member fields through the session's data handle on getJdbcConnection; null on failure.
   */
  public MemberFieldList runDataQuery(VDSystem system, FileMemberKey dataQueryRequest)
  { MemberFieldList h = null;
  	try
  	{
  		MemberListProcedure handle = getSession(system).getDataHandle(dataQueryRequest);
  		h = handle.listMembers(getJdbcConnection(system));
  		handle.close();
  	} catch(Exception e)
  	{
  		e.printStackTrace();
  	}
  	return h;
  }
  
  /**
   * Journal entries through the session's call, wrapped in a UserResult.
   */
  public UserResult retrieveJournalEntries(VDSystem system, UserRequest request)
  { SystemConnection connection = getSession(system);
    JournalEntryCall call = connection.getUserRequestCall(request);
    UserResult v = new UserResult(call.runJournalEntries(connection.getDatabaseConnection()));
    call.close();
    return v;
  }
  
  /**
   * Looks up the named user's record through getAuthorityRecord.
   */
  public UserRecord runUserQuery(VDSystem system, UserRequest dataQueryRequest)
  { return getAuthorityRecord(system, dataQueryRequest.getUserName());
  }
  
  /**
   * Null when no session can be made.
   */
  public AS400 getAS400(VDSystem system)
  { SystemConnection connection = getSession(system);
    if (connection==null)
      return null;
    return connection.getSystemConnection();
  }

  public AS400 getAS400WithFactor(VDSystem system) {
    // Returns the session's file editor AS400 object. When the system has a non-blank additional
    // factor and that object is missing or its record-level access service is not connected, a
    // dialog asks for a new factor; a cancel or a missing object gives null.
    AS400 fileEditorConnection = getSession(system).getFileEditorConnection();
    // an additional authentication factor has to be asked for when the record access service is not connected
    if (!SurveyorUtilities.isAllWhitespace(system.getAdditionalFactor())&&
      (system.getAdditionalFactor()==null||fileEditorConnection==null||!fileEditorConnection.isConnected(AS400.RECORDACCESS)))
    {
      AdditionalFactorPanel panel = new AdditionalFactorPanel();
      new ContentDialog(Main.mainFrame, panel);
      if (panel.isCancelled())
        return null;
      if (fileEditorConnection==null)
      {
        System.err.println("fileEditorConnection=" + fileEditorConnection);
        return null;
      }
      fileEditorConnection.setAdditionalAuthenticationFactor(panel.getAdditionalFactor());
      try {
        fileEditorConnection.connectService(AS400.RECORDACCESS);
        // After connecting the record access service, the object is passed to the session's
        // trackConnection.
        getSession(system).trackConnection(fileEditorConnection);
      } catch (Exception e)
      { 
        e.printStackTrace();
      }
			return fileEditorConnection;
    }
    return fileEditorConnection;
	}
  
  /**
   * Hands the AS400 object back to the session's releaseConnection.
   */
  public void setAS400(VDSystem system, AS400 systemArg)
  { getSession(system).releaseConnection(systemArg);
  }
  
  public boolean ensureConnected(VDSystem system)
  {
    try
    {
      AS400 systemArg = getSession(system).getSystemConnection();
      // When the command service is not yet connected, the user's stored library list is set
      // first; running CHGLIBL through CommandCall then connects that service. True unless an
      // exception occurs.
      if (!systemArg.isConnected(AS400.COMMAND))
      {
      	setLibraryListOn(systemArg, getLibraryListNames(system, 
          system.getUserID()));
      }
      return true;
    } catch (Exception e)
    {
      System.err.println(e);
    }
    return false;
  }
  
  public AS400Message[] runCommandMessages(VDSystem system, String fullCommand)
  {
  	AS400Message[] list = null;
    try
    {
      // Same library-list step as ensureConnected, then the command runs; its messages come back,
      // or null on any exception.
      AS400 systemArg = getSession(system).getSystemConnection();
      if (!systemArg.isConnected(AS400.COMMAND))
      {
      	setLibraryListOn(systemArg, getLibraryListNames(system, 
          system.getUserID()));
      }
      CommandCall c = new CommandCall(systemArg);
      c.run(fullCommand);
      list = c.getMessageList();
    } catch (Exception e)
    {	
      System.err.println(e);
    }
    return list;
  }
  
  /**
   * Runs a command on a caller-supplied AS400 object; null on any exception.
   */
  public static AS400Message[] runCommandStatic(AS400 systemArg, String fullCommand)
  {
  	AS400Message[] list = null;
    try
    {
      CommandCall c = new CommandCall(systemArg);
      c.run(fullCommand);
      list = c.getMessageList();
    } catch (Exception e)
    {
      e.printStackTrace();
    }
    return list;
  }
  
  /**
   * Calls VDRP411D. Code 0 fills the user name and authorities from parameters 2 and 3, and host,
   * database, schema and description from the first result row; another code prints the
   * ProgramRecord read from the result set. The settings object is returned in every case, left
   * empty on failure.
   */
  public static ConnectionSettings getLicenseAuthority(Connection cNN)
  { ConnectionSettings authority = new ConnectionSettings();
    CallableStatement cs = null;
    ResultSet rs2 = null;
    try
    {
      cs = cNN.prepareCall("CALL " + Main.surveyorLibrary 
        + "." + RpgProcedure.VDRP411D + "(?,?,?)");
      cs.registerOutParameter(1,Types.INTEGER);
      cs.registerOutParameter(2,Types.CHAR);
      cs.registerOutParameter(3,Types.VARCHAR);
      rs2 = cs.executeQuery();
      if (cs.getInt(1)==0)
      { authority.setUserName(cs.getString(2));
        authority.setAuthorities(SurveyorAuthoritiesNew.getAuthorities(cs.getString(3)));
        if (rs2.next())
        {
          authority.setHost(rs2.getString(1));
          authority.setDatabase(rs2.getString(2));
          authority.setSchema(rs2.getString(3));
          authority.setDescription(rs2.getString(4));
        }
      } else
      { 
        ProgramRecord pr = new ProgramRecord(rs2);
        System.err.println(pr.describeProgram());
        System.err.println(pr.describeError());
      }
    } catch (Exception e)
    {
      System.err.println("Error Retrieving Authority.");
      e.printStackTrace();
    }
    try
    { if (rs2!=null)
        rs2.close();
    } catch(Exception e)
    {
      e.printStackTrace();
    }
    try
    {
      if (cs!=null)
        cs.close();
    } catch(Exception e)
    {
      e.printStackTrace();
    }
    return authority;
  }
  
  /**
   * Returns parameter 1 of VDRP238A; a non-zero value prints the ProgramRecord's message, and an
   * exception gives 1.
   */
  public static int checkLicense(Connection connection)
  { int i = 0;
    ResultSet rs2 = null;
    CallableStatement cs = null;
    try
    { cs = connection.prepareCall("CALL " + Main.surveyorLibrary
        + "." + RpgProcedure.VDRP238A + " (?)");
      cs.registerOutParameter(1,Types.INTEGER);
      cs.execute();
      rs2 = cs.executeQuery();
      i = cs.getInt(1);
      if (i!=0)
      {
        ProgramRecord pr = new ProgramRecord(rs2);
        System.err.println(pr.getErrorMessage().trim());
        try
        {
          rs2.close();
          cs.close();
        } catch(Exception e1)
        {
        }
      }
    } catch(Exception e)
    { 
      i = 1;
      System.err.println("Error determining license." );
      e.printStackTrace();
    }
    return i;
  }

  /**
   * Same as runCommandWithDialog with showMessage true.
   */
  public boolean runCommand(VDSystem system, String qCMDCommand, Component frame,
  	boolean feedback, boolean wantMessage, boolean released, boolean prompt,
  	String[] results, boolean useJobLog, FieldSpec query)
  {
  	return runCommandWithDialog(system, qCMDCommand, frame, feedback, wantMessage, released, prompt, results, useJobLog, query, true);
  }

	/**
	 * Runs one CL command and decides what counts as success. Messages are gathered when the
	 * command fails or feedback is wanted. A failure with prompt or useJobLog offers buttons:
	 * Prompt Again and Job Log return false, Job Log also renaming query to "Job Log", while OK or
	 * closing the dialog returns true. Otherwise the error shows only with showMessage.
	 */
	public boolean runCommandWithDialog(VDSystem system, String qCMDCommand, Component frame,
	  boolean feedback, boolean wantMessage, boolean released, boolean prompt,
	  String[] results, boolean useJobLog, FieldSpec query, boolean showMessage)
	{ 
		boolean succeeded;
		String messageText = "";
    try
    {
      AS400 systemArg = getSession(system).getSystemConnection();
      if (!systemArg.isConnected(AS400.COMMAND))
      {
      	setLibraryListOn(systemArg, getLibraryListNames(system, 
          system.getUserID()));
      }    
      CommandCall c = new CommandCall(systemArg);
      succeeded = c.run(qCMDCommand);
      if (!succeeded||feedback)
      {
        AS400Message[] ml = c.getMessageList();
        if (wantMessage&&!succeeded)
          messageText += "Command: " + qCMDCommand + "\n\n"; 
        // An empty message list still gives a line, so the dialog is not blank.
        if (ml.length==0)
          messageText += "Command not successful\n";
        else
          for (int k=0;k<ml.length;k++)
            messageText += ml[k].getText() + "\n";
        // Width passed to formatText for every dialog below.
        int warningDialogBounds = 200;
        if (!succeeded) {
          if (prompt||useJobLog) {
            String[] buttons = null;
            if (prompt && !useJobLog)
              buttons = new String[] {"OK","Prompt Again"};
            else if (!prompt && useJobLog)
              buttons = new String[] {"OK","Job Log"};
            if (prompt&&useJobLog)
              buttons = new String[] {"OK", "Prompt Again", "Job Log"};
            String ok = MessageDialogs.showOptionDialog(
                frame,
                MessageDialogs.formatText(messageText, warningDialogBounds),
                "Error",
                JOptionPane.OK_OPTION,
                JOptionPane.ERROR_MESSAGE,
                null, buttons, "OK", true);
            // A null answer, the dialog closed, counts as success like OK.
            if (ok==null) {
              succeeded = true;
            } else { 
              if (ok.equals("Prompt Again")) {
                succeeded = false;
              } else if (ok.equals("Job Log")) {
                succeeded = false;
                if (query!=null)
                  query.setName("Job Log");
              } else
                succeeded = true;
            }
          } else if (showMessage)
            MessageDialogs.showError(frame, MessageDialogs.formatText(messageText, warningDialogBounds));
        } else
        {
          // A successful command shows its messages only when feedback was wanted and released is
          // false.
          if (!released)
              MessageDialogs.showInformation(frame, MessageDialogs.formatText(messageText, warningDialogBounds));
        }
      }
    } catch (Exception ex)
    {
      // An exception shows a dialog and returns false; the finally block still fills results[0]
      // when released is set.
      System.err.println("Command: " + qCMDCommand);
      succeeded = false;
      MessageDialogs.showException(frame, ex);
      return succeeded;
    } finally
    {
      // With released the formatted messages go into results[0], so the caller must pass an array
      // of at least one element.
      if (released)
        results[0] = MessageDialogs.formatText(messageText);
    }
    return succeeded;
  }
  
  
  /**
   * Sets the library list on the given AS400 object.
   */
  public void executeCommand(AS400 systemArg, ArrayList libs)
  { setLibraryListOn(systemArg, libs);
  }
  
  /**
   * Reads again the libraries stored for the signed-on user, as the sign-on does.
   */
  public void resetLibraryList(VDSystem system)
  { SystemConnection connection = getSession(system);
    // Users with library edit authority need no cache, since isNameAuthorized lets them through
    // before reading it.
    if (connection==null||hasAuthority(system, SurveyorAuthoritiesNew.ALLOWED_LIBRARY_EDIT))
      return;
    // A non-empty token replaces the authority name as the user whose libraries are read.
    String user = connection.token.length()==0 ? connection.authority : connection.token;
    SearchResult result = getUserLibraries(system, user, connection);
    if (!result.hasError())
    { Vector authorizeds = new Vector();
      for (int i=0;i<result.size();i++)
        authorizeds.add(result.get(i));
      // The USRLIBL code is added to the list, and the list replaces the previous one for this
      // system and user; a failed lookup leaves the old list in place.
      authorizeds.add(LibraryListType.USRLIBL.getCode());
      authorizedNamesBySystem.put(system.getSystem() + system.getUserID(), authorizeds);
    }
  }
  
  /**
   * Empties the library list and then sets it to the names in order; for example [A, B] gives
   * CHGLIBL LIBL(A B ). A null AS400, a null list or an empty list does nothing.
   */
  public void setLibraryListOn(AS400 systemArg, ArrayList libs)
  {
    try
    {
      if (systemArg!=null&&libs!=null&&libs.size()>0)
      {
        CommandCall cc = new CommandCall(systemArg);
        cc.run("CHGLIBL LIBL(*NONE)");
        String libList = "";
        for (int i=0;i<libs.size();i++)
          libList += ((String)libs.get(i)) + " ";
        cc.run("CHGLIBL LIBL(" + libList + ")");
      }
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * *NONE sets the none flag instead of adding a row; each other library becomes a node with type
   * "USR" and blank text. A failed query is stored as the result's error.
   */
  public SearchResult getUserLibraries(VDSystem system, String userName, SystemConnection connection)
  {
  	SearchResult v = new SearchResult(3);
  	if (connection==null)
  		connection = getSession(system);
  	PreparedStatement p = connection.getLibraryListStatements().
  			prepareUserLibraries(connection.getDatabaseConnection());
  	try
  	{ p.setString(1, userName);
  		ResultSet r = p.executeQuery();
  		while (r.next())
  		{
  			String qlNewLL = r.getString(1).trim();
  			if (qlNewLL.equals("*NONE"))
  				v.setNone(true);
  			else
  			{
	  			v.addObject(new ObjectNode(ObjectType.LIBRARY, qlNewLL, system.getSystem(), system.getSystem(), ""));
	  			v.addText("USR");
	  			v.addText("");
	  			v.endRow();
  			}
  		}
  		try
  		{
  			if (r!=null)
  				r.close();
  		} catch(SQLException sqlX)
  		{}
  	} catch(SQLException e)
  	{ 
  		v.setError(e);
  		System.err.println(e);
  	} 
  	return v;
  }
  
  /**
   * Stops at the first *NONE; null when no name comes before it or the query fails.
   */
  public ArrayList getLibraryListNames(VDSystem system, String userName)
  { ArrayList support = null;
    SystemConnection connection = getSession(system);
    LibraryListStatements listStatements = connection
      .getLibraryListStatements();
    try
    { PreparedStatement p = listStatements.prepareLibraryList(connection.getDatabaseConnection(), userName);
      ResultSet r = p.executeQuery();
      while (r.next())
      {
        String qlNewLL = r.getString(1).trim();
        if (qlNewLL.equals("*NONE"))
          break;
        if (support==null)
          support = new ArrayList();
        support.add(qlNewLL);
      }
      r.close();
    } catch(SQLException e)
    { 
      e.printStackTrace();
    }
    return support;
  }
  
  /**
   * Each row gives an entry of trimmed name and the integer in column 2; null when there are no
   * rows.
   */
  public ArrayList getLibraryListEntries(VDSystem system, String userName)
  { ArrayList support = null;
    SystemConnection connection = getSession(system);
    LibraryListStatements listStatements = connection
      .getLibraryListStatements();
    try
    { PreparedStatement p = listStatements.prepareLibraryList(connection.getDatabaseConnection(), userName);
      ResultSet r = p.executeQuery();
      while (r.next())
      {
        LibraryListEntry l = new LibraryListEntry(r.getString(1).trim(), r.getInt(2));
        if (support==null)
          support = new ArrayList();
        support.add(l);
      }
      r.close();
    } catch(SQLException e)
    { e.printStackTrace();
    }
    return support;
  }
  
  /**
   * Deletes the name's library list entries; errors are printed.
   */
  public void removeLibraryListEntry(VDSystem system, String name)
  { SystemConnection connection = getSession(system);
    LibraryListStatements listStatements = connection
      .getLibraryListStatements();
    try
    {
      listStatements.deleteEntries(connection.getDatabaseConnection(), name);
    } catch(SQLException ex)
    { ex.printStackTrace();
    }
  }
  
  /**
   * Inserts one library list entry; errors are printed.
   */
  public void addLibraryListEntry(VDSystem system, LibraryListEntry entry)
  {
    SystemConnection connection = getSession(system);
    LibraryListStatements listStatements = connection
      .getLibraryListStatements();
    try
    {
      listStatements.insertEntry(connection.getDatabaseConnection(), entry);
    } catch(SQLException ex)
    { ex.printStackTrace();
    }
  }
  
  /**
   * Library request for the signed-on user; null on failure.
   */
  public QueryResult getCurrentLibraries(VDSystem system)
  { QueryResult v = null;
    try
    {
      SystemConnection connection = getSession(system);
      v = connection.getLibraryRequestCall(new LibraryRequest(getUserName(system)))
        .execute(connection.getDatabaseConnection());
    } catch(Exception e)
    { 
      e.printStackTrace();
    }
    return v;
  }
  
  /**
   * Library request for the named user with a blank first value; null on failure.
   */
  public QueryResult getLibrariesForUser(VDSystem system, String user)
  { QueryResult v = null;
    try
    {
      SystemConnection connection = getSession(system);
      v = connection.getLibraryRequestCall(new LibraryRequest("", user))
        .execute(connection.getDatabaseConnection());
    } catch(Exception e)
    { 
      e.printStackTrace();
    }
    return v;
  }
  
  /**
   * Runs the library procedure over a caller-supplied connection; an error result is printed, not
   * thrown.
   */
  public static void runStaticCommand(Connection aS400Connection, String qlCustCode, String qlSaveAuth)
  { try
    {
      LibraryRequest library = new LibraryRequest(qlSaveAuth);
      LibraryProcedure procedure = new LibraryProcedure(library);
      procedure.setLibrary(qlCustCode);
      ResultRows qR = procedure.load(aS400Connection);
      if (qR.isError())
      { System.err.println(qR.getError().describeProgram());
        System.err.println(qR.getError().describeError());
      }
    } catch (Exception e)
    { e.printStackTrace();
    }
  }

  /**
   * An SQLException is rethrown to the caller; any other exception is only printed.
   */
  public void grantObjectAuthority(VDSystem system, String type, String name) throws SQLException {
    SystemConnection connection = getSession(system);
    LibraryGroupStatements libGrp = connection.getLibraryGroupStatements();
    try {
      libGrp.grant(connection.getDatabaseConnection(), type, name);
    } catch (Exception ex) {
      if (ex instanceof SQLException)
        throw (SQLException) ex;
      ex.printStackTrace();
    }
  }
  
  /**
   * Same error handling as grantObjectAuthority.
   */
  public void revokeObjectAuthority(VDSystem system, String type, String name) throws SQLException {
    SystemConnection connection = getSession(system);
    LibraryGroupStatements libGrp = connection.getLibraryGroupStatements();
    try {
      libGrp.revoke(connection.getDatabaseConnection(), type, name);
    } catch (Exception ex) {
      if (ex instanceof SQLException)
        throw (SQLException) ex;
      ex.printStackTrace();
    }
  }
  
  /**
   * Same error handling as grantObjectAuthority.
   */
  public void transferOwnership(VDSystem system, String type, String name) throws SQLException {
    SystemConnection connection = getSession(system);
    LibraryGroupStatements libGrp = connection.getLibraryGroupStatements();
    try {
      libGrp.transfer(connection.getDatabaseConnection(), type, name);
    } catch (Exception ex) {
      if (ex instanceof SQLException)
        throw (SQLException) ex;
      ex.printStackTrace();
    }
  }
  
  /**
   * Owner information through the session's handle; the empty three-column result on failure.
   */
  public SpoolInfoResult getObjectOwner(VDSystem system, String name)
  {
    SpoolInfoResult v = new SpoolInfoResult(3);
    try
    {
      SystemConnection connection = getSession(system);
      OwnerRequestHandle o = connection.createOwnerRequestHandle(
        new OwnerRequest(name));
      v = o.load(connection.getDatabaseConnection());
      o.close();
    } catch(Exception e)
    { 
      e.printStackTrace();
    }
    return v;
  }
  
  /**
   * Two trimmed columns per row; errors are printed and the rows read so far returned.
   */
  public ResultRows getOwnerList(VDSystem system)
  { ResultRows v = new ResultRows(2);
    SystemConnection connection = getSession(system);
    LibraryGroupStatements groupStatements = connection.getLibraryGroupStatements();
    try
    { PreparedStatement pst = groupStatements.prepareOwnerList(connection.getDatabaseConnection());
      ResultSet rs = pst.executeQuery();
      while (rs.next())
      {
        v.addValue(rs.getString(1).trim());
        v.addValue(rs.getString(2).trim());
        v.endRow();
      }
      try
      {
        if (rs!=null)
          rs.close();
      } catch(SQLException e)
      {
      }
    } catch (Exception e)
    { e.printStackTrace();
    }
    return v;
  }
  
  /**
   * A null user means the signed-on user; "" when there is no row or the query fails.
   */
  public String getDefaultLibrary(VDSystem system, String userName)
  { String v = "";
    SystemConnection connection = getSession(system);
    LibraryListStatements listStatements = connection
      .getLibraryListStatements();
    try
    { PreparedStatement p = listStatements.prepareDefaultLibrary(connection.getDatabaseConnection());
      p.setString(1, userName == null ? getUserName(system) : userName);
      ResultSet r = p.executeQuery();
      if (r.next())
        v = r.getString(1).trim();
      r.close();
    } catch(Exception e)
    {
      e.printStackTrace();
    }
    return v;
  }
  
  /**
   * Trimmed column 1 per row; null when there are no rows.
   */
  public ArrayList getUserGroups(VDSystem system, String name)
  {
    ArrayList support = null;
    SystemConnection connection = getSession(system);
    UserDao h = connection.getUserDao();
    try
    { PreparedStatement p = h.prepareGroups(connection.getDatabaseConnection());
      p.setString(1, name);
      ResultSet r = p.executeQuery();
      while (r.next())
      {
        if (support==null)
          support = new ArrayList();
        support.add(r.getString(1).trim());
      }
      r.close();
    } catch(Exception e)
    { e.printStackTrace();
    }
    return support;
  }
  
  /**
   * Same as getUserGroups with the supplemental-group statement.
   */
  public ArrayList getUserSupplementalGroups(VDSystem system, String name)
  { ArrayList support = null;
    SystemConnection connection = getSession(system);
    UserDao h = connection.getUserDao();
    try
    { PreparedStatement p = h.prepareSupplementalGroups(connection.getDatabaseConnection());
      p.setString(1, name);
      ResultSet r = p.executeQuery();
      while (r.next())
      {
        if (support==null)
          support = new ArrayList();
        support.add(r.getString(1).trim());
      }
      r.close();
    } catch(Exception e)
    { e.printStackTrace();
    }
    return support;
  }

  /**
   * A null or empty list leaves the existing entries untouched. Otherwise the user's list is
   * cleared and the entries added in order; an exception stops the loop, so later entries are not
   * added.
   */
  public void replaceLibraryList(VDSystem system, String userName, ArrayList entries)
  {
    if (entries==null||entries.isEmpty())
      return;
    try
    {
      clearLibraryList(system, userName);
      Iterator iterator = entries.iterator();
      while (iterator.hasNext())
      {
        LibraryListEntry entry = (LibraryListEntry)iterator.next();
        addLibraryEntry(system, entry);
      }
    } catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Clears the named library list through the session's name item procedure.
   */
  public void clearLibraryList(VDSystem system, String name)
  { SystemConnection connection = getSession(system);
    ObjectProcedure t = connection.getNameItemCall(new NameItem(name));
    t.execute(connection.getDatabaseConnection());
    t.close();
  }
  
  /**
   * Adds one entry through the session's procedure, from owner, library and sequence.
   */
  public void addLibraryEntry(VDSystem system, LibraryListEntry entry)
  { SystemConnection connection = getSession(system);
    FileLookupProcedure t =
      connection.getSizedItemCall(new SizedItem(entry.getOwner(), entry.getLibrary(), entry.getSequence()));
    t.runProcedure(connection.getDatabaseConnection());
    t.close();
  }
  
  public void setUserProfile(VDSystem system, String userCode,
    String password, String language) throws SQLException
  { SystemConnection connection = getSession(system);
    connection.getUserDao().updateProfile(connection.getDatabaseConnection(), userCode, password, language);
  }
  
  /**
   * Removes the profile's library list entries and inserts a single entry linking the profile to
   * the group; the insert's SQLException reaches the caller.
   */
  public void addUserToGroup(VDSystem system, String profileName, String userGroup) throws SQLException
  {
  	getUserGroups(system, userGroup);
    SystemConnection connection = getSession(system);
    removeLibraryListEntry(system, profileName);
    connection.getLibraryListStatements().insertEntry(connection.getDatabaseConnection(), 
      new LibraryListEntry(profileName, userGroup));
  }
  
  /**
   * Removes the user from its group; errors are printed.
   */
  public void removeUserFromGroup(VDSystem system, String name)
  {
    try
    {
      SystemConnection connection = getSession(system);
      connection.getLibraryGroupStatements().removeUser(connection.getDatabaseConnection(), name);
    } catch(Exception e)
    { e.printStackTrace();
    }
  }
  
  /**
   * Trimmed member names; null when the group has none.
   */
  public ArrayList getGroupMembers(VDSystem system, String name)
  {
    ArrayList support = null;
    SystemConnection connection = getSession(system);
    LibraryListStatements listStatements = connection.getLibraryListStatements();
    try
    { PreparedStatement ps = listStatements.prepareGroupMembers(connection.getDatabaseConnection());
      ps.setString(1, name);
      ResultSet r = ps.executeQuery();
      while (r.next())
      {
        if (support==null)
          support = new ArrayList();
        support.add(r.getString(1).trim());
      }
      r.close();
    } catch(Exception e)
    {
      e.printStackTrace();
    }
    return support;
  }
  
  /**
   * The three group authority methods below return the statement's count and let their exceptions
   * reach the caller.
   */
  public int saveUserAuthority(VDSystem system, AuthRecord authRecord)
   throws IOException, SQLException
  {
    SystemConnection connection = getSession(system);
    return connection.getLibraryGroupAuthStatements().insertAuthRecord(connection.getDatabaseConnection(), authRecord);
  }
  
  public int updateUserAuthority(VDSystem system, AuthRecord authRecord)
   throws IOException, SQLException
  {
    SystemConnection connection = getSession(system);
    return connection.getLibraryGroupAuthStatements().updateAuthRecord(connection.getDatabaseConnection(), authRecord);
  }
  
  public int deleteUserAuthority(VDSystem system, AuthRecord authRecord) throws SQLException
  {
    SystemConnection connection = getSession(system);
    return connection.getLibraryGroupAuthStatements().deleteAuthRecord(connection.getDatabaseConnection(), authRecord);
  }
  
  /**
   * Null when the group has no rows. Each row builds an AuthRecord from the group, columns 1, 2, 4
   * and 5, and the authorities parsed from column 3.
   */
  public LibraryListGroupAuthorityRecords getUserAuthorityGroup(VDSystem system, String group)
  { LibraryListGroupAuthorityRecords support = null;
    ResultSet rs = null;
    try
    { SystemConnection connection = getSession(system);
      PreparedStatement ps = connection.getLibraryGroupAuthStatements().prepareSelectAuth(connection.getDatabaseConnection());
      ps.setString(1, group);
      rs = ps.executeQuery();
      while (rs.next())
      { AuthRecord authRecord = new AuthRecord(
          group.trim(),
      		rs.getString(1).trim(), rs.getString(2).trim(), 
      		rs.getString(4).trim(), rs.getString(5),
          LibraryListGroupAuthorities.getAuthorities(
          rs.getString(3)));
        if (support==null)
          support = new LibraryListGroupAuthorityRecords(authRecord);
        else
          support.addAuthority(authRecord);
      }
    } catch(Exception e)
    { 
      e.printStackTrace();
    }
    if (rs!=null)
    try
    {
      rs.close();
    } catch(SQLException e)
    {
      e.printStackTrace();
    }
    return support;
  }
  
  /**
   * A group with no records gives an empty LibraryListGroupAuthorities; otherwise the user's
   * effective authorities across the group's records.
   */
  public LibraryListGroupAuthorities getGroupAuthorities(VDSystem system, String group, String user)
  { LibraryListGroupAuthorityRecords records = getUserAuthorityGroup(system, group);
    return records == null ? new LibraryListGroupAuthorities() : records.getEffectiveAuthorities(
  	this, system, user);
  }
  
  /**
   * Calls program VDRP600C with a packed 9,0 output and three text inputs of 10, 40 and 40
   * characters: user ID, IP and the value, each trimmed. Returns the output number as text, a
   * single space when the program reports failure, "0" on exception.
   */
  public String callVdrp600c(VDSystem system, String val)
  {
  	String support = " ";
    try
    {
      AS400 systemArg = getSession(system).getSystemConnection();
      QSYSObjectPathName theProgram = new QSYSObjectPathName(Main.surveyorLibrary,
        "VDRP600C", "PGM");
      ProgramCall pgmCall = new ProgramCall(systemArg);
      ProgramParameter[] parms = new ProgramParameter[4];
      byte[] linea = new AS400PackedDecimal(9, 0).toBytes(new BigDecimal("0"));
      parms[0] = new ProgramParameter(linea);
      parms[0].setOutputDataLength(9);
      linea = new AS400Text(10).toBytes(system.getUserID().trim());
      parms[1] = new ProgramParameter(linea);
      linea = new AS400Text(40).toBytes(system.getIP().trim());
      parms[2] = new ProgramParameter(linea);
      linea = new AS400Text(40).toBytes(val.trim());
      parms[3] = new ProgramParameter(linea);
      pgmCall.setProgram(theProgram.getPath(), parms);
      if (pgmCall.run())
      {
        byte[] resultBytes = parms[0].getOutputData();
        support = ((BigDecimal)new AS400PackedDecimal(9, 0).toObject(resultBytes)).toString();
      } else
      {
        // On failure each message is printed and the single space is returned.
        AS400Message[] messageList = pgmCall.getMessageList();
        for (int e = 0; e < messageList.length; e++)
          System.err.println("\n" + messageList[e].getText());
      }
    } catch(Exception e)
    { 
      e.printStackTrace();
      support = "0";
    }
    return support;
  }
  
  /**
   * Eleven values per job. Columns 1 and 6 are trimmed and parsed as BigDecimal, and columns 4 and
   * 5 are shown as a blank when their text starts with "1969".
   */
  public Vector getJobList(VDSystem system)
  {
    Vector v = new Vector();
    PreparedStatement p = null;
    ResultSet r;
    SystemConnection connection = getSession(system);
    JobDao jobDao = connection.getFtpHeaderDao();
    try
    { p = jobDao.prepareJobList(connection.getDatabaseConnection());
      r = p.executeQuery();
      while( r.next())
      { Vector row = new Vector(11);
        row.addElement(r.getString(2));
        row.addElement(new BigDecimal(r.getString(1).trim()));
        row.addElement(r.getString(7));
        row.addElement(r.getString(3));
        if (r.getString(4).startsWith("1969"))
          row.addElement(" ");
        else
          row.addElement(r.getString(4));
        if (r.getString(5).startsWith("1969"))
          row.addElement(" ");
        else
          row.addElement(r.getString(5));
        row.addElement(new BigDecimal(r.getString(6).trim()));
        row.addElement(r.getString(8));
        row.addElement(r.getString(9));
        row.addElement(r.getString(10));
        row.addElement(r.getString(11));
        v.addElement(row);
      }
      v.trimToSize();
      r.close();
    } catch(SQLException e)
    {
      e.printStackTrace();
    }
    return v;
  }
  
  /**
   * The job number is parsed as a BigDecimal; a non-numeric value is printed and nothing is
   * changed.
   */
  public void cancelJob(VDSystem system, String jobNumber)
  { SystemConnection connection = getSession(system);
    JobDao jobDao = connection.getFtpHeaderDao();
    try
    {
      BigDecimal n = new BigDecimal(jobNumber);
      jobDao.endJob(connection.getDatabaseConnection(), n);
    } catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * The first argument is split: the name runs from position 4 to the first '/', the number
   * follows the last '/'. For example "abcdNAME/USR/001" gives NAME and 001, while the second
   * argument is parsed as the BigDecimal.
   */
  public void updateJobStatus(VDSystem system, String jobUserNumber, String jobUserStatus)
  { SystemConnection connection = getSession(system);
    JobDao jobDao = connection.getFtpHeaderDao();
    try
    {
      BigDecimal n = new BigDecimal(jobUserStatus);
      String name = jobUserNumber.substring(4, jobUserNumber.indexOf("/"));
      String number = jobUserNumber.substring(
        jobUserNumber.lastIndexOf("/")+1);
      jobDao.changeJob(connection.getDatabaseConnection(), n, 
        name, number);
    } catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Only library values starting with "*" are resolved through VDRP200D; any other library is
   * returned as given. "" comes back when no session can be made or the call fails.
   */
  public String callVdcp(VDSystem system, String objectName, String library, String objectType)
  {
    String returnCode = "";
    if (library.startsWith("*"))
    {
      SystemConnection connection = getSession(system);
      if (connection==null)
        return "";
      CallableStatement vdcpStatement = connection.getVdrp200dCall();
      try
      {
        vdcpStatement.registerOutParameter(1,Types.CHAR);
        vdcpStatement.setString(2,objectName);
        vdcpStatement.setString(3,library);
        vdcpStatement.setString(4,objectType);
        vdcpStatement.execute();
        returnCode = vdcpStatement.getString(1);
      } catch(SQLException e)
      {
        e.printStackTrace();
      }
      return returnCode;
    } else
      returnCode = library;
    return returnCode;
  }
  
  /**
   * Null when parameter 1 is "0" or the call throws; otherwise a ProgramRecord of the procedure
   * name with parameters 2 and 3.
   */
  public ProgramRecord callVdcp231a(VDSystem system, String library, String objectName, String type, String businessRule)
  {
    ProgramRecord v = null;
    try
    {
    	SystemConnection connection = getSession(system);
      CallableStatement m = connection.getVdcp231aCall();
      m.registerOutParameter(1,Types.CHAR);
      m.registerOutParameter(2,Types.CHAR);
      m.registerOutParameter(3,Types.CHAR);
      m.setString(4,library);
      m.setString(5,objectName);
      m.setString(6,type);                 
      m.setString(7,businessRule);
      m.execute();
      if (!m.getString(1).equals("0"))
      	v = new ProgramRecord(RpgProcedure.VDCP231A.toString(), m.getString(2),
      		SurveyorUtilities.cleanText(m.getString(3)));
    } catch(Exception e)
    { 
      e.printStackTrace();
    }
    return v;
  }

  /**
   * Runs the session's VDRP033A statement; parameter 2 comes back on NoError, otherwise the
   * ProgramRecord is printed and 0 returned.
   */
  public int callVdrp411c(VDSystem system, String nextRule, String functionName, String parm)
  { 
    int v = 0;
    try
    {
      SystemConnection connection = getSession(system);
      CallableStatement q = connection.getVdrp033aCall();
      q.registerOutParameter(1,Types.INTEGER);
      q.registerOutParameter(2,Types.INTEGER);
      q.setString(3,nextRule);
      q.setString(4,functionName);
      q.setString(5,parm); 
      ResultSet rs = q.executeQuery();                
      if (ReturnCode.fromCode(q.getInt(1)) == ReturnCode.NoError)
      { v = q.getInt(2);
      } else 
      {
        ProgramRecord pr = new ProgramRecord(rs);
        System.err.println(pr.describeProgram());
        System.err.println(pr.describeError());
      }
      if (rs!=null)
        rs.close();
    } catch(Exception e)
    { e.printStackTrace();
    }
    return v;
  }
  
  /**
   * Runs the statement through a statement set and turns an error result into an SQLException with
   * its message.
   */
  public void runSqlStatement(VDSystem system, String sqlStatement) throws SQLException
  { SystemConnection connection = getSession(system);
    QueryHandle statementSet = connection.createSqlStatementSet(new SqlStatement(sqlStatement));
    ResultRows v = statementSet.load(connection.getDatabaseConnection());
    statementSet.close();
    if (v.isError())
      throw new SQLException(v.getError().getErrorMessage());
  }

  /**
   * Same over a caller-supplied connection; the exception text starts with the statement itself.
   */
  public static void runSqlStatic(Connection aS400Connection, String sqlStatement)
   throws SQLException
  { SqlStatement createNewStat = new SqlStatement(sqlStatement);
    ResultRows v = new QueryHandle(createNewStat).load(aS400Connection);
    if (v.isError())
      throw new SQLException(sqlStatement + "\n" + v.getError().getErrorMessage());
  }
  
  /**
   * *FIRST needs no override, so nothing runs. With override, library L, file F and member M give
   * OVRDBF FILE(F) TOFILE(L/F) MBR(M) OVRSCOPE(*JOB); without it DLTOVR FILE(F) LVL(*JOB). The
   * command is wrapped for SQL by buildExecuteCommand with the naming separator.
   */
  public static void overrideFile(Connection aS400Connection, String sourceLib, String qlmimemberName,
  	String objectName, boolean override) throws SQLException
  { if (objectName.equals("*FIRST"))
      return;      
    String support = null;
    if (override)
      support = "OVRDBF FILE(" + qlmimemberName + ") TOFILE(" + sourceLib + "/" +
      	qlmimemberName + ") MBR(" + objectName + ") OVRSCOPE(*JOB)";
    else
      support = "DLTOVR FILE(" + qlmimemberName + ") LVL(*JOB)";
    try
    {
      runSqlStatic(aS400Connection, SurveyorUtilities.buildExecuteCommand(support, SqlTypeUtil.getNamingSeparator()));
    } catch(SQLException e)
    {
      throw e;
    }
  }
  
  /**
   * Qualifies the file as library.name, for example " LIB " and " T1 " give DELETE FROM LIB.T1.
   */
  public static int deleteRows(Connection cNN, String library, String qlbObjectName) throws SQLException
  { return deleteRowsByClause(cNN, library.trim() + "." + qlbObjectName.trim());
  }
  
  /**
   * A null connection deletes nothing and returns 0; otherwise the update count, with the
   * statement closed in finally.
   */
  public static int deleteRowsByClause(Connection cNN, String fileName) throws SQLException
  { int v = 0;
    if (cNN!=null)
    {
      String temp = "DELETE FROM " + fileName;
      Statement statement = null;
      try
      {
        statement = cNN.createStatement();
        v = statement.executeUpdate(temp);
      } finally
      {
        if (statement!=null)
          statement.close();
      }
    }
    return v;
  }
  
  /** The name of the first member that the file lists, blank when it has none. */
  public String getFirstMember(VDSystem system, String fileName, String library)
  { ArrayList v = listMembers(getAS400(system), library, fileName);
    if (v==null||v.isEmpty())
      return "";
    return ((FileMemberReference)v.get(0)).getMember();
  }
  
  /**
   * Builds one FileMemberReference per member from description values 3 and 8; null when there are
   * no members or loading fails.
   */
  public static ArrayList listMembers(AS400 system, String library, String qlbObjectName)
  { ArrayList v = null;
    MemberList ml = new MemberList(system, 
    library, qlbObjectName);
    try
    {
    ml.load();
    MemberDescription[] md = ml.getMemberDescriptions();
    for (int e=0;e<md.length;e++)
    { MemberDescription description = md[e];
      if (v==null)
        v = new ArrayList(md.length);
      FileMemberReference mem = new FileMemberReference(
      	  qlbObjectName, library, description.getValue(3).toString(),
      	  "", description.getValue(8).toString());
      v.add(mem);
    }
    } catch(Exception e)
    {
      e.printStackTrace();
    }
    return v;
  }
  
  /**
   * Joins column SRCDTA of the table named by the second argument as schema and the first as
   * table, one cleaned line per row each followed by a newline; null when there are no rows or the
   * query fails.
   */
  public String getSourceText(VDSystem system, String file, String objectName)
  { 
    String temp = null;
    StringBuffer buffer = null;
    try
  	{
    	PreparedStatement statement = 
    		getJdbcConnection(system).prepareStatement("SELECT SRCDTA FROM " 
      	+ objectName.trim() + "." + file);
    	ResultSet rs = statement.executeQuery();
    	while (rs.next())
    	{
    	  if (buffer==null)
    	  {
    	    buffer = new StringBuffer();
    	    buffer.append(SurveyorUtilities.cleanText(rs.getString(1)));
    	    buffer.append('\n');
    	  } else
    	  {
      	  buffer.append(SurveyorUtilities.cleanText(rs.getString(1)));
      	  buffer.append('\n');
    	  }
  	  }
    	if (buffer!=null)
    	  temp = buffer.toString();
    	try
    	{
      		rs.close();
    	} catch(Exception e)
    	{
    	}
      try 
      { 
        statement.close();
      } catch(Exception e)
      { 
        e.printStackTrace();
      }
  	} catch(SQLException e)
  	{
  		e.printStackTrace();
  	}
    return temp;
  }
  
  /**
   * IFS file details through the session's call; an empty result on failure.
   */
  public IfsFileResult getIfsFileInfo(VDSystem system, IFSFile ifs)
  { IfsFileResult l = new IfsFileResult();
    try
    {
		  SystemConnection connection = getSession(system);
		  IfsFileHandle handle = connection.getIfsFileCall(new IfsFileRequest(ifs));
		  l = handle.execute(connection.getDatabaseConnection());
		  handle.close();
    } catch(Exception e)
    {
      e.printStackTrace();
    }
    return l;
  }
  
  /**
   * The owner is read only when CHKOBJ for *CHANGE returns no messages; otherwise, and on error,
   * the result is "".
   */
  public String getFileOwnerCheck(VDSystem system, FileObjectReference or)
  { ResultSet rs = null;
    String owner = "";
    try
    { AS400Message[] list = runCommandStatic(getAS400(system), "CHKOBJ OBJ(" 
      + or.getSimpleObjectPath() + ") OBJTYPE(*FILE) AUT(*CHANGE)");
      if (list==null||list.length==0)
      {
        PreparedStatement p;
        SystemConnection connection = getSession(system);
        if ((p = connection.prepareSearchUpdate())!=null)
        { 
          p.setString(1, or.getLibrary());
          p.setString(2, or.getFileNameNoQuotes());
          rs = p.executeQuery();
  	      if (rs.next())
          { String ow = rs.getString(1);
            if (ow!=null)
            owner = ow;
          }
        }
      }	
  	} catch(Exception e)
  	{
  		e.printStackTrace();
  	}
  	try
  	{
  		if (rs!=null)
  			rs.close();
  	} catch(Exception sqle)
  	{
  		sqle.printStackTrace();
  	}
    return owner;
  }
  
  /**
   * Binds the connection's catalog and the where value; each row becomes a DBTable from columns 1,
   * 2 (through toSqlName) and 3. SQLExceptions reach the caller, other exceptions are printed.
   */
  public ArrayList getTableList(Connection connection, VDSystem system, String where) throws SQLException
  { ArrayList v = new ArrayList();
    ResultSet rs = null;
    try
    { PreparedStatement p;
      if ((p = getSession(system).prepareUserQuery())!=null)
      {
        String catalog = connection.getCatalog();
        p.setString(1, catalog);
        p.setString(2, where);
        rs = p.executeQuery();
        while (rs.next())
        {
          String tableName = FileLookup.toSqlName(rs.getString(2));        
          v.add(new DBTable(catalog, rs.getString(1), 
         	  tableName, rs.getString(3), ""));
        }
      }
    } catch(Exception e)
    { if (e instanceof SQLException)
        throw (SQLException)e;
      e.printStackTrace();
    }
    try
  	{
  		if (rs!=null)
    		rs.close();
    } catch(Exception e)
  	{
  		e.printStackTrace();
  	}
    return v;
  }
  
  /**
   * Null when no session can be made.
   */
  public Connection getJdbcConnection(VDSystem system)
  { SystemConnection connection = getSession(system);
    if (connection==null)
      return null;
    return connection.connection;
  }
  
  /**
   * The VDSystem held by the session.
   */
  public VDSystem getSystemOf(VDSystem system)
  {
		return getSession(system).system;  	
  }
  
  /**
   * Releases the server-side session through VDRPO11B with the session token, only when the stored
   * JDBC connection is open and answers within 30 seconds; the entry stays in the table. No
   * session means nothing happens, and errors are printed.
   */
  public void disconnectQuietly(VDSystem system)
  {
    SystemConnection connection = (SystemConnection)connectionsByName.get(system.getSystem());
    if (connection==null||connection.connection==null)
    { 
			return;
    }
	 try
  	{
  		if (connection.connection.isClosed()||!connection.connection.isValid(30))
  		{
  			System.err.println("RL connectionClosed");
  			return;
  		}
  		String authorityCode = getSessionToken(system);
  		// A null token is sent as "".
  		if (authorityCode == null)
  		  authorityCode = "";
  		CallableStatement releaseCall = connection.getVdrpo11bCall();
      releaseCall.setString(1,authorityCode);
  		releaseCall.execute();
  	} catch(SQLException l)
  	{ 	System.err.println(l);
  		System.out.println("letgoException");
  	} catch(Throwable e)
  	{
  	  e.printStackTrace();
  	}
  }
  
  /**
   * True when a session is stored; no connection is attempted.
   */
  public boolean hasSession(VDSystem system)
  { return connectionsByName.get(system.getSystem())!=null;
  }
  
  /**
   * Closes the session, removes the entry, tells Main, refreshes the list and clears the current
   * system when it is this one. If connection.disconnect throws, the later steps are skipped.
   */
  public void disconnect(VDSystem system)
  { SystemConnection connection = (SystemConnection)connectionsByName.get(system.getSystem());
    if (connection!=null)
    { 
      try
      {        
        connection.disconnect();
        connectionsByName.remove(system.getSystem());
        Main.systemDisconnected(this, system);
        Main.refreshConnections(this);
        clearCurrentSystem(system);
      } catch(Exception e)
      {
        System.err.println(e);
      }
    }
  }
  
  public void disconnectAndClear(VDSystem system)
  { 
    // The server-side release runs first, while the connection is still open, then the local
    // disconnect.
    disconnectQuietly(system);
    disconnect(system);
  }
  
  /**
   * Drops an open session whose JDBC connection no longer answers, so that the next use signs on again.
   */
  public void resetConnection(VDSystem system) throws SQLException
  { SystemConnection connection = (SystemConnection)connectionsByName.get(system.getSystem());
    if (connection!=null&&(connection.connection==null||!connection.connection.isValid(30)))
      disconnect(system);
  }
  
  /**
   * Asks an open session to answer, so that it is not ended while idle.
   */
  public void refreshConnection(VDSystem system)
  { SystemConnection connection = (SystemConnection)connectionsByName.get(system.getSystem());
    if (connection!=null)
      connection.keepAlive();
  }
  
  /**
   * False when no session can be made; otherwise the session's authority for the code.
   */
  public boolean hasAuthority(VDSystem system, int code)
  { SystemConnection connection = getSession(system);
    if (connection==null)
    {
    	return false;
    }
    return connection.userAuthorities.getAuthority(code);
  }
  
  /**
   * A null user or the signed-on user uses the session's authorities; any other user is looked up,
   * and null authorities mean false.
   */
  public boolean hasAuthorityFor(VDSystem system, int code, String userName) throws UserNotFoundException
  { if (userName==null||userName.equals(system.getUserID()))
      return hasAuthority(system, code);
    SurveyorAuthoritiesNew authorities = getAuthoritiesForUser(system, userName);
    if (authorities==null)
      return false;
    return authorities.getAuthority(code);
  }
  
  /**
   * 0 when no session can be made.
   */
  public long getExportMaxRecords(VDSystem system)
  { SystemConnection connection = getSession(system);
    long v = 0l;
    if (connection!=null)
      v = connection.userAuthorities.getExportMaxRecords();
    return v;
  }
  
  public LibraryListType getLibraryType(VDSystem system)
  { return getSession(system).licenseKind;
  }
  
  /**
   * These getters and setters read and write public fields of the session; each goes through
   * getSession, so it can open the connection first.
   */
  public String getSessionToken(VDSystem system)
  { return getSession(system).access;
  }
  
  public String getSessionKey(VDSystem system)
  { return getSession(system).description;
  }

  public String getSessionField(VDSystem system)
  { return getSession(system).token;
  }
  
  public String getSessionCode(VDSystem system)
  { return getSession(system).host;
  }
  
  public String getSessionDetail(VDSystem system)
  { return getSession(system).database;
  }
  
  public String getSessionInfo(VDSystem system)
  { return getSession(system).schema;
  }

  public String getSessionValue(VDSystem system)
  { return getSession(system).password;
  }

  public void setSessionCode(VDSystem system, String val)
  { getSession(system).host = val;
  }

  public void setSessionDetail(VDSystem system, String val)
  { getSession(system).database = val;
  }

  public void setSessionInfo(VDSystem system, String val)
  { getSession(system).schema = val;
  }

  public void setSessionValue(VDSystem system, String val)
  { getSession(system).password = val;
  }
  
  public void setSessionKey(VDSystem system, String val)
  { getSession(system).description = val;
  }
  
  public void setAuthorities(VDSystem system, SurveyorAuthoritiesNew val)
  { getSession(system).userAuthorities = val;
  }
  
  /**
   * Asks the session whether it is connected, after getSession has connected it if needed.
   */
  public boolean isSessionOpen(VDSystem system)
  { return getSession(system).isConnected();
  }
    
  /**
   * Asks metadata for a TABLE in the upper-cased schema. The retry uses findTableName with PF; if
   * that gives null the old result set is tested again, and the second miss shows an error and
   * returns null. An SQLException gives a DBTable built from the upper-cased names.
   */
  public DBTable getTableObject(VDSystem system, String catalog, String tableName)
  { Connection c = null;
    DBTable table = null;
    String s[] = new String[1];
    ResultSet rs = null;
    c = getJdbcConnection(system);
    boolean tryAgain = false;
    try
    {      
      DatabaseMetaData meta = c.getMetaData();
      s[0] = "TABLE";
      rs = meta.getTables(null, catalog.toUpperCase(), tableName, s);
      String catalogName;
      // a table that is not found by its name is looked up once more by its system name
      while (!rs.next())    {
        if (tryAgain)
        {
          MessageDialogs.showError(Main.mainFrame, catalog.toUpperCase().trim() + 
              "." + tableName.trim() + " is not found or is not a table.");
          return null;
        }
        tryAgain = true;
        catalogName = findTableName(system, tableName, catalog, "PF");
        if (catalogName!=null)
          rs = meta.getTables(null, catalog.toUpperCase(), catalogName.trim(), s);
      }
      return 
        new DBTable(rs.getString("TABLE_CAT"), rs.getString("TABLE_SCHEM"),
          FileLookup.toSqlName(rs.getString("TABLE_NAME")),
          rs.getString("TABLE_TYPE"),
          rs.getString("REMARKS"));
    } catch (SQLException e)
    {
      e.printStackTrace();
      table = new DBTable(null,catalog.toUpperCase(), tableName.toUpperCase(), "TABLE","");
    }
    return table;
  }
  
  /**
   * Null when the procedure gives a null or blank name; on an exception the value so far is
   * returned.
   */
  public String findTableName(VDSystem system, String qlbObjectName, String objectDetail,
  	String objectType) 
  {
  	String tableName = null;
    try
  	{
  		TableNameRequest procedureItem = new TableNameRequest(qlbObjectName, objectDetail);
  		SystemConnection connection = getSession(system);
			TableNameProcedure tableNameProcedure = new TableNameProcedure(procedureItem);
			tableName = tableNameProcedure.loadValue(
        connection.getDatabaseConnection());
			tableNameProcedure.close();
			if(SurveyorUtilities.isNullOrBlank(tableName))
      	return null;
    } catch(Exception e)
    {
      e.printStackTrace();
    }
    return tableName;
  }
  
  /**
   * Alias lookup through SqlValueProcedure on the session's connection.
   */
  public String getAliasValue(VDSystem system, String fileName, String library)
  { SystemConnection connection = getSession(system);
    SqlValueProcedure t = new SqlValueProcedure(new AliasRequest(fileName, library));
    String v = t.loadValue(connection.getDatabaseConnection());
    t.close();
    return v;
  }
 
  /**
   * Same lookup over a caller-supplied connection.
   */
  public static String getAliasStatic(Connection cNN, String fileName, String library)
  { AliasRequest f = new AliasRequest(fileName, library);
    return new SqlValueProcedure(f).loadValue(cNN);
  }
  
  /**
   * Spooled files over a caller-supplied connection and AS400 object.
   */
  public static SpooledFile[] getSpooledFilesStatic(Connection cNN, InputParmsVDRP236A args, AS400 se)
  { SpoolFileQuery spoolQuery = new SpoolFileQuery(args);
    return spoolQuery.querySpooledFiles(cNN, se);
  }
  
  /**
   * Spooled file rows through the session's VDRP236A query.
   */
  public ResultRows getSpooledFiles(VDSystem system, InputParmsVDRP236A args)
  { SystemConnection connection = getSession(system);
    SpoolFileQuery spoolQuery = connection.getVdrp236aCall(args);
    ResultRows v = spoolQuery.queryRows(connection.getDatabaseConnection());
    spoolQuery.close();
    return v;
  }
  
  /**
   * Spool data for the job, name and number; the empty two-column result on failure.
   */
  public ResultRows getSpoolData(VDSystem system, JobIdentifier job, String name, int number)
  { ResultRows v = new ResultRows(2);
    try
    {
      SystemConnection connection = getSession(system);
      SpoolDataHandle sc = new SpoolDataHandle(new SpoolRequest(job,
        name, number));
      v = sc.execute(connection.getDatabaseConnection());
      sc.close();
    } catch(Exception e)
    { 
      e.printStackTrace();
    }
    return v;
  }
  
  
  /**
   * Builds the job from the spooled file and looks up its ids over the session's connection.
   */
  public SpoolLookupResult getSpoolFileInfo(VDSystem system, SpooledFile file)
  { SpoolLookupResult v = new SpoolLookupResult();
    try
    {        
      SystemConnection connection = getSession(system);
      JobIdentifier jobArg =
        JobIdentifier.fromSpooledFile(file);
      FileIdQuery fo = new FileIdQuery(new SpoolRequest(
        jobArg, file.getName(), file.getNumber()));
      v = fo.queryIds(connection.getDatabaseConnection());
      fo.close();
    } catch(Exception e)
    {
      e.printStackTrace();
    } 
    return v;
  }
  
  /**
   * Same lookup over a caller-supplied connection.
   */
  public static SpoolLookupResult getSpoolFileStatic(Connection cNN, SpooledFile file)
  { SpoolLookupResult v = new SpoolLookupResult();
    try
    {        
      JobIdentifier jobArg =
        JobIdentifier.fromSpooledFile(file);
      SpoolRequest f = new SpoolRequest(
        jobArg, file.getName(), file.getNumber());
      FileIdQuery fo = new FileIdQuery(f);
      v = fo.queryIds(cNN);
    } catch(Exception e)
    {
      e.printStackTrace();
    }
    return v;
  }
  
  /**
   * Same lookup by name, number and job.
   */
  public static SpoolLookupResult getSpoolFileByName(Connection cNN, String name, int number, JobIdentifier job)
  { SpoolLookupResult v = new SpoolLookupResult();
    try
    {          
      SpoolRequest f = new SpoolRequest(
        job, name, number);
      FileIdQuery fo = new FileIdQuery(f);
      v = fo.queryIds(cNN);
    } catch(Exception e)
    {
      e.printStackTrace();
    }
    return v;
  }
  
  public ResultRows runSpoolQuery(VDSystem system, TypedEntry r)
  { ResultRows v = r.getType().createContainer();
    try
    {        
      SystemConnection connection = getSession(system);
      ObjectListQuery spoolfileQuery = connection.getTypedEntryCall(r);
      v = spoolfileQuery.queryObjectList(connection.getDatabaseConnection());
      spoolfileQuery.close();
    } catch(Exception e)
    {
      e.printStackTrace();
    } 
    return v;
  }

  public FileLookup getFileLookup(VDSystem system)
  { return getFileLookup(system, false);
  }
  
  
  
  /**
   * With createIfNull the share data is loaded first when the session has none; the session's
   * ifsShares comes back, possibly null.
   */
  public FileLookup getFileLookup(VDSystem system, boolean createIfNull)
  { SystemConnection connection = getSession(system);
    if (connection==null)
      return null;
    if (createIfNull&&connection.ifsShares==null)
      connection.getIfsFileShares(false);
    return connection.ifsShares;
  }
  
  public void openConfigWindow(VDSystem system)
  { openConfigDialog(system, null);
  }
  
  /**
   * The dialog's owner is Main.mainFrame for a null component, the component when it is a Window,
   * otherwise its enclosing Window, falling back to the main frame.
   */
  public void openConfigDialog(VDSystem system, Component component)
  { Object dialog = null;
    if (component==null)
      dialog = new RegisterDialog(this, system, Main.mainFrame);
    else if (component instanceof Window)
      dialog = new RegisterDialog(this, system, (Window)component);
    else 
    { Window c = 
        (Window)(SwingUtilities.getAncestorOfClass(Window.class, component));
      if (c==null)
        c = Main.mainFrame;
      dialog = new RegisterDialog(this, system, c);
    }
    ((RegisterDialog)dialog).setVisible(true);
  }
  
  /**
   * Works on the stored session only and does not connect.
   */
  public void keepAlive(VDSystem system)
  { if (system==null)
      return;
    SystemConnection connection = (SystemConnection)connectionsByName.get(system.getSystem());
    connection.keepAlive();
  }
  
  /**
   * Reads the version from the stored session without connecting; "" for a null system or on
   * error.
   */
  public String getServerStatus(VDSystem system)
  { String result = "";
    try
    {
	    if (system!=null)
	    {
	      SystemConnection connection = (SystemConnection)connectionsByName.get(system.getSystem());
	      result = connection.readSurveyorVersion();
	    }
	  } catch(Exception e)
	  {
	  	e.printStackTrace();
	  }
	  return result;
  }
  
  /**
   * Same command as overrideFile, run through this system's session with runSqlStatement;
   * countRows and setFileLocked use it.
   */
  public void overrideFileOnServer(VDSystem system, String sourceLib, String qlmimemberName,
  	String objectName, boolean override) throws SQLException
  {
    if (objectName.equals("*FIRST"))
      return;      
    String support = null;
    if (override)
      support = "OVRDBF FILE(" + qlmimemberName + ") TOFILE(" + sourceLib + "/" +
      	qlmimemberName + ") MBR(" + objectName + ") OVRSCOPE(*JOB)";
    else
      support = "DLTOVR FILE(" + qlmimemberName + ") LVL(*JOB)";
    try
    {
      runSqlStatement(system, SurveyorUtilities.buildExecuteCommand(support, SqlTypeUtil.getNamingSeparator()));
    } catch(SQLException e)
    {
      throw e;
    }
  }
  
  /**
   * Null only when no session can be made. Database and DDM files give a FileObjectReference with
   * a member, "*FIRST" for a blank one and "" for null, and the long name when given; anything
   * else a plain ObjectReferenceNew.
   */
  public ObjectReferenceNew findObjectReference(VDSystem system, String objectName, String library, String objectType,
  	String memberName, String longObjectName)
  { ObjectReferenceNew lN = null;
  	String fileType = "";
  	if (getSession(system)==null)
  		return lN;
    try
   	{
      fileType = 
          	getObjectType(system, objectName, library, objectType);        
   	} catch(Exception e)
   	{        
      e.printStackTrace();
   	}
    if (ObjectReferenceNew.isDataBaseFileOrDDM(fileType, objectType))
   	{
    	String member = "";
    	if (memberName!=null)
    	{
    		if (memberName.trim().length()==0)
    			member = "*FIRST";
    		else
    			member = memberName;
    	}
      lN = new FileObjectReference(objectName, library, fileType, 
        member);
      if (longObjectName!=null&&longObjectName.trim().length()>0)
        ((FileObjectReference)lN).setLongName(longObjectName);
    }
    if (lN==null)
      lN = new ObjectReferenceNew(objectName, library, objectType,
    	fileType);
    return lN;
  }

  // The names below are the ones the panels and tasks call; each answers through the method it names.
  
  
  
  
  
  
  
  
  public boolean isAuthorized(VDSystem system, int code)
  { return hasAuthority(system, code);
  }
  
  public boolean isAvailable(VDSystem system, int code)
  { return hasAuthority(system, code);
  }
  
  
  
  
  public boolean isAuthorized(VDSystem system, int code, String userName) throws UserNotFoundException
  { return hasAuthorityFor(system, code, userName);
  }
  
  
  
  /**
   * Opens or reuses the session and reports connect's result.
   */
  public boolean isAvailable(VDSystem system)
  { return connect(system);
  }
  
  
  
  
  
  
  
  
  
  
  
  
  
  
  
  
  
  
  
  
  
  
  
  
  
  /**
   * Returns the session's database field.
   */
  public String getLogLibrary(VDSystem system)
  { return getSessionDetail(system);
  }
  /**
   * Asks the session to run its web update.
   */
  public void checkUpdates(VDSystem system)
  { getSession(system).runWebUpdate();
  }
  /**
   * Server-side release and local disconnect.
   */
  public void releaseSystem(VDSystem system)
  { disconnectAndClear(system);
  }
  public AS400Message[] executeCommand(VDSystem system, String fullCommand)
  { return runCommandMessages(system, fullCommand);
  }
  public boolean executeCommand(VDSystem system, String qCMDCommand, Component frame,
  	boolean feedback, boolean wantMessage, boolean released, boolean prompt,
  	String[] results, boolean useJobLog, FieldSpec query)
  { return runCommand(system, qCMDCommand, frame, feedback, wantMessage, released, prompt, results, useJobLog, query);
  }
  public String getAlias(VDSystem system, String fileName, String library)
  { return getAliasValue(system, fileName, library);
  }
  public FetchResult fetch(VDSystem system, FileObjectReference or)
  { return getFileInfo(system, or);
  }
  
  public ArrayList listMembers(VDSystem system, String lib, String fileName,
    boolean addFirst) throws SQLException
  { return getMemberList(system, lib, fileName, addFirst);
  }
  
  
  public Vector fetchForeignKeys(VDSystem system, String tableName, String schema) throws SQLException
  { return getForeignKeys(system, schema, tableName);
  }
  
  public Vector fetchPrimaryKeys(VDSystem system, String tableName, String schema) throws SQLException
  { return getPrimaryKeys(system, schema, tableName);
  }
  
  public Vector fetchIndices(VDSystem system, String tableName, String schema) throws SQLException
  { return getIndexFields(system, schema, tableName);
  }
  
  public Vector fetchUniqueKeys(VDSystem system, String tableName, String schema, DBTable table) throws SQLException
  { return getUniqueKeys(system, schema, tableName, table);
  }
  
  public Vector fetchColumns(VDSystem system, String tableName, String schema, DBTable table) throws SQLException
  { return getTableIndexes(system, schema, tableName, table);
  }
  
  
  
  
  public ResultRows fetch(VDSystem system, ObjectMemberSpec r)
  { return runRequestList(system, r);
  }
  
  
  
  
  
  
  public void setLibraryListType(VDSystem system, LibraryListType llType, String user)
  { setLibraryList(system, llType, user);
  }
  
  
  public void saveLibraryEntry(VDSystem system, LibraryListEntry entry)
  { addLibraryListEntry(system, entry);
  }
  
  public void deleteUserLibraries(VDSystem system, String name)
  { removeLibraryListEntry(system, name);
  }
  
  
  
  
  
  
  
  
  
  public FileLayoutAuthorityRecords findAuthorityRecords(VDSystem system, FileLayoutReference flr) throws IOException, SQLException
  { return getLayoutAuthorityRecords(system, flr);
  }
  
  
  
  
  
  
  
  
  
  
  
  
  
  /**
   * The log ID is passed to cancelJob, which parses it as a job number.
   */
  public void deleteFtpLog(VDSystem system, String logId)
  { cancelJob(system, logId);
  }
  
  public void deleteLog(VDSystem system, String logId)
  { cancelJob(system, logId);
  }
  
  /**
   * The submitted job text is split as in updateJobStatus, and the log ID is parsed as the number.
   */
  public void updateLogJob(VDSystem system, String submittedJob, String logId)
  { updateJobStatus(system, submittedJob, logId);
  }
  
  public void saveSubmittedJob(VDSystem system, String submittedJob, String logId)
  { updateJobStatus(system, submittedJob, logId);
  }
  
  
  
  
  public String resolveObjectName(VDSystem system, String longName, String library)
  { return runStringCommand(system, longName, library);
  }
  
  
  public String resolveObjectName(VDSystem system, String qlbObjectName, String objectDetail, String objectType)
  { return findTableName(system, qlbObjectName, objectDetail, objectType);
  }
  
  /**
   * The update methods below write session fields: audit the description, log1 the host, log2 the
   * database, log3 the schema and log4 the password.
   */
  public void updateAudit(VDSystem system, String val)
  { setSessionKey(system, val);
  }
  
  public void updateLog1(VDSystem system, String val)
  { setSessionCode(system, val);
  }
  
  public void updateLog2(VDSystem system, String val)
  { setSessionDetail(system, val);
  }
  
  public void updateLog3(VDSystem system, String val)
  { setSessionInfo(system, val);
  }
  
  public void updateLog4(VDSystem system, String val)
  { setSessionValue(system, val);
  }
  
  
  
  
  /**
   * Null on failure, unlike runSpoolQuery, which returns an empty container.
   */
  public ResultRows queryEntries(VDSystem system, TypedEntry entry)
  { ResultRows v = null;
    try
    {
      SystemConnection connection = getSession(system);
      ObjectListQuery q = connection.getTypedEntryCall(entry);
      v = q.queryObjectList(connection.getDatabaseConnection());
      q.close();
    } catch(Exception e)
    {
      e.printStackTrace();
    }
    return v;
  }
  
  /**
   * The group statements below let SQLException reach the caller, except deleteGroup, which prints
   * it.
   */
  public void addGroup(VDSystem system, String groupName, String description) throws SQLException
  { SystemConnection connection = getSession(system);
    connection.getLibraryGroupStatements().insertGroup(connection.getDatabaseConnection(), groupName, description);
  }
  
  public void updateGroupDescription(VDSystem system, String groupName, String description) throws SQLException
  { SystemConnection connection = getSession(system);
    connection.getLibraryGroupStatements().updateGroupDescription(connection.getDatabaseConnection(), groupName, description);
  }
  
  public void renameGroup(VDSystem system, String oldGroupName, String newGroupName) throws SQLException
  { SystemConnection connection = getSession(system);
    connection.getLibraryGroupStatements().renameGroup(connection.getDatabaseConnection(), oldGroupName, newGroupName);
  }
  
  public void deleteGroup(VDSystem system, String groupName)
  { SystemConnection connection = getSession(system);
    try
    {
      connection.getLibraryGroupStatements().deleteGroup(connection.getDatabaseConnection(), groupName);
    } catch(SQLException e)
    { e.printStackTrace();
    }
  }
  
  public void removeGroup(VDSystem system, String groupName)
  { deleteGroup(system, groupName);
  }
  
  /**
   * Two trimmed columns per group; an SQL error is added as a value.
   */
  public QueryResult getLibraryListGroups(VDSystem system)
  { QueryResult v = new QueryResult(2);
    SystemConnection connection = getSession(system);
    try
    {
      ResultSet r = connection.getLibraryGroupStatements().prepareSelectGroups(connection.getDatabaseConnection()).executeQuery();
      while (r.next())
      { v.addValue(r.getString(1).trim());
        v.addValue(r.getString(2).trim());
        v.endRow();
      }
      r.close();
    } catch(SQLException e)
    { e.printStackTrace();
      v.addValue(e);
    }
    return v;
  }
  
  /**
   * Replaces one library of the group with another.
   */
  public void replaceLibrary(VDSystem system, String groupName, String newLibrary, String oldLibrary) throws SQLException
  { SystemConnection connection = getSession(system);
    connection.getLibraryGroupDetailStatements().updateLibrary(connection.getDatabaseConnection(), groupName, newLibrary, oldLibrary);
  }
  
  /**
   * Trimmed library names of the group through selectNames.
   */
  public ArrayList getGroupLibraryNames(VDSystem system, String groupName)
  { return selectNames(system, getSession(system).getLibraryGroupDetailStatements()
      .prepareSelectLibraries(getJdbcConnection(system)), groupName);
  }
  
  /**
   * Names of the groups that hold the library, through selectNames.
   */
  public ArrayList findGroupsWithLibrary(VDSystem system, String library)
  { return selectNames(system, getSession(system).getLibraryGroupDetailStatements()
      .prepareSelectGroups(getJdbcConnection(system)), library);
  }
  
  /**
   * Runs a statement with one parameter and returns the trimmed first column of each row, or null
   * when the statement fails.
   */
  private ArrayList selectNames(VDSystem system, PreparedStatement p, String value)
  { ArrayList v = null;
    try
    {
      p.setString(1, value);
      ResultSet r = p.executeQuery();
      v = new ArrayList();
      while (r.next())
        v.add(r.getString(1).trim());
      r.close();
    } catch(SQLException e)
    { e.printStackTrace();
      v = null;
    }
    return v;
  }
  
  public void dropLibrary(VDSystem system, String library) throws SQLException
  { dropCollection(system, library);
  }
  
  public void dropLogical(VDSystem system, String library, String fileName) throws SQLException
  { dropViewOrIndex(system, library, fileName);
  }
  
  /**
   * The deleted row count, 0 on SQLException.
   */
  public int deleteLayout(VDSystem system, String library, String fileName, String layoutName, String userName)
  { int v = 0;
    SystemConnection llCon = getSession(system);
    try
    {
      v = llCon.getLayoutStatements().deleteLayout(llCon.getDatabaseConnection(), library, fileName, layoutName, userName);
    } catch(SQLException e)
    { e.printStackTrace();
    }
    return v;
  }
  
  
  
  
  
  /**
   * Sets the library list on the given AS400 object without opening a session.
   */
  public void connect(AS400 systemArg, ArrayList libs)
  { setLibraryListOn(systemArg, libs);
  }
  
  public void connectWith(AS400 systemArg, ArrayList libs)
  { setLibraryListOn(systemArg, libs);
  }
  
  /**
   * Default library of the signed-on user.
   */
  public String getDefaultLayout(VDSystem system)
  { return getDefaultLibrary(system, null);
  }
  
  /**
   * Opens the configuration dialog for the system over the main frame.
   */
  public void register(VDSystem system, Main main)
  { openConfigWindow(system);
  }
  
  public Object addAuthority(VDSystem system, FileLayoutAuthorityRecord flar)
  { return insertLayoutAuthority(system, flar);
  }
  
  
  public FileLayoutAuthorityRecords loadAuthorities(VDSystem system, FileLayoutReference flr) throws IOException, SQLException
  { return getLayoutAuthorityRecords(system, flr);
  }
  
  public int addAuthority(VDSystem system, AuthRecord authRecord) throws IOException, SQLException
  { return saveUserAuthority(system, authRecord);
  }
  
  public int changeAuthority(VDSystem system, AuthRecord authRecord) throws IOException, SQLException
  { return updateUserAuthority(system, authRecord);
  }
  
  
  /**
   * Rows through the session's row query command; the empty result on failure.
   */
  public ResultRows queryTable(VDSystem system, TableRef tableRef)
  { ResultRows v = new ResultRows(0);
    try
    {
      SystemConnection connection = getSession(system);
      RowQueryCommand q = connection.getRowQueryCommand(tableRef);
      v = q.load(connection.getDatabaseConnection());
      q.close();
    } catch(Exception e)
    {
      e.printStackTrace();
    }
    return v;
  }
  
  
  
  /**
   * The query object is built directly from the LockQuery and run on the session's connection.
   */
  public ResultRows executeQuery(VDSystem system, LockQuery query)
  { ResultRows v = new ResultRows(0);
    try
    {
      SystemConnection connection = getSession(system);
      LibraryObjectQuery q = new LibraryObjectQuery(query);
      v = q.queryLibraryObjects(connection.getDatabaseConnection());
      q.close();
    } catch(Exception e)
    {
      e.printStackTrace();
    }
    return v;
  }
  
  
  /**
   * Adds or removes the member override through overrideFileOnServer.
   */
  public void setFileLocked(VDSystem system, String sourceLib, String qlmimemberName,
  	String objectName, boolean override) throws SQLException
  { overrideFileOnServer(system, sourceLib, qlmimemberName, objectName, override);
  }
  
  
  /**
   * Deletes the name's library list entries through the statements.
   */
  public void clearUserLibraryList(VDSystem system, String name)
  { removeLibraryListEntry(system, name);
  }
  
  /**
   * Clears the library list through the session's procedure.
   */
  public void clearLibraryLists(VDSystem system, String name)
  { clearLibraryList(system, name);
  }
  
  /**
   * Stores the libraries of the library list group: SequencedEntry objects of library and
   * sequence.
   */
  public void saveGroupEntries(VDSystem system, String name, ArrayList entries)
  { SystemConnection connection = getSession(system);
    try
    {
      connection.getLibraryGroupDetailStatements().replaceLibraries(connection.getDatabaseConnection(), name, entries);
    } catch(SQLException e)
    { e.printStackTrace();
    }
  }
  
  public void saveGroupLibraries(VDSystem system, String name, ArrayList entries)
  { saveGroupEntries(system, name, entries);
  }
  
  
  public void updateAuthorities(VDSystem system, SurveyorAuthoritiesNew val)
  { setAuthorities(system, val);
  }
  
  
  
  
  /**
   * Fetches the file's columns through the session's field list query; null on failure.
   */
  public UpdateResult updateFile(VDSystem system, FileObjectReference or, NamingTerminology type, boolean recursive)
  { UpdateResult v = null;
    try
    {
      SystemConnection connection = getSession(system);
      FieldListQuery q = connection.getObjectQueryCall(new ObjectQueryParams(or, type, recursive, or.getObjectName()));
      v = q.fetchColumns(connection.getDatabaseConnection());
      q.close();
    } catch(Exception e)
    {
      e.printStackTrace();
    }
    return v;
  }
  
  public String[] findObjects(VDSystem system, ObjectReferenceSearch spec) throws Exception
  { return getObjectNames(system, spec);
  }
  
  
  public int addUser(VDSystem system, UserRecord au) throws IOException, SQLException
  { return saveAuthority(system, au);
  }
  
  public void updateUser(VDSystem system, UserRecord userRecord, String to, String whichUser) throws SQLException
  { setAuthority(system, userRecord, to, whichUser);
  }
  
  public AS400Message[] runCommand(VDSystem system, String fullCommand)
  { return runCommandMessages(system, fullCommand);
  }
  
  public SurveyorAuthoritiesNew getGroupAuthorities(VDSystem system, String user) throws UserNotFoundException
  { return getAuthorities(system, user);
  }
  
  public LibraryListGroupAuthorities getAuthorities(VDSystem system, String group, String user)
  { return getGroupAuthorities(system, group, user);
  }
  
  /**
   * File details through the session's name request call; null on failure.
   */
  public FileDetailList getObjectDetails(VDSystem system, String name, boolean sized)
  { FileDetailList v = null;
    try
    {
      SystemConnection connection = getSession(system);
      FileDetailQuery q = connection.getNameRequestCall(new NameRequest(name, sized));
      v = q.queryFileDetails(connection.getDatabaseConnection());
      q.close();
    } catch(Exception e)
    {
      e.printStackTrace();
    }
    return v;
  }
  
  /**
   * The user list from the user DAO.
   */
  public ArrayList loadAuthorities(VDSystem system) throws IOException, SQLException
  { SystemConnection llCon = getSession(system);
    return llCon.getUserDao().listUsers(llCon.getDatabaseConnection());
  }
  
  
  /**
   * Deletes the group and every user row of it.
   */
  public void grantAccess(VDSystem system, String group) throws SQLException
  { SystemConnection llCon = getSession(system);
    llCon.getUserDao().deleteGroupUsers(llCon.getDatabaseConnection(), group);
  }
  
  /**
   * Deletes the user's rows.
   */
  public void revokeAccess(VDSystem system, String user) throws SQLException
  { SystemConnection llCon = getSession(system);
    llCon.getUserDao().deleteUser(llCon.getDatabaseConnection(), user);
  }
  
  /**
   * True when there are users to give a layout authority to.
   */
  public boolean hasDuplicates(VDSystem system)
  { return !getUserNames(system).isEmpty();
  }
  
  /**
   * Returns updateLayoutAuthority's count, or the exception it throws.
   */
  public Object updateAuthority(VDSystem system, FileLayoutAuthorityRecord flar)
  { Object v = null;
    try
    {
      v = updateLayoutAuthority(system, flar);
    } catch(Exception e)
    { e.printStackTrace();
      v = e;
    }
    return v;
  }
  
  /**
   * Writes the duplicate authorities that the *PUBLIC record carries.
   */
  
  /**
   * Gives a copied layout's *PUBLIC row the authorities of the original, with the copy's stamp.
   */
  
  /**
   * Adds a user's authority to a copied layout, with the copy's stamp.
   */
  
  public ResultRows getAuthListObjects(VDSystem system, String authList)
  { ResultRows v = new ResultRows(8);
    SystemConnection llCon = getSession(system);
    try
    {
      PreparedStatement ps = llCon.getUserDao().prepareAuthListObjects(llCon.getDatabaseConnection());
      ps.setString(1, authList);
      // Each row gives eight values, columns 1 to 8 trimmed with null shown as ""; an SQL error is
      // added as a value.
      ResultSet rs = ps.executeQuery();
      while (rs.next())
      { for (int i = 1; i <= 8; i++)
          v.addValue(rs.getString(i) == null ? "" : rs.getString(i).trim());
        v.endRow();
      }
      rs.close();
    } catch(SQLException e)
    { e.printStackTrace();
      v.addValue(e);
    }
    return v;
  }
  
  /**
   * The ASP device of the object's library, "*SYSBAS" for the system ASP.
   */
  public String resolveLibraryName(VDSystem system, ObjectReferenceNew object) throws Exception
  { ObjectDescription library = new ObjectDescription(getAS400(system), "QSYS", object.getLibrary().trim(), "LIB");
    return library.getValueAsString(ObjectDescription.OBJECT_ASP_DEVICE_NAME).trim();
  }
  
  /**
   * The group's libraries: the library node, the library type and the description of each.
   */
  public ObjectReferenceList getGroupLibraries(VDSystem system, String group)
  { ObjectReferenceList v = new ObjectReferenceList(3);
    SystemConnection connection = getSession(system);
    try
    {
      PreparedStatement p = connection.getLibraryGroupDetailStatements().prepareSelectLibraryDetails(connection.getDatabaseConnection());
      p.setString(1, group);
      ResultSet r = p.executeQuery();
      // Each library becomes a node with blank system and path and QSYS as its library, followed
      // by trimmed columns 2 and 3.
      while (r.next())
      { v.addValue(new ObjectNode(ObjectType.LIBRARY, r.getString(1).trim(), "", "", "QSYS"));
        v.addValue(r.getString(2).trim());
        v.addValue(r.getString(3).trim());
        v.endRow();
      }
      r.close();
    } catch(SQLException e)
    { e.printStackTrace();
      v.addValue(e);
    }
    return v;
  }
  
  /**
   * The library list group of the user, the current user when null; "" when none.
   */
  
  
  /**
   * Makes the group the user's library list.
   */
  public void saveLibraryGroup(VDSystem system, String user, String group) throws SQLException
  { addUserToGroup(system, user, group);
  }
  
  /**
   * Takes the user's library list group away, with the rest of the user's library list entries.
   */
  public void removeLibraryListGroup(VDSystem system, String user)
  { removeLibraryListEntry(system, user);
  }
  
  /**
   * Puts the group's libraries in the library list of the running job, when the command service
   * is connected.
   */
  public void resetLibraryGroup(VDSystem system, String group)
  { AS400 as400 = getAS400(system);
    ArrayList libraries = getGroupLibraryNames(system, group);
    if (as400 == null || !as400.isConnected(AS400.COMMAND) || libraries == null || libraries.isEmpty())
      return;
    // For example libraries A and B give CHGLIBL LIBL( A B), run through executeCommand.
    StringBuffer command = new StringBuffer("CHGLIBL LIBL(");
    for (int i = 0; i < libraries.size(); i++)
      command.append(' ').append(libraries.get(i));
    executeCommand(system, command.append(')').toString());
  }
  
  /**
   * The names of the groups of users.
   */
}
