/*
 * Serves the file editor's member button. doInBackground checks object access, resolves the file
 * through the connection manager and, if the file exists, works out the member name to offer,
 * storing its results in fields. execute then clears the dialog's busy state and shows either a
 * security error or the member chooser. Nothing is shown when the file cannot be found.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;

/**
 * Checks object access and resolves the file in the background, then shows the member chooser from
 * execute using the fields set here.
 */
class MemberLookupTask extends BackgroundTask {
	
	final VDSystem system;
	final String action;
	final String fileName;
	final String libraryName;
	final FileEditorDialog dialog;
	
	boolean authorized = false;
	boolean fileExists = false;
	
	String resolvedFile;
	String resolvedMember;
	
	MemberLookupTask(FileEditorDialog dialog,VDSystem system, String action, String fileName, String libraryName) {
		super();
		this.dialog = dialog;
		this.system = system;
		this.action = action;
		this.fileName = fileName;
		this.libraryName = libraryName;
	}
	
	@Override
	public Object doInBackground() {
		// Only the Select Member action does lookup work; any other action leaves fileExists
		// false.
		authorized =
			dialog.main.connectionManager.hasAuthority(system, SurveyorAuthoritiesNew.ALLOWED_OBJECT_ACCESS);
		
		if (authorized) {
			if (action.equals("Select Member")) {
				// The entered name is the starting point; when it needs quoting and the file
				// exists, it is replaced by the alias the connection manager returns for it.
				resolvedMember = fileName;
				resolvedFile = dialog.main.connectionManager.callVdcp(system,
						fileName, libraryName, "*FILE").trim();

				fileExists =
					Main.fileExists(
						dialog.main.connectionManager, system, resolvedFile);
				
				if (fileExists) {
					if (SqlTypeUtil.needsQuoting(fileName))
						resolvedMember = dialog.main.connectionManager.getAlias(system,
							fileName, resolvedFile);
				}
			}
		}
		return null;
	}
	
	@Override
	public void execute() {
		dialog.setBusyState(false);

		if (!authorized) {
			MessageDialogs.showSecurityError(dialog, system,
				SurveyorAuthoritiesNew.ALLOWED_OBJECT_ACCESS, null);
		}
		else {
			if (fileExists) {
				if (action.equals("Select Member")) {
					final MemberChooser chooser = new MemberChooser(dialog.main,
							system, resolvedFile, resolvedMember);
					chooser.show(dialog);
					String member = chooser.getSelectedMemberName();
					// A null selection leaves the member field as it was.
					if (member != null) dialog.memberField.setText(member);
				}
			}
		}
	}
}
