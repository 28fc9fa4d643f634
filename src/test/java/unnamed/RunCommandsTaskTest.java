package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.evtenia.surveyor.Main;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

/** Run in the Command Editor: the commands of the script, one by one, on the selected system. */
class RunCommandsTaskTest {

	@Test
	void eachCommandOfTheScriptRunsInTurnWithItsLineBreakAndASlashStarInParentheses() throws Exception {
		// With a display the first command's failure would open an error dialog and wait.
		assumeTrue(GraphicsEnvironment.isHeadless(), "the failed command's dialog cannot open headless");
		FakeHost host = new FakeHost();
		host.session().userAuthorities.setAllowedRunCommand(true);
		List<String> shown = new CopyOnWriteArrayList<>();
		CommandEditor editor = (CommandEditor) FakeHost.unsafe().allocateInstance(CommandEditor.class);
		editor.main = (Main) FakeHost.unsafe().allocateInstance(Main.class);
		editor.main.connectionManager = host.manager;
		// The status line names each command while the host runs it (none answers here).
		editor.statusBar = new EditorStatusBar() {
			@Override
			public void setStatus(String message) {
				shown.add(message);
			}
		};
		editor.systemCombo = new EditableComboBox();
		editor.systemCombo.addItem(host.system);
		editor.commandArea = new UndoTextArea();
		editor.commandArea.setText("  CRTLIB LIB(TESTLIB)\n   TEXT('Test data');\nDLTF FILE(QTEMP/*ALL)  \n");
		editor.actionPerformed(new ActionEvent(editor, 0, "Run"));
		for (int i = 0; i < 400 && shown.size() < 4; i++) {
			Thread.sleep(25);
		}
		assertEquals(List.of(editor.buildRunningMessage("CRTLIB LIB(TESTLIB)\n   TEXT('Test data')"), "Ready. ",
				editor.buildRunningMessage("DLTF FILE(QTEMP/*ALL)"), "Ready. "), shown);
	}
}
