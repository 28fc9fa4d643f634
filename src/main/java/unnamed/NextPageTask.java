/*
 * Loads the next page starting at loadedLength, the offset just past the text now shown, then
 * advances loadedLength by the new document length.
 */
package unnamed;

import com.evtenia.surveyor.Main;

class NextPageTask extends BackgroundTask {
	final IfsEditor viewer;
	
	NextPageTask(IfsEditor viewer) {
		this.viewer = viewer;
	}

	@Override
	public void execute() {}
	
	@Override
	public Object doInBackground() {
		try {
			// There is nothing to load when loadedLength is negative or already reaches the file
			// length, for example 5000 of a file of length 5000.
			if (viewer.loadedLength < 0 || viewer.loadedLength >= viewer.currentFile.length()) return null;
			Main.setBusy(viewer, true);
			viewer.loadFile(viewer.currentFile, viewer.loadedLength);
			viewer.loadedLength += viewer.textArea.getDocument().getLength();
		} catch (Exception e) {
			MessageDialogs.showException(viewer, e);
		}
		Main.setBusy(viewer, false);
		return null;
	}	
}
