/*
 * Collects the save-file and restore options for sending a set of objects to a remote system. It
 * turns them into one FTPOBJ command, optionally wrapped in SBMJOB. startFtp is the entry point:
 * it reads the batch choice, runs validateInputs to resolve the remote address and credentials,
 * and starts FtpTransferWorker. That worker calls executeSubmit, which builds the command with
 * buildFtpCommand and runs it through the connection manager. The fields sendBatch, logId,
 * submittedJob and memberOptionDefaulted are shared between this panel and the worker. The radio
 * buttons and the save-file editor key handler keep restoreFlag and the enabled state of the
 * fields in step.
 */
package unnamed;

import com.ibm.as400.access.AS400Message;
import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Convenient panel that holds Ftp submit options.
 */

public class FtpSubmitPanel extends BasePanel implements ItemListener {

  /**
   * Objects to send. validateInputs requires all of them to share the first object's library. In
   * member mode, every entry is cast to FileObjectReference and taken as a member of the first
   * entry's file.
   */
  private ObjectReferenceNew[] objectRefs;
  private InputTextField saveLibrary;
  private InputTextField restoreLibrary;
  private EditableComboBox saveFileCombo;
  private EditableComboBox releaseCombo;
  private EditableComboBox memberOptionCombo;
  private JRadioButton restoreYesButton;
  private JRadioButton restoreNoButton;
  Main main;
  VDSystem system;
  /**
   * True when the command is wrapped in SBMJOB. startFtp sets it on each call, and buildFtpCommand
   * and FtpTransferWorker read it.
   */
  boolean sendBatch;
  /**
   * Set by executeSubmit when the server rejects RMBROPT and the user chooses Continue.
   * buildFtpCommand then leaves out RMBROPT, and FtpTransferWorker retries once and clears the
   * flag.
   */
  boolean memberOptionDefaulted = false;
  private boolean memberMode = false;
  /**
   * Replaced on every buildFtpCommand call by a fresh id from the server. It is later used to tag
   * the submitted job and to open the log viewer.
   */
  String logId;
  private String remoteSystem;
  private String userId;
  /**
   * The text that comes before "submitted" in a CPC1221 message.
   */
  String submittedJob;
  private String batchOptions;
  private String systemName;
  /**
   * Comes either from the sign-on dialog or from the stored system entry; validateInputs sets it.
   */
  private char[] password;
  /**
   * Either 'Y' or 'N'. itemStateChanged keeps it in step with the radio buttons, and
   * buildFtpCommand emits it as RESTORE.
   */
  private char restoreFlag;
  /**
   * When true, non-member mode sends *ALL even for file references that name a member.
   */
  private boolean allMembers = false;


  public FtpSubmitPanel(Main theMain,
                        VDSystem theSystem,
                        ObjectReferenceNew[] theObjectRefs,
                        boolean memberMode) {

    objectRefs = theObjectRefs;
    system = theSystem;
    main = theMain;
    this.memberMode = memberMode;

    JPanel topSection = new JPanel();
    topSection.setLayout(new BoxLayout(topSection, BoxLayout.Y_AXIS));

    topSection.add(createSaveFileOptionsPanel());
    topSection.add(createRestoreOptionsPanel());

    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    setLayout(new BorderLayout(0, 5));
    add(topSection, "Center");
  }

  /**
   * Creates the Save File panel.
   */
  private JPanel createSaveFileOptionsPanel() {
    JPanel savePanel = new JPanel(new BorderLayout());
    TitledBorder border = new TitledBorder("Target Save File Options");
    border.setTitleFont(Main.getFontFor(this));

    savePanel.setBorder(border);
    FormPanel panel = new FormPanel(3);

    JLabel label = new JLabel("Save File:");
    panel.add(label);

    saveFileCombo = new EditableComboBox();
    saveFileCombo.setEditable(true);
    saveFileCombo.setTextCase(1);
    saveFileCombo.addItem("");
    saveFileCombo.addItem("*AUTOGEN");
    // *AUTOGEN is both the initial value and the value validateInputs puts back when the field is
    // left blank.
    saveFileCombo.setSelectedItem("*AUTOGEN"); // defaulted
    // handleKey looks for this component name to enable the library field.
    saveFileCombo.getEditor().getEditorComponent().setName("toSaveFile");


    panel.add(saveFileCombo);

    label = new JLabel("Library:");
    panel.add(label);

    saveLibrary = new InputTextField();
    saveLibrary.setTextCase(1);
    saveLibrary.setMaxLength(10);
    // The library field starts disabled and shows QTEMP. It is enabled only when a key event
    // arrives from the save-file editor.
    saveLibrary.setEnabled(false); // defaulted
    saveLibrary.setText("QTEMP"); // defaulted
    panel.add(saveLibrary);

    label = new JLabel("Target Release:");
    panel.add(label);

    releaseCombo = new EditableComboBox();
    releaseCombo.setEditable(true);

    releaseCombo.addItem("*CURRENT");
    releaseCombo.addItem("V7R5M0");
    releaseCombo.addItem("V7R4M0");
    releaseCombo.addItem("V7R3M0");
    releaseCombo.addItem("V7R2M0");
    releaseCombo.addItem("V7R1M0");
    releaseCombo.addItem("V6R1M0");

    releaseCombo.setSelectedItem("*CURRENT"); // defaulted
    panel.add(releaseCombo);

    savePanel.add(panel, BorderLayout.CENTER);
    // The blank label takes its preferred width on the east side, which narrows the form column.
    savePanel.add(new JLabel("                                                       "),
                  BorderLayout.EAST);

    return savePanel;
  }

  /**
   * Creates the restore options panel.
   */
  private JPanel createRestoreOptionsPanel() {
    JPanel restorePanel = new JPanel(new BorderLayout());
    FormPanel panel = new FormPanel(3);
    TitledBorder border = new TitledBorder("Restore Save File Options");
    border.setTitleFont(Main.getFontFor(this));

    restorePanel.setBorder(border);

    JLabel label = new JLabel("Restore?:");
    panel.add(label);

    JPanel radioPanel = new JPanel();
    radioPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    restoreYesButton = new JRadioButton();
    restoreYesButton.setText("Yes");
    restoreYesButton.setActionCommand("RestoreYes");
    restoreYesButton.setSelected(true); // defaulted
    // restoreFlag is set directly because setSelected runs before the item listener is added, so
    // itemStateChanged does not fire for this default.
    restoreFlag = 'Y'; // defaulted
    radioPanel.add(restoreYesButton);
    restoreNoButton = new JRadioButton();
    restoreNoButton.setText("No");
    restoreNoButton.setActionCommand("RestoreNo");
    radioPanel.add(restoreNoButton);

    ButtonGroup buttonGroup = new ButtonGroup(); // create ButtonGroup
    buttonGroup.add(restoreYesButton);
    buttonGroup.add(restoreNoButton);

    restoreYesButton.addItemListener(this);
    restoreNoButton.addItemListener(this);

    panel.add(radioPanel);

    label = new JLabel("Restore Library:");
    panel.add(label);

    restoreLibrary = new InputTextField();
    restoreLibrary.setTextCase(1);
    restoreLibrary.setMaxLength(10);
    restoreLibrary.setText("*SAVLIB"); // defaulted
    panel.add(restoreLibrary);

    label = new JLabel("Database member option:");
    panel.add(label);

    memberOptionCombo = new EditableComboBox();
    // With *MATCH selected, buildFtpCommand omits RMBROPT altogether.
    memberOptionCombo.addItem("*MATCH");
    memberOptionCombo.addItem("*ALL");
    memberOptionCombo.addItem("*NEW");
    memberOptionCombo.addItem("*OLD");

    panel.add(memberOptionCombo);

    restorePanel.add(panel, BorderLayout.CENTER);
    restorePanel.add(new JLabel("                                                       "),
                     BorderLayout.EAST);

    return restorePanel;
  }

  public boolean getMemberMode() {
    return this.memberMode;
  }

  /**
   * Returns the FTP command string.
   */
  public String buildFtpCommand() {
    // Builds the command from the panel fields and from the values validateInputs set, so
    // validateInputs must run first; without it userId is null and the append fails. Building also
    // makes two server calls: one to encrypt the password and one to obtain a new logId.
    StringBuilder cmd = new StringBuilder();

    // In batch mode the whole command sits inside SBMJOB CMD(...). The closing paren and
    // batchOptions are appended at the end.
    if (sendBatch) {
      cmd.append("SBMJOB CMD(");
    }

    cmd.append(Main.surveyorLibrary);
    cmd.append("/FTPOBJ ");
    cmd.append("LSYSTEM('X");
    cmd.append("') RSYSTEM('");
    cmd.append(remoteSystem);
    cmd.append("') USER(");
    cmd.append(userId.toLowerCase().trim());
    cmd.append(") PASSWD(");

    // When no encrypted form comes back, the plain password is sent with DECRYPT(N); otherwise the
    // encrypted text is sent with DECRYPT(Y).
    String encryptedString = main.connectionManager.runCharCommand(system, password);
    if (encryptedString == null) {
    	cmd.append(String.valueOf(password).trim());
    	cmd.append(") DECRYPT(N) ");
    }
    else {
    	cmd.append(encryptedString);
    	cmd.append(") DECRYPT(Y) ");
    }
    cmd.append("LOGID(");
    logId = main.connectionManager.callVdrp600c(system, remoteSystem);
    cmd.append(logId.trim());
    cmd.append(") LIB(");
    // LIB is taken from the first object only, which is why validateInputs rejects objects from
    // different libraries.
    cmd.append(objectRefs[0].getLibrary());
    cmd.append(") OBJECT(");
    // Each object becomes (NAME TYPE (MEMBER)) or (NAME TYPE *ALL). For example, file CUST with
    // member M1 plus program P1 gives OBJECT((CUST *FILE (M1)) (P1 *PGM *ALL)). When allMembers is
    // true, members are ignored and *ALL is sent.
    if (!getMemberMode()) {
      for (int i = 0; i < objectRefs.length; i++) {
        cmd.append('(');
        cmd.append(objectRefs[i].getObjectName());
        cmd.append(' ');
        cmd.append(objectRefs[i].getObjectType());
        if ((objectRefs[i] instanceof FileObjectReference) &&
            (((FileObjectReference) objectRefs[i]).getMember() !=
             null) &&
            (((FileObjectReference) objectRefs[i]).getMember().length() >
             0) && !(this.isAllMembers())) {
          cmd.append(" (");
          cmd.append(((FileObjectReference) objectRefs[i]).getMember());
          cmd.append(')');
        } else {
          cmd.append(" *ALL");
        }
        cmd.append(')');
        if (((i + 1) != objectRefs.length)) {
          cmd.append(' ');
        }
      }
    } else { // members of the first file's object
      // The name and type come from the first entry, then every entry's member is listed. For
      // example, members A, B and C of CUST give OBJECT((CUST *FILE (A B C))); the third closing
      // paren is added by the FSAVF append.
      for (int i = 0; i < objectRefs.length; i++) {
        if (i == 0) {
          cmd.append('(');
          cmd.append(objectRefs[i].getObjectName());
          cmd.append(' ');
          cmd.append(objectRefs[i].getObjectType());
          cmd.append(" (");
        }
        cmd.append(((FileObjectReference) objectRefs[i]).getMember());
        if (((i + 1) != objectRefs.length)) {
          cmd.append(' ');
        }
      }
      cmd.append(')');
      cmd.append(')');

    }

    cmd.append(") FSAVF(");
    cmd.append(("QTEMP/*AUTOGEN"));
    cmd.append(") TSAVF(");

    String saveFileName = (((JTextField) saveFileCombo.getEditor().getEditorComponent()).getText());
    // Any save-file text that begins with *AUTOGEN is sent as *FROMFILE.
    if (saveFileName.startsWith("*AUTOGEN")) {
      saveFileName = "*FROMFILE";
    }
    if ((saveLibrary.getText().trim().length() == 0) &&
        (saveFileName.equals("*FROMFILE"))) {
      cmd.append("QTEMP");
    } else {
      cmd.append(saveLibrary.getText().trim());
    }
    cmd.append('/');
    cmd.append(saveFileName);
    cmd.append(") TGTRLS(");
      cmd.append(((JTextField) releaseCombo.getEditor().getEditorComponent()).getText().trim());
     cmd.append(") RESTORE(");
    cmd.append(restoreFlag);
    cmd.append(") RLIB(");
    cmd.append(restoreLibrary.getText().trim());

    String memberOption = memberOptionCombo.getSelectedItem().toString();
    // RMBROPT is added only for a non-*MATCH choice, and only if the server has not already
    // rejected it in this run.
    if (!memberOptionDefaulted &&
        !("*MATCH".equals(memberOption))) {
      cmd.append(") RMBROPT(");
      cmd.append(memberOption);
    }

    cmd.append(')');
    if (sendBatch) {
      cmd.append(')');
      // batchOptions is appended as it is, after the closing paren of SBMJOB CMD(...).
      cmd.append(batchOptions);
    }



    return cmd.toString();
  }

  /**
   *  Executes the FTP.
   */
  final boolean executeSubmit() {
    // Returns true on failure. Only the first returned message is examined, and an empty message
    // list counts as success.
    boolean submitFailed = false;
    try {
      AS400Message[] msgs = main.connectionManager.runCommand(system,
        buildFtpCommand());
      if (msgs.length != 0) {
        if (msgs[0].getID().equals("CPC1221")) { // job submitted
          String messageText = msgs[0].getText();
          MessageDialogs.showMessage(this, "Information: " + msgs[0].getID(),
                                     messageText, JOptionPane.INFORMATION_MESSAGE);
          // The job text is recorded against logId through updateLogJob. If "submitted" is
          // missing, substring throws, and the catch below reports that as a failure.
          submittedJob = messageText.substring(0, messageText.indexOf("submitted"));
          main.connectionManager.updateLogJob(system, submittedJob, logId);
        }
        // Error when library version is lower than 3.0.6, and RMBROPT specified.
        else if (msgs[0].getID().equals("CPD0043") && msgs[0].getText().indexOf("RMBROPT") > -1) {
          // Continue sets memberOptionDefaulted and returns not-failed, which makes
          // FtpTransferWorker rebuild and rerun the command without RMBROPT. Abort, or closing the
          // dialog, counts as a failure.
          String option = MessageDialogs.showOptionDialog(
              this,
              "Library version must be 3.0.6 or higher to select a member option.\nUse the Update Server feature to upgrade the Library version.\n\nPress Continue to proceed with FTP using default member option.",
              "Continue?",
              JOptionPane.YES_NO_OPTION,
              JOptionPane.QUESTION_MESSAGE,
              null,
              new String[] {"Continue", "Abort"},
              "Continue");

          if (option == null || "Abort".equals(option)) {
            submitFailed = true;
          } else {
            memberOptionDefaulted = true;
          }

        } else {
          // Any other first message is treated as an error and always counts as a failure. The
          // user can open the command processor job log from the dialog.
          String option=    MessageDialogs.showOptionDialog(this,
                                   MessageDialogs.formatText(
                                     msgs[0].getText(), 200),
                                   "Error: " + msgs[0].getID(), JOptionPane.YES_NO_OPTION,
                                   JOptionPane.ERROR_MESSAGE, null,
                                   new String[] {"OK", "Job Log"}, "OK");
          if (option != null && "Job Log".equals(option)) {
                 JobLogDialog.openCommandProcessorLog(main, system,
                                               this, WindowMode.SURVEYOR_DIALOG);

          }
          submitFailed = true;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      submitFailed = true;
    }
    return submitFailed;
  }

  /**
   * Asks the user to confirm the given message.
   */
  private boolean confirm(String message) {
    if (MessageDialogs.confirm(this, message) == JOptionPane.YES_OPTION) {
      return true;
    }
    return false;
  }

  /**
   * Checks the inputs and populates user id and passwords.
   * @return false if inputs are in error.
   */
  private boolean validateInputs() {

    // systemName must have been set through setSystemName beforehand. When it equals this system's
    // name, the user must confirm before continuing.
    if (systemName.equals(system.getSystem())) if (!confirm(
        "The local and remote systems are the same\nContinue?")) {
      return false;
    }

    // Compares every object with the first one; index 0 simply matches itself.
    for (int i = 0; i < objectRefs.length; i++) {
      if (!objectRefs[0].getLibrary().equals(objectRefs[i].getLibrary())) {

        MessageDialogs.showMessage(this, "Error: ",
                                   "All objects must be in same library.",
                                   JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }

    // Example: a *LIB object together with one *FILE gives an error, while a single *LIB object on
    // its own passes.
    int libCount = 0; // if *LIB object is included, must be only object
    for (int i = 0; i < objectRefs.length; i++) {
      if (objectRefs[i].getObjectType().startsWith("*LIB")) {
        libCount++;
      }
    }
    if (libCount > 0 && objectRefs.length > 1) {

      MessageDialogs.showMessage(this, "Error: ",
                                 "Only one library object may be selected, and must be the only object selected.",
                                 JOptionPane.ERROR_MESSAGE);

      return false;

    }

    String targetRelease = ((JTextField) releaseCombo.getEditor().getEditorComponent()).
        getText();
    // Blank release and save-file fields are reset to their defaults in the combo before the
    // checks, so buildFtpCommand never sends an empty TGTRLS or save-file name.
    if (targetRelease == null || targetRelease.trim().length() == 0) {
      releaseCombo.setSelectedItem("*CURRENT");
    }

    String saveFile = ((JTextField) saveFileCombo.getEditor().
                       getEditorComponent()).getText();
    if (saveFile == null || saveFile.trim().length() == 0) {
      saveFileCombo.setSelectedItem("*AUTOGEN");
    }

    // save/restore combination, if Restore? No
    String vsaveFile = ((JTextField) saveFileCombo.getEditor().
                        getEditorComponent()).getText();
    // Restore No needs a named save file, so *AUTOGEN is rejected in that case.
    if (restoreFlag == 'N' && vsaveFile.equals("*AUTOGEN")) {

      MessageDialogs.showMessage(this, "Error: ",
                                 "*AUTOGEN is not allowed when Restore? No is selected.",
                                 JOptionPane.ERROR_MESSAGE);

      return false;
    }

    // a save file other than *AUTOGEN needs a save library
    if (saveLibrary.getText().trim().length() == 0 &&
        !vsaveFile.equals("*AUTOGEN")) {

      MessageDialogs.showMessage(this, "Error: ",
                                 "To Save File Libary must not be blank.",
                                 JOptionPane.ERROR_MESSAGE);
      return false;
    }

    VDSystem rs = main.findSystem(systemName);

    // The remote system's IP, not its name, goes into RSYSTEM.
    remoteSystem = rs.getIP().trim();
    // The sign-on panel's result is read right after the dialog is created. Cancelling, a blank
    // user id or an empty password stops the send.
    if (rs.isUserOrPasswordEmpty()) {                   // no stored sign-on

        SignOnPanel signonp = new SignOnPanel(rs);
        new ContentDialog(Main.mainFrame, signonp);
        if (signonp.isCancelled() ||
            signonp.getUserId().length() == 0 ||
            signonp.getPassword().length == 0) {
          return false;
        } else {
          userId = signonp.getUserId();
          password = signonp.getPassword();
        }
    } else {
        userId = rs.getUserID();
        password = rs.getPassword();
    }

    return true;
  }

  /**
   * Sets the remote system name.
   */
  public void setSystemName(String theSystemName) {
    systemName = theSystemName;
  }

  public boolean isAllMembers() {
    return allMembers;
  }

  public void setAllMembers(boolean allMembers) {
    this.allMembers = allMembers;
  }

   @Override
   public void handleKey(KeyEvent ke , Component cp) {
     try {
       // A key in the save-file editor enables the library field, and nothing here disables it
       // again. For a component with a null name, the NullPointerException is swallowed.
       if (cp.getName().equals("toSaveFile"))
                    this.saveLibrary.setEnabled(true);
      } catch (NullPointerException e) {

      }
    }

  public void startFtp(String actionCommand, JLabel mainStatusLabel) {
    // Reset on each call, so an earlier batch run does not carry into a plain Send.
    sendBatch = false;

    if (actionCommand.equals("Send Batch")) {
      mainStatusLabel.setText(" ");

      String[] options = new String[2];

      // SubmitJobPanel fills the two-element array: slot 0 holds the chosen button and slot 1
      // holds the batch options text.
      SubmitJobPanel sjp = new SubmitJobPanel(options);
      new PanelDialog(this, sjp, true);

      sendBatch = options[0].equals("OK");
      batchOptions = options[1];
    }
    // Any other command, or a Send Batch not confirmed with OK, does nothing more.
    if (actionCommand.equals("Send") ||
        sendBatch) {

      if (validateInputs()) {
        mainStatusLabel.setText("FTP in progress...");
        Main.setBusy(this, true);

        new FtpTransferWorker(this, mainStatusLabel).
            startThread();
      }
    }
  }

  @Override
  public void itemStateChanged(ItemEvent e) {

    // Only SELECTED events are handled. The DESELECTED event that the ButtonGroup fires for the
    // other button is ignored.
    if (e.getStateChange() == ItemEvent.SELECTED) {
      if (e.getSource() == restoreYesButton) {
        restoreLibrary.setEnabled(true);
        memberOptionCombo.setEnabled(true);
        restoreFlag = 'Y';
     }   else {
        // With Restore No, the restore library and member option fields are disabled.
        // buildFtpCommand still emits RLIB with whatever text the library field holds.
        restoreLibrary.setEnabled(false);
        memberOptionCombo.setEnabled(false);
        restoreFlag = 'N';
     }
    }


  }


}
