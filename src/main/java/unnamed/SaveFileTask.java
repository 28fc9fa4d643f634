package unnamed;

import com.ibm.as400.access.IFSFile;
import com.evtenia.surveyor.Main;

/**
 * Saves one file, then runs the follow-up chosen by saveMode.
 */
class SaveFileTask extends BackgroundTask {
	final IFSFile file;
	final int saveMode;
	final IfsEditor editor;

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
		}
		catch(Exception exception) {
			MessageDialogs.showException(this.editor, exception);
		}
		Main.setBusy(this.editor, false);
		return null;
	}
	@Override
	public void execute() {
		// The follow-up runs even if the save failed, so unsaved text may be replaced.
		if(saveMode == 1) {
			editor.newFile();
		}
		else if(saveMode == 2) {
			editor.showOpenDialog();
		}
		editor.addRecentFile(file);
	}
}
