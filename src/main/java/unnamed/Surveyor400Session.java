/*
 * Keeps one AS400 system object and one JDBC connection, each created on first request and reused
 * afterwards; a failed creation leaves the field null, so the next call tries again. writeDataArea
 * records an audit message through a CL command only when isWritable holds, and sets the flag
 * wasWritten reports. Static helpers print version details, and redirectOutput sends standard
 * output and error to a file on the system.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JDBCDataSource;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileOutputStream;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.Timestamp;

/*
This class implements the core services of the Surveyor Session abstraction.
*/
public class Surveyor400Session
{

	AS400 system= null;
	protected Connection connection= null;

	Boolean loggingEnabled= null;

	// connection settings loaded through the database connection
	private ConnectionSettings connectionInfo= null;

	private String libraryName;
	private String auditFlag;

	private boolean written= false;

	public Surveyor400Session()
	{
	}

	public Connection getConnection()
	{
		// The casts pick the two-argument overload, so the connection is built with no library
		// list and a null data source handed to configureDataSource.
		return getConnection((String) null, (AS400JDBCDataSource) null);
	}

	public Connection getConnection(AS400JDBCDataSource ds)
	{
		return getConnection(null, ds);
	}

	public Connection getConnection(String libs, AS400JDBCDataSource ds)
	{
		// Once a connection exists, later calls return it and ignore libs and ds; if creating it
		// throws, the trace is printed and null is returned.
		if(connection == null)
		{
			try
			{

				AS400JDBCDataSource connectionData= configureDataSource(ds);
				if(libs != null) connectionData.setDatabaseName(libs);
				connection= connectionData.getConnection();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return connection;
	}

	public AS400JDBCDataSource configureDataSource(AS400JDBCDataSource dsSource)
	{
		AS400JDBCDataSource ds= AS400DataSources.copyDataSource(dsSource);

		return ds;
	}

	public AS400 getSystem()
	{
		if(system == null)
		{
			try
			{
				system= new AS400();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return system;
	}

	public boolean supportsTransactions()
	{
		return false;
	}

	public void writeDataArea(String dataMsg, String stuff)
	{
		if(isWritable())
		{
			try
			{
				if(stuff == null) stuff= "";
				// A value whose trimmed length exceeds 80 is cut to its first 80 characters before
				// being appended to dataMsg.
				if(stuff.trim().length() > 80) stuff= stuff.substring(0, 80);
				CommandCall cmd= new CommandCall(getSystem());
				boolean ok= false;
				// apostrophes are doubled inside the quoted CL value
				ok= cmd.run("CHGDTAARA DTAARA(SURVEYOR/" + getLibrary() + ") VALUE('" + (dataMsg + stuff).replace("'", "''") + "')");
				// Set once run returns, whether the command succeeded or not; an exception from
				// the command skips it.
				written= true;
				try
				{
					if(ok == false)
					{
						AS400Message[] list= cmd.getMessageList();
						String msgId= list[0].getID();
						String outputText= "";
						for(int i= 0; i < list.length; i++)
						{
							outputText+= list[i].getText() + "\n"; // retrieve the text from all messages
						}

						System.err.println("msg id " + msgId + "  " + outputText);
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	public boolean isWritable()
	{
		// The flag must be exactly "Y", and a null or blank library also blocks writing; for
		// example, flag "y" returns false.
		return "Y".equals(getAuditFlag()) && getLibrary() != null && getLibrary().trim().length() > 0;
	}

	public static String getJavaVersion() throws UnsupportedVersionException
	{
		String javaVer= System.getProperty("java.version");
		// For example, "1.4.2" is rejected, while "1.8.0" returns "1.8.0" followed by a space and
		// the VM name.
		if(javaVer.startsWith("1.4")) throw new UnsupportedVersionException("Java Version " + javaVer + " not supported. Must be 1.5 or higher.");
		String javaVm= getVmName();
		return (javaVer + " " + javaVm);
	}

	private static String getVmName()
	{
		String vmName= "";
		try
		{
			// If the property is absent, getProperty returns null and that null is returned; only
			// an exception keeps the empty default.
			vmName= System.getProperty("java.vm.name");
		}
		catch(Exception e)
		{
		}
		return vmName;
	}

	public static void printToolboxVersion()
	{
		VersionInfo version= new VersionInfo("04000400");
		System.out.println("Surveyor/400 version: " + version.getVersionForDisplay() + " " + new Timestamp(System.currentTimeMillis()));
	}

	// print version information
	public static void printStartupInfo(String jVer)
	{
		// get java version if null
		String javaVersion= jVer;
		if(javaVersion == null)
		{
			try
			{
				javaVersion= Surveyor400Session.getJavaVersion();
			}
			catch(UnsupportedVersionException e)
			{
				e.printStackTrace();
			}
		}
		System.out.println("Java version: " + javaVersion);
		printToolboxVersion();
		System.out.println("Toolbox version: " + As400Version.getServerVersionString(false));
	}

	public void dispatchLogCommand(String option, String logPath, String mode)
	{
		// Only option "I" acts; mode "A" appends to the log, and any other mode does not append.
		if(option.equals("I")) redirectOutput(logPath, "A".equals(mode));
	}

	// Redirect stderr and stdout to the given file.
	public void redirectOutput(String logPath, boolean append)
	{
		try
		{
			IFSFile iFile= new IFSFile(getSystem(), logPath);
			IFSFileOutputStream iFileOut= new IFSFileOutputStream(iFile, -3, append);
			PrintStream toFile= new PrintStream(iFileOut);
			// Both streams share one PrintStream, so later output of either kind goes to the file;
			// on failure they stay unchanged.
			System.setErr(toFile);
			System.setOut(toFile);
		}
		catch(Exception e)
		{
			System.err.println("createErrorLog " + logPath);
			System.err.println(e.getMessage());
		}
	}

	// accessors
	public ConnectionSettings getConnectionInfo()
	{
		return connectionInfo;
	}

	public void loadConnectionInfo()
	{
		// Calls getConnection(), so it opens the connection with default settings if none exists
		// yet.
		connectionInfo= IBMiSessionManager.getLicenseAuthority(getConnection());
	}

	public String getLibrary()
	{
		return libraryName;
	}

	public void setLibrary(String libraryName)
	{
		this.libraryName= libraryName;
	}

	public String getAuditFlag()
	{
		return auditFlag;
	}

	public void setAuditFlag(String auditFlag)
	{
		this.auditFlag= auditFlag;
	}

	public boolean wasWritten()
	{
		return written;
	}

	public String sanitize(String before)
	{
		// Strips apostrophes and turns newlines into spaces; for example, "it's\nok" becomes "its
		// ok".
		return before.replaceAll("'", "").replace('\n', ' ');
	}

}
