/*
 * Builds an ObjectDetailPanel with only the member table and three count labels set. It runs an
 * ObjectFetchTask over an empty FetchResult while the app is marked busy, and expects execute to
 * clear the busy state afterwards.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDPrefs;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** The member list fetched for the Members tab of a file. */
class ObjectFetchTaskTest {

	@Test
	void aFileWithoutMembersClearsTheBusyStateAfterTheFetch() throws Exception {
		Main.prefs = new VDPrefs();
		ObjectDetailPanel panel = TN5250PanelTest.bare(ObjectDetailPanel.class);
		panel.memberTable = ObjectDetailPanel.createMemberTable(panel);
		panel.recordCountLabel = new JLabel();
		panel.deletedCountLabel = new JLabel();
		panel.memberCountLabel = new JLabel();
		ObjectFetchTask task = new ObjectFetchTask(panel, true, false);
		task.result = new FetchResult();
		Main.setBusy(panel, true);
		task.execute();
		assertFalse(Main.isBusy());
	}
}
