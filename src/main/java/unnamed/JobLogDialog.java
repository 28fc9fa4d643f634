/*
 * Shows a job's log, and optionally its library list, in tabs above a row of buttons, with a
 * header giving the job name, user and number. When no JobLogPanel is passed in, the constructor
 * fetches system info to learn the job and builds the panels from it; that info comes from the
 * connection manager, or from the given JDBC connection and data path. When a panel is passed in,
 * the job is taken from that panel. Refresh sets a flag and fires the tabbed pane's change event,
 * and stateChanged acts only while that flag is set. In debug mode the buttons start and end
 * servicing and debugging of the job through IBM i commands, and release ends any active debug.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.Job;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JobLogDialog extends BasePanel implements ActionListener, ChangeListener {
    JPanel mainPanel;
    JButton refreshButton;
    JButton startDebugButton;
    JButton endDebugButton;
    JButton closeButton;
    JLabel debugStatusLabel;
    String jobName;
    String userName;
    String jobNumber;
    /**
     * The job being shown; it stays null when system info reports an error or has no debug info,
     * and then Start Debug does nothing.
     */
    private JobIdentifier debugInfo;
    /**
     * Set only after both start commands return no messages and cleared only after both end
     * commands do; endDebug does nothing while it is false.
     */
    boolean debugActive;
    Main main;
    VDSystem vdSystem;
    JobLogPanel jobLogPanel;
    /**
     * Fixed at construction: true adds the debug status bar and the Start/End Debug buttons, false
     * adds a Close button instead.
     */
    boolean debugMode;
    /**
     * When null, system info comes from the connection manager; otherwise it comes from this
     * connection and dataPath.
     */
    Connection connection;
    String dataPath;
    LibraryListPanel libraryListPanel;
    JobLogTabbedPane tabbedPane;
    /**
     * True only for the span of refreshLibraryList, which lets stateChanged tell a refresh from an
     * ordinary tab switch.
     */
    boolean refreshing;
    /**
     * When true, a refresh reloads messages into the existing log panel instead of rebuilding the
     * panels from system info.
     */
    boolean reloading;
    boolean showLibraryList;

    public JobLogDialog(Main main, VDSystem vdSystem, JobLogPanel jobLogPanel, boolean debugMode, String name, boolean hasLibraryList) {
        // No JDBC connection is given, so loadJobLog uses the connection manager and the "." data
        // path is not read.
        this(main, vdSystem, jobLogPanel, debugMode, name, null, ".", hasLibraryList);
    }

    public JobLogDialog(Main main, VDSystem vdSystem, JobLogPanel jobLogPanel, boolean debugMode, String name, Connection connection, String dataPath, boolean hasLibraryList) {
        // The job fields default to empty, so the header shows blanks when no job info is found.
        this.jobName = "";
        this.userName = "";
        this.jobNumber = "";
        this.connection = null;
        this.libraryListPanel = null;
        this.tabbedPane = null;
        this.refreshing = false;
        this.reloading = false;
        this.showLibraryList = false;
        this.main = main;
        this.vdSystem = vdSystem;
        this.jobLogPanel = jobLogPanel;
        this.debugMode = debugMode;
        this.connection = connection;
        this.dataPath = dataPath;
        // Must come before loadJobLog, which builds the library list panel only when this flag is
        // set.
        setShowLibraryList(hasLibraryList);
        // Must also run before createJobInfoPanel, which copies jobName, userName and jobNumber
        // into the header fields.
        loadJobLog(false);
        setSize(812, 372);
        if (name == null) {
            setName("Job Log - " + vdSystem.getSystem());
        } else {
            setName("Job Log - " + name + " - " + vdSystem.getSystem());
        }
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        add(createButtonPanel(), "South");
        this.mainPanel = new JPanel(new BorderLayout());
        this.tabbedPane = new JobLogTabbedPane(this);
        this.tabbedPane.addTab("Job Log", this.jobLogPanel);
        // The library list tab sits at index 1, which stateChanged relies on when it replaces that
        // tab.
        if (isShowLibraryList()) {
            this.tabbedPane.addTab("Library List", this.libraryListPanel);
        }
        this.tabbedPane.addChangeListener(this);
        this.mainPanel.add(this.tabbedPane, "Center");
        this.mainPanel.add(createJobInfoPanel(), "North");
        add(this.mainPanel, "Center");
        if (debugMode) {
            add(createDebugPanel(), "North");
        }
    }

    public void refreshJobLog() {
        if (this.jobLogPanel != null) {
            this.jobLogPanel.scrollToSelectedRow();
        }
    }

    @Override // javax.swing.event.ChangeListener
    public void stateChanged(ChangeEvent e) {
        // Tab switches fire this event too, but they do nothing, because refreshing is false
        // outside refreshLibraryList.
        if (this.refreshing) {
            if (isReloading()) {
                showJobLog();
                return;
            }
            // Rebuilds both panels from fresh system info, then swaps them into tab 0 and, if the
            // library list is shown, tab 1.
            loadJobLog(true);
            this.tabbedPane.setComponentAt(0, this.jobLogPanel);
            if (isShowLibraryList()) {
                this.tabbedPane.setComponentAt(1, this.libraryListPanel);
            }
            refreshJobLog();
        }
    }

    private void loadJobLog(boolean force) {
        // With force false and a panel supplied, no system call is made; only the job identity is
        // copied from that panel.
        if (this.jobLogPanel == null || force) {
            // The busy flag is cleared after the try block, so it is reset even when loading
            // throws an exception.
            Main.setBusy(this, true);
            try {
                SystemInfoList sir = null;
                if (this.connection == null) {
                    sir = this.main.connectionManager.getSystemInfo(this.vdSystem);
                } else {
                    sir = IBMiSessionManager.getSystemInfoStatic(this.connection, this.dataPath);
                }
                // An error result is shown to the user and leaves debugInfo as it was; the panels
                // are still built from whatever debugInfo holds.
                if (sir.hasError()) {
                    MessageDialogs.showQueryResult(this, sir.getMessage());
                } else {
                    setDebugInfo(sir.getDebugInfo());
                }
                this.jobLogPanel = new JobLogPanel(this.main, this.vdSystem, this.debugInfo);
                if (isShowLibraryList()) {
                    this.libraryListPanel = new LibraryListPanel(this.main, this.vdSystem, sir);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Main.setBusy(this, false);
            return;
        }
        setDebugInfo(this.jobLogPanel.getJobInfo());
    }

    private void setDebugInfo(JobIdentifier debugInfo) {
        this.debugInfo = debugInfo;
        // A null identity clears debugInfo but leaves the previous name, user and number in place.
        if (debugInfo != null) {
            this.jobName = debugInfo.getJobName();
            this.userName = debugInfo.getJobUser();
            this.jobNumber = debugInfo.getJobNumberText();
        }
    }

    private JPanel createJobInfoPanel() {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // One font copy is shared by all six header components.
        Font ft = Main.getDialogBoldFontCopy();
        JLabel jobNameLabel = new JLabel("Job Name: ");
        jobNameLabel.setFont(ft);
        p.add(jobNameLabel);
        ReadOnlyField jobNameField = new ReadOnlyField(this.jobName);
        jobNameField.setFont(ft);
        p.add(jobNameField);
        JLabel userNameLabel = new JLabel("     User Name: ");
        userNameLabel.setFont(ft);
        ReadOnlyField userNameField = new ReadOnlyField(this.userName);
        userNameField.setFont(ft);
        p.add(userNameLabel);
        p.add(userNameField);
        JLabel jobNumberLabel = new JLabel("     Job Number: ");
        jobNumberLabel.setFont(ft);
        ReadOnlyField jobNumberField = new ReadOnlyField(this.jobNumber);
        jobNumberField.setFont(ft);
        p.add(jobNumberLabel);
        p.add(jobNumberField);
        return p;
    }

    private JPanel createButtonPanel() {
        JPanel p = new JPanel(new BorderLayout());
        JPanel buttonRow = new JPanel();
        buttonRow.setLayout(new EqualWidthRowLayout(5));
        buttonRow.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.refreshButton = ButtonFactory.createRefreshButton(this);
        buttonRow.add(this.refreshButton);
        // Debug mode replaces Close with Start/End Debug, so closeButton stays null and End Debug
        // is the only button that closes the dialog.
        if (this.debugMode) {
            this.startDebugButton = new JButton("Start Debug");
            this.startDebugButton.setMnemonic('S');
            this.startDebugButton.addActionListener(this);
            this.endDebugButton = new JButton("End Debug");
            this.endDebugButton.setMnemonic('E');
            this.endDebugButton.addActionListener(this);
            buttonRow.add(this.startDebugButton);
            buttonRow.add(this.endDebugButton);
        } else {
            this.closeButton = ButtonFactory.createCloseButton(this);
            buttonRow.add(this.closeButton);
        }
        // A blank label above the button row leaves a line of space between the tabs and the
        // buttons.
        p.add(new JLabel(" "), "North");
        p.add(buttonRow, "Center");
        return p;
    }

    private JPanel createDebugPanel() {
        Font fb = FontCache.getFont("Dialog", Font.PLAIN, 10);
        // Created only in debug mode; the Start Debug handler is the only code that changes its
        // text.
        this.debugStatusLabel = new JLabel("Debug: Not Started");
        this.debugStatusLabel.setFont(fb);
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p.setBorder(BorderFactory.createEtchedBorder());
        p.add(this.debugStatusLabel);
        return p;
    }

    public void showJobLog() {
        if (this.jobLogPanel != null) {
            // Reloads the messages into the same panel and puts it back into tab 0.
            this.jobLogPanel.load();
            this.tabbedPane.setComponentAt(0, this.jobLogPanel);
        }
    }

    public void refreshLibraryList() {
        // JTabbedPane fires its change event synchronously, so stateChanged runs while refreshing
        // is true, and the flag is reset straight afterwards.
        this.refreshing = true;
        this.tabbedPane.fireChanged();
        this.refreshing = false;
    }

    private void endDebug() {
        if (this.debugActive) {
            try {
                // ENDDBG must succeed, shown by an empty message array, before ENDSRVJOB runs. The
                // first message of whichever command failed is shown, and debugActive stays true,
                // so a later call tries again.
                AS400Message[] endDebugMessages = this.main.connectionManager.runCommandMessages(this.vdSystem, "ENDDBG");
                if (endDebugMessages.length == 0) {
                    AS400Message[] endServiceJobMessages = this.main.connectionManager.runCommandMessages(this.vdSystem, "ENDSRVJOB");
                    if (endServiceJobMessages.length == 0) {
                        this.debugActive = false;
                    } else {
                        MessageDialogs.showMessage(this, "Error: " + endServiceJobMessages[0].getID(), endServiceJobMessages[0].getText(), JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    MessageDialogs.showMessage(this, "Error: " + endDebugMessages[0].getID(), endDebugMessages[0].getText(), JOptionPane.ERROR_MESSAGE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void release() {
        // Releasing the dialog ends debugging of the serviced job if debugging was started.
        endDebug();
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Button fields not used in the current mode are null, so the identity checks below never
        // match them.
        if (source == this.closeButton) {
            closeDialog();
            return;
        }
        if (source == this.refreshButton) {
            // The busy indicator wraps the refresh, which runs synchronously through the change
            // event.
            Main.setBusy(this, true);
            refreshLibraryList();
            Main.setBusy(this, false);
            return;
        }
        if (source == this.startDebugButton) {
            // Without a job identity there is no job to service, so the click is ignored.
            if (this.debugInfo == null) {
                return;
            }
            // The job is serviced first and debug is then started on it; each step counts as
            // successful only when it returns no messages.
            String cmd = "STRSRVJOB JOB(" + this.debugInfo.getQualifiedName() + ")";
            try {
                AS400Message[] serviceJobMessages = this.main.connectionManager.runCommandMessages(this.vdSystem, cmd);
                if (serviceJobMessages.length == 0) {
                    AS400Message[] startDebugMessages = this.main.connectionManager.runCommandMessages(this.vdSystem, "STRDBG UPDPROD(*YES)");
                    if (startDebugMessages.length == 0) {
                        this.debugStatusLabel.setText("Debug: Started");
                        this.debugActive = true;
                    } else {
                        MessageDialogs.showMessage(this, "Error: " + startDebugMessages[0].getID(), startDebugMessages[0].getText(), JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    MessageDialogs.showMessage(this, "Error: " + serviceJobMessages[0].getID(), serviceJobMessages[0].getText(), JOptionPane.ERROR_MESSAGE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }
        if (source == this.endDebugButton) {
            // End Debug closes the dialog even when ending debug reported an error.
            endDebug();
            closeDialog();
        }
    }

    private void closeDialog() {
        SurveyorUtilities.disposeWindow(this);
    }

    public boolean isReloading() {
        return this.reloading;
    }

    public void setReloading(boolean reloading) {
        this.reloading = reloading;
    }

    public boolean isShowLibraryList() {
        return this.showLibraryList;
    }

    public void setShowLibraryList(boolean showLibraryList) {
        this.showLibraryList = showLibraryList;
    }

    public static void openForJobLog(ActionContext context, WindowMode wmode) {
        openCommandProcessorLog(context.getMain(), context.getSystem(), context.getComponent(), wmode);
    }

    /**
     * Shows the log of the first command server job. If there
     * are none, nothing opens.
     */
    public static void openCommandProcessorLog(Main main, VDSystem system, Component parent, WindowMode wmode) {
        // Lists the command server jobs on the system's AS400 connection.
        Job[] job = main.connectionManager.getAS400(system).getJobs(AS400.COMMAND);
        if (job.length > 0) {
            JobLogPanel item = new JobLogPanel(main, system, job[0]);
            // Not in debug mode and with no library list; because a ready panel is passed in, no
            // system info is fetched.
            JobLogDialog pan = new JobLogDialog(main, system, item, false, "Command Processor Job", false);
            // Reloading makes Refresh reload this panel's messages instead of rebuilding the
            // panels from system info.
            pan.setReloading(true);
            // Only these two window modes show the dialog; any other mode builds it and shows
            // nothing.
            if (wmode == WindowMode.SURVEYOR_DIALOG) {
                PanelDialog.showFor(parent, pan, true);
            } else if (wmode == WindowMode.SURVEYOR_FRAME) {
                new SurveyorFrame(pan, main, parent);
            }
        }
    }
}
