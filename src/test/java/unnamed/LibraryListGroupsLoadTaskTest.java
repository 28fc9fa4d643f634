/*
 * Runs LibraryListGroupsLoadTask with a null system, as when the blank entry is chosen. It then
 * checks that the owning panel was taken out of its busy state. Owner records the busy flag in a
 * field instead of changing a real panel.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.evtenia.surveyor.Main;

import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

/** Loading the groups while the blank "no system" entry is selected. */
class LibraryListGroupsLoadTaskTest {

	static class Owner extends LibraryListTypePanel {
		boolean busy;
		Owner() { super(null); }
		@Override
		public void setBusyState(boolean b) { busy = b; }
	}

	@Test
	void choosingGroupWithNoSystemClearsTheBusyStateAgain() throws Exception {
		Owner owner = TN5250PanelTest.bare(Owner.class);
		owner.groupButton = new JRadioButton("Group");
		Main main = TN5250PanelTest.bare(Main.class);
		main.connectionManager = new IBMiSessionManager();
		// The null argument is the system, matching the blank entry; only the group button is set
		// on the panel.
		LibraryListGroupsLoadTask task = new LibraryListGroupsLoadTask(owner, null, main, false);
		task.doInBackground();
		// The background step runs first on the test thread, then execute starts the worker whose
		// finish is expected to clear the busy flag.
		task.execute();
		assertFalse(owner.busy);
	}
}
