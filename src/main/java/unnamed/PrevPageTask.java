/*
 * Loads the page before the one shown. The current page's start is loadedLength minus the document
 * length, and loading begins editorBufferSize before that.
 */
package unnamed;

import com.evtenia.surveyor.Main;

class PrevPageTask extends BackgroundTask {
	final IfsEditor viewer;
	
	PrevPageTask(IfsEditor viewer) {
		this.viewer = viewer;
	}
	
	@Override
	public void execute() {}
	
	@Override
	public Object doInBackground() {
		try {
			if (viewer.loadedLength <= 0) return null;
			// With loadedLength 3000 and 1000 characters shown, the current page starts at 2000,
			// and with a buffer size of 1000 the previous load starts at 1000.
			long currentStart = (viewer.loadedLength - viewer.textArea.getDocument().getLength());
			// A current page starting at offset 0 has no earlier page, so the task returns before
			// marking the viewer busy.
			if (currentStart <= 0) return null;
			long start = currentStart - viewer.editorBufferSize;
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
