/*
 * Commits the editor's Permission in the background and keeps any error text from getErrorMessage.
 * execute then clears the busy state and either shows that error or, for OK only, closes the
 * dialog; Apply leaves it open.
 */
package unnamed;

import com.evtenia.surveyor.Main;

class CommitTask extends BackgroundTask {

	String error = null;
	final String option;
	final AuthorityEditor dialog;
	
	CommitTask(AuthorityEditor editor, String command) {
		this.dialog = editor;
		this.option = command;
	}

	@Override
	public Object doInBackground() {
		try {
			this.dialog.permission.commit();
		}catch (Exception e){
			e.printStackTrace();
			error = this.dialog.getErrorMessage(e);
		}
		return null;
	}

	@Override
	public void execute() {
		Main.setBusy(this.dialog, false);
		if (this.error != null && this.error.length() > 0){
			this.dialog.showError(this.error, this.dialog);
		}else if (this.option.equals("OK")) {
			SurveyorUtilities.disposeWindow(this.dialog);
		}
	}
}
