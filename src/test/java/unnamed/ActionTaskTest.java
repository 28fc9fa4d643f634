/*
 * Tests Fast Path actions run through ActionTask on a FastPathPanel. Before each test, Main's
 * static prefs, directories, instance list and custom commands are swapped for test ones under a
 * temp directory, and a Main is built around a session whose fake JDBC connection answers every
 * call with return code 0 and the string "PF". Tests call doInBackground directly on the test
 * thread, and restore puts the saved statics back after each one.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDPrefs;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.command.CommandMenuListener;

import java.awt.IllegalComponentStateException;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Fast Path actions on a system whose session runs on a fake JDBC connection. */
class ActionTaskTest {

	@TempDir
	Path dir;

	/**
	 * The name DEV matches the session's key in connectionsByName and the name passed to
	 * FastPathPanel.
	 */
	final VDSystem system = new VDSystem("DEV", "localhost", "ME");
	FastPathPanel panel;
	/**
	 * The statics replaced in setup, kept so restore can put them back.
	 */
	private VDPrefs savedPrefs;
	private String savedDir, savedSep;
	private ArrayList savedInstances;
	private CustomCommands savedCommands;

	/**
	 * Creates an instance without running any constructor through Unsafe.allocateInstance; every
	 * field stays at its default until set.
	 */
	static <T> T allocate(Class<T> type) throws Exception {
		Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		return type.cast(((sun.misc.Unsafe) f.get(null)).allocateInstance(type));
	}

	@BeforeEach
	void fastPathOnAConnectedSystem() throws Exception {
		savedPrefs = Main.prefs; savedDir = Main.prefsDir; savedSep = Main.fileSeparator; savedInstances = Main.instances; savedCommands = Main.customCommands;
		// Only filled when null, so a registry already in place is kept.
		if (Main.resources == null)
			Main.resources = allocate(IconRegistry.class); // the icon images are not on the test class path
		Main.prefs = new VDPrefs();
		Main.prefs.addSystem(system);
		Main.prefsDir = dir.toString();
		Main.fileSeparator = File.separator;
		Main.instances = new ArrayList();
		// The custom commands file lives in the temp directory, so tests never touch real
		// settings.
		Main.customCommands = new CustomCommands(dir.resolve("commands").toString());
		// Main is built without its constructor; only the two fields set next are filled.
		Main main = allocate(Main.class);
		main.surveyorPanel = new SystemExplorer();
		main.connectionManager = new IBMiSessionManager();
		// The object type call answers PF; any other statement answers nothing.
		CallableStatement call = IBMiSessionManagerTest.fake(CallableStatement.class, (p, m, a) -> switch (m.getName()) {
			// Every int read is 0 and every string read is "PF", whatever the statement.
			case "getInt" -> 0;
			case "getString" -> "PF";
			// Methods returning boolean must get false, since a proxy cannot return null for a
			// primitive; all others return null.
			default -> m.getReturnType() == boolean.class ? false : null;
		});
		SystemConnection session = allocate(SystemConnection.class);
		// Every prepareCall on the session gets the same statement.
		session.connection = IBMiSessionManagerTest.fake(Connection.class, (p, m, a) -> m.getName().equals("prepareCall") ? call : null);
		session.userAuthorities = new SurveyorAuthoritiesNew();
		// Grants object access, library edit and run command on the session.
		session.userAuthorities.setAllowedObjectAccess(true);
		session.userAuthorities.setAllowedLibraryEdit(true);
		session.userAuthorities.setAllowedRunCommand(true);
		main.connectionManager.connectionsByName.put("DEV", session);
		panel = new FastPathPanel(main, "DEV");
	}

	@AfterEach
	void restore() {
		Main.setRefreshing(false); // set by doInBackground, cleared by execute
		Main.prefs = savedPrefs; Main.prefsDir = savedDir; Main.fileSeparator = savedSep; Main.instances = savedInstances; Main.customCommands = savedCommands;
	}

	@Test
	void memberTypedGoesIntoTheFileReferenceAsItsMember() {
		// The arguments are action, object, library, type and member; a *FILE with member JAN
		// becomes a FileObjectReference.
		new ActionTask(panel, system, "Properties", "CUST", "MYLIB", "*FILE", "JAN").doInBackground();
		FileObjectReference file = assertInstanceOf(FileObjectReference.class, panel.getSelectedObject());
		assertEquals("CUST", file.getObjectName());
		assertEquals("MYLIB", file.getLibrary());
		assertEquals("JAN", file.getMember());
		assertEquals("", file.getLongName());
	}

	@Test
	void propertiesWithNoObjectNorLibraryOpenTheSystemsProperties() {
		// With no object and no library the selected object stands for the system, and its
		// properties task builds SystemPropertiesTabs named "Properties - DEV".
		new ActionTask(panel, system, "Properties", "", "", "", "").doInBackground();
		ObjectPropertiesAction.Task task = new ObjectPropertiesAction.Task(new ActionContext(panel.main, system, panel.getSelectedObject(), panel));
		task.doInBackground();
		assertEquals("Properties - DEV", assertInstanceOf(SystemPropertiesTabs.class, task.content.tabs).getName());
	}

	@Test
	void customCommandItemsRunTheCommandForTheObjectFound() {
		ActionTask task = new ActionTask(panel, system, "Custom Command", "", "MYLIB", "", "");
		task.doInBackground();
		// The menu is built, then cannot be shown without a screen.
		assertThrows(IllegalComponentStateException.class, task::execute);
		// reduce keeps the last registered listener, which is the menu just built by execute.
		Object menu = Arrays.stream(Main.customCommands.listeners.getListeners(CommandMenuListener.class)).reduce((a, b) -> b).get();
		JMenuItem item = ((CustomCommandMenu) menu).getItem(0);
		assertInstanceOf(RunCommandAction.class, item.getActionListeners()[0]);
		// The first item's command is built for the object found, so library MYLIB gives CHGLIB
		// LIB(MYLIB).
		assertEquals("CHGLIB LIB(MYLIB)", ((CommandMenuItem) item).buildCommandText(panel.getContext().getObject()));
	}
}
