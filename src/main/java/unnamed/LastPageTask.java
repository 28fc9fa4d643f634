/*
 * Shows the final editorBufferSize-sized window of the current file by loading from the file
 * length minus the buffer size.
 */
package unnamed;

import com.evtenia.surveyor.Main;

class LastPageTask extends BackgroundTask {
	final IfsEditor viewer;
	
	LastPageTask(IfsEditor viewer) {
		this.viewer = viewer;
	}
	
	@Override
	public void execute() {}
	
	@Override
	public Object doInBackground() {
		try {
			// A file of length 5000 with a buffer size of 1000 loads from 4000. A file shorter
			// than one buffer gives a negative start, and the task returns before marking the
			// viewer busy.
			long start = (viewer.currentFile.length() - viewer.editorBufferSize);
			if (start < 0) return null;
			Main.setBusy(viewer, true);
			viewer.loadFile(viewer.currentFile, start);
			viewer.loadedLength = start + viewer.textArea.getDocument().getLength();
		} catch (Exception e) {
			MessageDialogs.showException(viewer, e);
		}
		Main.setBusy(viewer, false);
		return null;
	}	
}
