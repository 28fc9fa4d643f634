/*
 * Loads an IFS file on a background task and reports the result afterwards. doInBackground calls
 * loadFile and adds the document length to loadedLength. execute enables Close File and records
 * the recent file even when loading failed. The read-only notice appears only after a successful
 * load of an oversized file.
 */
package unnamed;

import com.ibm.as400.access.IFSFile;
import com.evtenia.surveyor.Main;

import javax.swing.JOptionPane;

class LoadIfsFileTask extends BackgroundTask {
	boolean succeeded = true;
	final IFSFile file;
	final long offset;
	final IfsEditor editor;
	LoadIfsFileTask(IfsEditor editor, IFSFile file, long offset) {
		this.editor = editor;
		this.file = file;
		this.offset = offset;
	}
	@Override
	public Object doInBackground() {
		try {
			Main.setBusy(this.editor, true);
			this.editor.loadFile(this.file, this.offset);
			this.editor.loadedLength =  this.editor.loadedLength +
					this.editor.textArea.getDocument().getLength();
		}
		catch(Throwable throwable) {
			// Any failure, including an Error, clears succeeded so execute skips the read-only
			// notice.
			succeeded = false;
			throwable.printStackTrace();
			MessageDialogs.showError(this.editor, throwable.toString());
		}
		// Reached on both success and failure, so the busy state is cleared either way.
		Main.setBusy(this.editor, false);
		return null;
	}
	
	@Override
	public void execute() {
		this.editor.closeFileItem.setEnabled(true);
		this.editor.addRecentFile(this.file);
		if(succeeded && this.editor.tooLarge) {
			MessageDialogs.showMessage(this.editor, "Read Only",
				"File is read only because the file size exceeds the Editor Buffer size.\nTry increasing the Editor Buffer size in the Preferences.",
				JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
