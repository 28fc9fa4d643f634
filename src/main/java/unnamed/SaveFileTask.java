/*
 * Saves the editor's text on a background task, then runs the follow-up chosen by saveMode once
 * saving succeeds. Mode 1 starts a new document and mode 2 shows the open dialog. After a
 * successful save, every mode adds the file to the recent list.
 */
package unnamed;

import com.ibm.as400.access.IFSFile;
import com.evtenia.surveyor.Main;

class SaveFileTask extends BackgroundTask {
	final IFSFile file;
	final int saveMode;
	final IfsEditor editor;
	/**
	 * volatile so the value doInBackground writes is visible to execute if that runs on another
	 * thread.
	 */
	private volatile boolean saved;

	SaveFileTask(IfsEditor editor, IFSFile file, int nextmode) {
		this.editor = editor;
		this.file = file;
		this.saveMode = nextmode;
	}
	@Override
	public Object doInBackground() {
		try {
			Main.setBusy(this.editor, true);
			this.editor.saveFile(this.file);
			this.saved = true;
		}
		catch(Exception exception) {
			MessageDialogs.showException(this.editor, exception);
		}
		Main.setBusy(this.editor, false);
		return null;
	}
	@Override
	public void execute() {
		// The follow-up runs only if the save succeeded, so unsaved text is kept.
		if(!saved) {
			return;
		}
		if(saveMode == 1) {
			editor.newFile();
		}
		else if(saveMode == 2) {
			editor.showOpenDialog();
		}
		editor.addRecentFile(file);
	}
}
