package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.io.IOException;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/** Sign-on to a host that does not answer: the session is not opened and prompted input is not kept. */
class SystemConnectionTest {

	@Test
	void failedSignOnThrowsAndForgetsThePromptedPassword() throws Exception {
		// No IBM i host server answers on localhost, so the sign-on fails with an I/O error.
		VDSystem system = new VDSystem("DEV", "localhost", "");
		assertTrue(system.prompt());
		system.setUserID("USER");
		system.setPassword("secret".toCharArray());
		ArrayList<?> windows = Main.instances;
		Main.instances = new ArrayList<>();
		IBMiSessionManager owner = new IBMiSessionManager();
		try {
			assertThrows(IOException.class, () -> new SystemConnection(owner, system, false));
		} finally {
			Main.instances = windows;
		}
		assertEquals("", system.getUserID());
		assertTrue(system.isUserOrPasswordEmpty());
		assertTrue(owner.connectionsByAs400.isEmpty());
	}
}
