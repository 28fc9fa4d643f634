/*
 * Runs a file of system commands against a named system without a GUI and prints each command's
 * messages to standard output. The constructor prints a banner and calls run() directly, so the
 * whole script executes on the constructing thread before the constructor returns. run() looks up
 * the system, opens a JDBC connection, checks the licence result and hasAuthority with 3, reads
 * the script and splits it with SqlTypeUtil.parseScript, and then executes each piece in order
 * through the connection manager.
 */
package unnamed;

import com.ibm.as400.access.AS400Message;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;

public class CommandScriptRunner implements Runnable {

	private String	systemName;
	private String	scriptPath;

	public CommandScriptRunner(String systemName, String scriptPath) {
		this.systemName = systemName;
		this.scriptPath = scriptPath;
		System.out.println("\n********************** Beginning of Command Script **********************");
		System.out.println("Command Script: " + scriptPath);
		System.out.println("System : " + systemName);
		this.run();
	}

	/**
	 * Lines keep their line breaks, so a "--" comment ends with its line. Any error prints a stack trace
	 * and returns what was read so far; the result is never null.
	 */
	public static String readFile(String pathname) {
		BufferedReader br = null;
		String result = "";

		try {
			File file = new File(pathname);
			br = new BufferedReader(new FileReader(file));

			String line;
			while ((line = br.readLine()) != null) {
				result = result + line + "\n";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				br = null;
			}
		}
		return result;
	}

	private void executeCommand(Main main, VDSystem system, String cmd) {
		// Trimming drops the line breaks that readFile keeps around each command before it is
		// sent.
		cmd = cmd.trim();
		AS400Message[] msgArray = main.connectionManager.runCommandMessages(system, cmd);
		printMessages(msgArray, cmd);
	}

	private void printMessages(AS400Message[] messageArray, String cmd) {
		try {
			String buf = "";
			System.out.println("\n[Command] " + cmd);
			// Messages are printed from the last array element back to the first; a severity above
			// 19 is labelled Error, and anything lower Result.
			int start = messageArray.length - 1;
			for (int x = start; x >= 0; x--) {
				buf = messageArray[x].getText();
				String text = "";
				if (messageArray[x].getSeverity() > 19) {
					text = "   [Error  ] ";
				} else {
					text = "   [Result ] ";
				}
				text = text + buf;
				System.out.println(text);
			}
		} catch (Exception e) {
			System.err.println(e);
		}
	}

	@Override
	public void run() {
		try {
			Main main = new Main();
			VDSystem system = main.findSystem(systemName);
			if (system != null) {
				Connection conn = main.connectionManager.getJdbcConnection(system);
				if (conn != null) {
					// check license for user.
					int lic = IBMiSessionManager.checkLicense(conn);
					// Execution proceeds for any licence result other than 1; a result of 1 or a
					// null connection skips the script with no output except the end banner.
					if (lic != 1) {
						if (main.connectionManager.hasAuthority(system, 3)) {
							String script = readFile(scriptPath);
							if (script != null && script.trim().length() > 0) {
								KeyValueList scripts = SqlTypeUtil.parseScript(script.trim());
								if (scripts != null && scripts.size() != 0) {
									for (int x = 0; x < scripts.size(); x++) {
										executeCommand(main, system, scripts.getValue(x));
									}
								} else {
									System.err.println("Empty command script.");
								}
							}
						} else {
							System.err.println(MessageDialogs.buildSecurityMessage(system.getUserID(),
								3, null, null));
						}
					}
				}
			} else {
				System.err.println("Error: System " + systemName + " not found.");
			}
			System.out.println("\n********************** End of Command Script **********************\n");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
