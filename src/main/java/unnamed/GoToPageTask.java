/*
 * Jumps the viewer to a 1-based page number by loading the current file from (pageNumber - 1)
 * times editorBufferSize, and hands over to lastPage when that offset lies past the end of the
 * file.
 */
package unnamed;

import com.evtenia.surveyor.Main;

class GoToPageTask extends BackgroundTask {
	final IfsEditor viewer;
	final int pageNumber;
	
	GoToPageTask(IfsEditor viewer, int pageNumber) {
		this.viewer = viewer;
		this.pageNumber = pageNumber;
	}
	
	@Override
	public void execute() {}

	@Override
	public Object doInBackground() {
		try {
			long totalLength = viewer.currentFile.length();
			// Page 3 with a buffer size of 1000 starts at offset 2000; page 0 gives -1000, and the
			// task returns before the viewer is marked busy.
			long start = ((pageNumber - 1) * viewer.editorBufferSize);
			if (start < 0) return null;
			else if (start > totalLength) {
				viewer.lastPage();
				return null;
			}
			Main.setBusy(viewer, true);
			viewer.loadFile(viewer.currentFile, start);
			// loadedLength becomes the end offset of the loaded text, which the next-page and
			// previous-page tasks read.
			viewer.loadedLength = start + viewer.textArea.getDocument().getLength();
		} catch (Exception e) {
			MessageDialogs.showException(viewer, e);
		}
		Main.setBusy(viewer, false);
		return null;
	}	
}
