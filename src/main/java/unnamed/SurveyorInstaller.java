package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400FTP;
import com.ibm.as400.access.AS400JDBCDataSource;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.FTP;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileOutputStream;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Formatter;
import java.util.Vector;
import java.util.jar.JarFile;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import lombok.SneakyThrows;

/**
 * Installer used for install and upgrade of IBM i components.
 */
public final class SurveyorInstaller extends BasePanel implements Runnable {

    /** The message text. */
    private String messageText;

    /** The message id. */
    private String messageId;

    /** The panel. */
    private JPanel panel;

    /** The status label. */
    JLabel statusLabel;

    /** The progress bar. */
    JProgressBar        progressBar;

    /** The connection. */
    private Connection  connection;

    /** The system. */
    private VDSystem    system;

    /** The messages. */
    private AS400Message[] messages;

    /** The AS400. */
    private AS400       as400 = null;

    /** The mode. */
    private InstallMode mode  = InstallMode.NORMAL_INSTALL;

    /** The result. */
    private InstallResult   result = InstallResult.FAIL;

    /** True to restore undelsf. */
    private boolean     restoreUndelsf = false;

    /** True to ifs dir created. */
    private boolean     ifsDirCreated  = false;

    private Formatter logFormatter = null;

    /** The name of the save file. */
    private final String saveFileName = "srvlicpgm.savf";

    /** True to not started. */
    boolean           notStarted   = true;

    int        retryCount   = 0;

    /** Counter of created procedures. */
    int        procedureCount = 1;

    /**
     * Instantiates a new IBMI Installer with InstallMode.NORMAL_INSTALL.
     *
     * @param connection the connection.
     * @param system     the system.
     */
    public SurveyorInstaller(Connection connection, VDSystem system) {
        this(connection, system, InstallMode.NORMAL_INSTALL);
    }

    /**
     * Instantiates a new IBMI Installer.
     *
     * @param connection the connection.
     * @param system     the system.
     * @param mode       the mode.
     */
    public SurveyorInstaller(Connection connection, VDSystem system, InstallMode mode) {

        this.connection = connection;
        this.system = system;
        this.mode = mode;

        setName("Install IBM i");
        setLayout(new BorderLayout(5, 10));
        setSize(450, 101);

        panel = new JPanel();
        panel.setLayout(new GridLayout(2, 1, 0, 0));
        panel.setBounds(0, 0, 450, 101);
        add(panel, BorderLayout.CENTER);

        statusLabel = new JLabel();
        statusLabel.setBounds(0, 0, 450, 50);
        statusLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        panel.add(statusLabel);

        progressBar = new JProgressBar();
        progressBar.setBounds(0, 50, 450, 50);
        panel.add(progressBar);

        setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

        progressBar.setMinimum(0);
        // The bar's maximum is 17 fixed steps plus one per RpgProcedure and one per InstallJar.
        // For example, 4 procedures and 2 jars give a maximum of 23.
        int steps = 17 + RpgProcedure.values().length + InstallJar.values().length;
        progressBar.setMaximum(steps);

        logFormatter = new Formatter(System.err);
    }

    @Override
    public void onActivated() {
        // Only the first activation starts the worker thread. Later activations of the same panel
        // do nothing, so the install never runs twice.
        if (notStarted) {
            notStarted = false;
            (new Thread(this)).start();
        }
    }

    /**
     * Gets the preferred size of this installer.
     *
     * @return The dimension.
     */
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(450, 101);
    }

    /**
     * Runs the installation step selected by the mode.
     */
    @Override
    public void run() {

        // Only NORMAL_INSTALL assigns result. In the other modes getResult() keeps reporting the
        // initial FAIL.
        if (mode == InstallMode.NORMAL_INSTALL) {
            result = runFullInstall();
        }
        else if (mode == InstallMode.PROCEDURES_ONLY) {
            installProcedures();
        }
        else if (mode == InstallMode.UPLOAD_JARS) {
            cleanUpIfs();
        }
        else if (mode == InstallMode.COPY_DATA) {
            try {
                ensureConnection();

                boolean hasAdminUser = checkAdminUsers(connection);
                // Copies from the SURVEYORSV save library into Main.surveyorLibrary, including the
                // library group files. VDPAUTH is cleared first only when both admin rows exist in
                // the saved copy.
                migrateData("SURVEYORSV", Main.surveyorLibrary.trim(), hasAdminUser, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs after every mode, whether it succeeded or not.
        SurveyorUtilities.disposeWindow(this);
    }

    private void reportProgress(String msg) {
        logStep("Progress", msg);
        // run() executes on a worker thread, so the Swing update is posted to the event dispatch
        // thread instead of touching the label directly.
        SwingUtilities.invokeLater(new ProgressUpdater(this, msg));
    }

    private InstallResult runFullInstall() {

        setBusyCursor(true);

        AS400SecurityException sce = null;
        String                 commandLine;
        boolean                libraryDeleted = true;
        boolean                deleteSurveyor = true;
        String                 response;

        try {
            getAs400();

            //
            // Make sure all conditions are met in IBM i and installation procedures are run
            //
            reportProgress("Checking IBM i OS compatibility"); //$NON-NLS-1$
            // Requires V7R2 or later. V7R1 and V6R1 are rejected; V7R2, V7R5 and V8R0 pass.
            if (as400.getVersion() < 7 || (as400.getVersion() == 7 && as400.getRelease() < 2)) {
                MessageDialogs.showError(getDialogParent(),
                        "This version of Surveyor/400 is not compatible with any IBM i OS version less than V7R2."); //$NON-NLS-1$
                as400.disconnectService(AS400.COMMAND);
                return InstallResult.FAIL;
            }

            logStep("Installing to", versionString(as400));

            // --------------------------------
            // Check if Surveyor Library exists
            // --------------------------------
            reportProgress("Checking for currently installed version of Surveyor/400"); //$NON-NLS-1$
            commandLine = "CHKOBJ OBJ(" + Main.surveyorLibrary.trim() + ") OBJTYPE(*LIB)";

            // A successful CHKOBJ means the library already exists. From here on, deleteSurveyor =
            // true means the existing library is saved, deleted and replaced. showMessage is false
            // because a missing library is the normal fresh-install case.
            deleteSurveyor = runCommand(commandLine, false);

            // ------------------------------------------
            // Check if Library version
            // match current version that is to be installed
            // ------------------------------------------------
            if (deleteSurveyor) {
                try {
                    VersionInfo libVersion = Main.readSurveyorVersion(null, system, as400);

                    if (libVersion != null) {
                        // Refresh is offered only when the installed major version equals the one
                        // being installed. Any other version goes straight to a full reinstall.
                        if (libVersion.getMajorInt() == Main.surveyorVersion.getMajorInt()) {
                            String fullMessage = "A Surveyor Library with Library Version " + libVersion.getVersionForDisplay()
                                    + " exists.\n\nPress Refresh to refresh stored procedures and IFS files\nPress Continue to re-install";
                            response = MessageDialogs.showOptionDialog(getDialogParent(),
                                    fullMessage,
                                    "Confirm",
                                    JOptionPane.YES_NO_CANCEL_OPTION,
                                    JOptionPane.QUESTION_MESSAGE,
                                    null,
                                    new String[] { "Refresh", "Continue", "Abort" },
                                    "Yes");
                            logStepDetails("Surveyor exists", fullMessage, (response == null) ? "" : response);

                            // A closed dialog (null) is treated like Abort.
                            if (response == null || response.equals("Abort")) {
                                return InstallResult.FAIL;
                            }
                            else if (response.equals("Refresh")) {
                                installProcedures();
                                cleanUpIfs();
                                return InstallResult.SUCCESS;
                            }
                        }
                    }

                } catch (Exception e) {
                    // Errors while reading the installed version are only printed; the install
                    // continues as a reinstall.
                    e.printStackTrace();
                }
            }

            // --------------------------------------
            // Lock library if it exists
            // --------------------------------------

            if (deleteSurveyor) {
                // Lock for exclusive use
                commandLine = "ALCOBJ OBJ((" + Main.surveyorLibrary.trim() + " *LIB *EXCLRD)) WAIT(0)";
                // WAIT(0) fails at once if another job holds the library. The install then stops
                // before anything has been changed. *EXCLRD still lets other jobs read it.
                if (!runCommand(commandLine, true)) {
                    as400.disconnectService(AS400.COMMAND);
                    return InstallResult.FAIL;
                }
            }

            // -----------------------
            // Create the 'holding' File
            // -----------------------
            reportProgress("Creating Save File");

            // IF save file already exists, check ok to delete
            if (!runCommand("CRTSAVF FILE(QGPL/SURVEYSF)", false)) {
                // Relies on messageText set by the failed CRTSAVF. Only an "already exists"
                // failure leads to the prompt; any other error aborts.
                if (messageText.indexOf("already exists") == -1) {
                    MessageDialogs.showError(getDialogParent(), messageText);
                    cleanUp(false);
                    return InstallResult.FAIL;
                }

                response = MessageDialogs.showOptionDialog(
                        getDialogParent(),
                        "File SURVEYSF already exists in QGPL.\nThis save file contains the server code that\n will be restored using the RSTLICPGM command.\n\n"
                                + "Press Yes to replace the save file.\nPress No to use the existing save file.\nPress cancel to abort the installation.\n",
                        "Confirm", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                        new String[] { "Yes", "No", "Cancel" }, "Yes");

                // Cancel or a closed dialog returns FAIL here; "No" keeps the existing save file.
                if (response == null || (!response.equals("Yes") && !response.equals("No"))) {
                    cleanUp(false);
                    return InstallResult.FAIL;
                }

                // With showMessage true, a failure is already shown to the user before the
                // cleanup.
                if (response.equals("Yes") && !runCommand("DLTF FILE(QGPL/SURVEYSF)", true)) {
                    cleanUp(false);
                    return InstallResult.FAIL;
                }
                if (response.equals("Yes") && !runCommand("CRTSAVF FILE(QGPL/SURVEYSF)", true)) {
                    cleanUp(false);
                    return InstallResult.FAIL;
                }

                if (response.equals("Yes")) {
                    extractSaveFile();
                }
            }
            else {
                extractSaveFile();
            }

            if (deleteSurveyor) {
                //Save Library data
                //Allocate All Objects in library (Don't Report Error)
                if (!allocateObjects()) {
                    cleanUp(false);
                    return InstallResult.FAIL;
                }

                //Previous version of library exists
                // 1 - Save *FILE objects
                // 2 - Delete Software License
                reportProgress("Saving *FILE objects in Surveyor to library SURVEYORSV");

                // The result of CRTLIB is ignored so an existing SURVEYORSV from an earlier run is
                // reused. The DLTF calls clear old copies so the CRTDUPOBJ calls below do not fail
                // on existing objects.
                runCommand("CRTLIB LIB(SURVEYORSV) TYPE(*TEST) TEXT('Surveyor/400 save install files')", false);
                runCommand("DLTF FILE(SURVEYORSV/VDPAUTH)", false);
                runCommand("DLTF FILE(SURVEYORSV/VDPLIBL)", false);
                runCommand("DLTF FILE(SURVEYORSV/VDPFTPHD)", false);
                runCommand("DLTF FILE(SURVEYORSV/VDPFTPDT)", false);
                runCommand("DLTF FILE(SURVEYORSV/VDPLAYOUT)", false);
                runCommand("DLTF FILE(SURVEYORSV/VDPLAYAUTH)", false);
                runCommand("DLTF FILE(SURVEYORSV/VDPLAYTRK)", false);

                // DATA(*YES) copies the records as well as the file objects. The copies are the
                // only place user data survives the DLTLIB below.
                commandLine = "FROMLIB(" + Main.surveyorLibrary.trim() + ") OBJTYPE(*FILE) TOLIB(" + "SURVEYORSV" + ") DATA(*YES)";

                runCommand("CRTDUPOBJ OBJ(VDPAUTH) " + commandLine, false);
                runCommand("CRTDUPOBJ OBJ(VDPLIBL) " + commandLine, false);
                runCommand("CRTDUPOBJ OBJ(VDPFTPHD) " + commandLine, false);
                runCommand("CRTDUPOBJ OBJ(VDPFTPDT) " + commandLine, false);
                runCommand("CRTDUPOBJ OBJ(VDPLAYOUT) " + commandLine, false);
                runCommand("CRTDUPOBJ OBJ(VDPLAYAUTH) " + commandLine, false);
                runCommand("CRTDUPOBJ OBJ(VDPLAYTRK) " + commandLine, false);

                // Closes the JDBC connection first; ensureConnection() reopens it once the library
                // has been deleted.
                deleteLicensedProgram("4SURVEY");

                //Delete current library
                libraryDeleted = runCommand("DLTLIB LIB(" + Main.surveyorLibrary.trim() + ")", true);

                ensureConnection();
            }

            // Only the DLTLIB result stops the install. Failures of the individual save copies are
            // ignored.
            if (!libraryDeleted) {
                cleanUp(false);
                return InstallResult.FAIL;
            }

            // ------------------------------------
            //	Restore Licensed Program
            // ------------------------------------
            reportProgress("Restoring Licensed Program 4SURVEY Base");

            if (!runCommand("rstlicpgm licpgm(4survey) dev(*savf) option(*BASE) savf(qgpl/surveysf)", true)) {
                // messages still holds the list from the failed RSTLICPGM. Message CPA3DD7 is
                // handled like a successful restore.
                if (messages[0].getID().equals("CPA3DD7")) {
                    restoreUndelsf();
                }
                else {
                    cleanUp(false);
                    return InstallResult.FAIL;
                }
            }
            else {
                restoreUndelsf();
            }

            // ------------------------------------
            //	Change Library Text
            // ---------------------------------------
            commandLine = "CHGOBJD OBJ(" + Main.surveyorLibrary.trim() + ") OBJTYPE(*LIB) TEXT('" + "Surveyor/400" + " by " + "Example Software Co" + "')";

            // The text change is cosmetic, so its failure is ignored.
            runCommand(commandLine, false);

            // -------------------------------------------------------------------------
            // Restore data if previously saved in Surveyor Library
            // -------------------------------------------------------------------------
            if (deleteSurveyor) {
                // SURVEYORSV is deleted only when migrateData returns true, which needs every data
                // copy and its last ADDPFTRG call to succeed.
                if (migrateData("SURVEYORSV", Main.surveyorLibrary.trim(), checkAdminUsers(connection), false)) {
                    runCommand("DLTLIB LIB(SURVEYORSV)", false);
                }
            }

            // ------------------------------------
            //	Add the procedures and patches to the library
            // ------------------------------------

            // Procedures are created here, once the restore has created the library. On a
            // reinstall DLTLIB removed the ones in the old library.
            createAllProcedures();

            cleanUpIfs();

            // ----------------------
            //	Delete Save File
            // ----------------------
            reportProgress("Deleting Save File");

            // A failed delete of the save file still makes the whole install return FAIL, even
            // though the restore has finished.
            if (!runCommand("DLTF FILE(QGPL/SURVEYSF)", true)) {
                cleanUp(false);
                return InstallResult.FAIL;
            }

            reportProgress("Finished");
            // Resets the numbering used in the "Creating stored procedure n" messages.
            procedureCount = 1;
        } catch (Exception e) {
            MessageDialogs.showException(getDialogParent(), e);
            cleanUp(false);
            return InstallResult.FAIL;
        }
        setBusyCursor(false);
        // Releases the library lock and disconnects host services. The JDBC connection stays open
        // because closeConn is false.
        cleanUp(false);
        reportProgress("Install Complete"); //$NON-NLS-1$
        return InstallResult.SUCCESS;
    }

    /**
     * Drops and re-creates the stored procedures.
     *
     */
    private void installProcedures() {
        dropAllProcedures();
        createAllProcedures();
    }

    /**
     * Uploads jar files to IFS and removes unused files.
     *
     */
    private void cleanUpIfs() {
        uploadJars();

        // Remove unused files from IFS
        reportProgress("Removing unused files from IFS."); //$NON-NLS-1$

        try {
            removeUnusedIfsFiles(getAs400(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the unused ifs files.
     *
     * @param as400 the AS400 connection.
     * @param u     optional listener notified of each removed file.
     */
    public static void removeUnusedIfsFiles(AS400 as400, UpdateChecker u) {
        // Each name in Updater.jarFileNames is looked for under /evtenia/surveyor/. A failure on
        // one file is printed and the loop moves on to the next name.
        for (String fn : Updater.jarFileNames) {
            try {
                IFSFile f = new IFSFile(as400, "/evtenia/surveyor/" + fn);
                if (f.exists())
                    if (f.delete()) {
                        if (u != null) {
                            u.logMessage("Removing unused file " + fn);
                        }
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void deleteLicensedProgram(String licenseName) throws InterruptedException, SQLException {
        reportProgress("Deleting Licensed Program " + licenseName + ".");
        closeConnection();

        // Check if Surveyor is locked
        if (!runCommand("DLTLICPGM  LICPGM(" + licenseName + ")", false) && messageId.startsWith("CPF3D97")) {
            logStep("deleteLicensedProgram", "Surveyor locked");
            closeConnection();
            // Waits 10 seconds (10000 ms) for locks held through the closed connection to go away
            // before the single retry.
            Thread.sleep(10000);
            if (connection.isClosed()) {
                runCommand("DLTLICPGM  LICPGM(" + licenseName + ")", false);
            }
            else {
                logStep("deleteLicensedProgram", "con not closed");
            }
        }
        else
            logStep("deleteLicensedProgram", "msgid=" + messageId);
    }

    /**
     * Sets the busy cursor on the installer's dialog.
     *
     * @param state True if cursor should be busy.
     */
    private void setBusyCursor(boolean state) {
        // Precondition: the panel must sit inside a JDialog, otherwise dlg is null.
        JDialog dlg = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, this);

        if (state) {
            dlg.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        }
        else {
            dlg.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Ensures that we are connected to a database.
     */
    @SneakyThrows
    private void ensureConnection() {

        // Reopens the connection after deleteLicensedProgram or any earlier close. It is a no-op
        // while the connection is usable.
        if (connection == null || connection.isClosed()) {
            logStep("connection is closed", "");

            AS400JDBCDataSource dataSource = AS400DataSources.createDefaultDataSource();
            String iasp = system.getIASP();
            // With an IASP, the connection targets that ASP's database instead of the system
            // database.
            if (iasp != null) {
                dataSource.setDatabaseName(iasp);
            }
            AS400DataSources.applySystem(dataSource, system, true);

            connection = dataSource.getConnection();
        }
    }

    /**
     * Creates all stored procedures.
     */
    private void createAllProcedures() {
        for (RpgProcedure p : RpgProcedure.values()) {
            createProcedure(p);
        }
    }

    /**
     * Creates the given procedure.
     *
     * @param p the procedure.
     */
    private void createProcedure(RpgProcedure p) {
        // Post-increment numbers the messages 1, 2, 3 and so on across all procedures until the
        // count is reset after a full install.
        reportProgress("Creating stored procedure " + procedureCount++); //$NON-NLS-1$

        try (Statement s = connection.createStatement()) {
            // The procedure is dropped before it is created so re-running the step replaces an
            // existing definition.
            s.execute("DROP PROCEDURE " + Main.surveyorLibrary + "." + p);
        } catch (SQLException e) {
            // SQLCODE -204 means the object was not found, which is expected on a first install
            // and only logged. Any other drop error is printed, and the create below is still
            // attempted.
            if (e.getErrorCode() == -204) {
                logStep("DROPPING PROCEDURE", e.getMessage());
            }
            else {
                logStep("DROPPING PROCEDURE", "");
                e.printStackTrace();
            }
        }

        try {
            Statement s = connection.createStatement();
            s.execute(p.buildCreateSql(Main.surveyorLibrary));
            s.close();
            logStep("Create Procedure", p.toString());
        } catch (SQLException e) {
            logStep("CREATING PROCEDURE", "Exception");
            // A failed create shows a dialog, but createAllProcedures goes on with the remaining
            // procedures.
            MessageDialogs.showException(getDialogParent(),e);
        }
    }

    /**
     * Drops the previously installed stored procedures.
     */
    private void dropAllProcedures() {

        Statement q = null;
        Statement s = null;
        try {
            reportProgress("Dropping All Procedures"); //$NON-NLS-1$

            ResultSet     rs = null;

            // Lists every procedure in the library by specific name, so overloads that share a
            // procedure name are each found.
            String sql = "SELECT SPECNAME FROM QSYS2.SYSPROCS WHERE SPECSCHEMA = '" + Main.surveyorLibrary.trim() + "'"; //$NON-NLS-1$ //$NON-NLS-2$

            // An exception on any row ends the loop, so procedures after the failing one are not
            // dropped.
            q = connection.createStatement();
            rs = q.executeQuery(sql);

            while (rs.next()) {
                String spec = rs.getString(1).trim();

                if (s == null) {
                    s = connection.createStatement();
                }
                // DROP SPECIFIC targets one signature. A plain DROP PROCEDURE could fail when
                // several overloads share the name.
                s.execute("DROP SPECIFIC PROCEDURE " + Main.surveyorLibrary + "." + spec); //$NON-NLS-1$ //$NON-NLS-2$
                logStep("Droppiing SPECIFIC Procedure", spec);
            }
        } catch (Exception e) {
            logStep("DROP ALL PROCEDURES", "Exception");
            e.printStackTrace();
        } finally {
            // Closing the query statement also closes its result set.
            LogTable.closeStatement(q);
            LogTable.closeStatement(s);
        }
    }

    /**
     * Restore undelsf.
     */
    private void restoreUndelsf() {

        // Runs only when restoreUndelsf is true.
        if (restoreUndelsf) {
            logStep("Restoring UNDELSF", "");

            runCommand("RSTOBJ OBJ(*ALL) SAVLIB(" + Main.surveyorLibrary.trim() + ") DEV(*SAVF) SAVF(" + Main.surveyorLibrary.trim() + "/UNDELSF)",
                    false);
        }
    }

    /**
     * Handles clean up activities for this installer.
     *
     * @param closeConn true if connection needs to be closed.
     */
    private void cleanUp(boolean closeConn) {

        //Release Library if locked
        runCommand("DLCOBJ OBJ((" + Main.surveyorLibrary.trim() + " *LIB *EXCLRD))", false);

        // DLCOBJ is issued whether or not ALCOBJ succeeded; its error is not shown. The runCommand
        // call has already created as400 through getAs400(), so it is non-null here.
        as400.disconnectAllServices();

        if (closeConn) {
            try {
                closeConnection();
            } catch (Exception e) {
                System.err.println("Closing connection during clean up."); //$NON-NLS-1$
                e.printStackTrace();
            }
        }
    }

    /**
     * Close connection.
     *
     * @throws SQLException the SQL exception.
     */
    private void closeConnection() throws SQLException {
        if (!connection.isClosed()) {
            connection.close();
        }
    }

    /**
     * Extracts the save file from the licensed program jar and uploads it.
     */
    private void extractSaveFile() throws IOException {
        try (JarFile jar = new JarFile(new File(InstallJar.LICPGM_JAR.getLocalPath()))) {

            // Precondition: the licensed program jar must contain an entry named srvlicpgm.savf.
            try (BufferedInputStream in = new BufferedInputStream(jar.getInputStream(jar.getEntry(saveFileName)))) {
                String targetFileName;
                try (BufferedOutputStream                  out = new BufferedOutputStream(new FileOutputStream(targetFileName = Main.libDirectory() + jar.getEntry(saveFileName).getName())))
        {
                    reportProgress("Decompressing Save File"); //$NON-NLS-1$

                    byte[] buf = new byte[1024];
                    int    len;

                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.flush();
                    // Called after flush() so the whole save file is on disk before
                    // uploadSaveFileToIfs reopens it for reading.
                    uploadSaveFileToIfs(targetFileName);
                }
            }
        }
    }

    /**
     * Upload save file to ifs.
     *
     * @param saveFileName the save file name.
     */
    @SneakyThrows
    private void uploadSaveFileToIfs(String saveFileName) {

        // Called before the upload so /evtenia/surveyor/ exists for the stream file.
        createIfsDirectory();

        reportProgress("Uploading save file to IFS"); //$NON-NLS-1$

        logStep("Upload IFS", "Write to file");

        //
        // Send save file
        //
        String ifsFileName = "/evtenia/surveyor/" + "srvlicpgm.savf";

        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(saveFileName));
             IFSFileOutputStream out = new IFSFileOutputStream(getAs400(), ifsFileName)) {

            byte[] buffer = new byte[65536];

            int len;

            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }

            out.flush();
            out.close();

            //
            // Copy IFS file to DB2 object
            //
            if (!runCommand("CPYFRMSTMF FROMSTMF('" + ifsFileName + "') TOMBR('/QSYS.LIB/QGPL.LIB/SURVEYSF.file') MBROPT(*REPLACE)",
                    false)) {
                // Any failure of the IFS route, including this one, switches to the FTP transfer
                // below.
                throw new Exception("Command Unsuccessful");
            }
        } catch (Exception e) {
            logStep("sendSaveFileIFS", e.getMessage());

            logStep("sendSaveFileIFS", "Attempt transfer using FTP");

            sendSaveFileByFtp();
            return;
        } finally {
            // The temporary stream file is deleted on every path, including after the FTP
            // fallback.
            IFSFile f = new IFSFile(getAs400(), ifsFileName);
            f.delete();
        }
    }

    /**
     * Sends the save file to the IBM i using FTP
     */
    @SneakyThrows
    private void sendSaveFileByFtp() {

        reportProgress("Connecting FTP"); //$NON-NLS-1$

        logStep("FTP", "AS400FTP");

        AS400FTP fap = null;
        try {

            File  f   = new File(Main.libDirectory() + "srvlicpgm.savf");
            // The FTP route writes straight into the QGPL/SURVEYSF save file and bypasses the IFS.
            fap = new AS400FTP(getAs400());

            reportProgress("Sending Save File"); //$NON-NLS-1$

            // Set binary
            fap.setDataTransferType(FTP.BINARY);

            // Send save file
            if (fap.put(f, "/QSYS.LIB/QGPL.LIB/SURVEYSF.SAVF")) {
                // The local copy is deleted only when the transfer reports success.
                f.delete();
            } else {
                throw new IOException("Save file FTP failed");
            }
        } catch (Exception e) {

            String message = e.getMessage();

            if (message == null) {
                message = e.toString();
            }
            logStepDetails("sendSaveFile FTP", "Error", message);
            // Rethrown through @SneakyThrows, so runFullInstall's catch shows the error and
            // aborts.
            throw e;
        } finally {
            if (fap != null) {
                fap.disconnect();
            }
        }
    }

    /**
     * Allocate all objects in Surveyor Library
     *
     * @return true, if successful
     */
    private boolean allocateObjects() {
        Vector<String> vProcessed = new Vector<>();
        Vector<String> vUnocssed  = new Vector<>();

        reportProgress("Allocating objects in the Surveyor library");

        // Get list of objects in Surveyor Library
        if (!runCommand("DSPOBJD OBJ(" + Main.surveyorLibrary.trim() + "/*ALL) OBJTYPE(*ALL) OUTPUT(*OUTFILE) OUTFILE(QGPL/SURVEYOS)", false)) {
            MessageDialogs.showError(getDialogParent(), "Unable to access Surveyor object information. Install unsuccessful.");
            return false;
        }

        // Select Object Name and Type from SURVEYOS
        try {
            Statement s = connection.createStatement();
            ResultSet rs = s.executeQuery("SELECT ODOBNM, ODOBTP FROM QGPL.SURVEYOS");

            // Each object is locked *EXCL with WAIT(0). The ignoreOk flag keeps CPD0084 and
            // CPF0984 failures out of the log. Panel groups are skipped.
            while (rs.next()) {
                String obName = rs.getString(1).trim();
                String obType = rs.getString(2).trim();

                // Don't allocate panel groups
                if (obType.startsWith("*PNLGRP"))
                    continue;

                // Try to allocate for exclusive use
                if (!runCommandChecked("ALCOBJ OBJ((" + Main.surveyorLibrary.trim() + "/" + obName + " " + obType + " *EXCL)) WAIT(0)", false, true)) {
                    // A lock failure counts as blocking only if the first message is not CPD0084
                    // and the text names none of the listed objects.
                    if (!messages[0].getID().equals("CPD0084") && messageText.indexOf("QADBXREF") <= -1 && messageText.indexOf("VDDSPF") <= -1
                            && messageText.indexOf("MENU") <= -1 && messageText.indexOf("UPGRADE") <= -1
                            && messageText.indexOf("UNDELSF") <= -1 && messageText.indexOf("VDD020") <= -1)
                        vUnocssed.add(Main.surveyorLibrary.trim() + "/" + rs.getString(1).trim() + rs.getString(2).trim());
                }
                else
                    vProcessed.add(Main.surveyorLibrary.trim() + "/" + rs.getString(1).trim() + rs.getString(2).trim());
            }

            rs.close();
            s.close();

        } catch (SQLException e) {
            return false;
        }

        // Release everything processed if locked item found
        if (vUnocssed.size() > 0) {
            String message = "The following objects cannot be allocated:\n";
            for (int i = 0; i < vUnocssed.size(); i++) {
                message = message + "\n" + vUnocssed.elementAt(i).toString();
            }
            logStep("Allocating objects", message);

            MessageDialogs.showError(getDialogParent(), message);

            for (int i = 0; i < vProcessed.size(); i++) {
                String fileName = vProcessed.elementAt(i).toString();

                // For example, "MYLIB/VDPAUTH*FILE" splits into objName "MYLIB/VDPAUTH" and
                // objType "*FILE".
                String objType = fileName.substring(fileName.indexOf("*"));
                String objName = fileName.substring(0, fileName.indexOf("*"));
                runCommand("DLCOBJ OBJ((" + objName + " " + objType + " *EXCL))", false);
            }

            return false;
        }

        return true;
    }

    /**
     * Uploads all of the jars.
     */
    private void uploadJars() {

        reportProgress("Uploading jar files to IFS."); //$NON-NLS-1$

        try {
            uploadAllJars();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed jar upload does not stop the install; only the auto-update feature is
            // affected.
            MessageDialogs.showError(getDialogParent(),
                    "Jar file upload has failed. Auto-update feature will not be available.");
        }
    }

    /**
     * Creates the ifs directory.
     */
    @SneakyThrows
    private void createIfsDirectory() {

        // The directories are created at most once per installer. The mkdir results are ignored,
        // so directories that already exist are fine.
        if (!ifsDirCreated) {
            reportProgress("Creating IFS Directory");
            // getAs400() runs first, so the next line can use the as400 field directly.
            new IFSFile(getAs400(),"/evtenia").mkdir();
            new IFSFile(as400, "/evtenia/surveyor/").mkdir();
            ifsDirCreated = true;
        }
    }

    /**
     * Upload all jars.
     */
    private void uploadAllJars() {

        createIfsDirectory();

        reportProgress("Uploading jar files");

        for (InstallJar jar : InstallJar.values()) {
            reportProgress("Uploading " + jar.getDisplayName()); //$NON-NLS-1$
            uploadJar(getAs400(),jar, null);
        }
    }

    /**
     * Migrates data from one library to another.
     *
     * @param sourceLibrary        the source library.
     * @param destinationLibrary   the destination library.
     * @param clearVDPAUTHFile     true to clear version of VDPAUTH file.
     * @param addLibraryGroupFiles True to add library group files.
     * @return True if migration was successful.
     */
    private boolean migrateData(String sourceLibrary, String destinationLibrary,
                                boolean clearVDPAUTHFile, boolean addLibraryGroupFiles) {
        String    commandLine;
        boolean   addGroupFiles = false;
        boolean   copied        = true;

        reportProgress("Mapping data from previously installed version of Surveyor/400.");

        // -----------------------------------------------
        // Drop all triggers that are added later
        // ---------------------------------
        runCommand("RMVPFTRG FILE(" + destinationLibrary + "/VDPAUTH)    TRGTIME(*ALL) TRGEVENT(*ALL)", false);
        // Triggers are removed before the copies so the trigger programs do not run for the rows
        // CPYF inserts. They are re-added at the end. VDPFTPDT and VDPLAYTRK get no trigger
        // changes here.
        runCommand("RMVPFTRG FILE(" + destinationLibrary + "/VDPLIBL)    TRGTIME(*ALL) TRGEVENT(*ALL)", false);
        runCommand("RMVPFTRG FILE(" + destinationLibrary + "/VDPFTPHD)   TRGTIME(*ALL) TRGEVENT(*ALL)", false);
        runCommand("RMVPFTRG FILE(" + destinationLibrary + "/VDPLAYOUT)  TRGTIME(*ALL) TRGEVENT(*ALL)", false);
        runCommand("RMVPFTRG FILE(" + destinationLibrary + "/VDPLAYAUTH) TRGTIME(*ALL) TRGEVENT(*ALL)", false);

        // Library group files are only handled if they exist in the source library
        if (addLibraryGroupFiles) {
            // Group files are handled only when the caller asks for them and VDPLIBGP exists in
            // the source library. The full install passes false.
            addGroupFiles = runCommand("CHKOBJ OBJ(" + sourceLibrary + "/VDPLIBGP)" + " OBJTYPE(*FILE)", false);
            if (addGroupFiles) {
                runCommand("RMVPFTRG FILE(" + destinationLibrary + "/VDPLIBGP)   TRGTIME(*ALL) TRGEVENT(*ALL)", false);
                runCommand("RMVPFTRG FILE(" + destinationLibrary + "/VDPLIBGPDT) TRGTIME(*ALL) TRGEVENT(*ALL)", false);
                runCommand("RMVPFTRG FILE(" + destinationLibrary + "/VDPLIBGPAU) TRGTIME(*ALL) TRGEVENT(*ALL)", false);
            }
        }

        // --------------------------------
        // Clear/Copy VDPAUTH File
        // -------------------------
        if (clearVDPAUTHFile) {
            // Runs only when both admin rows exist in the saved VDPAUTH (see checkAdminUsers).
            runCommand("CLRPFM FILE(" + destinationLibrary + "/VDPAUTH)", false);
        }

        // FMTOPT(*MAP *DROP) copies fields by name and drops source fields the target lacks. This
        // lets saved data move into a library whose record formats differ. A failed copy makes the
        // method return false.
        commandLine = "CPYF FROMFILE(%1%/VDPAUTH)    TOFILE(%2%/VDPAUTH)    MBROPT(*REPLACE) FMTOPT(*MAP *DROP)";

        commandLine = commandLine.replace("%1%", sourceLibrary);
        commandLine = commandLine.replace("%2%", destinationLibrary);

        copied &= runCommand(commandLine, false);

        commandLine = "CPYF FROMFILE(%1%/VDPLAYOUT)  TOFILE(%2%/VDPLAYOUT)  MBROPT(*REPLACE) FMTOPT(*MAP *DROP)";
        commandLine = commandLine.replace("%1%", sourceLibrary);
        commandLine = commandLine.replace("%2%", destinationLibrary);

        copied &= runCommand(commandLine, false);

        commandLine = "CPYF FROMFILE(%1%/VDPLAYAUTH) TOFILE(%2%/VDPLAYAUTH) MBROPT(*REPLACE) FMTOPT(*MAP *DROP)";
        commandLine = commandLine.replace("%1%", sourceLibrary);
        commandLine = commandLine.replace("%2%", destinationLibrary);

        copied &= runCommand(commandLine, false);

        commandLine = "CPYF FROMFILE(%1%/VDPLIBL)    TOFILE(%2%/VDPLIBL)    MBROPT(*REPLACE) FMTOPT(*MAP *DROP)";
        commandLine = commandLine.replace("%1%", sourceLibrary);
        commandLine = commandLine.replace("%2%", destinationLibrary);

        copied &= runCommand(commandLine, false);

        commandLine = "CPYF FROMFILE(%1%/VDPFTPHD)   TOFILE(%2%/VDPFTPHD)   MBROPT(*REPLACE) FMTOPT(*MAP *DROP)";
        commandLine = commandLine.replace("%1%", sourceLibrary);
        commandLine = commandLine.replace("%2%", destinationLibrary);

        copied &= runCommand(commandLine, false);

        commandLine = "CPYF FROMFILE(%1%/VDPFTPDT)   TOFILE(%2%/VDPFTPDT)   MBROPT(*REPLACE) FMTOPT(*MAP *DROP)";
        commandLine = commandLine.replace("%1%", sourceLibrary);
        commandLine = commandLine.replace("%2%", destinationLibrary);

        copied &= runCommand(commandLine, false);

        commandLine = "CPYF FROMFILE(%1%/VDPLAYTRK)  TOFILE(%2%/VDPLAYTRK)  MBROPT(*REPLACE) FMTOPT(*MAP *DROP)";
        commandLine = commandLine.replace("%1%", sourceLibrary);
        commandLine = commandLine.replace("%2%", destinationLibrary);

        copied &= runCommand(commandLine, false);

        if (addGroupFiles) {
            commandLine = "CPYF FROMFILE(%1%/VDPLIBGP)   TOFILE(%2%/VDPLIBGP)   MBROPT(*REPLACE) FMTOPT(*MAP *DROP)";
            commandLine = commandLine.replace("%1%", sourceLibrary);
            commandLine = commandLine.replace("%2%", destinationLibrary);

            copied &= runCommand(commandLine, false);

            commandLine = "CPYF FROMFILE(%1%/VDPLIBGPDT) TOFILE(%2%/VDPLIBGPDT) MBROPT(*REPLACE) FMTOPT(*MAP *DROP)";
            commandLine = commandLine.replace("%1%", sourceLibrary);
            commandLine = commandLine.replace("%2%", destinationLibrary);
            copied &= runCommand(commandLine, false);

            commandLine = "CPYF FROMFILE(%1%/VDPLIBGPAU) TOFILE(%2%/VDPLIBGPAU) MBROPT(*REPLACE) FMTOPT(*MAP *DROP)";
            commandLine = commandLine.replace("%1%", sourceLibrary);
            commandLine = commandLine.replace("%2%", destinationLibrary);

            copied &= runCommand(commandLine, false);
        }
        // ----------------------------
        // Add all triggers
        // -------------------------------
        runCommand("ADDPFTRG FILE(" + destinationLibrary + "/VDPAUTH) TRGTIME(*BEFORE) TRGEVENT(*INSERT) PGM(" + destinationLibrary + "/VDRP412A) RPLTRG(*YES)", false);
        // RPLTRG(*YES) replaces any trigger left on the same time and event, so re-running the
        // migration does not fail here.
        runCommand("ADDPFTRG FILE(" + destinationLibrary + "/VDPAUTH) TRGTIME(*BEFORE) TRGEVENT(*UPDATE) PGM(" + destinationLibrary + "/VDRP412B) RPLTRG(*YES)", false);
        runCommand("ADDPFTRG FILE(" + destinationLibrary + "/VDPAUTH) TRGTIME(*BEFORE) TRGEVENT(*DELETE) PGM(" + destinationLibrary + "/VDRP412C) RPLTRG(*YES)", false);

        runCommand("ADDPFTRG FILE(" + destinationLibrary + "/VDPLIBL) TRGTIME(*BEFORE) TRGEVENT(*INSERT) PGM(" + destinationLibrary + "/VDRP413A) RPLTRG(*YES)", false);
        runCommand("ADDPFTRG FILE(" + destinationLibrary + "/VDPLIBL) TRGTIME(*BEFORE) TRGEVENT(*UPDATE) PGM(" + destinationLibrary + "/VDRP413B) RPLTRG(*YES)", false);
        runCommand("ADDPFTRG FILE(" + destinationLibrary + "/VDPLIBL) TRGTIME(*BEFORE) TRGEVENT(*DELETE) PGM(" + destinationLibrary + "/VDRP413C) RPLTRG(*YES)", false);

        runCommand("ADDPFTRG FILE(" + destinationLibrary + "/VDPFTPHD) TRGTIME(*BEFORE) TRGEVENT(*DELETE) PGM(" + destinationLibrary + "/VDRP418A) RPLTRG(*YES)", false);

        runCommand("ADDPFTRG FILE(" + destinationLibrary + "/VDPLAYOUT) TRGTIME(*AFTER)   TRGEVENT(*INSERT) PGM(" + destinationLibrary + "/VDRP414A) RPLTRG(*YES)", false);
        runCommand("ADDPFTRG FILE(" + destinationLibrary + "/VDPLAYOUT) TRGTIME(*BEFORE) TRGEVENT(*DELETE) PGM(" + destinationLibrary + "/VDRP414C) RPLTRG(*YES)", false);
        runCommand("ADDPFTRG FILE(" + destinationLibrary + "/VDPLAYOUT) TRGTIME(*BEFORE) TRGEVENT(*UPDATE) PGM(" + destinationLibrary + "/VDRP414C) RPLTRG(*YES)", false);

        runCommand("ADDPFTRG FILE(" + destinationLibrary + "/VDPLAYAUTH) TRGTIME(*BEFORE) TRGEVENT(*INSERT) PGM(" +
                destinationLibrary + "/VDRP415A) RPLTRG(*YES)", false);

        runCommand("ADDPFTRG FILE(" + destinationLibrary + "/VDPLAYAUTH) TRGTIME(*BEFORE) TRGEVENT(*UPDATE) PGM(" + destinationLibrary + "/VDRP415A) RPLTRG(*YES)", false);
        // This last ADDPFTRG and the copies decide the method's return value.
        boolean  bOK    = runCommand("ADDPFTRG FILE(" + destinationLibrary + "/VDPLAYAUTH) TRGTIME(*BEFORE) TRGEVENT(*DELETE) PGM(" +
                destinationLibrary + "/VDRP415A) RPLTRG(*YES)", false);

        if (addGroupFiles) {
            runCommand("ADDPFTRG FILE(" + destinationLibrary + "/VDPLIBGP) TRGTIME(*AFTER)  TRGEVENT(*INSERT) PGM(" +
                    destinationLibrary + "/VDRP416A) RPLTRG(*YES)", false);
            runCommand("ADDPFTRG FILE(" + destinationLibrary + "/VDPLIBGP) TRGTIME(*BEFORE) TRGEVENT(*DELETE) PGM(" +
                    destinationLibrary + "/VDRP416B) RPLTRG(*YES)", false);
            runCommand("ADDPFTRG FILE(" + destinationLibrary + "/VDPLIBGP) TRGTIME(*BEFORE) TRGEVENT(*UPDATE) PGM(" +
                    destinationLibrary + "/VDRP416B) RPLTRG(*YES)", false);
            runCommand("ADDPFTRG FILE(" + destinationLibrary + "/VDPLIBGP) TRGTIME(*BEFORE) TRGEVENT(*INSERT) PGM(" +
                    destinationLibrary + "/VDRP416C) RPLTRG(*YES)", false);
            runCommand("ADDPFTRG FILE(" + destinationLibrary + "/VDPLIBGPDT) TRGTIME(*BEFORE)  TRGEVENT(*INSERT) PGM(" +
                    destinationLibrary + "/VDRP417A) RPLTRG(*YES)", false);
            runCommand("ADDPFTRG FILE(" + destinationLibrary + "/VDPLIBGPDT) TRGTIME(*BEFORE)  TRGEVENT(*UPDATE) PGM(" +
                    destinationLibrary + "/VDRP417A) RPLTRG(*YES)", false);
            runCommand("ADDPFTRG FILE(" + destinationLibrary + "/VDPLIBGPDT) TRGTIME(*BEFORE)  TRGEVENT(*DELETE) PGM(" +
                    destinationLibrary + "/VDRP417A) RPLTRG(*YES)", false);
            runCommand("ADDPFTRG FILE(" + destinationLibrary + "/VDPLIBGPAU) TRGTIME(*BEFORE)  TRGEVENT(*INSERT) PGM(" +
                    destinationLibrary + "/VDRP417B) RPLTRG(*YES)", false);
            runCommand("ADDPFTRG FILE(" + destinationLibrary + "/VDPLIBGPAU) TRGTIME(*BEFORE)  TRGEVENT(*UPDATE) PGM(" +
                    destinationLibrary + "/VDRP417B) RPLTRG(*YES)", false);
            runCommand("ADDPFTRG FILE(" + destinationLibrary + "/VDPLIBGPAU) TRGTIME(*BEFORE)  TRGEVENT(*DELETE) PGM(" +
                    destinationLibrary + "/VDRP417B) RPLTRG(*YES)", false);
        }

        // Other trigger and preparation results are ignored; true also needs every copy to succeed.
        return bOK && copied;
    }

    /**
     * Checks for at least 2 administrative accounts in the VDPAUTH table. It expects user name QSECOFR and *NEWUSR to
     * exist
     *
     * @param connection Active JDBC connection to the IBM i. The connection user account must have SELECT access to the
     *                   VDPAUTH table.
     * @return true if the user name QSECOFR and *NEWUSR exist in the VDPAUTH table
     */
    private boolean checkAdminUsers(Connection connection) {
        boolean result = false;

        try {
            // Always reads SURVEYORSV, not the connection's library. The test is exactly 2
            // matching rows: one QSECOFR and one *NEWUSR gives true, but so do two QSECOFR rows,
            // while three rows give false. Any exception, such as a missing SURVEYORSV, returns
            // false.
            String    sql = "select count(*) from SURVEYORSV.vdpauth where AUUSRID = 'QSECOFR' or AUUSRID = '*NEWUSR'";
            Statement s   = connection.createStatement();
            ResultSet rset = s.executeQuery(sql);

            while (rset.next()) {
                if (rset.getInt(1) == 2) {
                    result = true;
                }
            }

            rset.close();
            s.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Uploads a single Surveyor Jar file.
     *
     * @param as400 the AS400 connection.
     * @param jar   The jar file to upload.
     * @param u     optional progress listener.
     */
    @SneakyThrows
    public static void uploadJar(AS400 as400, InstallJar jar, Updater u) {
        byte[] buffer = new byte[65536];

        File f = new File(jar.getLocalPath());
        // append is false, so an existing file at the IFS path is replaced rather than extended.
        try (IFSFileOutputStream out = new IFSFileOutputStream(as400, jar.getIfsPath(), -1, false);
             BufferedInputStream in = new BufferedInputStream(new FileInputStream(f), buffer.length)) {
            int read = in.read(buffer);
            int totalRead = 0;

            // Progress is computed from bytes read so far against the local file length after
            // each chunk.
            while (read > 0) {
                totalRead += read;
                out.write(buffer, 0, read);
                read = in.read(buffer);
                if (u != null) {
                    int pc = u.percentComplete(totalRead, f.length());
                    u.setStatus(jar.getDisplayName() + " " + pc + "%");
                    u.setProgress(pc);
                }
            }

            out.flush();
        }
    }

    /**
     * Returns version string of the host system
     *
     * @param as400 the AS400 connection.
     * @return Version string with format V#R#M# of the host system
     */
    public static String versionString(AS400 as400) {
        if (as400 != null) {
            try {
                // Produces a string such as "V7R4M0".
                return "V" + as400.getVersion() + "R" + as400.getRelease() + "M" + as400.getModification();
            } catch (AS400SecurityException e) {
                e.printStackTrace();
                return "";
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * Gets the as 400 connection.  If a connection has not
     * yet been created one will be created.
     *
     * @return The AS400 connection.
     */
    private AS400 getAs400() {

        if (as400 == null) {
            as400 = SurveyorUtilities.createAs400Connection(system);
            // as400 is assigned before runCommand, so the nested getAs400() call returns this
            // object instead of creating another. An empty IASP name skips SETASPGRP.
            if (system.getIASP() != null && system.getIASP().length() > 0) {
                runCommand("SETASPGRP ASPGRP(" + system.getIASP() + ")", true);
            }
        }
        return as400;
    }

    /**
     * Runs the given command on the IBM i.
     *
     * @param command     The command to run.
     * @param showMessage If true any messages will be shown via a message dialog
     *                    if an error occurs.
     * @return True if the command ran successfully otherwise false.
     */
    public boolean runCommand(String command, boolean showMessage) {

        return runCommandChecked(command, showMessage, false);
    }

    /**
     * Run command.
     *
     * @param command the command line to run.
     * @param showMessage true if an error message should be shown if there is an error.
     * @param ignoreOk true if failures with message CPD0084 or CPF0984 should not be logged.
     * @return true, if successful
     */
    public boolean runCommandChecked(String command, boolean showMessage, boolean ignoreOk) {

        boolean     rc = true;

        try {
            CommandCall commandCall = new CommandCall(getAs400());

            rc = commandCall.run(command);

            if (!rc) {
                // Only failures update messages, messageId and messageText. A later successful
                // call leaves the last failure's values in place.
                messages = commandCall.getMessageList();
                // Assumes a failed command returns at least one message.
                messageId = messages[0].getID();

                messageText = new String("");
                for (int i = 0; i < messages.length; i++) {
                    // Every message text is joined, each followed by a newline, for the dialog and
                    // the log.
                    messageText += messages[i].getText() + "\n";
                }

                if (showMessage) {
                    // Only when showMessage is true is CPF2110 turned into success without a
                    // dialog. With showMessage false it stays a failure.
                    if (!messageId.equals("CPF2110")) {//CPF2110 = Library not found
                        MessageDialogs.showError(getDialogParent(), messageText);
                    }
                    else {
                        rc = true;
                    }
                }

                try {
                    if (!ignoreOk || (ignoreOk && !messageId.equals("CPD0084") && !messageId.equals("CPF0984"))) {
                        logStepDetails("Run Command", command, messageId + "\n" + messageText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception also returns false, but messageText and messages are not updated.
            // Callers that read them after a false return see older values.
            rc = false;
        }
        return rc;
    }

    private Component getDialogParent() {
        // Dialogs are anchored to the progress bar while it is visible, and to the panel
        // otherwise.
        return ((progressBar != null && progressBar.isShowing()) ? progressBar : this);
    }

    private void logStep(String title, String data) {
        logStepDetails(title, data, "");
    }

    private void logStepDetails(String title, String msg, String data) {
        String format = "[%s] %s: %s%n";
        if (data.isEmpty()) {
            logFormatter.format(format, "Install", title, msg);
        }
        else {
            String[] dataPart = data.split("\n");
            // At most 4 data lines are logged. A 6-line message keeps only its first 4.
            int      max      = Math.min(dataPart.length, 4);

            // Indent continuation lines past the log prefix
            char[] chars = new char[title.length() + "Install".length() + 6];
            // Continuation lines are indented by title length plus 13 spaces. For title "FTP" that
            // is 16 spaces.
            Arrays.fill(chars, ' ');
            String leadingSpaces = new String(chars);

            if (dataPart.length > 1) {
                for (int i = 0; i < max; i++) {
                    format += leadingSpaces + "%s %n";
                }
                switch (max) {
                    case 1:
                        logFormatter.format(format, "Install", title, msg, dataPart[0]);
                        break;
                    case 2:
                        logFormatter.format(format, "Install", title, msg, dataPart[0], dataPart[1]);
                        break;
                    case 3:
                        logFormatter.format(format, "Install", title, msg, dataPart[0], dataPart[1], dataPart[2]);
                        break;
                    case 4:
                        logFormatter.format(format, "Install", title, msg, dataPart[0], dataPart[1],
                                dataPart[2], dataPart[3]);
                        break;
                }
            } else {
                // A single-line data value is printed on its own line, right-aligned in a
                // 25-character field after one space.
                logFormatter.format("[%s] %s: %s%n %25s%n", "Install", title, msg, data);
            }
        }
    }

    /**
     * Returns FAIL until a full install completes successfully.
     */
    public InstallResult getResult() {
        return result;
    }
}
