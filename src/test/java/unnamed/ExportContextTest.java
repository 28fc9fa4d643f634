/*
 * Checks the order in which ExportContext.export checks authorities for an interactive
 * spooled-file export. While an authority is missing, the call returns the security message for
 * that authority number; with both granted, the export runs over an empty list. Main and
 * SystemConnection are allocated without running their constructors, with only the fields the
 * export reads filled in. The static Main fields are set only while still null, so values left by
 * other tests are kept.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.spool.specification.FileFormat;
import com.ibm.as400.access.SpooledFile;

import org.junit.jupiter.api.Test;

class ExportContextTest {

	@Test
	void theInteractiveExportNeedsAuthorities18And28() throws Exception {
		// Reads the JDK's private Unsafe singleton by reflection, whose allocateInstance creates
		// objects without calling constructors.
		java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
		if (Main.resources == null) // no icons on the test class path
			Main.resources = (IconRegistry) unsafe.allocateInstance(IconRegistry.class);
		if (Main.prefs == null)
			Main.prefs = new com.evtenia.surveyor.VDPrefs();
		if (Main.instances == null)
			Main.instances = new java.util.ArrayList<>();
		VDSystem system = new VDSystem("DEV", "localhost", "BOB");
		Main main = (Main) unsafe.allocateInstance(Main.class);
		main.connectionManager = new IBMiSessionManager();
		// a signed-on session with the user's authorities, as the sign-on leaves it
		SystemConnection session = (SystemConnection) unsafe.allocateInstance(SystemConnection.class);
		session.isConnected = true;
		session.userAuthorities = new SurveyorAuthoritiesNew();
		// The session is registered under DEV, the name of the VDSystem passed to export.
		main.connectionManager.connectionsByName.put("DEV", session);
		SpooledFile[] none = new SpooledFile[0];
		ExportContext context = new ExportContext(main, system, none, 3, null);
		SpoolExportTarget target = new SpoolExportTarget(true, null, "out.txt", null, FileFormat.TEXT, null, null, none);

		session.userAuthorities.setAllowedExportSpooledFiles(true);
		// Export permission alone is not enough: the first refusal is the message for user BOB
		// with authority 18.
		assertEquals(MessageDialogs.buildSecurityMessage("BOB", 18, null, null), context.export(system, null, target, FileFormat.TEXT, null, true));
		session.userAuthorities.setAllowedSpooledFileAccess(true);
		session.userAuthorities.setAllowedExportSpooledFiles(false);
		// Once spooled-file access is granted and export permission is withdrawn, the refusal
		// moves to authority 28.
		assertEquals(MessageDialogs.buildSecurityMessage("BOB", 28, null, null), context.export(system, null, target, FileFormat.TEXT, null, true));
		session.userAuthorities.setAllowedExportSpooledFiles(true);
		// With both granted, the export runs over the empty array and reports zero of zero files.
		assertEquals("0 of 0 spooled file(s) exported.", context.export(system, null, target, FileFormat.TEXT, null, true));
	}
}
