/*
 * Runs a file search on a fake host and checks the single procedure call it sends and the values
 * bound to that call. The criteria come from the name, library, date and size fields. The
 * application, the explorer and the search window are made without their constructors and given
 * only the parts the search reads.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evtenia.surveyor.Main;

import java.awt.CardLayout;
import java.math.BigDecimal;
import java.sql.Date;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** File Search: the search sent from the criteria of the size and date tabs. */
class StartFileSearchTaskTest {

	@Test
	void theSizeAndDateCriteriaAreBoundToTheObjectListCall() throws Exception {
		FakeHost host = new FakeHost();
		host.session();
		Main app = (Main) FakeHost.unsafe().allocateInstance(Main.class);
		app.connectionManager = host.manager;
		app.surveyorPanel = (SystemExplorer) FakeHost.unsafe().allocateInstance(SystemExplorer.class);
		app.surveyorPanel.systemList = new SystemList(app.surveyorPanel, new Vector<>(List.of(host.system)));
		// The window's parts that a search reads; the window itself needs a display.
		FileSearchWindow window = (FileSearchWindow) FakeHost.unsafe().allocateInstance(FileSearchWindow.class);
		window.app = app;
		window.systemCombo = new JComboBox<>(new String[] { "DEV" });
		window.typeCombo = new FileSearchTypeComboBox(window);
		window.fileCombo = new EditableComboBox();
		window.fileCombo.setEditorText("ORD*");
		window.libraryCombo = new EditableComboBox();
		// The library is typed in lower case but bound as SALES, so the search upper-cases it.
		window.libraryCombo.setEditorText("sales");
		window.filterEditor = new ObjectCountLabel();
		window.cardPanel = new JPanel(new CardLayout());
		window.resultTables = new SortableTable[9];
		FakeHost.set(window, "filterModel", new TextIconTableCellRenderer());
		window.dateTab = new DateSearchPanel();
		window.dateTab.setSearchValues("*MOD", Date.valueOf("2024-01-02"), Date.valueOf("2024-02-03"), 0);
		window.sizeTab = new SizeFilterPanel();
		// 10 to 20 KB is bound as 10240 and 20480 bytes, that is, times 1024.
		window.sizeTab.setSizeRange(10, 20, "KB");

		StartFileSearchTask search = new StartFileSearchTask(window);
		search.ready = true;
		search.execute();
		// execute runs on a worker thread, so the test polls up to 400 times every 25 ms, about 10
		// seconds, until 17 values are bound.
		for (int i = 0; i < 400 && host.bound.size() < 17; i++) {
			Thread.sleep(25);
		}
		assertEquals(List.of("CALL " + Main.surveyorLibrary + ".VDRP211A (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"), host.sent);
		// The values arrive in parameter order: file, library, type, date criteria, sizes in
		// bytes, and then the values of the criteria left unset.
		assertEquals(Arrays.asList("ORD*", "SALES", "PF", "*MOD", Date.valueOf("2024-01-02"), Date.valueOf("2024-02-03"), 0,
				new BigDecimal(10240), new BigDecimal(20480), "", "N", 0, new BigDecimal(-1), new BigDecimal(-1), "", "", "B"),
				List.copyOf(host.bound.values()));
	}
}
