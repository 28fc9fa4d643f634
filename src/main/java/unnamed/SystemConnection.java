/*
 * Holds one signed-on session to an IBM i system: it checks the sign-on, builds a shared AS400
 * object and a JDBC connection, then runs server-side start-up checks and loads the user's
 * authorities. The constructor ends by calling connect, which validates the password (offering a
 * change when it has expired) and opens JDBC through getSystemConnection. initialize must then be
 * called; it runs initializeSystem, loadAuthority and the update check in that order. Most other
 * members hand out lazily built, reused objects, one per kind of server call or statement set;
 * getters that take a request pass it to the cached object through setInput. File editing draws
 * extra AS400 objects either from a connection pool or from a helper pool, and releaseConnection
 * returns them to the pool when it exists, otherwise closes them through the helper.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400ConnectionPool;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.IFSTextFileInputStream;
import com.ibm.as400.access.SecureAS400;
import com.ibm.as400.access.Trace;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceFunctions;
import com.evtenia.surveyor.server.InputParmsVDRP236A;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;

import javax.net.ssl.SSLException;
import javax.swing.SwingUtilities;

import lombok.SneakyThrows;

/**
 * Package-private; its constructor already runs connect, so a sign-on or JDBC failure thrown there
 * means no instance is returned.
 */
class SystemConnection {

	/**
	 * Filled by loadAuthority and null until then. Authority 0 must be granted or the session is
	 * disconnected; authority 7 decides whether authorized library names are fetched.
	 */
	SurveyorAuthoritiesNew userAuthorities;

	/**
	 * These text fields are filled only by loadAuthority from the license settings read for the
	 * sign-on user, each value trimmed; a non-empty token replaces the user id when fetching
	 * library names.
	 */
	String note;
	String token;
	String host;
	String database;
	String schema;
	String password;
	/**
	 * Parsed in loadAuthority from the trimmed protocol value of the license settings.
	 */
	LibraryListType licenseKind;
	boolean isConnected;
	/**
	 * Built only by getFileEditorConnection, when there is no additional factor and no IASP;
	 * releaseConnection prefers it over as400Helper whenever it exists.
	 */
	AS400ConnectionPool connectionPool;
	/**
	 * Built and pre-connected in getSystemConnection when an additional factor is given or an IASP
	 * is named; getFileEditorConnection uses it in exactly those cases, so getSystemConnection
	 * must have run first.
	 */
	AS400Pool as400Helper;
	/**
	 * Opened at the end of connect; stays null when getConnection hits a NullPointerException,
	 * which initialize then reports.
	 */
	Connection connection;

	/**
	 * Set by initializeSystem from the server's version string, only when that string is not
	 * blank.
	 */
	VersionInfo versionInfo;
	/**
	 * Prepared CALL statements, each built once on first request against connection and reused on
	 * every later call.
	 */
	private CallableStatement vdrpo11bCall;
	private CallableStatement vdrp702aCall;
	private CallableStatement vdrp227aCall;
	private CallableStatement vdrp024aCall;
	private CallableStatement vdrp200dCall;
	private CallableStatement vdrs029aCall;
	private CallableStatement vdcp231aCall;
	private CallableStatement vdrp033aCall;
	private CallableStatement vdrp027aCall;
	private CallableStatement vdrp701aCall;
	private PreparedStatement routineRecordStatement;
	/**
	 * Reusable server-call objects, one per kind, created on first request; later requests replace
	 * the input of that same object instead of building a new one.
	 */
	private AbstractProcedureCall dataHandle;
	private AbstractProcedureCall queryHandle;
	private AbstractProcedureCall fileDescriptionCommand;
	private AbstractProcedureCall columnLoader;
	private AbstractProcedureCall procedureStringCall;
	private AbstractProcedureCall fileDescriptionHandle;
	private AbstractProcedureCall libraryListCommand;
	private AbstractProcedureCall folderProcedure;
	private AbstractProcedureCall rowQueryCommand;
	private AbstractProcedureCall fileInfoRequestHandle;
	private AbstractProcedureCall objectUserHandle;
	private AbstractProcedureCall fileDetailHandle;
	private AbstractProcedureCall fileReferenceCall;
	private AbstractProcedureCall objectSearchProcedure;
	private AbstractProcedureCall routineListCall;
	private AbstractProcedureCall routineDetailCall;
	private AbstractProcedureCall objectQueryCall;
	private AbstractProcedureCall libraryObjectHandle;
	private AbstractProcedureCall fileReferenceLookup;
	private AbstractProcedureCall systemInfoHandle;
	private AbstractProcedureCall typedEntryCall;
	private AbstractProcedureCall authorityHandle;
	private AbstractProcedureCall fileFieldsCall;
	private AbstractProcedureCall fieldQueryCall;
	private AbstractProcedureCall procedureHolder;
	private AbstractProcedureCall nameRequestCall;
	private AbstractProcedureCall objectReferenceCall;
	private AbstractProcedureCall objectListRequestCall;
	private AbstractProcedureCall textRequestCall;
	private AbstractProcedureCall libraryRequestCall;
	private AbstractProcedureCall ifsFileCall;
	private AbstractProcedureCall systemNameCall;
	private AbstractProcedureCall vdrp236aCall;
	private AbstractProcedureCall fileRecordsHandle;
	private AbstractProcedureCall folderListCommand;
	private AbstractProcedureCall sqlObjectCall;
	private AbstractProcedureCall keyReferenceCall;
	private AbstractProcedureCall nameItemCall;
	private AbstractProcedureCall stringRequestDecodeCall;
	private AbstractProcedureCall spoolInfoHandle;
	private AbstractProcedureCall valueHolderCall;
	private AbstractProcedureCall sizedItemCall;
	private AbstractProcedureCall folderFilterProcedure;
	private AbstractProcedureCall userRequestCall;
	/**
	 * Statement sets created on first use and then reused; none of their getters takes a request.
	 */
	private SqlStatementSet libraryListStatements;
	private SqlStatementSet ftpHeaderDao;
	private SqlStatementSet ftpMessageDao;
	private SqlStatementSet layoutStatements;
	private SqlStatementSet fileLayoutAuthorityDao;
	private SqlStatementSet layoutTrackStatements;
	private SqlStatementSet userDao;
	private SqlStatementSet libraryGroupStatements;
	private SqlStatementSet libraryGroupDetailStatements;
	private SqlStatementSet libraryGroupAuthStatements;
	/**
	 * Providers created once by their getters; the prepare methods further down hand each of them
	 * the shared JDBC connection.
	 */
	private ConstraintStatementProvider procedureSearchQuery;
	private ConstraintStatementProvider triggerStatements;
	private ConstraintStatementProvider viewDefinitionQuery;
	private ConstraintStatementProvider tableSearchQuery;
	private ConstraintStatementProvider indexSearchQuery;
	private ConstraintStatementProvider constraintStatements;
	private ConstraintStatementProvider functionSearchQuery;

	/**
	 * Copied from the system settings in the constructor; used to build the shared AS400 object
	 * and the connection pool.
	 */
	private String ipAddress;
	/**
	 * When not blank, it is passed to the data source, makes file editing use as400Helper, and is
	 * set as the ASP group on the shared AS400 object.
	 */
	private String iasp;
	/**
	 * Defaults to Main.surveyorLibrary; setIaspLibrary replaces it only with a non-blank answer
	 * from the server.
	 */
	private String iaspLibrary;
	/**
	 * Sign-on user id; also the default user in hasAuthority and the user whose libraries are
	 * fetched when token is empty.
	 */
	protected String authority;

	/**
	 * License URL value; written by loadAuthority and again by each hasAuthority call that manages
	 * to read settings.
	 */
	protected String access;

	protected String description;

	/**
	 * Shared AS400 object, built lazily by getSystemConnection; connect only uses a local object
	 * of its own to check the sign-on.
	 */
	AS400 as400Connection;
	VDSystem system;

	/**
	 * Becomes true on the first call of getSystemConnection that finds the object already built,
	 * whether or not an IASP is named, provided the command, if sent, does not throw.
	 */
	private Boolean aspGroupSet;
	/**
	 * Set true at the end of connect and false in disconnect.
	 */
	private boolean closing;
	/**
	 * Built and loaded by getIfsFileShares; checkIfsShare needs it to exist.
	 */
	FileLookup ifsShares;

	/**
	 * Session manager that owns this connection; its maps record this connection by its AS400
	 * object and hold the authorized library names.
	 */
	final IBMiSessionManager owner;

	/**
	 * Sets every field that connect relies on before calling it last; a sign-on or JDBC failure
	 * that connect throws propagates out of the constructor.
	 */
	SystemConnection(IBMiSessionManager owner, VDSystem sys, boolean checkPasswordExpiry)
			throws SQLException, AS400SecurityException, IOException {
		this.aspGroupSet = false;
		this.libraryListStatements = null;
		this.ftpHeaderDao = null;
		this.ftpMessageDao = null;
		this.layoutStatements = null;
		this.fileLayoutAuthorityDao = null;
		this.layoutTrackStatements = null;
		this.userDao = null;
		this.libraryGroupStatements = null;
		this.libraryGroupDetailStatements = null;
		this.libraryGroupAuthStatements = null;
		this.procedureSearchQuery = null;
		this.triggerStatements = null;
		this.viewDefinitionQuery = null;
		this.tableSearchQuery = null;
		this.indexSearchQuery = null;
		this.functionSearchQuery = null;
		// Default used until setIaspLibrary finds a non-blank library on the server.
		this.iaspLibrary = Main.surveyorLibrary;
		this.aspGroupSet = Boolean.valueOf(false);
		this.closing = false;

		this.ifsShares = null;

		this.owner = owner;
		this.system = sys;
		this.authority = sys.getUserID();
		this.ipAddress = sys.getIP();
		this.iasp = sys.getIASP();
		this.isConnected = false;
		this.connectionPool = null;
		this.as400Helper = null;
		this.versionInfo = null;

		Main.setStatusText("Connecting " + sys.getSystem());
		// With this flag set, JTOpen tracing, diagnostics included, is written to the trace log
		// file; a failure to set the file name is only printed and tracing is still switched on.
		if (Main.skipErrorLog) {
			try {
				Trace.setFileName(Main.traceLogPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
			Trace.setTraceOn(true);
			Trace.setTraceDiagnosticOn(true);
		}

		// Must stay last: getSystemConnection, reached from connect, reads ipAddress, authority
		// and iasp assigned above.
		connect(checkPasswordExpiry);
	}

	/**
	 * Signs on to the system and opens the JDBC connection. If the password has expired,
	 * the user is prompted to change it.
	 */
	@SneakyThrows
	void connect(boolean checkPasswordExpiry) {
		try {
			// Local object, used only to check the sign-on and, when the password has expired,
			// handed to the change dialog; the shared field is built later by getSystemConnection.
			AS400 as400Connection = null;
			try {
				// SecureAS400 is the TLS variant, chosen by the system setting.
				if (system.isSSLConnection()) {
					as400Connection = new SecureAS400(system.getIP(), system.getUserID());
				} else {
					as400Connection = new AS400(system.getIP(), system.getUserID());
				}
				// When the additional factor is blank, only the password is
				// checked. Otherwise the user id, password and factor are checked together.
				if (TextUtil.isAllWhitespace(system.getAdditionalFactor()))
					as400Connection.validateSignon(system.getPassword());
				else
					as400Connection.validateSignon(system.getUserID(), system.getPassword(), system.getAdditionalFactor());
			} catch (Exception e) {
				// Security errors other than an expired password, and IO errors, reset the stored
				// system settings and end connect by rethrowing; other failures are only printed
				// and connect goes on to open JDBC.
				if ((e instanceof AS400SecurityException)) {
					AS400SecurityException ex = (AS400SecurityException) e;

					// return code 7: the password has expired
					if (7 == ex.getReturnCode()) {
						// throwIfError surfaces any failure from the change attempt; when no
						// change was made, the settings are reset and the original expiry error is
						// rethrown.
						PasswordChangeDialog passwordChangeDialog = new PasswordChangeDialog(system, as400Connection);
						new PanelDialog(Main.mainFrame, passwordChangeDialog, true);
						passwordChangeDialog.throwIfError();
						if (!passwordChangeDialog.isPasswordChanged()) {
							system.reset();
							throw ex;
						}
						// With checkPasswordExpiry set, a clone of the system settings replaces
						// the stored entry in the preferences, which are then saved.
						if (checkPasswordExpiry) {
							VDSystem newOne = (VDSystem) system.clone();
							Main.prefs.updateSystem(system, newOne);
							Main.savePrefs();
						}
					} else {
						system.reset();
						throw ex;
					}
				} else if ((e instanceof IOException)) {
					system.reset();
					throw ((IOException) e);
				}
				if ((e instanceof SSLException)) {
					system.reset();
					throw ((SSLException) e);
				}
				e.printStackTrace();
			}
			// Opens JDBC through a data source built on the shared AS400 object, the IASP and the
			// additional factor; getSystemConnection creates that object here on first use.
			connection = AS400DataSources
				.createDataSource(getSystemConnection(), iasp, system.getAdditionalFactor())
				.getConnection();
		} catch (NullPointerException e) {
			// connection stays null, so initialize shows its message and returns false.
			System.err.println("NullPointer caught on getConnection");
		}

		setClosing(true);
	}

	public Connection getDatabaseConnection() {
		return connection;
	}

	public boolean isConnected() {
		return isConnected;
	}

	/**
	 * Asks the server to answer on the JDBC connection, so that an idle session is not ended.
	 */
	public void keepAlive() {
		// The timeout is 30 seconds; the boolean result is ignored because only the round trip
		// matters, and a null connection is skipped.
		try {
			if (connection != null)
				connection.isValid(30);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the shared AS400 object, creating it on first use. On later calls the IASP group is set once.
	 */
	public AS400 getSystemConnection() {
		// created tells the ASP-group step below to wait: an object built in this call does not
		// get SETASPGRP until a later call.
		boolean created = false;
		if (as400Connection == null) {
			created = true;
			try {
				boolean hasAdditionalFactor = false;
				// Four ways to build the object: plain or TLS, each with or without the additional
				// factor; a factor that is all whitespace counts as none.
				if (system.isSSLConnection()) {
					if (TextUtil.isAllWhitespace(system.getAdditionalFactor()))
						as400Connection = new SecureAS400(this.ipAddress, this.authority, system.getPassword());
					else {
						as400Connection = new SecureAS400(this.ipAddress, this.authority, system.getPassword(),
							system.getAdditionalFactor());
						hasAdditionalFactor = true;
					}
				} else {
					if (TextUtil.isAllWhitespace(system.getAdditionalFactor()))
						as400Connection = new AS400(this.ipAddress, this.authority, system.getPassword());
					else {
						as400Connection = new AS400(this.ipAddress, this.authority, system.getPassword(),
							system.getAdditionalFactor());
						hasAdditionalFactor = true;
					}
				}
				// With an additional factor, three services are connected up front, in the order
				// 2, 0, 1.
				if (hasAdditionalFactor) {
					as400Connection.connectService(2);
					as400Connection.connectService(0);
					as400Connection.connectService(1);
				}
				// as400Helper serves file editing whenever getFileEditorConnection cannot use the
				// plain pool, which is exactly when a factor is given or an IASP is named; it is
				// built once and pre-connected with the argument 2.
				if ((hasAdditionalFactor) || (!TextUtil.isBlank(system.getIASP()))) {
					if (as400Helper == null) {
						as400Helper = new AS400Pool();
						as400Helper.preconnect(system, 2);
					}
				}
				// Turns off JTOpen's own GUI prompts; the entry in the owner's map lets callers
				// find this connection from its AS400 object, and disconnect removes it again.
				as400Connection.setGuiAvailable(false);
				this.owner.connectionsByAs400.put(as400Connection, this);
			} catch (Exception e) {
				// A failure is printed and the method goes on; if the constructor itself failed,
				// the field stays null and null is returned.
				e.printStackTrace();
				System.out.println(e.getCause());
			}
		}
		// Runs once, on the first call that finds the object already built. Example: connect
		// builds it (created is true, nothing is sent); the next call sends SETASPGRP ASPGRP(name)
		// when an IASP is named and sets the flag either way. A failed command leaves the flag
		// false, so it is tried again on the next call.
		if ((!aspGroupSet.booleanValue()) && (!created)) {
			try {
				if (!TextUtil.isBlank(iasp)) {
					IBMiSessionManager.runCommandStatic(as400Connection, "SETASPGRP ASPGRP(" + iasp + ")");
				}
				aspGroupSet = Boolean.valueOf(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return as400Connection;
	}

	public AS400 getFileEditorConnection() {
		try {
			// Plain case, with no additional factor and no IASP. The pool is built on first use
			// with at most 75 connections and filled with three connections for service 5; each
			// call then takes one for that service, secure or not according to the setting.
			if ((TextUtil.isAllWhitespace(system.getAdditionalFactor())) && (TextUtil.isBlank(iasp))) {
				if (connectionPool == null) {
					connectionPool = new AS400ConnectionPool();
					connectionPool.setMaxConnections(75);
					connectionPool.setMaxInactivity(-1L);
					connectionPool.fill(ipAddress, authority, system.getPassword(), 5, 3);
				}
				if (system.isSSLConnection()) {
					return connectionPool.getSecureConnection(ipAddress, authority, system.getPassword(), 5);
				}
				return connectionPool.getConnection(ipAddress, authority, system.getPassword(), 5);
			}
			// Every other case draws from as400Helper, which getSystemConnection builds for
			// exactly these cases.
			return as400Helper.acquire(system);
		} catch (Exception e) {
			// On any failure, including as400Helper not yet built, the shared AS400 object from
			// getSystemConnection is returned instead of a separate one.
			System.err.println("getFileEditorConnection");
			e.printStackTrace();
		}
		return getSystemConnection();
	}

	/**
	 * as400Helper must exist, which getSystemConnection ensures only when a factor is given or an
	 * IASP is named.
	 */
	public void trackConnection(AS400 as400) {
		as400Helper.track(as400);
	}

	public void releaseConnection(AS400 as400) {
		try {
			// The pool takes priority whenever it has been built; otherwise the helper closes the
			// object, and with neither present nothing happens.
			if (connectionPool != null)
				connectionPool.returnConnectionToPool(as400);
			else if (as400Helper != null) {
				as400Helper.close(as400);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean getIfsFileShares(boolean b) {
		// Returns false without loading when the preference is off or IFS shares may not be shown.
		if ((!Main.prefs.isIfsDisplayFileShares())
				|| (!this.owner.hasAuthority(system, SurveyorAuthoritiesNew.ALLOWED_DISPLAY_IFS_SHARE))) {
			return false;
		}
		// The FileLookup is built once and reloaded on each call; b is passed straight to load
		// along with the shared AS400 object. Any failure is printed and gives false.
		try {
			if (ifsShares == null) {
				ifsShares = new FileLookup();
			}
			return ifsShares.load(b, getSystemConnection());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Needs a prior getIfsFileShares call that got past its preference and authority checks, since
	 * ifsShares is built there.
	 */
	public boolean checkIfsShare(String name) {
		return ifsShares.contains(name);
	}

	/**
	 * Disconnects all services and closes the JDBC connection; a failure is rethrown afterwards.
	 */
	@SneakyThrows
	public void disconnect() {
		// Both steps are attempted, services first and then JDBC, so a failure in one does not
		// skip the other.
		Exception exception = null;
		Exception closeException = null;
		if (as400Connection != null) {
			try {
				as400Connection.disconnectAllServices();
			} catch (Exception e) {
				exception = e;
			}
			// Removed from the owner's map whether or not the disconnect succeeded.
			this.owner.connectionsByAs400.remove(as400Connection);
		}
		if (connection != null)
			try {
				connection.close();
			} catch (SQLException se) {
				// A close failure is kept only when the disconnect also failed, and it carries
				// that failure as suppressed; a close failure on its own is not rethrown.
				if (exception != null) {
					closeException = se;
					closeException.addSuppressed(exception);
				}
			}
		// closing is cleared before any rethrow, so it is false after every disconnect.
		setClosing(false);
		if (closeException != null)
			throw closeException;
		if (exception != null)
			throw exception;
	}

	/**
	 * Same pattern as the getters below: one instance per connection, created with the first
	 * request and afterwards given each new request through setInput. A caller still holding the
	 * returned object sees its input replaced by the next caller's request.
	 */
	public ObjectFolderProcedure getFolderProcedure(NamedNode request) {
		if (folderProcedure == null)
			folderProcedure = new ObjectFolderProcedure(request);
		else
			folderProcedure.setInput(request);
		return (ObjectFolderProcedure) folderProcedure;
	}

	public FolderFilterProcedure getFolderFilterProcedure(DescribedNode request) {
		if (folderFilterProcedure == null)
			folderFilterProcedure = new FolderFilterProcedure(request);
		else
			folderFilterProcedure.setInput(request);
		return (FolderFilterProcedure) folderFilterProcedure;
	}

	public MemberListProcedure getDataHandle(FileMemberKey request) {
		if (dataHandle == null)
			dataHandle = new MemberListProcedure(request);
		else
			dataHandle.setInput(request);
		return (MemberListProcedure) dataHandle;
	}

	public MemberListQuery getQueryHandle(ObjectMemberSpec request) {
		if (queryHandle == null)
			queryHandle = new MemberListQuery(request);
		else
			queryHandle.setInput(request);
		return (MemberListQuery) queryHandle;
	}

	public FileDescriptionCommand getFileDescriptionCommand(FileInfoRequest request) {
		if (fileDescriptionCommand == null)
			fileDescriptionCommand = new FileDescriptionCommand(request);
		else
			fileDescriptionCommand.setInput(request);
		return (FileDescriptionCommand) fileDescriptionCommand;
	}

	/**
	 * Takes the same IndexRequest type as getSqlObjectCall, but each keeps its own field and
	 * instance, so a request set on one does not reach the other.
	 */
	public ColumnLoader getColumnLoader(IndexRequest request) {
		if (columnLoader == null)
			columnLoader = new ColumnLoader(request);
		else
			columnLoader.setInput(request);
		return (ColumnLoader) columnLoader;
	}

	public ProcedureStringCall getProcedureStringCall(ProcedureStringRequest request) {
		if (procedureStringCall == null)
			procedureStringCall = new ProcedureStringCall(request);
		else
			procedureStringCall.setInput(request);
		return (ProcedureStringCall) procedureStringCall;
	}

	/**
	 * Takes the same FileReferenceItem type as several getters below, each with its own cached
	 * instance.
	 */
	public FormatListQuery getFileDescriptionHandle(FileReferenceItem request) {
		if (fileDescriptionHandle == null)
			fileDescriptionHandle = new FormatListQuery(request);
		else
			fileDescriptionHandle.setInput(request);
		return (FormatListQuery) fileDescriptionHandle;
	}

	public ObjectSearchProcedure getObjectSearchProcedure(ObjectSearchHolder request) {
		if (objectSearchProcedure == null)
			objectSearchProcedure = new ObjectSearchProcedure(request);
		else
			objectSearchProcedure.setInput(request);
		return (ObjectSearchProcedure) objectSearchProcedure;
	}

	public LibraryListCommand getLibraryListCommand(LibraryListItem request) {
		if (libraryListCommand == null)
			libraryListCommand = new LibraryListCommand(request);
		else
			libraryListCommand.setInput(request);
		return (LibraryListCommand) libraryListCommand;
	}

	public RowQueryCommand getRowQueryCommand(TableRef request) {
		if (rowQueryCommand == null)
			rowQueryCommand = new RowQueryCommand(request);
		else
			rowQueryCommand.setInput(request);
		return (RowQueryCommand) rowQueryCommand;
	}

	public ArrivalListQuery getFileInfoRequestHandle(FileReferenceItem request) {
		if (fileInfoRequestHandle == null)
			fileInfoRequestHandle = new ArrivalListQuery(request);
		else
			fileInfoRequestHandle.setInput(request);
		return (ArrivalListQuery) fileInfoRequestHandle;
	}

	public ValueListQuery getObjectUserHandle(FileReferenceItem request) {
		if (objectUserHandle == null)
			objectUserHandle = new ValueListQuery(request);
		else
			objectUserHandle.setInput(request);
		return (ValueListQuery) objectUserHandle;
	}

	public FormatListProcedure getFileDetailHandle(FileReferenceRequest request) {
		if (fileDetailHandle == null)
			fileDetailHandle = new FormatListProcedure(request);
		else
			fileDetailHandle.setInput(request);
		return (FormatListProcedure) fileDetailHandle;
	}

	public ObjectReferenceQuery getFileReferenceCall(FileReferenceItem request) {
		if (fileReferenceCall == null)
			fileReferenceCall = new ObjectReferenceQuery(request);
		else
			fileReferenceCall.setInput(request);
		return (ObjectReferenceQuery) fileReferenceCall;
	}

	public RoutineDetailCall getRoutineDetailCall(ObjectReferenceItem request) {
		if (routineDetailCall == null)
			routineDetailCall = new RoutineDetailCall(request);
		else
			routineDetailCall.setInput(request);
		return (RoutineDetailCall) routineDetailCall;
	}

	public RoutineListCall getRoutineListCall(StringArgument request) {
		if (routineListCall == null)
			routineListCall = new RoutineListCall(request);
		else
			routineListCall.setInput(request);
		return (RoutineListCall) routineListCall;
	}

	public FieldListQuery getObjectQueryCall(ObjectQueryParams request) {
		if (objectQueryCall == null)
			objectQueryCall = new FieldListQuery(request);
		else
			objectQueryCall.setInput(request);
		return (FieldListQuery) objectQueryCall;
	}

	public FileListQuery getLibraryObjectHandle(LibraryObjectSpec request) {
		if (libraryObjectHandle == null)
			libraryObjectHandle = new FileListQuery(request);
		else
			libraryObjectHandle.setInput(request);
		return (FileListQuery) libraryObjectHandle;
	}

	public SchemaListProcedure getFileReferenceLookup(FileReferenceRequest request) {
		if (fileReferenceLookup == null)
			fileReferenceLookup = new SchemaListProcedure(request);
		else
			fileReferenceLookup.setInput(request);
		return (SchemaListProcedure) fileReferenceLookup;
	}

	public SystemInfoHandle getSystemInfoHandle(NamedItem request) {
		if (systemInfoHandle == null)
			systemInfoHandle = new SystemInfoHandle(request);
		else
			systemInfoHandle.setInput(request);
		return (SystemInfoHandle) systemInfoHandle;
	}

	public LibraryNameQuery getSpoolInfoHandle(ValueItem request) {
		if (spoolInfoHandle == null)
			spoolInfoHandle = new LibraryNameQuery(request);
		else
			spoolInfoHandle.setInput(request);
		return (LibraryNameQuery) spoolInfoHandle;
	}

	public ObjectListQuery getTypedEntryCall(TypedEntry request) {
		if (typedEntryCall == null)
			typedEntryCall = new ObjectListQuery(request);
		else
			typedEntryCall.setInput(request);
		return (ObjectListQuery) typedEntryCall;
	}

	public LogicalFileListQuery getAuthorityHandle(AuthorityRequest request) {
		if (authorityHandle == null)
			authorityHandle = new LogicalFileListQuery(request);
		else
			authorityHandle.setInput(request);
		return (LogicalFileListQuery) authorityHandle;
	}

	public FileFieldsCall getFileFieldsCall(FileFieldsRequest request) {
		if (fileFieldsCall == null)
			fileFieldsCall = new FileFieldsCall(request);
		else
			fileFieldsCall.setInput(request);
		return (FileFieldsCall) fileFieldsCall;
	}

	public FieldQueryHandle getFieldQueryCall(FieldQueryRequest request) {
		if (fieldQueryCall == null)
			fieldQueryCall = new FieldQueryHandle(request);
		else
			fieldQueryCall.setInput(request);
		return (FieldQueryHandle) fieldQueryCall;
	}

	/**
	 * Takes no request; the single instance is built once and returned unchanged.
	 */
	public ProcedureHolder getProcedureHolder() {
		if (procedureHolder == null)
			procedureHolder = new ProcedureHolder();
		return (ProcedureHolder) procedureHolder;
	}

	public FileDetailQuery getNameRequestCall(NameRequest request) {
		if (nameRequestCall == null)
			nameRequestCall = new FileDetailQuery(request);
		else
			nameRequestCall.setInput(request);
		return (FileDetailQuery) nameRequestCall;
	}

	public TextLinesProcedure getObjectReferenceCall(ObjectReferenceItem request) {
		if (objectReferenceCall == null)
			objectReferenceCall = new TextLinesProcedure(request);
		else
			objectReferenceCall.setInput(request);
		return (TextLinesProcedure) objectReferenceCall;
	}

	public ObjectListProcedure getObjectListRequestCall(ObjectListRequest request) {
		if (objectListRequestCall == null)
			objectListRequestCall = new ObjectListProcedure(request);
		else
			objectListRequestCall.setInput(request);
		return (ObjectListProcedure) objectListRequestCall;
	}

	public FileListingQuery getTextRequestCall(TextRequest request) {
		if (textRequestCall == null)
			textRequestCall = new FileListingQuery(request);
		else
			textRequestCall.setInput(request);
		return (FileListingQuery) textRequestCall;
	}

	public LibraryProcedure getLibraryRequestCall(LibraryRequest request) {
		if (libraryRequestCall == null)
			libraryRequestCall = new LibraryProcedure(request);
		else
			libraryRequestCall.setInput(request);
		return (LibraryProcedure) libraryRequestCall;
	}

	public IfsFileHandle getIfsFileCall(IfsFileRequest request) {
		if (ifsFileCall == null)
			ifsFileCall = new IfsFileHandle(request);
		else
			ifsFileCall.setInput(request);
		return (IfsFileHandle) ifsFileCall;
	}

	public TableInfoProcedure getSystemNameCall(SystemNameRequest request) {
		if (systemNameCall == null)
			systemNameCall = new TableInfoProcedure(request);
		else
			systemNameCall.setInput(request);
		return (TableInfoProcedure) systemNameCall;
	}

	public SpoolFileQuery getVdrp236aCall(InputParmsVDRP236A request) {
		if (vdrp236aCall == null)
			vdrp236aCall = new SpoolFileQuery(request);
		else
			vdrp236aCall.setInput(request);
		return (SpoolFileQuery) vdrp236aCall;
	}

	public FileRecordsHandle getFileRecordsHandle(FileRecordsRequest request) {
		if (fileRecordsHandle == null)
			fileRecordsHandle = new FileRecordsHandle(request);
		else
			fileRecordsHandle.setInput(request);
		return (FileRecordsHandle) fileRecordsHandle;
	}

	public FolderListCommand getFolderListCommand(ObjectEntry request) {
		if (folderListCommand == null)
			folderListCommand = new FolderListCommand(request);
		else
			folderListCommand.setInput(request);
		return (FolderListCommand) folderListCommand;
	}

	public IndexRequestHandle getSqlObjectCall(IndexRequest request) {
		if (sqlObjectCall == null)
			sqlObjectCall = new IndexRequestHandle(request);
		else
			sqlObjectCall.setInput(request);
		return (IndexRequestHandle) sqlObjectCall;
	}

	public KeyRequestHandle getKeyReferenceCall(KeyReference request) {
		if (keyReferenceCall == null)
			keyReferenceCall = new KeyRequestHandle(request);
		else
			keyReferenceCall.setInput(request);
		return (KeyRequestHandle) keyReferenceCall;
	}

	public ObjectProcedure getNameItemCall(NameItem request) {
		if (nameItemCall == null)
			nameItemCall = new ObjectProcedure(request);
		else
			nameItemCall.setInput(request);
		return (ObjectProcedure) nameItemCall;
	}

	public ProcedureDecodeCall getStringRequestDecodeCall(ProcedureDecodeRequest request) {
		if (stringRequestDecodeCall == null)
			stringRequestDecodeCall = new ProcedureDecodeCall(request);
		else
			stringRequestDecodeCall.setInput(request);
		return (ProcedureDecodeCall) stringRequestDecodeCall;
	}

	public SingleParamProcedure getValueHolderCall(ValueHolder request) {
		if (valueHolderCall == null)
			valueHolderCall = new SingleParamProcedure(request);
		else
			valueHolderCall.setInput(request);
		return (SingleParamProcedure) valueHolderCall;
	}

	public FileLookupProcedure getSizedItemCall(SizedItem request) {
		if (sizedItemCall == null)
			sizedItemCall = new FileLookupProcedure(request);
		else
			sizedItemCall.setInput(request);
		return (FileLookupProcedure) sizedItemCall;
	}

	public JournalEntryCall getUserRequestCall(UserRequest request) {
		if (userRequestCall == null)
			userRequestCall = new JournalEntryCall(request);
		else
			userRequestCall.setInput(request);
		return (JournalEntryCall) userRequestCall;
	}

	/**
	 * Prepared once against connection and then cached. The number of ? markers must match what the
	 * procedure expects. Unlike the getters below, a failure here is thrown.
	 */
	public CallableStatement getVdrpo11bCall() throws SQLException {
		if (vdrpo11bCall == null)
			vdrpo11bCall = connection.prepareCall("CALL " + Main.surveyorLibrary + "." + RpgProcedure.VDRPO11B + " (?)");
		return vdrpo11bCall;
	}

	/**
	 * Unlike getVdrpo11bCall, a failure to prepare is printed and null is returned; because the
	 * field stays null, the next call tries again.
	 */
	public CallableStatement getVdrp701aCall() {
		try {
			if (vdrp701aCall == null) {
				vdrp701aCall = connection.prepareCall(
					"CALL " + Main.surveyorLibrary + "." + RpgProcedure.VDRP701A + " ( ?, ?, ?, ?, ?)");
			}
		} catch (SQLException e) {
			System.err.println(e);
		}
		return vdrp701aCall;
	}

	public CallableStatement getVdrp702aCall() {
		try {
			if (vdrp702aCall == null) {
				vdrp702aCall = connection.prepareCall(
					"CALL " + Main.surveyorLibrary + "." + RpgProcedure.VDRP702A + " ( ?, ?, ?, ?, ?, ?)");
			}
		} catch (SQLException e) {
			System.err.println(e);
		}
		return vdrp702aCall;
	}

	public CallableStatement getVdrp227aCall() {
		try {
			if (vdrp227aCall == null) {
				vdrp227aCall = connection.prepareCall(
					"CALL " + Main.surveyorLibrary + "." + RpgProcedure.VDRP227A + " ( ?, ?, ?, ?, ? )");
			}
		} catch (SQLException e) {
			System.err.println(e);
		}
		return vdrp227aCall;
	}

	/**
	 * Same as above, but with the stack trace printed instead of the message.
	 */
	public CallableStatement getVdrp024aCall() {
		try {
			if (vdrp024aCall == null)
				vdrp024aCall = connection.prepareCall("CALL " + Main.surveyorLibrary + "." + RpgProcedure.VDRP024A + " ( ?, ?, ?)");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return vdrp024aCall;
	}

	public CallableStatement getVdrp027aCall() {
		try {
			if (vdrp027aCall == null)
				vdrp027aCall = connection.prepareCall("CALL " + Main.surveyorLibrary + "." + RpgProcedure.VDRP027A + " ( ?, ?)");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return vdrp027aCall;
	}

	public CallableStatement getVdrp200dCall() {
		try {
			if (vdrp200dCall == null)
				vdrp200dCall = connection.prepareCall("CALL " + Main.surveyorLibrary + "." + RpgProcedure.VDRP200D + " ( ?, ?, ?, ?)");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return vdrp200dCall;
	}

	public CallableStatement getVdrs029aCall() {
		try {
			if (vdrs029aCall == null) {
				vdrs029aCall = connection.prepareCall("CALL " + Main.surveyorLibrary + "." + RpgProcedure.VDRS029A + " (?)");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return vdrs029aCall;
	}

	public CallableStatement getVdcp231aCall() {
		try {
			if (vdcp231aCall == null) {
				vdcp231aCall = connection.prepareCall(
					"CALL " + Main.surveyorLibrary + "." + RpgProcedure.VDCP231A + " ( ?, ?, ?, ?, ?, ?, ?)");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return vdcp231aCall;
	}

	public CallableStatement getVdrp033aCall() {
		try {
			if (vdrp033aCall == null) {
				vdrp033aCall = connection.prepareCall("CALL " + Main.surveyorLibrary + "." + RpgProcedure.VDRP033A + " ( ?, ?, ?, ?, ?)");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return vdrp033aCall;
	}

	public LibraryListStatements getLibraryListStatements() {
		if (libraryListStatements == null)
			libraryListStatements = new LibraryListStatements();
		return (LibraryListStatements) libraryListStatements;
	}

	public JobDao getFtpHeaderDao() {
		if (ftpHeaderDao == null)
			ftpHeaderDao = new JobDao();
		return (JobDao) ftpHeaderDao;
	}

	public FtpMessageDao getFtpMessageDao() {
		if (ftpMessageDao == null)
			ftpMessageDao = new FtpMessageDao();
		return (FtpMessageDao) ftpMessageDao;
	}

	public LayoutStatements getLayoutStatements() {
		if (layoutStatements == null)
			layoutStatements = new LayoutStatements();
		return (LayoutStatements) layoutStatements;
	}

	public LayoutAuthorityDao getFileLayoutAuthorityDao() {
		if (fileLayoutAuthorityDao == null)
			fileLayoutAuthorityDao = new LayoutAuthorityDao();
		return (LayoutAuthorityDao) fileLayoutAuthorityDao;
	}

	public LayoutTrackStatements getLayoutTrackStatements() {
		if (layoutTrackStatements == null)
			layoutTrackStatements = new LayoutTrackStatements();
		return (LayoutTrackStatements) layoutTrackStatements;
	}

	public UserDao getUserDao() {
		if (userDao == null)
			userDao = new UserDao();
		return (UserDao) userDao;
	}

	public LibraryGroupStatements getLibraryGroupStatements() {
		if (libraryGroupStatements == null)
			libraryGroupStatements = new LibraryGroupStatements();
		return (LibraryGroupStatements) libraryGroupStatements;
	}

	public LibraryGroupDetailStatements getLibraryGroupDetailStatements() {
		if (libraryGroupDetailStatements == null)
			libraryGroupDetailStatements = new LibraryGroupDetailStatements();
		return (LibraryGroupDetailStatements) libraryGroupDetailStatements;
	}

	public LibraryGroupAuthStatements getLibraryGroupAuthStatements() {
		if (libraryGroupAuthStatements == null)
			libraryGroupAuthStatements = new LibraryGroupAuthStatements();
		return (LibraryGroupAuthStatements) libraryGroupAuthStatements;
	}

	public ProcedureSearchQuery getProcedureSearchQuery() {
		if (procedureSearchQuery == null)
			procedureSearchQuery = new ProcedureSearchQuery();
		return (ProcedureSearchQuery) procedureSearchQuery;
	}

	public TriggerStatements getTriggerStatements() {
		if (triggerStatements == null)
			triggerStatements = new TriggerStatements();
		return (TriggerStatements) triggerStatements;
	}

	public ConstraintStatements getConstraintStatements() {
		if (constraintStatements == null)
			constraintStatements = new ConstraintStatements();
		return (ConstraintStatements) constraintStatements;
	}

	public FunctionSearchQuery getFunctionSearchQuery() {
		if (functionSearchQuery == null)
			functionSearchQuery = new FunctionSearchQuery();
		return (FunctionSearchQuery) functionSearchQuery;
	}

	public ViewDefinitionQuery getViewDefinitionQuery() {
		if (viewDefinitionQuery == null)
			viewDefinitionQuery = new ViewDefinitionQuery();
		return (ViewDefinitionQuery) viewDefinitionQuery;
	}

	public TableSearchQuery getTableSearchQuery() {
		if (tableSearchQuery == null)
			tableSearchQuery = new TableSearchQuery();
		return (TableSearchQuery) tableSearchQuery;
	}

	public IndexSearchQuery getIndexSearchQuery() {
		if (indexSearchQuery == null)
			indexSearchQuery = new IndexSearchQuery();
		return (IndexSearchQuery) indexSearchQuery;
	}

	/**
	 * Each call makes a new Statement on the shared JDBC connection.
	 */
	public Statement createStatement() throws SQLException {
		return connection.createStatement();
	}

	/**
	 * Each call returns a new handle, which the caller must close.
	 */
	public QueryHandle createSqlStatementSet(SqlStatement request) {
		return new QueryHandle(request);
	}

	/**
	 * Like createSqlStatementSet, this and the next two methods make a new object on every call
	 * rather than reusing a cached one.
	 */
	public ConvertHandle createConvertHandle(ConvertRequest request) {
		return new ConvertHandle(request);
	}

	public OwnerRequestHandle createOwnerRequestHandle(OwnerRequest request) {
		return new OwnerRequestHandle(request);
	}

	public SpoolInfoCall createSpoolInfoCall(SpoolInfoRequest request) {
		return new SpoolInfoCall(request);
	}

	/**
	 * The prepare methods below get their provider through its lazy getter and pass it the shared
	 * JDBC connection; which provider and which prepare method each uses is fixed as written.
	 */
	public PreparedStatement prepareProcedureParameters() throws SQLException {
		return getProcedureSearchQuery().prepareQuery(connection);
	}

	public PreparedStatement prepareSpecificProcedure() throws SQLException {
		return getProcedureSearchQuery().prepareUpdate(connection);
	}

	public PreparedStatement prepareSchemaProcedures() throws SQLException {
		return getProcedureSearchQuery().prepareInsert(connection);
	}

	public PreparedStatement prepareSerialQuery() throws SQLException {
		return getTriggerStatements().prepareQuery(connection);
	}

	public PreparedStatement prepareSerialUpdate() throws SQLException {
		return getTriggerStatements().prepareUpdate(connection);
	}

	public PreparedStatement prepareSerialDelete() throws SQLException {
		return getTriggerStatements().prepareDelete(connection);
	}

	public PreparedStatement prepareSerialCheck() throws SQLException {
		return getTriggerStatements().prepareSchemaTriggers(connection);
	}

	/**
	 * A routine's row of QSYS2.SYSROUTINES, by its schema and specific name. Prepared once per
	 * connection.
	 */
	public PreparedStatement prepareRoutineRecord() throws SQLException {
		// Parameter 1 is the specific schema and parameter 2 the specific name; later calls return
		// this same statement, so callers set both parameters before each execution.
		if (routineRecordStatement == null)
			routineRecordStatement = connection.prepareStatement("SELECT ROUTINE_NAME, EXTERNAL_NAME, EXTERNAL_LANGUAGE, ROUTINE_CREATED,"
				+ " ROUTINE_DEFINER, ROUTINE_BODY, PARAMETER_STYLE, IS_DETERMINISTIC, SQL_DATA_ACCESS, SQL_PATH, RESULT_SETS, IN_PARMS,"
				+ " OUT_PARMS, INOUT_PARMS, LONG_COMMENT, ROUTINE_DEFINITION FROM QSYS2.SYSROUTINES"
				+ " WHERE SPECIFIC_SCHEMA = ? AND SPECIFIC_NAME = ?");
		return routineRecordStatement;
	}

	public PreparedStatement prepareLicenseQuery() throws SQLException {
		return getConstraintStatements().prepareQuery(connection);
	}

	public PreparedStatement prepareLicenseUpdate() throws SQLException {
		return getConstraintStatements().prepareUpdate(connection);
	}

	public PreparedStatement prepareSearchQuery(SQLSearchReferenceFunctions functions) throws SQLException {
		return getFunctionSearchQuery().prepareQuery(connection, functions);
	}

	public PreparedStatement prepareSearchUpdate() {
		return getViewDefinitionQuery().prepareUpdate(connection);
	}

	public PreparedStatement prepareUserQuery() throws SQLException {
		return getTableSearchQuery().prepareQuery(connection);
	}

	/**
	 * Passes systemName to the provider along with the connection.
	 */
	public PreparedStatement prepareUserQueryFor(String systemName) throws SQLException {
		return getTableSearchQuery().prepareQuery(connection, systemName);
	}

	public PreparedStatement prepareUserUpdate() throws SQLException {
		return getIndexSearchQuery().prepareInsert(connection);
	}

	public PreparedStatement prepareUserDelete() throws SQLException {
		return getTableSearchQuery().prepareDelete(connection);
	}

	public PreparedStatement prepareUserInsert() throws SQLException {
		return getTableSearchQuery().prepareUpdate(connection);
	}

	public boolean initialize() throws SQLException {
		// A null connection means connect did not open JDBC; nothing else is attempted.
		if (connection == null) {
			MessageDialogs.showMessage(Main.mainFrame,
				("Connection null. Version of OS400 may not be supported."));
			return false;
		}

		// Start-up checks run first, then authorities; the update check runs only if both return
		// true, and any false makes initialize return false.
		if (initializeSystem())
			if (loadAuthority()) {
				checkForUpdates();
				return true;
			}
		return false;
	}

	public boolean loadAuthority() throws SQLException {
		Main.setStatusText(("Retrieving Authority"));

		// Reads the license settings for the sign-on user over the shared JDBC connection; an
		// error is shown and stops loading.
		LicenseResult infoHolder = this.owner.readLicenseInfo(connection, authority);

		if (infoHolder.hasError()) {
			MessageDialogs.showException(Main.getParentFrame(null), infoHolder.getError());
			Main.setStatusText("");
			return false;
		}

		ConnectionSettings authorityInfo = infoHolder.getInfo();
		// A null settings object returns false with no message and leaves the status text as set
		// above.
		if (authorityInfo != null) {
			userAuthorities = authorityInfo.getAuthorities();
			// Authority 0 is required to use the session at all; without it the owner disconnects
			// this system.
			if (!userAuthorities.getAuthority(0)) {
				MessageDialogs.showSecurityError(Main.mainFrame, system, 0, null);
				Main.setStatusText("");
				this.owner.disconnect(system);
				return false;
			}
			// note is cleared on each successful load.
			note = "";
			licenseKind = LibraryListType.parse(authorityInfo.getProtocol().trim());
			String serial = authorityInfo.getDriver().trim();
			access = authorityInfo.getUrl().trim();
			description = authorityInfo.getDescription().trim();
			token = authorityInfo.getToken().trim();
			host = authorityInfo.getHost().trim();
			database = authorityInfo.getDatabase().trim();
			schema = authorityInfo.getSchema().trim();
			password = authorityInfo.getPassword().trim();

			// The serial from the server is written to the preferences only when it differs from
			// the stored one.
			if (!system.getSerialNumber().equals(serial)) {
				Main.prefs.setSerialNumber(system.getSystem(), serial);
				Main.savePrefs();
			}

			// Library names are fetched only when authority 7 is not granted.
			if (!userAuthorities.getAuthority(7)) {
				Main.setStatusText(("Retrieving Access Authority"));

				// An empty token falls back to the sign-on user id.
				String user = "";
				if (token.length() == 0)
					user = authority;
				else {
					user = token;
				}

				SearchResult result = this.owner.getUserLibraries(system, user, this);

				// On a lookup error nothing is stored, so any earlier list under the same key
				// remains.
				if (!result.hasError()) {
					Vector authorizeds = new Vector();
					for (int i = 0; i < result.size(); i++) {
						authorizeds.add(result.get(i));
					}
					// USRLIBL's code is always appended after the libraries found, so a stored
					// list is never empty.
					authorizeds.add(LibraryListType.USRLIBL.getCode());
					// The key is the system name followed by the user id, e.g. SYS1 and ABC give
					// SYS1ABC; a later load for the same key replaces the list.
					this.owner.authorizedNamesBySystem.put(system.getSystem() + system.getUserID(), authorizeds);
				}
			}
			Main.setStatusText("");
			return true;
		}

		return false;
	}

	public void checkForUpdates() {
		// Runs only when both flags are set; the check time is stored and saved right after the
		// update check returns.
		if ((!Main.showFirstRunPanel) || (!Main.prefs.shouldCheckForUpdates()))
			return;
		runWebUpdate();
		Main.prefs.setLastUpdateCheck(System.currentTimeMillis() );
		Main.savePrefs();
	}

	public boolean initializeSystem() throws SQLException {
		Main.setStatusText(("Initializing"));

		SingleValueQuery initQuery = new SingleValueQuery();

		// One row from the server reports success, a notice or an error; only the success path and
		// the SVY8006 notice return true.
		NamedSingleRow namedRow = initQuery.fetchValue(connection);

		if ((namedRow.isError()) || (namedRow.isNotice())) {
			DataRecord record = namedRow.getRecord();
			Runnable r = null;

			// A notice other than SVY8006 leaves r null, so it falls to the end, releases the
			// system and returns false.
			if (namedRow.isNotice()) {
				if (record.getErrorCode().startsWith("SVY8006")) {
					String notify = record.getErrorMessage().trim();
					runOnEventThread(new ThankYouDialogTask(this, notify, null));
					Main.setStatusText("");
					return true;
				}
			} else if (namedRow.isError()) {
				// Each error code picks a task that shows its dialog on the event thread; the two
				// branches after this also match errors carrying their message texts under another
				// code.
				if (record.getErrorCode().startsWith("SVY8001")) {
					String message = record.getErrorMessage().trim();
					String info = message + "\n\nTo use Surveyor/400, you need to either: \n1. Purchase a multiple user license - click on Information. " + 
							"\n2. Have the current Surveyor/400 user leave the program. \n3. Take the license from the current user - click on Take License. \n";
					r = new LicenseConflictTask(this, info, record, message);
				} else if ((record.getErrorCode().startsWith("SVY8002")) || (record.getErrorMessage().indexOf("Please upgrade Client version") != -1)) {
					String upgrade = record.getErrorMessage().trim();
					upgrade = upgrade + "\n\nPlease upgrade your workstation to match the IBM i Server version. Get the \nCorrect version from your System Administrator or perform a Web Update from \nthe Help menu. ";
					r = new NoticeTask(this, upgrade, record);
				} else if ((record.getErrorCode().startsWith("SVY8003")) || (record.getErrorMessage().indexOf("Please upgrade Server version") != -1)) {
					String info = "";
					if (record.getErrorCode().startsWith("SVY8003"))
						info = record.getErrorMessage().trim();
					else {
						// Keeps the message up to and including the first "to" and appends this
						// client's version text, e.g. "Please upgrade Server version to 7.3"
						// becomes "Please upgrade Server version to" followed by that version.
						info = record.getErrorMessage().substring(0, record.getErrorMessage().indexOf("to") + 2);
						info = info + " " + Main.surveyorVersion.getVersionText();
						info = info.trim();
					}
					String osRelease = "";
					// When the text mentions 029, hasAuthority returns false for that release, so
					// no upgrade is offered and findCompatibleVersions, which asks hasAuthority
					// for each user, returns no names.
					if (info.indexOf("029") != -1) {
						osRelease = "029";
					}
					// Otherwise authority 1 of the sign-on user decides between offering the
					// upgrade and listing users who can do it.
					boolean hasAuthority = hasAuthority(osRelease, null);
					if (hasAuthority) {
						info = info + "\nWould you like to upgrade the IBM i now?\n\n" +
								"You must have authority to the following commands to continue:\nCRTSAVF, RSTLICPGM, and DLTF.\n" + 
								"Once the IBM i is upgraded, other Surveyor users will not be able\n" + "to use Surveyor until their workstations are upgraded to the latest version.";
					} else {
						String accessUser = findCompatibleVersions(osRelease);
						info = info + "\nPlease upgrade the IBM i version to match your Client version.\nContact a Surveyor/400 Administrator. " + accessUser;
					}
					r = new InstallResultTask(this, hasAuthority, record, info);
				} else if (record.getErrorCode().startsWith("SVY8007")) {
					String info = record.getErrorMessage().trim();
					r = new InformationMessageTask(this, info, record);
				} else {
					// Any other error shows the code, a dash and the message, followed by contact
					// text.
					String info = record.getErrorCode().trim() + " - " + record.getErrorMessage().trim();
					info = info + "\n\nPlease Contact your IBM i System Administrator or contact Example Vendor" + 
							"\nat 1-800-555-0100 or support@vendor.example" +  
							"\n";
					r = new ErrorNoticeTask(this, info, record);
				}
			}
			// Off the event thread this waits until the task's run returns, so the system is
			// released only afterwards.
			if (r != null) {
				runOnEventThread(r);
			}
		} else {
			Main.setStatusText("");
			try {
				// A blank version string leaves versionInfo null; a parse failure is printed and
				// the method still returns true.
				String version = namedRow.getVersionString();
				if (!TextUtil.isBlank(version)) {
					versionInfo = new VersionInfo(version);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		Main.setStatusText("");
		// Every error path and unhandled notice ends here, releasing the system from the owner and
		// returning false.
		this.owner.releaseSystem(system);
		return false;
	}

	private void runOnEventThread(Runnable r) {
		// invokeAndWait cannot be called on the event thread itself, so there the task is only
		// queued and this returns at once; elsewhere the caller blocks until it has run.
		// Interruption and task exceptions are ignored.
		if (SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(r);
		} else
			try {
				SwingUtilities.invokeAndWait(r);
			} catch (Exception ignored) {
			}
	}

	public boolean hasAuthority(String release, String accessUser) {
		try {
			String user;
			// A null accessUser means the sign-on user.
			if (accessUser == null)
				user = authority;
			else {
				user = accessUser;
			}
			// Release 029 returns false before any server read.
			if (release.equals("029")) {
				return false;
			}

			LicenseResult infoHolder = this.owner.readLicenseInfo(connection, user);
			if (infoHolder.hasError()) {
				return false;
			}

			ConnectionSettings authorityInfo = infoHolder.getInfo();
			if (authorityInfo == null) {
				return false;
			}

			SurveyorAuthoritiesNew authorities = authorityInfo.getAuthorities();
			// Overwrites the access field as a side effect, so after findCompatibleVersions it
			// holds the value read for the last user checked.
			access = authorityInfo.getUrl().trim();
			// Authority 1 is the answer; a read error, missing settings or any exception gives
			// false.
			return authorities.getAuthority(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/*
	 * get the users on this system that have the authority to upgrade the server.
	 */
	public String findCompatibleVersions(String osRelease) {
		String authorized = "";
		try {
			// Runs UserDao.USER_IDS_QUERY and checks each returned user id with hasAuthority,
			// which means one license read per user.
			Statement s = connection.createStatement();

			ResultSet rs = s.executeQuery(UserDao.USER_IDS_QUERY);
			while (rs.next()) {
				String accessUser = rs.getString(1);
				if (hasAuthority(osRelease, accessUser)) {
					// Names are each added with a leading newline, e.g. users A and B give
					// "\nA\nB", ready to append to a message; no match gives an empty string.
					authorized = authorized + "\n" + accessUser;
				}
			}
			// The statement is closed only on the normal path; an exception is printed and the
			// names found so far are returned.
			s.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return authorized;
	}

	/**
	 * Reads surveyor_version from the update properties on the server; a six digit version is padded to eight.
	 */
	@SneakyThrows
	public String readSurveyorVersion() {
		IFSTextFileInputStream fis = null;
		String buf = "";
		// Reads the update properties file over IFS with the shared AS400 object; an open or load
		// failure propagates through @SneakyThrows.
		fis = new IFSTextFileInputStream(getSystemConnection(), InstallJar.UPDATE_PROPERTIES.getIfsPath(), -3);

		Properties ini = new Properties();
		ini.load(fis);
		buf = ini.getProperty("surveyor_version");
		try {
			if (fis != null)
				fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Example: 123456 becomes 01234560. A missing property leaves buf null; the length
			// check then throws, the exception is printed, and null is returned.
			if (buf.length() == 6)
				buf = "0" + buf + "0";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buf;
	}

	public void runWebUpdate() {
		// Checks for updates from the IFS source using the shared AS400 object, with the main
		// frame as the parent.
		new UpdateChecker(UpdateSource.IFS, getSystemConnection(), Main.mainFrame).check();
	}

	private void setClosing(boolean b) {
		closing = b;
	}

	public void setIaspLibrary(String client) {
		try {
			// Passes client as the text input of a server program call run on the JDBC connection;
			// the call's text result becomes iaspLibrary only when it is not blank, otherwise the
			// default stays.
			TextHolder holder = new TextHolder();
			holder.setText(client);
			ProgramStatusCall call = new ProgramStatusCall(holder);
			call.setInput(holder);

			String iaspLibrary = ((NullableText) call.runStatus(getDatabaseConnection()).getResult()).getValue();
			System.err.println("iaspLibrary=" + iaspLibrary);
			if (!TextUtil.isBlank(iaspLibrary)) {
				this.iaspLibrary = iaspLibrary;
			}
			call.close();
		} catch (Exception e) {
			// Any failure is printed and leaves iaspLibrary unchanged.
			e.printStackTrace();
		}
	}

	public String getIaspLibrary() {
		return iaspLibrary;
	}
}
