package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDPrefs;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The row buttons of the query wizard's Order By table: the row selected after Delete. */
class RowEditorBaseTest {

	private final VDPrefs savedPrefs = Main.prefs;

	@AfterEach
	void restore() {
		Main.prefs = savedPrefs;
	}

	private static OrderByPanel panelWithRows(int count) throws Exception {
		// The column editors read the name mask from the preferences.
		Main.prefs = new VDPrefs();
		if (Main.resources == null)
			Main.resources = (IconRegistry) FakeHost.unsafe().allocateInstance(IconRegistry.class); // the icon images are not on the test class path
		OrderByPanel panel = new OrderByPanel(new ArrayList(), new SqlFormatOptions());
		// The model starts with two blank rows.
		for (int i = 2; i < count; i++) {
			panel.getRowOperations().insertRow(-1);
		}
		return panel;
	}

	@Test
	void deletingTheSelectedLastRowSelectsTheRowAboveIt() throws Exception {
		OrderByPanel panel = panelWithRows(3);
		panel.getTable().setRowSelectionInterval(2, 2);
		panel.actionPerformed(new ActionEvent(panel.getTable(), 0, "Delete"));
		assertEquals(2, panel.getTable().getRowCount());
		assertEquals(1, panel.getTable().getSelectedRow());
	}
}
