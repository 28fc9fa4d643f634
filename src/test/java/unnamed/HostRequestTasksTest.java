/*
 * Checks the tasks started by outside requests: resolving a file's library with the lookup
 * procedure, signing on when the system has no session, and reporting a file as not found when the
 * host's return code is non-zero.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.Surveyor;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Requests from outside the window: how they connect and find the object's library. */
class HostRequestTasksTest {

	static Surveyor surveyor(FakeHost host) throws Exception {
		// Surveyor and Main are allocated without their constructors, and only the connection
		// manager is wired, to the fake host's manager.
		Surveyor s = (Surveyor) FakeHost.unsafe().allocateInstance(Surveyor.class);
		s.main = (Main) FakeHost.unsafe().allocateInstance(Main.class);
		s.main.connectionManager = host.manager;
		return s;
	}

	@Test
	void editingAFileResolvesItsLibraryThroughTheLibraryLookup() throws Exception {
		FakeHost host = new FakeHost();
		host.session();
		host.out = "MYLIB";
		EditFileTask task = new EditFileTask(surveyor(host), "CUSTFILE", host.system, "*LIBL", "", "*FIRST", null);
		task.doInBackground();
		assertEquals("CALL SURVEYOR.VDRP200D ( ?, ?, ?, ?)", host.sent.get(0));
		assertEquals(List.of("CUSTFILE", "*LIBL", "*FILE"), host.values.subList(0, 3));
		// The library the procedure returns ends up in the task's fileName field.
		assertEquals("MYLIB", task.fileName);
		assertTrue(task.found);
	}

	@Test
	void anOutsideRequestSignsOnToASystemWithoutASession() throws Exception {
		FakeHost host = new FakeHost();
		OpenFileTask task = new OpenFileTask(surveyor(host), host.system, "MYLIB", "CUSTFILE", null);
		// With no session, the task tries to sign on first and shows a connecting status.
		task.doInBackground();
		// No host answers on localhost, so the sign-on fails after it was tried.
		assertTrue(host.statuses.contains("Connecting DEV"), host.statuses.toString());
		assertFalse(task.canOpen);
	}

	@Test
	void aFileTheHostCannotNameIsReportedNotFound() throws Exception {
		FakeHost host = new FakeHost();
		host.session();
		// A return code of 1 makes the host refuse the lookup, which the task turns into the
		// not-found message naming the file and library.
		host.code = 1;
		ActionContext context = new ActionContext(surveyor(host).main, host.system, new FileObjectReference("CUSTFILE", "MYLIB"), null);
		OpenFileEditorTask task = new OpenFileEditorTask(context, null);
		task.doInBackground();
		assertFalse(task.opened);
		assertEquals("File CUSTFILE not found in library MYLIB.", task.errorMessage);
	}
}
