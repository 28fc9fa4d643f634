/*
 * Builds a form whose rows depend on the mode, and runs accept when OK is pressed or, after
 * markReady, when the panel is activated. accept checks the three required fields, then adds the
 * member, reads its source into memberName, or starts a background save task, and only then sets
 * objectReference and closes the window. Callers read getObjectReference and getMemberName after
 * the dialog closes; a null reference means it was cancelled or the step failed. applyChanges
 * skips the form and starts an upload with values passed in. The short constructor builds no form,
 * so okButton, and with it getDefaultButton, stays null.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.ibm.as400.access.AS400Message;

/**
 * Asks for a source member: library, file, member, its text and, when saving, its source type.
 * MODE_ADD adds the member, MODE_OPEN_SOURCE reads its source, MODE_SAVE_SOURCE uploads the source
 * held by the dialog into it and MODE_SAVE_DDS copies the generated DDS of the file reference. The source goes through a QTEMP work file, named by
 * the system, library and file names set on the dialog; the member name set on the dialog carries
 * the source itself and text the prefix of each line.
 */
public class MemberDialog extends BasePanel implements ActionListener {

	public static final int MODE_ADD = 0;
	public static final int MODE_OPEN_SOURCE = 1;
	public static final int MODE_SAVE_SOURCE = 2;
	public static final int MODE_SAVE_DDS = 3;

	final Main main;
	/**
	 * Not final because applyChanges replaces it; null after the short constructor.
	 */
	VDSystem system;
	final int mode;
	String systemName = "";
	String libraryName = "";
	String fileName = "";
	/**
	 * After MODE_OPEN_SOURCE and in applyChanges this holds the source text itself, not a member
	 * name; null until then.
	 */
	String memberName = null;
	String text = "";
	/**
	 * Only stored and returned here; it is set from outside.
	 */
	private FileObjectReference fileReference = null;
	private FileMemberReference objectReference = null;
	/**
	 * Cleared in onActivated before accept runs, so a later activation does not act a second time.
	 */
	private boolean ready = false;

	JTextField libraryField = new JTextField(10);
	JTextField sourceFileField = new JTextField(10);
	JTextField memberField = new JTextField(10);
	JTextField descriptionField = new JTextField(30);
	/**
	 * Stays null in MODE_OPEN_SOURCE, where accept then uses an empty source type.
	 */
	JTextField attributeField = null;
	JRadioButton yesButton = new JRadioButton("Yes");
	/**
	 * The buttons exist in every mode but are shown only in the two save modes; No starts
	 * selected.
	 */
	JRadioButton noButton = new JRadioButton("No", true);
	private JButton okButton;

	public MemberDialog(Main main, int mode) {
		this.main = main;
		this.mode = mode;
	}

	public MemberDialog(Main main, VDSystem system, String library, String file, boolean flag, int mode) {
		this(main, system, library, file, "", flag, mode);
	}

	/**
	 * The reference's library, object name and member fill the three fields.
	 */
	public MemberDialog(Main main, VDSystem system, FileObjectReference reference, boolean flag, int mode) {
		this(main, system, reference.getLibrary(), reference.getObjectName(), reference.getMember(), flag, mode);
	}

	public MemberDialog(Main main, VDSystem system, String library, String file, String member, boolean flag,
			int mode) {
		super(new BorderLayout(5, 5));
		this.main = main;
		this.system = system;
		this.mode = mode;
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		libraryField.setText(library);
		sourceFileField.setText(file);
		memberField.setText(member);
		// Zero rows lets the grid grow by one row for each label and field pair added below.
		JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
		fields.add(new JLabel("Library"));
		fields.add(libraryField);
		fields.add(new JLabel("Source File"));
		fields.add(sourceFileField);
		fields.add(new JLabel("Member"));
		fields.add(memberField);
		// Open mode shows only library, file and member; text and source type are not asked for.
		if (mode != MODE_OPEN_SOURCE) {
			fields.add(new JLabel("Text"));
			fields.add(descriptionField);
			attributeField = new JTextField(10);
			fields.add(new JLabel("Source Type"));
			fields.add(attributeField);
		}
		if (mode == MODE_SAVE_SOURCE || mode == MODE_SAVE_DDS) {
			// Yes also copies the text to the object description.
			ButtonGroup group = new ButtonGroup();
			group.add(yesButton);
			group.add(noButton);
			JPanel answer = new JPanel(new GridLayout(1, 2));
			answer.add(yesButton);
			answer.add(noButton);
			fields.add(new JLabel("Update object text"));
			fields.add(answer);
		}
		add(fields, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new SpacedLayout(5));
		okButton = ButtonFactory.createOkButton(this);
		buttons.add(okButton);
		buttons.add(ButtonFactory.createCancelButton(this));
		add(buttons, BorderLayout.SOUTH);
	}

	@Override
	public String getTitle() {
		// MODE_SAVE_DDS falls through to the save title as well.
		if (mode == MODE_ADD)
			return "Add Member";
		if (mode == MODE_OPEN_SOURCE)
			return "Open Source Member";
		return "Save Source Member";
	}

	@Override
	public JButton getDefaultButton() {
		return okButton;
	}

	/**
	 * A dialog marked ready acts on its fields as soon as it is shown.
	 */
	public void markReady() {
		ready = true;
	}

	@Override
	public void onActivated() {
		if (ready) {
			ready = false;
			accept();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Any other command, such as OK, runs accept; cancelling leaves objectReference null.
		if ("Cancel".equals(e.getActionCommand())) {
			SurveyorUtilities.disposeWindow(this);
		} else {
			accept();
		}
	}

	private void accept() {
		String library = libraryField.getText().trim();
		String file = sourceFileField.getText().trim();
		String member = memberField.getText().trim();
		// The fields are trimmed first, so blank-only input counts as empty. A failure here keeps
		// the window open.
		if (library.length() == 0 || file.length() == 0 || member.length() == 0) {
			MessageDialogs.showError(this, "Library, source file and member are required.");
			return;
		}
		String attribute = attributeField == null ? "" : attributeField.getText().trim();
		// The description is kept untrimmed; the attribute is empty when its field is absent.
		FileMemberReference reference = new FileMemberReference(file, library, member, attribute,
				descriptionField.getText());
		// The finally block clears the busy state on every exit, including the early returns
		// below.
		Main.setBusy(this, true);
		try {
			if (mode == MODE_ADD) {
				// For example, MYLIB, QRPGSRC, TEST, source type RPGLE and text Test give ADDPFM
				// FILE(MYLIB/QRPGSRC) MBR(TEST) SRCTYPE(RPGLE) TEXT('Test'); the SRCTYPE part is
				// left out when the type is blank.
				String command = "ADDPFM FILE(" + library + "/" + file + ") MBR(" + member + ")";
				if (attribute.length() > 0)
					command += " SRCTYPE(" + attribute + ")";
				command += " TEXT('" + SqlTypeUtil.escapeQuotes(descriptionField.getText()) + "')";
				AS400Message[] messages = main.connectionManager.runCommandMessages(system, command);
				// Only the first message is checked. A null or empty array, or a first ID of
				// CPC7305, counts as success and falls through to close the window.
				if (messages != null && messages.length > 0 && !messages[0].getID().equals("CPC7305")) {
					MessageDialogs.showMessage(this, "Error: " + messages[0].getID(), messages[0].getText(), JOptionPane.ERROR_MESSAGE);
					return;
				}
			} else if (mode == MODE_OPEN_SOURCE) {
				memberName = readSource(library, file, member);
				if (memberName == null) {
					MessageDialogs.showError(this, "Member " + library + "/" + file + "(" + member + ") could not be read.");
					return;
				}
			} else if (mode == MODE_SAVE_DDS) {
				// The task runs on its own thread; the dialog sets its reference and closes
				// without waiting for the save's result.
				new MemberCheckTask(this, system, main).startThread();
			} else {
				// A blank text becomes *SAME, which is passed on in place of a description.
				String description = descriptionField.getText().trim().length() == 0 ? "*SAME" : descriptionField.getText();
				new SourceUploader(this, system, description).startThread();
			}
			// Set just before closing, so the caller sees a reference only after a mode step got
			// this far.
			objectReference = reference;
			SurveyorUtilities.disposeWindow(this);
		} finally {
			Main.setBusy(this, false);
		}
	}

	/**
	 * Reads the member through an override of the source file, which the SELECT then names.
	 */
	private String readSource(String library, String file, String member) {
		String sep = SqlTypeUtil.getNamingSeparator();
		try {
			// The override is scoped to the job, so the later read of the unqualified file finds
			// the chosen member. Any exception returns null, which accept reports as unreadable.
			main.connectionManager.runSqlStatement(system, SurveyorUtilities.buildExecuteCommand(
					"OVRDBF FILE(" + file + ") TOFILE(" + library + "/" + file + ") MBR(" + member + ") OVRSCOPE(*JOB)", sep));
			return main.connectionManager.getSourceText(system, file, library);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The override is removed whether or not the read succeeded; a failure to remove it is
			// only printed.
			try {
				main.connectionManager.runSqlStatement(system,
						SurveyorUtilities.buildExecuteCommand("DLTOVR FILE(" + file + ") LVL(*JOB)", sep));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Saves without asking: the source goes to the member of the current reference.
	 */
	public void applyChanges(VDSystem system, String systemName, String libraryName, String fileName,
			String source, FileMemberReference current, Component parent, String prefix) {
		// These values are set before the uploader is created, because a MemberSaveTask built from
		// this dialog reads file, library and member from the text fields in its constructor.
		this.system = system;
		this.systemName = systemName;
		this.libraryName = libraryName;
		this.fileName = fileName;
		// Holds the source to upload, as after MODE_OPEN_SOURCE.
		this.memberName = source;
		this.text = prefix;
		libraryField.setText(current.getLibrary());
		sourceFileField.setText(current.getObjectName());
		memberField.setText(current.getMember());
		objectReference = current;
		new SourceUploader(this, system, "*SAME", parent).startThread();
	}

	/**
	 * The text shown after a copy: the member and the message of the copy's status record.
	 */
	public String formatCopyText(DataRecord record, String member) {
		// For member "SRC1  " and message "Copied." this gives "Member SRC1 saved." with "Copied."
		// on the next line.
		return "Member " + member.trim() + " saved.\n" + record.getErrorMessage().trim();
	}

	/**
	 * Null until accept finishes a mode step or applyChanges runs.
	 */
	public FileMemberReference getObjectReference() {
		return objectReference;
	}

	public FileObjectReference getFileReference() {
		return fileReference;
	}

	public void setFileReference(FileObjectReference fileReference) {
		this.fileReference = fileReference;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getLibraryName() {
		return libraryName;
	}

	public void setLibraryName(String libraryName) {
		this.libraryName = libraryName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public void setText(String text) {
		this.text = text;
	}
}
