/*
 * Checks how loading a group rewrites its stored copy in Main.groupCache, which holds each group
 * as serialized bytes. Choosing Remove on the prompt for an unknown system drops that system's
 * files, and a reset keeps a file whose system is listed but has no session.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.evtenia.surveyor.FileReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDPrefs;
import com.evtenia.surveyor.VDSystem;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

/** Loading a group that holds a file of a system no longer in the system list. */
class GroupLoaderTest {

	@Test
	void removeOnTheSystemNotFoundPromptTakesTheFileOutOfTheStoredGroup() throws Exception {
		// The prompt is a modal dialog, which cannot be built without a display (as in CI).
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display for the System Not Found prompt");
		// Main's preferences and group cache are static, so each test sets fresh ones before
		// building the panel.
		Main.prefs = new VDPrefs();
		Main main = TN5250PanelTest.bare(Main.class);
		main.surveyorPanel = TN5250PanelTest.bare(SystemExplorer.class);
		main.surveyorPanel.systemList = new SystemList(main.surveyorPanel, new Vector<>(List.of(new VDSystem("LOCAL", "127.0.0.1"))));
		main.connectionManager = new IBMiSessionManager();
		Main.groupCache = new Hashtable();
		Main.putGroup("G", new Vector<>(List.of(new FileReference("GONE", "MYLIB", "CUST", 100, 1), new FileReference("LOCAL", "MYLIB", "ORDERS", 100, 1))));
		// The prompt is modal and blocks the loader, so a Swing timer sets Remove as the value of
		// any showing option pane every 100 ms, which closes it.
		Timer remove = new Timer(100, e -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog d && d.getContentPane().getComponent(0) instanceof JOptionPane p) {
					p.setValue("Remove");
				}
			}
		});
		remove.start();
		try {
			new GroupLoader(new FileGroupsPanel(main), "G", false).doInBackground();
		} finally {
			// Stopping the timer in finally keeps it from answering dialogs after the test, even
			// when loading throws.
			remove.stop();
		}
		// Only the LOCAL file is left, since GONE is not in the system list.
		Vector left = (Vector) SurveyorUtilities.deserializeFromBytes((byte[]) Main.groupCache.get("G"));
		assertEquals(List.of("LOCAL"), left.stream().map(r -> ((FileReference) r).system).toList());
	}

	@Test
	void resetKeepsAFileWhoseSystemHasNoSessionInTheStoredGroup() throws Exception {
		Main.prefs = new VDPrefs();
		Main main = TN5250PanelTest.bare(Main.class);
		main.surveyorPanel = TN5250PanelTest.bare(SystemExplorer.class);
		main.surveyorPanel.systemList = new SystemList(main.surveyorPanel, new Vector<>(List.of(new VDSystem("LOCAL", "127.0.0.1"))));
		main.connectionManager = new IBMiSessionManager();
		Main.groupCache = new Hashtable();
		Main.putGroup("R", new Vector<>(List.of(new FileReference("LOCAL", "MYLIB", "ORDERS", 100, 1))));
		FileGroupsPanel panel = new FileGroupsPanel(main);
		panel.groupTable.setRowSelectionInterval(0, 0);
		GroupLoader reset = new GroupLoader(panel, "R", true);
		reset.doInBackground();
		reset.execute();
		Vector left = (Vector) SurveyorUtilities.deserializeFromBytes((byte[]) Main.groupCache.get("R"));
		// ORDERS stays even though the new session manager holds no session for LOCAL.
		assertEquals(List.of("ORDERS"), left.stream().map(r -> ((FileReference) r).file).toList());
	}
}
