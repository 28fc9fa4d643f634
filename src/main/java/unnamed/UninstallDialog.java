/*
 * Removes the installation from a selected system in a fixed sequence started by OK. It first
 * checks administrator authority with a JDBC query, then drops the library's stored procedures
 * over that same connection. Next it deletes a server library and the licensed program with CL
 * commands and removes install files and the install directory from the IFS. The work runs on a
 * new thread. Progress is posted to the event thread through StatusUpdate, which increments the
 * shared stepCount. Success closes the dialog; failure posts UninstallFinisher to restore the
 * buttons, the busy flag and the cursor.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JDBCDataSource;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.IFSFile;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public final class UninstallDialog extends BasePanel implements ActionListener, Runnable {
    VDSystem system;
    /**
     * The explorer's busy flag is set during verification and cleared on both outcomes, and its
     * system tree is reloaded afterwards.
     */
    SystemExplorer state;
    JButton okButton;
    JButton cancelButton;
    /**
     * Opened by verifyAdministrator and reused by dropProcedures, so verification must come first.
     */
    Connection connection;
    JPanel progressPanel;
    JLabel messageLabel;
    JProgressBar progressBar;
    /**
     * Read and post-incremented by StatusUpdate on the event thread; it is the value shown on the
     * bar, not the maximum.
     */
    int stepCount = 0;
    boolean focusPending = true;

    public UninstallDialog(VDSystem vdSystem, SystemExplorer explorer) {
        system = vdSystem;
        state = explorer;
        setName("Uninstall - " + vdSystem.getSystem());

        // construct the UI elements
        setLayout(new BorderLayout(0, 10));
        setSize(403, 108);

        // center panel
        progressPanel = new JPanel();
        progressPanel.setLayout(new GridLayout(2, 1, 0, 0));
        progressPanel.setBounds(0, 0, 403, 68);
        add(progressPanel, "Center");

        messageLabel = new JLabel();
        messageLabel.setBounds(0, 0, 403, 34);
        progressPanel.add(messageLabel);

        // progress bar
        progressBar = new JProgressBar();
        progressBar.setBounds(0, 34, 403, 34);
        progressPanel.add(progressBar);

        // control buttons
        JPanel buttonPanel = ButtonFactory.createButtonPanel(
                okButton = ButtonFactory.createOkButton(this),
                cancelButton = ButtonFactory.createCancelButton(this));
        add(buttonPanel, "South");

        // empty border around the outside of the content pane
        setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

        // step count
        progressBar.setMinimum(0);
        // The maximum is three fixed steps plus one per InstallJar; with 5 files the bar runs
        // from 0 to 8.
        int stepCount;
        // This local variable shadows the stepCount field, so computing the maximum here leaves
        // the field at 0 for the first StatusUpdate.
        stepCount = 3;
        stepCount += InstallJar.values().length; // remove each file
        // Each setStatus call advances the bar one step. There is one step for dropping
        // procedures, one for the licensed program, one per InstallJar and one for directories.
        // Because the count is post-incremented, the first message shows 0.
        progressBar.setMaximum(stepCount);

        // status message
        messageLabel.setText("Click 'OK' to begin the uninstall");
    }

    @Override
    public void run() {
        // perform the uninstall on the other thread
        boolean success = performUninstall();

        // On success, the busy flag, the reload and the close run directly on this worker thread.
        // On failure or cancel, the restore is posted to the event thread instead.
        if (success) {
            // the uninstall is complete
            // - no need to enable the buttons because this dialog is going away
            // - clear busy flag on the navigator tree
            // - reload the system tree
            state.setBusy(false);
            state.reloadSystems(true);

            // close this dialog
            close();
        } else {
            // failed or canceled, restore the ui on the event thread
            SwingUtilities.invokeLater(new UninstallFinisher(this));
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Both buttons are disabled before the thread starts, so a second OK cannot start another
        // uninstall and Cancel cannot close the dialog during the run.
        if (e.getSource() == okButton) {
            // disable the buttons during the uninstall
            okButton.setEnabled(false);
            cancelButton.setEnabled(false);
            setBusyCursor(true);
            // perform the uninstall on the other thread so that the ui is still responsive
            new Thread(this).start();
        } else if (e.getSource() == cancelButton) {
            // close the dialog
            close();
        }
    }

    private void close()
    {
        SurveyorUtilities.disposeWindow(this);
    }

    /**
     * Returns true only when the user has a row in the authority table that grants the
     * administrator authority. The connection stays open only on a true result. Each false result
     * reports why, except a cancelled or blank sign-on.
     */
    private boolean verifyAdministrator()
    {
        // start a sign on dialog
        state.setBusy(true);
        if (system.prompt()) {
            SignOnPanel signOn = new SignOnPanel(system);
            new ContentDialog(Main.mainFrame, signOn);

            // update system object with new credentials
            system.setUserID(signOn.getUserId());
            system.setPassword(signOn.getPassword());
            // A blank user ID or password is treated like a cancel and ends the uninstall without
            // a message.
            if (signOn.isCancelled() || system.isUserOrPasswordEmpty())
                return false;
        }

        // connect to the system
        try {
            AS400JDBCDataSource jdbcDataSource = AS400DataSources.createDefaultDataSource();
            AS400DataSources.applySystem(jdbcDataSource, system, true);
            connection = jdbcDataSource.getConnection();
        }
        catch (Exception exc) {
            MessageDialogs.showException(getParentComponent() ,exc);
            return false;
        }

        // query the system to check for authority to uninstall
        boolean ok = false;
        PreparedStatement statement = null;
        ResultSet results = null;
        try {
            // The user ID is bound as a parameter; the library name is concatenated from
            // Main.surveyorLibrary.
            statement = connection.prepareStatement("SELECT AUINFO2 FROM " + Main.surveyorLibrary + ".VDLAUTH1 WHERE AUUSRID = ?");
            statement.setString(1, system.getUserID());
            results = statement.executeQuery();
            if (results.next()) {
                String auinfo2 = results.getString(1);
                // The first matching row's AUINFO2 text is decoded into authorities, and only the
                // administrator flag is checked.
                SurveyorAuthoritiesNew auth = SurveyorAuthoritiesNew.getAuthorities(auinfo2);
                if (auth.getAuthority(SurveyorAuthoritiesNew.ADMINISTRATOR)) {
                    ok = true;
                } else {
                    // not an admin
                    MessageDialogs.showError(getParentComponent(), "You must be a Surveyor/400 Administrator uninstall this system.");
                    closeConnection();
                }
            } else {
                // user not authorized
                MessageDialogs.showError(getParentComponent(), "User " + system.getUserID() + " is not a " +
                        "Surveyor/400" +
                        " user");
                closeConnection();
            }
        } catch (Exception exc) {
            // query failed
            MessageDialogs.showException(getParentComponent(), exc);
            closeConnection();
        } finally {
            // Each close is guarded on its own, so an exception, including one from a null left by
            // an earlier error, does not skip the other.
            try {results.close();} catch (Exception e) {}
            try {statement.close();} catch (Exception e) {}
        }
        return ok;
    }

    private void closeConnection() {
        try {
            connection.close();
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Returns true only after the licensed program deletion succeeds and the file removals have
     * run. The result of each IFS file deletion is ignored.
     */
    private boolean performUninstall() {
        try {
            // verify the user's authority
            if (!verifyAdministrator()) {
                return false;
            }
            // drop all of the remaining procedures in the server library
            dropProcedures();
            // disconnect from the system
            closeConnection();

            // delete the license program 
            setStatus("Deleting Licensed Program 4SURVEY");
            AS400 system = SurveyorUtilities.createAs400Connection(this.system);
            // This result is ignored and its errors are not shown. A failed DLTLICPGM shows its
            // messages and stops the uninstall before any IFS file is touched.
            runCommand(system, "DLTLIB LIB(SURVEYORSV)", false); // Delete SurveyorServerLibrary
            if (!runCommand(system, "DLTLICPGM LICPGM(4SURVEY)", true)) {
                disconnect(system);
                return false;
            }
            disconnect(system);

            // delete all files in the InstallJar enum
            for (InstallJar f: InstallJar.values()) {
                setStatus("Removing " + f.getDisplayName());
                deleteIfsFile(system, f.getIfsPath());
            }
            deleteIfsFiles(system);

            // delete ifs install root directory
            setStatus("Removing IFS Directories");
            // Runs after the files inside the directory have been removed.
            deleteIfsFile(system, "/evtenia/surveyor/");

            // close the database connection
            connection.close();

            system.disconnectService(AS400.FILE);

            // signal success
            return true;
        } catch (Exception e) {
            MessageDialogs.showException(getParentComponent(), e);
        }
        return false;
    }

    private void deleteIfsFiles(AS400 system) {
        deleteIfsFile(system, "/evtenia/surveyor/fontsjre14.jar");
        deleteIfsFile(system, "/evtenia/surveyor/surveyor3d.jar");
    }

    /**
     * Returns the result of IFSFile.delete; any exception yields false without a message.
     */
    protected static boolean deleteIfsFile(AS400 system, String pathName) {
        boolean ok = false;

        try {
            IFSFile file = new IFSFile(system, pathName);
            ok = file.delete();
        } catch (Exception e ) {
        }

        return ok;
    }

    /**
     * Reads each specific name for the library from QSYS2.SYSPROCS and drops it by specific name,
     * which identifies one overload of a procedure. The drop statement is created on the first row
     * and reused. Any exception stops the loop and is only printed.
     */
    private void dropProcedures() {
        try {
            setStatus("Dropping All Procedures");

            // query the procspecname's of all the surveyor procedures
            Statement statement = null;
            ResultSet rs = connection.createStatement().executeQuery("SELECT SPECNAME FROM QSYS2.SYSPROCS WHERE SPECSCHEMA = '" +
                    Main.surveyorLibrary.trim() + "'");
            while (rs.next()) {
                String specname = rs.getString(1).trim();

                // create the statement lazily
                if (statement == null) {
                    statement = connection.createStatement();
                }

                // drop the procedure
                statement.execute("DROP SPECIFIC PROCEDURE " + Main.surveyorLibrary + "." + specname);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void setBusyCursor(boolean busy) {
        // Looks up the enclosing JDialog, so it must only be called once the panel is inside one.
        JDialog dialog = (JDialog)SwingUtilities.getAncestorOfClass(JDialog.class, this);
        Cursor cursor = busy ? new Cursor(Cursor.WAIT_CURSOR) : new Cursor(Cursor.DEFAULT_CURSOR);
        dialog.setCursor(cursor);
    }

    private void setStatus(String message) {
        // StatusUpdate runs later on the event thread, so the worker thread never sets the label
        // or bar directly.
        SwingUtilities.invokeLater(new StatusUpdate(this, message));
    }

    @Override
    public void onActivated() {
        if (focusPending) {
            focusPending = false;
            // Cancel, not OK, gets the initial focus and is the default button, so pressing Enter
            // alone does not start the uninstall.
            cancelButton.requestFocus();
        }
    }

    @Override
    public JButton getDefaultButton() {
        return cancelButton;
    }

    @Override
    public void handleKey(KeyEvent keyEvent, Component component) {
        // Escape acts as a click on Cancel.
        if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
            cancelButton.doClick();
        }
    }

    /**
     * Returns the result of CommandCall.run. With showErrors set, a failure shows every returned
     * message text, one per line. Any exception is printed and gives false.
     */
    public boolean runCommand(AS400 system, String command, boolean showErrors) {
        boolean ok = false;

        try {
            CommandCall cmd = new CommandCall(system);
            ok = cmd.run(command);

            if (showErrors && !ok) {
                AS400Message[] messageList = cmd.getMessageList();
                String msg = "";
                for (int i=0; i<messageList.length; i++) {
                    msg += messageList[i].getText() + "\n";
                }
                MessageDialogs.showError(getParentComponent(), msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        }

        return ok;
    }

    private void disconnect(AS400 system) {
        try {
            system.disconnectService(AS400.COMMAND);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Component getParentComponent()
    {
        // Message dialogs are anchored on the progress bar while it is showing, and on this panel
        // otherwise.
        return (progressBar != null) && (progressBar.isShowing()) ? progressBar : this;
    }
}
