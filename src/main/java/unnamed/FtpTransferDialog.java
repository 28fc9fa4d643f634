/*
 * Moves IBM i save files between the host and the workstation over FTP, in the mode passed at
 * construction. The constructors store the sources and the mode, then buildUi lays out source and
 * destination panels whose contents depend on that mode; in mode 2 a generated SAVLIB or SAVOBJ
 * command fills a read-only area that only the Prompt button rewrites. Execute runs
 * validateInputs, which in mode 2 has SaveFileCreator create, clear and fill the save file on the
 * host, then opens an FtpLogDialog and starts run() on a new thread. run() builds a
 * SaveFileFtpTransfer in createFtpJob and transfers, and the job's log and progress events come
 * back through statusChanged and FTPEvent into that dialog.
 */
package unnamed;

import com.ibm.as400.access.AS400Message;
import com.ibm.as400.ui.util.CommandPrompter;
import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.ftp.FTPSurveyorEvent;
import com.evtenia.surveyor.ftp.FTPSurveyorEventListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class FtpTransferDialog extends BasePanel
   implements StatusListener, FTPSurveyorEventListener, ActionListener, Runnable
{
    protected Main mainApp = null;
    protected VDSystem system = null;
    /**
     * Save files to transfer in modes 0 and 1; stays null when built from the object constructor,
     * which hasMultipleSources allows for.
     */
    protected FileObjectReference[] sourceFiles = null;
    // 0 = save files to workstation, 1 = workstation to save file, 2 = save command output to workstation
    protected int mode = 2;
    /**
     * Objects to be saved in mode 2; only the second constructor sets it, and buildSaveCommand
     * reads it.
     */
    protected ObjectReferenceNew[] sourceObjects = null;
    private InputTextField destinationField = null;
    private Font titleFont = null;
    protected FtpLogDialog progressDialog = null;
    private PopupTextArea commandArea = null;
    /**
     * Set by runTransfer on the worker thread and read by the cancel actions on the event thread;
     * null until the first Execute.
     */
    private SaveFileFtpTransfer ftpJob = null;
    /**
     * Generated save file named in the initial command; runTransfer deletes the host save file
     * afterwards only if the command still resolves to this name.
     */
    private String saveFileName = null;
    /**
     * True while consecutive progress lines arrive, so each later one updates the line in place
     * instead of appending.
     */
    boolean transferStarted = false;

    /**
     * Mode and sources are stored before buildUi because the panel builders branch on them.
     */
    public FtpTransferDialog(Main aMainApp, VDSystem aSystem,
                             FileObjectReference[] sourceFiles, int mode)
    {
        mainApp = aMainApp;
        system = aSystem;
        this.sourceFiles = sourceFiles;
        this.mode = mode;
        buildUi();
    }

    /**
     * Always mode 2: the objects are saved to a generated save file by the command shown in the
     * panel.
     */
    public FtpTransferDialog(Main aMainApp, VDSystem aSystem,
                             ObjectReferenceNew[] sourceObjects)
    {
        mainApp = aMainApp;
        system = aSystem;
        this.sourceObjects = sourceObjects;
        this.mode = 2;
        buildUi();
    }

    private void buildUi()
    {
        // titleFont is read by every border the panel builders create, so it is fetched before the
        // two add calls build them.
        setName(buildTitle());
        titleFont = Main.getFontFor(this);
        setLayout(new BorderLayout(5, 5));
        add(buildCenterPanel(), BorderLayout.CENTER);
        add(buildButtonPanel(), BorderLayout.SOUTH);
    }

    /**
     * Modes 0 and 2 both download; a mode outside 0 to 2 gives an empty title.
     */
    private String buildTitle()
    {
        String title = "";
        if ((getMode() == 0) ||
            (getMode() == 2))
            title = "FTP to Workstation - " + system.getSystem();
        else if (getMode() == 1)
            title = "FTP from Workstation - " + system.getSystem();

        return title;
    }

    private JPanel buildCenterPanel()
    {
        JPanel p = new JPanel(new BorderLayout());
        p.add(buildSourcePanel(), BorderLayout.CENTER);
        p.add(buildDestinationPanel(), BorderLayout.SOUTH);
        return p;
    }

    private JPanel buildButtonPanel()
    {
        JPanel p = new JPanel();
        JButton btn = new JButton("Execute");
        btn.addActionListener(this);
        btn.setActionCommand("Execute");
        btn.setMnemonic('E');
        p.add(btn);

        p.add(ButtonFactory.createCloseButton(FtpTransferDialog.this));
        return p;
    }

    private JPanel buildSourcePanel()
    {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        TitledBorder tb = new TitledBorder("Source Information");
        tb.setBorder(BorderFactory.createEtchedBorder());
        tb.setTitleFont(titleFont);
        p.setBorder(tb);

        // In mode 1 the roles swap: the source box holds the workstation file field and the
        // destination box holds the save file table.
        if ((getMode() == 0))
            p.add(buildSaveFilePanel());
        else if (getMode() == 1)
            p.add(buildDestinationFilePanel());
        else if (getMode() == 2)
            p.add(buildSaveCommandPanel());
        return p;
    }

    private JPanel buildDestinationPanel()
    {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        TitledBorder tb = new TitledBorder("Destination Information");
        tb.setBorder(BorderFactory.createEtchedBorder());
        tb.setTitleFont(titleFont);
        p.setBorder(tb);

        if ((getMode() == 0) || (getMode() == 2))
            p.add(buildDestinationDirectoryPanel());
        else if (getMode() == 1)
            p.add(buildSaveFileSourcePanel());
        return p;
    }

    private JPanel buildSaveFilePanel()
    {
        JPanel p = new JPanel();
        p.add(buildSaveFileListPanel());
        return p;
    }

    /**
     * One table row per source file with its name and library; mode 1 uses a singular title
     * because it uploads into one save file.
     */
    private JPanel buildSaveFileListPanel()
    {
        JPanel p = new JPanel();
        String title = "";
        if (getMode() == 0)
            title = "Selected save file(s)";
        else if (getMode() == 1)
            title = "Selected save file";

        TitledBorder tb = new TitledBorder(title);
        tb.setBorder(BorderFactory.createEtchedBorder());
        tb.setTitleFont(titleFont);
        p.setBorder(tb);

        String[] columns = new String[]{"Save File", "Library"};
        ArrayList data = new ArrayList(sourceFiles.length);
        for (int i = 0; i < sourceFiles.length; i++)
        {
            ArrayList innerList = new ArrayList();
            innerList.add(sourceFiles[i].getObjectName());
            innerList.add(sourceFiles[i].getLibrary());
            data.add(innerList);
        }

        RowTablePanel sfTable = new RowTablePanel(columns, data);
        sfTable.setPreferredSize(new Dimension(250, 100));
        p.add(sfTable);
        return p;
    }

    /**
     * Builds destinationField; for each mode exactly one panel builder reaches this method, so the
     * field exists in all three modes. It is not editable, so only Browse fills it, and it is
     * wider in mode 2 to sit beside the command area.
     */
    private JPanel buildDestinationDirectoryPanel()
    {
        JPanel pnl = new JPanel(new BorderLayout(5, 5));
        JLabel label = null;
        if (hasMultipleSources())
            label = new JLabel("Directory:");
        else
            label = new JLabel("File:");
        int textboxSize = 23;
        if (getMode() == 2)
            textboxSize = 35;

        destinationField = new InputTextField(textboxSize);
        destinationField.setEditable(false);
        JButton browseBtn = new JButton(Main.resources.browseIcon);
        browseBtn.addActionListener(this);
        browseBtn.setActionCommand("Browse Destination");
        browseBtn.setMaximumSize(new Dimension(16, 16));
        browseBtn.setToolTipText("Browse...");
        pnl.add(label, BorderLayout.WEST);
        pnl.add(destinationField, BorderLayout.CENTER);
        pnl.add(browseBtn, BorderLayout.EAST);
        return pnl;
    }

    private JPanel buildSaveFileSourcePanel()
    {
        return buildSaveFilePanel();
    }

    private JPanel buildDestinationFilePanel()
    {
        return buildDestinationDirectoryPanel();
    }

    /**
     * The text comes from buildSaveCommand, which also sets saveFileName as a side effect. The
     * label sits in column 0, the scroll pane in column 1 spans two rows and takes all spare
     * space, and the Prompt button ends the row in column 2.
     */
    private JPanel buildSaveCommandPanel()
    {
        JPanel p = new JPanel();
        JLabel lbl = new JLabel("Save Command");

        commandArea = new PopupTextArea(6, 30);
        commandArea.setLineWrap(true);
        commandArea.setText(buildSaveCommand());
        commandArea.setEditable(false);
        commandArea.updateColors(true);
        commandArea.setCaretPosition(0);
        JScrollPane spane = new JScrollPane(commandArea);

        JButton button = new JButton("Prompt");
        button.setActionCommand("Prompt Command");
        button.addActionListener(this);

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = null;
        Insets panelInsets = new Insets(3, 3, 3, 3);

        p.setLayout(layout);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = panelInsets;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        layout.setConstraints(lbl, gbc);
        p.add(lbl);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.insets = panelInsets;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridheight = 2;
        gbc.weightx = 2.0D;
        gbc.weighty = 2.0D;
        gbc.fill = GridBagConstraints.BOTH;
        layout.setConstraints(spane, gbc);
        p.add(spane);

        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.insets = panelInsets;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        layout.setConstraints(button, gbc);
        p.add(button);

        return p;
    }

    /**
     * True only for more than one save file; mode 2 has no sourceFiles and so is always single.
     */
    private boolean hasMultipleSources()
    {
        if ((sourceFiles != null) && (sourceFiles.length > 1))
            return true;
        else
            return false;
    }

    /**
     * Builds one FileTransferEntry per file. With several sources every entry downloads into the
     * chosen directory; with one source the direction follows the mode and the target is the
     * destination field as typed.
     */
    private SaveFileFtpTransfer createFtpJob()
    {
        File dest = null;
        String direction = null;
        FileTransferEntry[] transferEntries = null;

        if (hasMultipleSources())
        {
            transferEntries = new FileTransferEntry[sourceFiles.length];
            for (int i = 0; i < transferEntries.length; i++)
            {
                // Library is trimmed and joined to the object name, so library "QGPL " and object
                // DATA become QGPL_DATA, then dir/QGPL_DATA.savf via savfPath.
                String nm = sourceFiles[i].getLibrary().trim() + "_" +
                    sourceFiles[i].getObjectName();
                transferEntries[i] = new FileTransferEntry(sourceFiles[i],
                                                           "get", savfPath(nm));
            }
        }
        else
        {
            direction = "";
            if ((getMode() == 0) ||
                (getMode() == 2))
                direction = "get";
            else if (getMode() == 1)
                direction = "put";

            transferEntries = new FileTransferEntry[1];
            if (getMode() == 2)
            {
                // The host source is taken from the SAVF parameter of the command, e.g.
                // "SURVEYOR/S1" splits into library SURVEYOR and object S1, marked as a SAVF.
                String savf = getSaveFilePath();
                String library = savf.substring(0, savf.indexOf('/'));
                String objName = savf.substring(savf.indexOf('/') + 1);
                FileObjectReference src = new FileObjectReference(objName,
                                                                  library);
                src.setObjectAttribute("SAVF");
                transferEntries[0] = new FileTransferEntry(src, direction,
                                                           new File(destinationField.getText().
                    trim()));
            }
            else
                transferEntries[0] = new FileTransferEntry(sourceFiles[0],
                                                           direction,
                                                           new File(
                                                               destinationField.
                                                               getText().trim()));
        }

        SaveFileFtpTransfer job =
            new SaveFileFtpTransfer(mainApp.connectionManager.getAS400(system),
                               transferEntries);
        // Rename on conflict is turned off for a single transfer, where the user picked the exact
        // target file.
        if (!hasMultipleSources())
            job.setRenameOnConflict(false);
        // The dialog listens to both streams: log messages go to statusChanged and progress events
        // to FTPEvent.
        job.addLogListener(this);
        job.addProgressListener((FTPSurveyorEventListener) this);
        return job;
    }

    /**
     * Joins the destination directory, the name and a .savf extension with the platform separator.
     */
    private File savfPath(String lp)
    {
        return new File(
            destinationField.getText() + File.separator + lp + "." + "savf");
    }

    /**
     * Runs on the worker thread started by Execute.
     */
    private void runTransfer()
    {
        ftpJob = createFtpJob();
        if (ftpJob != null)
        {
            try
            {
                ftpJob.transfer();
                try
                {
                    // The temporary save file is removed only while the command still names the
                    // generated file, so a save file the user named in the prompt is kept; a
                    // failed delete is only printed.
                    if ((saveFileName != null) && (saveFileName.equals(getSaveFilePath())))
                    {
                        String dltCmd = "DLTF FILE(" + saveFileName + ")";
                        mainApp.connectionManager.runCommand(system, dltCmd);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // A refused connection is detected from the exception text and leads to an offer
                // to start the FTP server; any other failure is shown over the progress dialog.
                if (e.toString().indexOf("Connection refused") != -1)
                    offerServerStart();
                else
                    MessageDialogs.showException(progressDialog, e, false);
            }
        }
    }

    /**
     * A Yes answer hands the start request to a ServerStartTask; the transfer itself is not
     * retried.
     */
    private void offerServerStart()
    {
        int opt = JOptionPane.showConfirmDialog(Main.mainFrame,
            "FTP Server may not be started.\n" +
            "Would you like to try and start it now?",
            "Connection refused",
            JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
        if (opt == JOptionPane.YES_OPTION)
            new ServerStartTask(this).start();
    }

    /**
     * With several sources the chooser picks a directory, starting at the default export
     * directory; with one it picks a file, starting from defaultDestination.
     */
    private void browseDestination()
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setApproveButtonMnemonic('S');
        if (hasMultipleSources())
        {
            chooser.setApproveButtonToolTipText("Choose selected directory");
            chooser.setDialogTitle("Select Destination Directory");
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            chooser.setSelectedFile(new File(Main.prefs.getDefaultExportDirectory()));

            if (chooser.showDialog(this, "Select") == JFileChooser.APPROVE_OPTION)
            {
                String selectedFile = chooser.getSelectedFile().getAbsolutePath();
                destinationField.setText(selectedFile);
            }
        }
        else
        {
            chooser.setDialogTitle("Select Destination File");
            chooser.setApproveButtonToolTipText("Use selected file");
            chooser.setSelectedFile(defaultDestination());
            chooser.setFileFilter(SpecFileTypes.SAVE_FILE.createFileFilter());

            if (chooser.showDialog(this, "Select") == JFileChooser.APPROVE_OPTION)
            {
                String selectedFileName = chooser.getSelectedFile().getAbsolutePath();
                // The .savf extension is added only while the save-file filter is still the one
                // selected.
                if (chooser.getFileFilter() instanceof SpecFileFilter)
                    selectedFileName =
                        SpecFileTypes.SAVE_FILE.withExtension(selectedFileName);
                destinationField.setText(selectedFileName);
            }
        }
    }

    /**
     * Keeps the typed destination when its parent directory exists; otherwise builds a name under
     * the default export directory.
     */
    protected File defaultDestination()
    {
        File dest = null;
        boolean newFile = false;
        if (destinationField.getText().trim().length() > 0)
        {
            dest = new File(destinationField.getText());
            if (dest.getParentFile() == null || !dest.getParentFile().exists())
                newFile = true;
        }
        else
            newFile = true;

        if (newFile)
        {
            String defaultExportFolder = Main.prefs.getDefaultExportDirectory();
            // Mode 1 just points the chooser at the export directory itself.
            if (getMode() == 1)
                return new File(defaultExportFolder.trim() + Main.fileSeparator + ".");
            else
            {
                File defaultFolder = new File(defaultExportFolder);
                String opts = "untitled";
                if (getMode() == 0)
                    opts = sourceFiles[0].getObjectName();
                else if (getMode() == 2)
                {
                    String savf = getSaveFilePath();
                    if (savf.length() > 0)
                    {
                        // Mode 2 derives the name from the SAVF path, e.g. "SURVEYOR/S1" gives
                        // SURVEYOR_S1.savf; without a SAVF parameter it stays untitled.savf.
                        opts = savf.replace('/', '_');
                    }
                }
                File testFile = new File(defaultFolder, opts);
                dest = new File(testFile.getAbsolutePath() + "." + "savf");
            }

        }
        return dest;
    }

    /**
     * Returns true only when no message was produced. Checks run in order and the first failure
     * wins: destination present, then in mode 2 a SAVF parameter, then the host-side save file
     * preparation.
     */
    public boolean validateInputs()
    {
        boolean jobLogAvailable = false;
        String destination = destinationField.getText();
        String valMessage = null;
        if ((destination == null) || (destination.trim().length() == 0))
        {
            if (hasMultipleSources())
                valMessage = "You must specify a destination directory. ";
            else
                valMessage = "You must specify a destination file. ";
        }

        if ((getMode() == 2) && (valMessage == null))
        {
            String saveFilePath = getSaveFilePath();
            if (saveFilePath.length() == 0)
                valMessage = "A save file name must be specified on the SAVF parameter.";
            else
            {
                // From here the host has run commands, so the error dialog offers the command
                // processor job log.
                jobLogAvailable = true;
                // The creator's dialog is shown from its constructor and its worker runs the
                // CRTSAVF, CLRSAVF and save commands; the loop waits until isWorking reports the
                // worker finished before its result is read.
                SaveFileCreator c =
                    new SaveFileCreator(this, (Frame) SwingUtilities.getAncestorOfClass(
                        Frame.class, this), saveFilePath);
                while (c.isWorking())
                    ;
                valMessage = c.getResult();
            }
        }
        if (valMessage != null)
        {
            if (jobLogAvailable)
            {
                String ret = MessageDialogs.showOptionDialog(this,
                                                             valMessage,
                                                             "Error",
                                                             JOptionPane.YES_NO_OPTION,
                                                             JOptionPane.ERROR_MESSAGE,
                                                             null,
                                                             new String[]{"OK", "Job Log"},
                                                             "OK");
                if ((ret != null) && ("Job Log".equals(ret)))
                    JobLogDialog.openCommandProcessorLog(mainApp,
                                                         system,
                                                         this,
                                                         WindowMode.
                                                         SURVEYOR_DIALOG);
            }
            else
                MessageDialogs.showError(this, valMessage);
        }
        return valMessage == null;
    }

    /**
     * Only the first message counts, and only with severity above zero, giving its ID and text on
     * two lines; null means success to every caller, including an empty array.
     */
    String messageText(AS400Message[] messages)
    {
        String messageText = null;
        if ((messages.length > 0) && (messages[0].getSeverity() > 0))
            messageText = messages[0].getID() + "\n" + messages[0].getText();
        return messageText;
    }

    private void createProgressDialog()
    {
        // This panel is passed as the action listener, so the dialog's cancel button comes back to
        // actionPerformed as "Cancel FTP".
        progressDialog = new FtpLogDialog(this, "", true, this, hasMultipleSources());
        progressDialog.setProgressBarSize(425, 25);
        progressDialog.setCancelActionCommand("Cancel FTP");
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        String ac = e.getActionCommand();
        if (ac.equals("Close"))
            SurveyorUtilities.disposeWindow(this);
        else if (ac.equals("Execute"))
        {
            if (validateInputs())
            {
                // The worker is started before the progress dialog is shown; run() later disposes
                // it or switches it to its completed state.
                createProgressDialog();
                new Thread(this).start();
                progressDialog.setVisible(true);
                return;
            }
        }
        else if (ac.equals("Browse Destination"))
            browseDestination();
        else if (ac.equals("Cancel FTP"))
        {
            // Abort stops the current transfer; "Cancel All Action" also marks the dialog
            // cancelled and cancels the whole job.
            if (ftpJob != null)
                ftpJob.abort();
        }
        else if (ac.equals("Cancel All Action"))
        {
            progressDialog.setCancelled(true);
            ftpJob.cancel();
        }
        else if (ac.equals("Done"))
            progressDialog.dispose();
        else if (ac.equals("Prompt Command"))
        {
            // The prompter starts from the command without newlines; a return of 0 means accepted,
            // and its result is reformatted back into the area.
            Frame f = (Frame) SwingUtilities.windowForComponent(FtpTransferDialog.this);
            CommandPrompter crp =
                new CommandPrompter(f,
                                    mainApp.connectionManager.getAS400(system),
                                    getCommandText());
            if (crp.showDialog(system.getSystem() + " - ") == 0)
            {
                commandArea.setText(CustomCommands.formatCommandText(crp.getCommandString()));
                commandArea.setCaretPosition(0);
            }
        }
    }

    public int getMode()
    {
        return mode;
    }

    /**
     * The area holds formatted text; newlines are stripped before it is parsed, prompted or run.
     */
    private String getCommandText()
    {
        return CustomCommands.stripNewlines(commandArea.getText());
    }

    @Override
    public void statusChanged(StatusEvent dm)
    {
        // Code 10 is shown as a status message; any other code goes to the error messages.
        if (dm.getCode() == 10)
            progressDialog.addStatusMessage(dm.getMessage());
        else
            progressDialog.addErrorMessage(dm.getMessage());
    }

    // Event ids: 2 = progress line, 3 = file size, 4 = bytes transferred
    @Override
    public void FTPEvent(FTPSurveyorEvent evt)
    {
        // The first progress line is appended ('A') and later ones in the same run update it
        // ('U').
        if (evt.getId() == 2)
        {
            if (transferStarted)
                progressDialog.appendOrUpdateLine(evt.getMessage(), 'U');
            else
                progressDialog.appendOrUpdateLine(evt.getMessage(), 'A');
            transferStarted = true;
        }
        else if ((evt.getId() != 3) &&
                 evt.getId() != 4)
        {
            transferStarted = false;
            progressDialog.addLogLine(evt.getMessage());
        }

        if (evt.getId() == 3)
        {
            try
            {
                // The bar maximum is an int, so sizes above it are clamped, e.g. 3,000,000,000
                // becomes 2,147,483,647, while setTotalSize keeps the full long.
                long l = Long.parseLong(evt.getMessage());
                if (l > Integer.MAX_VALUE)
                    progressDialog.setProgressMaximum(Integer.MAX_VALUE);
                else
                    progressDialog.setProgressMaximum((int) l);
                progressDialog.setTotalSize(l);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (evt.getId() == 4)
        {
            try
            {
                // Same clamp for the bar value; reportTransferred gets the exact count.
                // Unparseable numbers are only printed.
                long l = Long.parseLong(evt.getMessage());
                progressDialog.setProgressValue((int) Math.min(l, Integer.MAX_VALUE));
                progressDialog.reportTransferred(l);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Generates the save file name first, then builds the command. A single *LIB object becomes
     * SAVLIB; otherwise SAVOBJ lists every object name, takes the first object's library, and
     * lists each distinct type once in HashSet order.
     */
    private String buildSaveCommand()
    {
        saveFileName = generateSaveFileName();
        if ((sourceObjects.length == 1) &&
            (sourceObjects[0].getObjectType().equals("*LIB")))
        {
            return CustomCommands.formatCommandText("SAVLIB LIB(" +
                sourceObjects[0].getObjectName() +
                ") DEV(*SAVF) SAVF(" + saveFileName + ")");
        }

        HashSet types = new HashSet(sourceObjects.length);
        String objects = "";
        String objtypes = "";
        String membrs = "";
        String lib = sourceObjects[0].getLibrary();
        boolean sameLib = FtpTransferPanel.allSameFileAndLibrary(sourceObjects);
        for (int j = 0; j < sourceObjects.length; j++)
        {
            objects += sourceObjects[j].getObjectName() + " ";
            types.add(sourceObjects[j].getObjectType());
            // When all sources are members of one file and library, each is cast to a file
            // reference and the members are grouped, e.g. members M1 and M2 of file F give "
            // FILEMBR((F (M1 M2)" and, with the closing "))" below, " FILEMBR((F (M1 M2)))".
            if (sameLib)
            {
                FileObjectReference fobj = (FileObjectReference) sourceObjects[j];
                if (membrs.length() == 0)
                {
                    membrs = " FILEMBR((" + fobj.getObjectName() + " (" +
                        fobj.getMember();
                }
                else
                {
                    membrs += " " + fobj.getMember();
                    if (j + 1 == sourceObjects.length)
                        membrs += ")";
                }
            }
            else if (sourceObjects[j] instanceof FileObjectReference)
            {
                FileObjectReference fobj = (FileObjectReference) sourceObjects[j];
                // Otherwise only file references with a named member other than *FIRST are listed,
                // as name and member pairs, e.g. " FILEMBR((F1 M1 F2 M2 ))".
                if ((fobj.getMember().length() > 0) && (!fobj.getMember().equals("*FIRST")))
                {
                    if (membrs.length() == 0)
                        membrs = " FILEMBR((";
                    membrs += fobj.getObjectName() + " " + fobj.getMember() + " ";
                }
            }
        }

        if (membrs.length() > 0)
            membrs += "))";

        for (Iterator i = types.iterator(); i.hasNext();)
        {
            objtypes += ((String) i.next()) + " ";
        }
        return CustomCommands.formatCommandText("SAVOBJ OBJ(" + objects + ") LIB(" + lib +
            ") DEV(*SAVF) OBJTYPE(" + objtypes + ") SAVF(" +
            saveFileName + ")" + membrs);
    }

    /**
     * Keeps the last nine digits of the current time in milliseconds, so a 13-digit value
     * contributes its final nine after "SURVEYOR/S"; "SURVEYOR/S1" is used only when the value has
     * nine digits or fewer.
     */
    private String generateSaveFileName()
    {
        String sfile = "SURVEYOR/S1";
        String tmp = String.valueOf(System.currentTimeMillis());
        if (tmp.length() > 9)
        {
            int dec = tmp.length() - 9;
            sfile = "SURVEYOR/S" + tmp.substring(dec);
        }
        return sfile;
    }

    /**
     * Reads the text between "SAVF(" and the following ")"; an unqualified name is looked up on
     * the host through *LIBL as a *FILE and prefixed with the returned library, e.g. S1 found in
     * MYLIB gives "MYLIB/S1". Returns an empty string when there is no SAVF parameter, and may
     * call the host each time.
     */
    private String getSaveFilePath()
    {
        String sav = "";
        String comText = getCommandText();
        int dex = comText.indexOf("SAVF(");
        if (dex != -1)
        {
            sav = comText.substring(dex + 5, comText.indexOf(")", dex + 4));
            if (sav.indexOf('/') == -1)
            {
                String lib = mainApp.connectionManager.callVdcp(system, sav, "*LIBL", "*FILE").trim();
                if (lib.length() != 0)
                    sav = lib + "/" + sav;
            }
        }
        return sav;
    }

    /**
     * Returns the command with its SAVF name library-qualified, e.g. "SAVF(S1)" becomes
     * "SAVF(MYLIB/S1)"; a qualified name or no SAVF parameter leaves it unchanged.
     */
    final String resolveSaveCommand()
    {
        String comText = getCommandText();
        int dex = comText.indexOf("SAVF(");
        if (dex != -1)
        {
            String sav = comText.substring(dex + 5, comText.indexOf(")", dex + 4));
            if (sav.indexOf('/') == -1)
            {
                sav = comText.substring(0, dex + 5) +
                    getSaveFilePath() +
                    comText.substring(comText.indexOf(")", dex + 4));
                return sav;
            }
        }
        return comText;
    }

    @Override
    public void run()
    {
        // Worker thread body: the progress dialog is closed on the event thread unless preference
        // flag 65536 is set, in which case it stays open in its completed state.
        progressDialog.setTitle(buildTitle());
        runTransfer();
        if (!BitMaskUtil.isFlagSet(Main.prefs.getMask(), 65536))
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    progressDialog.dispose();
                }
            });
        }
        else
            progressDialog.showCompleted();
    }
}
