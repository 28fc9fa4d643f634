/*
 * Checks that SampleSqlDialog, given the samples.sql resource beside SqlEditor, shows that file's
 * text in an SqlEditorPane. The test reaches the pane through the dialog's first panel and its
 * scroll pane, so it depends on that layout, and it restores Main.prefs in finally.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDPrefs;

class SampleSqlDialogTest {

	@Test
	void theSqlEditorsSamplesAreListed() {
		VDPrefs saved = Main.prefs;
		Main.prefs = new VDPrefs(); // the editor's font is read from it
		try {
			// getResource resolves samples.sql relative to SqlEditor's package.
			SampleSqlDialog dialog = new SampleSqlDialog(SqlEditor.class.getResource("samples.sql"), null);
			JScrollPane scroll = (JScrollPane) ((JPanel) dialog.getComponent(0)).getComponent(0);
			String text = ((SqlEditorPane) scroll.getViewport().getView()).getText();
			assertTrue(text.contains("SELECT * FROM MYLIB.MYTABLE FETCH FIRST 10 ROWS ONLY;"), text);
		} finally {
			Main.prefs = saved;
		}
	}
}
