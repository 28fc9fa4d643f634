package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDPrefs;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFile;

import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.io.IOException;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** Opening a directory in the IFS file chooser when the listing fails. */
class DirectoryListingTaskTest {

	@Test
	void aFailedListingIsShownToTheUser() throws Exception {
		// Without a display the error dialog cannot open; its attempt is what shows the error.
		assumeTrue(GraphicsEnvironment.isHeadless(), "the error dialog cannot open headless");
		Main.prefs = new VDPrefs();
		if (Main.resources == null)
			Main.resources = (IconRegistry) FakeHost.unsafe().allocateInstance(IconRegistry.class); // the icon images are not on the test class path
		Main main = TN5250PanelTest.bare(Main.class);
		main.surveyorPanel = TN5250PanelTest.bare(SystemExplorer.class);
		main.surveyorPanel.systemList = new SystemList(main.surveyorPanel, new Vector<>());
		IfsFileChooserDialog dialog = new IfsFileChooserDialog(main);
		// The connection drops after the directory was found.
		IFSFile directory = new IFSFile(new AS400(), "/home") {
			@Override
			public boolean isDirectory() {
				return true;
			}

			@Override
			public IFSFile[] listFiles() throws IOException {
				throw new IOException("Connection dropped.");
			}
		};
		DirectoryListingTask task = new DirectoryListingTask(dialog, false, directory);
		task.doInBackground();
		assertThrows(HeadlessException.class, task::execute);
	}
}
