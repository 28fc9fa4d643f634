package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.ibm.as400.access.AS400Message;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Saves into the source member that a MemberDialog names, off the event thread. saveMember gets
 * the file, library and member; its result false means nothing was saved and no reason was shown
 * yet, and that is reported when the task ends.
 */
abstract class MemberSaveTask extends BackgroundTask {
	final VDSystem system;
	final Component parentComponent;
	final String fileName;
	final String libraryName;
	final String memberName;
	/** set to save without asking whether to add to or replace an existing member */
	boolean cancelled = false;
	boolean saved = false;

	MemberSaveTask(MemberDialog window, VDSystem system, Component component) {
		this.system = system;
		this.parentComponent = component;
		this.fileName = window.sourceFileField.getText().trim();
		this.libraryName = window.libraryField.getText().trim();
		this.memberName = window.memberField.getText().trim();
	}

	protected abstract boolean saveMember(String file, String library, String member);

	public Object doInBackground() {
		Main.setBusy(parentComponent, true);
		saved = saveMember(fileName, libraryName, memberName);
		return null;
	}

	public void execute() {
		Main.setBusy(parentComponent, false);
		if (!saved)
			MessageDialogs.showError(parentComponent, "Member " + libraryName + "/" + fileName + "(" + memberName + ") not saved.");
	}

	/**
	 * Asks what to do with the existing member: "Add", "Replace" or "Cancel"; null when the
	 * question was closed.
	 */
	protected String askReplaceOrAdd() {
		String[] options = { "Add", "Replace", "Cancel" };
		int choice = JOptionPane.showOptionDialog(parentComponent, "Member " + memberName + " already exists in " + libraryName + "/" + fileName
				+ ".\nAdd the source to it or replace it?", "Member Exists", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, options, options[1]);
		return choice < 0 ? null : options[choice];
	}

	/**
	 * Shows the first escape message of a command, if any. Returns true when one was shown or the
	 * command could not run at all.
	 */
	protected boolean reportMessages(AS400Message[] messages) {
		if (messages == null) {
			MessageDialogs.showError(parentComponent, "The command could not be run. See the error log for details.");
			return true;
		}
		for (int i = 0; i < messages.length; i++) {
			if (messages[i].getType() == AS400Message.ESCAPE) {
				MessageDialogs.showMessage(parentComponent, "Error: " + messages[i].getID(), messages[i].getText(), JOptionPane.ERROR_MESSAGE);
				return true;
			}
		}
		return false;
	}
}
