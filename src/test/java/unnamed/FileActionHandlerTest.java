package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;
import java.lang.reflect.Proxy;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.command.SurveyorCommand;

/** Custom commands picked from the IFS pop-up menus. */
class FileActionHandlerTest {

	/** The command text that the item builds for the object of the explorer's pop-up. */
	static String commandFor(ObjectNode node, String command) throws Exception {
		ShellContext explorer = (ShellContext) Proxy.newProxyInstance(FileActionHandlerTest.class.getClassLoader(),
				new Class<?>[] { ShellContext.class }, (p, m, a) -> switch (m.getName()) {
					case "getCurrentNode" -> node;
					case "getHostSystem" -> new VDSystem("PROD", "127.0.0.1");
					case "getMainComponent" -> new JPanel();
					default -> null;
				});
		CompletableFuture<String> built = new CompletableFuture<>();
		CommandMenuItem item = new CommandMenuItem(SurveyorCommand.getCommonIFSCommand("Run", command), false) {
			@Override
			public String buildCommandText(ObjectReferenceNew orn) {
				String text = super.buildCommandText(orn);
				built.complete(text);
				// The task then sends the text to the host, which this test has not: its thread ends quietly.
				Thread.currentThread().setUncaughtExceptionHandler((t, e) -> { });
				return text;
			}
		};
		new FileActionHandler(null, explorer).actionPerformed(new ActionEvent(item, 0, item.getActionCommand()));
		return built.get(10, TimeUnit.SECONDS);
	}

	@Test
	void ifsObjectsOutsideQsysLibGoByTheirFullPath() throws Exception {
		assertEquals("CHGATR OBJ(/home/u/a.txt)", commandFor(
				new ObjectNode(ObjectType.IFS_OBJECT, "a.txt", "PROD", "/home/u/a.txt", ""), "CHGATR OBJ(&N)"));
		assertEquals("RMVDIR DIR(/home/u/specs) SUBTREE(*ALL)", commandFor(
				new ObjectNode(ObjectType.IFS, "specs", "PROD", "/home/u/specs", ""), "RMVDIR DIR(&N) SUBTREE(*ALL)"));
		assertEquals("CHGATR OBJ(/)", commandFor(
				new ObjectNode(ObjectType.IFS_ROOT, "IFS", "PROD", "/", ""), "CHGATR OBJ(&N)"));
		// Inside QSYS.LIB the object keeps its name.
		assertEquals("DSPOBJD OBJ(MYLIB.LIB)", commandFor(
				new ObjectNode(ObjectType.IFS, "MYLIB.LIB", "PROD", "/QSYS.LIB/MYLIB.LIB", ""), "DSPOBJD OBJ(&N)"));
	}
}
