package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.sql.Timestamp;

/**
 * Base class of the file editor auditors.
 */
public abstract class Auditor {
	

	/**
	 * Creates and returns the Auditor for the given outputName.
	 * The separator between library and object in outputName selects the audit type
	 * (see {@link #parseAuditType(String)}): types 0 to 2 write to an output queue,
	 * types 3 to 5 to a database file. On errors the default spooled file auditor is used.
	 * @return The Auditor used to audit the file consisting of libraryName and fileName.
	 */
	public static final Auditor createAuditor(Main main, VDSystem system, String libraryName, String fileName, String outputQueue, String format, String outputName) {
		Auditor auditor = null;
		
		String outq = "";
		
		// Any exception here, including one from a null outputQueue, is printed and leaves outq
		// empty, and creation continues.
		try {
			if(outputQueue.startsWith("*FIRST"))
				outq = main.connectionManager.getFirstOutputQueue(system,libraryName,fileName);
			else
				outq = outputQueue;
		} catch(Exception e) {
			e.printStackTrace(); 
		}
		
		try {
			//If outputName is empty, then create the default auditor
			if(outputName == null || outputName.length() == 0) {
				auditor = createDefaultSpoolAuditor(main.connectionManager.getAS400(system), libraryName, fileName, outq, format, main.connectionManager.getSessionKey(system));
			} else {
				int type = parseAuditType(outputName);
				
				if(type == 0 || type == 1 || type == 2) {
					
					// For types 1 and 2 the separator becomes '/' again before convertOutqPath.
					// For type 0 this replace changes nothing.
					outputName = outputName.replace(separatorFor(type),'/');
					
					auditor = new AuditPrinter(main.connectionManager.getAS400(system), libraryName, fileName, outq, format, main.connectionManager.getSessionKey(system), SurveyorUtilities.convertOutqPath(outputName), type);
				} else {
					
					// The name is rebuilt as "LIBRARY/FILE" for CHKOBJ, then as "LIBRARY.FILE" for
					// the database calls, so "AUDLIB>AUDFILE" becomes "AUDLIB/AUDFILE" and then
					// "AUDLIB.AUDFILE".
					outputName = outputName.replace(separatorFor(type),'/');
					
					String command = "CHKOBJ OBJ("+outputName+") OBJTYPE(*FILE) AUT(*OBJOPR *READ *ADD)";
					AS400Message[] messages = main.connectionManager.runCommandMessages(system, command);
					
					outputName = outputName.replace('/', '.');
					
					
					// No messages means the file exists with the requested authority, so its table
					// is validated. CPF9801 means the object was not found, so the table is
					// created. Any other message falls back to spooled auditing.
					if(messages.length == 0) {
						AuditTableWriter.validateAuditTable(main.connectionManager.getJdbcConnection(system), outputName);
						auditor = new AuditTableWriter(main.connectionManager.getJdbcConnection(system), libraryName, fileName, outq, format, main.connectionManager.getSessionKey(system), outputName, type);
						
					} else if(messages[0].getID().equals("CPF9801")) {
						AuditTableWriter.createAuditTable(main.connectionManager.getJdbcConnection(system), outputName);
						auditor = new AuditTableWriter(main.connectionManager.getJdbcConnection(system), libraryName, fileName, outq, format, main.connectionManager.getSessionKey(system), outputName, type);
					} else {
						System.err.println("** Error accessing Audit File ** "+outputName);
						System.err.println(messages[0].toString());
						auditor = createDefaultSpoolAuditor(main.connectionManager.getAS400(system), libraryName, fileName, outq, format, main.connectionManager.getSessionKey(system));
					}
				}
			}
		}catch(Exception e) { 
			e.printStackTrace();
			
	 	try {
		 auditor = createDefaultSpoolAuditor(main.connectionManager.getAS400(system), libraryName, fileName, outq, format, main.connectionManager.getSessionKey(system));
		 System.err.println("Due to errors, using default spool auditing");
	 	} catch(Exception ex) {
	 		System.err.println("Error using default spool auditing");
	 	}
		}
		
		return auditor;
	}
	
	/**
	 * format is passed on as printDev. A null output name with type 0 selects the default spooled
	 * output.
	 */
	private static final AuditPrinter createDefaultSpoolAuditor(AS400 system, String libraryName, String fileName, String outputQueue, String printDev, String userdata) throws Exception {
		System.err.println("Using default spooled file auditing.");
		return new AuditPrinter(system, libraryName, fileName, outputQueue, printDev, userdata, null, 0);
	}
	
	/**
	 * @return the type of audit represented by the separator in outputName:
	 * 0 for '/' (or an empty name), 1 for '(', 2 for ')', 3 for '>', 4 for '<', 5 for '&'.
	 */
	public static final int parseAuditType(String outputName) {
		int result = 0;  
		
		// The checks run in this order, so a name holding several separators takes the first match
		// and '/' wins over all others. A name with none of them is type 0.
		if(outputName == null || outputName.length() == 0 || outputName.indexOf('/') > -1) return result;
		else if(outputName.indexOf('(') > -1) result = 1;
		else if(outputName.indexOf(')') > -1) result = 2;
		else if(outputName.indexOf('>') > -1) result = 3;
		else if(outputName.indexOf('<') > -1) result = 4;
		else if(outputName.indexOf('&') > -1) result = 5;
		
		return result;
	}
	
	/**
	 * @return separator for specific <code>type</code>.
	 * @see #parseAuditType(String)
	 */
	public static final char separatorFor(int type) {
		// Any type outside 0 to 5 maps to '/', the type 0 separator.
		if(type == 0) return '/';
		else if(type == 1) return '(';
		else if(type == 2) return ')';
		else if(type == 3) return '>';
		else if(type == 4) return '<';
		else if(type == 5) return '&';
		else return '/';
	}
 
	public abstract void start();
	public abstract void stop();
	public abstract void pause();
	public abstract void resume();
	public abstract void finish();
	public abstract void flush();
	public abstract void close();
	public abstract void reset();
	
	public abstract void setAuditLevel(int level);
	
	public abstract void setStartTime(Timestamp startTime);

	public abstract void setLibrary(String library);
	
	public abstract void handleEvent(Object event);

	public abstract void handleRecord(Object record);

	public abstract void handleFile(Object file);
	
	public abstract void setOutputName(String outputQueue);
	 
}
