/*
 * Runs an IBM i server upgrade from a local upgrade.jar inside a dialog panel. onActivated starts
 * run on a new thread once. That thread extracts the archive entries into the working directory,
 * checks the server version against the patch version, copies the save file to the server over IFS
 * with an FTP fallback, and restores its objects with RSTOBJ. Each stage posts a status text
 * through StatusUpdater, which also advances the progress bar. The Done button stays disabled
 * until the run ends, and an already-current server closes the dialog on its own.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400FTP;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileOutputStream;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;
import java.awt.Insets;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public final class IbmiUpgradePanel extends BasePanel implements Runnable {

	private AS400 as400;
	/**
	 * Name of the archive entry that parseVersion recognises; extractSaveFile sets it, and it is
	 * used as both the local file name and the IFS file name.
	 */
	private String savFileName = null;
	/**
	 * Last archive entry that is not a versioned save file; when it is set, validateUpgrade asks
	 * the user to accept the server changes before going on.
	 */
	String tempFileName = null;
	private VersionInfo patchVersion = null;

	javax.swing.JLabel statusLabel;
	javax.swing.JProgressBar progressBar;

	private String resultText = "Upgrade successful";

	private Main main;
	private VDSystem targetSystem;

	private JButton doneButton = null;

	private boolean legacyUpgrade = false;
	/**
	 * Set in validateUpgrade when legacyUpgrade holds and the server version reaches the threshold
	 * there; it makes the restore use the fixed object list of buildFullRestoreCommand.
	 */
	private boolean useExtendedRestore = false;

	/**
	 * Guards onActivated so that reactivating the dialog does not start a second upgrade thread.
	 */
	boolean notStarted = true;

	/**
	 * Progress bar value, incremented by StatusUpdater on each setStatus call.
	 */
	int stepsDone = 0;
	
	IbmiUpgradePanel(AS400 as400, Main main, VDSystem targetSystem) {
		super();

		this.as400 = as400;
		this.main = main;
		this.targetSystem = targetSystem;
		
		setName("Upgrade IBM i");
		setLayout(new java.awt.BorderLayout(5, 10));
		setSize(350, 150);

		add(createProgressPanel(), java.awt.BorderLayout.CENTER);
		add(createButtonPanel(), java.awt.BorderLayout.SOUTH);
	}

	private JPanel createProgressPanel() {
		javax.swing.JPanel mp = new JPanel(new java.awt.GridBagLayout());
		java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
		gbc.anchor = java.awt.GridBagConstraints.WEST;
		Insets gbi = new Insets(10, 10, 10, 10);

		statusLabel = new javax.swing.JLabel();

		progressBar = new javax.swing.JProgressBar();
		progressBar.setPreferredSize(new java.awt.Dimension(300, 25));
		progressBar.setMinimum(0);
		// Each setStatus call moves the bar one step, and the final result text counts as one too.
		progressBar.setMaximum(6);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = java.awt.GridBagConstraints.NONE;
		gbc.insets = gbi;
		mp.add(statusLabel, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
		mp.add(progressBar, gbc);

		return mp;
	}

	private JPanel createButtonPanel() {
		javax.swing.JPanel bp = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER));
		doneButton = new JButton("Done");
		doneButton.setEnabled(false);
		doneButton.addActionListener(new DoneButtonListener(this));
		bp.add(doneButton);

		return bp;
	}

	@Override
	public void onActivated() {
		if (notStarted) {
			notStarted = false;
			new Thread(this).start();
		}

	}

	/**
	 * The panel must sit inside a JDialog; otherwise the ancestor lookup gives null and setting
	 * the cursor fails.
	 */
	private void setBusy(boolean busy) {
		JDialog dialog = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, this);

		if (busy) {
			dialog.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
		} else {
			dialog.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		}
	}

	public void run() {
		performUpgrade();
	}

	private void performUpgrade() {
		// Extraction must come first, because validateUpgrade needs patchVersion and tempFileName
		// from the archive. A false result from validation or restore only changes the result
		// text; exceptions also show a dialog.
		setBusy(true);

		boolean already = false;
		
		try {
			extractSaveFile();
			if (validateUpgrade()) {
				sendSaveFileIfs();
				if (!(restoreSaveFile())) {
					resultText = "Upgrade not successful";
				} else {
					removeObsoleteObjects();
				}
			} else {
				resultText = "Upgrade not successful";
			}
		} catch (AlreadyLatestException e) {
			// An already-current server is reported as a notice, not an error, and the finally
			// block then clicks Done to close the dialog.
			already = true;
			e.printStackTrace();
			resultText = "Upgrade not available";
			MessageDialogs.showMessage(this, "Notice", MessageDialogs.formatText(e.getMessage()), JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			resultText = "Upgrade not successful";
			MessageDialogs.showException(this, e);
		} finally {
			// Runs on every outcome, so the user can always close the dialog.
			setBusy(false);
			doneButton.setEnabled(true);
			setStatus(resultText);
			
			if (already) {
				doneButton.doClick();
			}			
		}
	}

	private void setStatus(String text) {
		SwingUtilities.invokeLater(new StatusUpdater(this, text));
	}

	/**
	 * The server's major version must match the running client's. An equal patch throws
	 * AlreadyLatestException and an older one fails; false comes only from the user rejecting the
	 * server-changes dialog.
	 */
	private boolean validateUpgrade() throws Exception {
		setStatus("Validating upgrade");

		VersionInfo serverVersion = Main.readSurveyorVersion(main, targetSystem, as400);

		String message = "Upgrading IBM i version " + serverVersion.getVersionForDisplay() + " to " + patchVersion.getVersionForDisplay();
		// The panel name carries the version pair, and the same text is passed to the changes
		// dialog.
		setName(message);

		if (!(serverVersion.getMajor().equals(Main.surveyorVersion.getMajor()))) {
			throw new Exception("Incompatable versions.\nServer version " + serverVersion.getMajor() + " does not match patch version " + patchVersion.getMajor());
		}

		// Example: with server 105 and patch 105 the upgrade is already current; with patch 103
		// against server 105 it is a downgrade and throws.
		if (serverVersion.getVersionAsInt() == patchVersion.getVersionAsInt()) {
			throw new AlreadyLatestException(this, "You already have the latest version on this system.");
		} else if (patchVersion.getVersionAsInt() < serverVersion.getVersionAsInt()) {
			throw new Exception("You cannot downgrade versions.");
		}

		if (legacyUpgrade && serverVersion.getVersionAsInt() >= 3000108) {
			useExtendedRestore = true;
		}
		
		if (tempFileName != null) {
			// The one-element array lets the dialog hand back the user's choice.
			boolean accepted[] = new boolean[1];
			PanelDialog.showDialog(this, new ServerChangesDialog(this, accepted, message), true);
			if (!(accepted[0])) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Tests only the first character for u, in either case. A match yields the eight characters at
	 * indexes 5 to 12 as the version; any other name gives null, which marks the entry as the
	 * extra file.
	 */
	public static VersionInfo parseVersion(String fileName) {
		if (fileName.regionMatches(true, 0, "u", 0, 1))  {
			return new VersionInfo(fileName.substring(5, 13));
		} else {
			return null;
		}
	}

	private void extractSaveFile() throws IOException {
		setStatus("Decompressing Save File");

		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(Main.libDirectory() + "upgrade.jar"));
		ZipEntry zipEntry;
		try (ZipInputStream zipIs = new ZipInputStream(bis)) {
			// Each entry is checked before it is written. When several entries parse as versions,
			// the last one sets patchVersion and savFileName, and likewise the last other entry
			// sets tempFileName.
			while ((zipEntry = zipIs.getNextEntry()) != null) {
				String fileName = zipEntry.getName();
				checkEntryName(fileName);

				VersionInfo entryVersion = parseVersion(fileName);
				if (entryVersion != null) {
					patchVersion = entryVersion;
					savFileName = fileName;
				} else {
					tempFileName = fileName;
				}
				// Writes the entry to a file of the same name relative to the working directory,
				// after checkEntryName has kept it inside that directory.
				SurveyorUtilities.writeStreamToFile(zipIs, zipEntry.getName());
			}
		}
	}

	/**
	 * Resolves the name against the canonical working directory and rejects entries that land
	 * outside it or on it. For example, ../x and a/../../x both throw IOException, which aborts
	 * the upgrade.
	 */
	private static void checkEntryName(String name) throws IOException {
		File base = new File("").getCanonicalFile();
		File target = new File(name).getCanonicalFile();
		if (!target.toPath().startsWith(base.toPath()) || target.equals(base)) {
			throw new IOException("Invalid entry name in upgrade.jar: " + name);
		}
	}

	/**
	 * Puts the local save file straight into the UPGRADE save file in the Surveyor library. A
	 * false put throws IOException; the finally block deletes the local file and disconnects on
	 * both paths.
	 */
	private void sendSaveFileFtp() throws IOException {
		setStatus("Sending Save File FTP");

		File file = new File(savFileName);

		AS400FTP ftp = null;
		try {
			ftp = new AS400FTP(as400);

			boolean ok = ftp.put(file, "/QSYS.LIB/" + Main.surveyorLibrary + ".LIB/" + "UPGRADE" + ".SAVF");
			if (ok) {
				file.delete();
				try {
					new File(tempFileName).delete();
				} catch (Exception ex) {
				}
			} else {
				System.err.println("Upgrade FTP failed");
				throw new IOException("Upgrade FTP failed");
			}
		} catch (Exception e) {
			throw e;
		} finally {
			file.delete();
			if (ftp != null) {
				ftp.disconnect();
			}
		}
	}

	/**
	 * Copies the local save file to the IFS directory in 64 KB chunks, then copies that stream
	 * file into the UPGRADE member with CPYFRMSTMF. Any failure in either step, including a false
	 * command result, falls back to sendSaveFileFtp, whose own failure propagates.
	 */
	private void sendSaveFileIfs() throws IOException {
		setStatus("Sending Save File IFS");

		File sFile = new File(savFileName);

		String saveFilePath = "/evtenia/surveyor/" + savFileName;

		try {
			try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(sFile));
					IFSFileOutputStream out = new IFSFileOutputStream(as400, saveFilePath)) {

				byte[] buf = new byte[64 * 1024];
				int nbr;

				while ((nbr = bis.read(buf)) != -1) {
					out.write(buf, 0, nbr);

				}
				out.flush();
			}

			String upgradeSave = "/QSYS.LIB/" + Main.surveyorLibrary + ".LIB/" + "UPGRADE.file";

			String command = "CPYFRMSTMF FROMSTMF('" + saveFilePath + "') TOMBR('" + upgradeSave + "') MBROPT(*REPLACE)";
			CommandCall cmdCall = new CommandCall(as400);

			if (!(cmdCall.run(command))) {
				throw new Exception("Command Unsuccessful");
			}
		} catch (Exception e) {
			sendSaveFileFtp();
		} finally {
			// The local files and the IFS stream file are deleted on success and on failure alike.
			sFile.delete();
			// the upgrade archive may hold no extra file besides the save file
			if (tempFileName != null) {
				(new File(tempFileName)).delete();
			}
			new IFSFile(as400, saveFilePath).delete();
		}
	}

	private void removeObsoleteObjects() {
		setStatus("Removing obsolete objects.");
	}

	/**
	 * runCommand fills spec; when a failed run leaves it named Job Log, the command processor log
	 * is opened. A false result makes performUpgrade skip removeObsoleteObjects.
	 */
	private boolean restoreSaveFile() {
		setStatus("Restoring Save File");

		boolean allObjects = false;
		String command = null;
		FieldSpec spec = new FieldSpec();

		command = selectRestoreCommand(allObjects);

		System.err.println("Update Server Restore Command\n" + command);

		boolean ok = main.connectionManager.runCommand(targetSystem, command, this, true, false, false, false, null, true, spec);
		if (!ok) {
			if ("Job Log".equals(spec.getName())) {
				JobLogDialog.openCommandProcessorLog(main, targetSystem, this, WindowMode.SURVEYOR_DIALOG);
			}
			return false;
		}

		return true;
	}

	private String selectRestoreCommand(boolean allObjects) {
		String command;

		if (useExtendedRestore) {
			command = buildFullRestoreCommand();
		} else {
			command = buildRestoreCommand(true);
		}
		return command;
	}

	/**
	 * Generates the RSTOBJ command
	 * 
	 * @return the command.
	 */
	private String buildRestoreCommand(boolean allObjects) {
		// Example with library LIB and allObjects true: RSTOBJ OBJ(*ALL) SAVLIB(LIB) DEV(*SAVF)
		// SAVF(LIB/UPGRADE) ALWOBJDIF(*FILELVL). False replaces *ALL with the fixed object list.
		String command;
		String objs;

		objs = "*ALL";
		if (!allObjects) {
			objs = "DSPSPEC EXPDTA EXPSPL FTPF FTPOBJ HDSPSPEC HEXPDTA HEXPSPL HFTPOBJ HIMPDTA IMPDTA IMPDTAV MENU SFE SVYMSGF UNDELSF VDA015A VDCP600A VDCS020A VDCS028A " + "VDCS031A VDCS040A VDCS228A VDCS229B VDCS412D " + "VDCS603B VDRP003A VDRP033A VDRP201A VDRP203A " + "VDRP204A VDRP205A VDRP206A VDRP211A VDRP211B " + "VDRP214A VDRP220A VDRP230A VDRP234A VDRP235A " + "VDRP411C VDRP412A VDRP412B VDRP413A VDRP414A " + "VDRP414C VDRP415A VDRP601A VDRP700A VDRPDSPSPC " + "VDRPEXPDTA VDRPEXPSPL VDRPIMPDTA VDRS004A VDRS029A " + "VDRS210B VDRS210C VDRS224A VDRS232A VDRS233A " + "VDRS235B VDRS400A VDRS602A VDRS701A VDRS702A " + "VDRSEXPDTV VDRSEXPSPV";	
		}

		command = "RSTOBJ OBJ(" + objs + ") SAVLIB(" + Main.surveyorLibrary + ") DEV(*SAVF) SAVF(" + Main.surveyorLibrary + "/UPGRADE) ALWOBJDIF(*FILELVL)";
		return command;
	}

	/**
	 * Generates the RSTOBJ command for a fixed list of objects.
	 * 
	 * @return the command.
	 */
	private String buildFullRestoreCommand() {
		// Unlike buildRestoreCommand, this form has no ALWOBJDIF parameter.
		StringBuilder sb = new StringBuilder();
		sb.append("RSTOBJ OBJ(");
		sb.append(
				"VDA015A VDRP027A VDRP028A VDCP600A VDRP601A FTPOBJ FTPF VDRP201A VDRP214A VDRP217A VDRP230A VDRP236A VDRS235C VDRPEXPDTA VDRPIMPDTA VDRPEXPSPL VDRSEXPDTV VDRSEXPSPV " + "VDRPDSPSPC EXPDTA EXPSPL IMPDTA IMPDTAV HDSPSPEC HEXPDTA HEXPSPL HIMPDTA");
		sb.append(") SAVLIB(");
		sb.append(Main.surveyorLibrary);
		sb.append(") DEV(*SAVF) SAVF(");
		sb.append(Main.surveyorLibrary);
		sb.append("/UPGRADE)");
		return sb.toString();
	}

	/**
	 * Checks for upgrade.jar before connecting, then lets SystemLoadTask fetch the connection in
	 * the background and open the upgrade dialog.
	 */
	public static void launch(Main main, Component parent, javax.swing.ImageIcon icon, VDSystem system) {
		java.io.File libFile = new java.io.File(Main.libDirectory() + "upgrade.jar");
		if (!libFile.exists()) {
			MessageDialogs.showError(parent, "File upgrade.jar was not found in the \\Surveyor\\lib directory.");
			return;
		}
		
		SystemLoadTask slt = new SystemLoadTask(main, system, parent);
		slt.startThread();
	}
}
