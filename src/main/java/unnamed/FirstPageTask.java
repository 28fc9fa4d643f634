/*
 * Loads the viewer's current file from offset 0 in the background and stores the loaded document
 * length in loadedLength, which the next-page task later uses as its start offset.
 */
package unnamed;

import com.evtenia.surveyor.Main;

class FirstPageTask extends BackgroundTask {
	final IfsEditor viewer;
	
	FirstPageTask(IfsEditor viewer) {
		this.viewer = viewer;
	}
	
	@Override
	public void execute() {}

	@Override
	public Object doInBackground() {
		try {
			Main.setBusy(viewer, true);
			viewer.loadFile(viewer.currentFile, 0L);
			viewer.loadedLength = viewer.textArea.getDocument().getLength();
		} catch (Exception e) {
			MessageDialogs.showException(viewer, e);
		}
		// This line runs after the catch as well, so a failed load still clears the busy state.
		Main.setBusy(viewer, false);
		return null;
	}	
}
