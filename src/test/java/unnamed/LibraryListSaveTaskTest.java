package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

/** Choosing a library list group: its authorities and its save on the host. */
class LibraryListSaveTaskTest {

	static class Selector extends LibraryListGroupSelectorPanel {
		final VDSystem system;
		Selector(Main main, VDSystem system) {
			super(main, new JComboBox(), "USER1");
			this.system = system;
		}
		@Override
		public VDSystem getSystem() { return system; }
		@Override
		public void finishSave() { }
		@Override
		protected String getSelectedGroup() { return "GROUP1"; }
	}

	@Test
	void aGroupWithoutAuthorityRowsIsOpenToItsUsers() throws Exception {
		// The host returns no authority rows for the group, so none restricts it.
		FakeHost host = new FakeHost();
		host.session();
		Main main = TN5250PanelTest.bare(Main.class);
		main.connectionManager = host.manager;
		boolean[] used = { false };
		Selector panel = new Selector(main, host.system) {
			@Override
			protected void close() { used[0] = true; }
		};
		panel.actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, "SelectGroupAction"));
		assertTrue(used[0]);
	}

	@Test
	void aFailedSaveIsShownToTheUser() throws Exception {
		// Without a display the error dialog cannot open; its attempt is what shows the error.
		assumeTrue(GraphicsEnvironment.isHeadless(), "the error dialog cannot open headless");
		// The host prepares no statement, so the group entry cannot be inserted.
		FakeHost host = new FakeHost();
		host.session();
		Main main = TN5250PanelTest.bare(Main.class);
		main.connectionManager = host.manager;
		Selector panel = new Selector(main, host.system);
		LibraryListSaveTask task = new LibraryListSaveTask(panel, "GROUP1");
		task.doInBackground();
		assertThrows(HeadlessException.class, task::execute);
	}
}
