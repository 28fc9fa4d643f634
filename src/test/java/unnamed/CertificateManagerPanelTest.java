/*
 * Runs the certificate manager against PKCS12 and JKS key stores in a temporary folder and checks
 * that two failures reach the user as dialogs. One test opens a store read-only and deletes a
 * certificate, answering each option pane with Yes from a Swing timer and collecting every dialog
 * except the delete confirmation. The other test stores a wrong default password in the
 * preferences and expects the manager action to try to show an error, which fails headless with
 * HeadlessException. The two tests assume opposite display setups, so exactly one of them runs in
 * any environment.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDPrefs;

import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The certificate manager on a key store that cannot be written or read. */
class CertificateManagerPanelTest {

	@TempDir
	Path dir;

	@Test
	void aDeleteThatCannotBeSavedIsShownToTheUser() throws Exception {
		// The delete confirmation is a modal dialog, which cannot be built without a display.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display for the delete confirmation");
		Main.prefs = new VDPrefs();
		File file = dir.resolve("trust.p12").toFile();
		// The first manager writes a store holding one self-signed certificate. The second opens
		// the same file with the extra true argument, which the expected error message shows to be
		// read-only mode.
		new KeyStoreManager(new KeyStoreConfig(KeyStoreType.PKCS12, file, "storepw")).addCertificate("a", KeyStoreManagerTest.selfSigned(dir, "CN=a"));
		CertificateManagerPanel panel = new CertificateManagerPanel(null, new KeyStoreManager(new KeyStoreConfig(KeyStoreType.PKCS12, file, "storepw"), true));
		panel.reloadCertificates();
		List<String> errors = new CopyOnWriteArrayList<>();
		// Every 100 ms the timer answers each showing option pane with Yes, so the modal dialogs
		// close and actionPerformed can return. The titles and messages of all dialogs but the
		// confirmation are recorded.
		Timer answer = new Timer(100, e -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog d && d.getContentPane().getComponent(0) instanceof JOptionPane p) {
					if (!"Delete Confirmation".equals(d.getTitle())) {
						errors.add(d.getTitle() + ": " + p.getMessage());
					}
					p.setValue(JOptionPane.YES_OPTION);
				}
			}
		});
		((SortableTable) FakeHost.field(CertificateManagerPanel.class, "certificateTable").get(panel)).setRowSelectionInterval(0, 0);
		answer.start();
		try {
			panel.actionPerformed(new ActionEvent(panel, 0, "Delete"));
		} finally {
			answer.stop();
		}
		assertEquals(List.of("Certificate Error: Cannot save the key store when it is opened in read-only mode"), errors);
	}

	@Test
	void openingTheManagerWithAWrongStorePasswordIsShownToTheUser() throws Exception {
		// Without a display the error dialog cannot open; its attempt is what shows the error.
		assumeTrue(GraphicsEnvironment.isHeadless(), "the error dialog cannot open headless");
		Main.prefs = new VDPrefs();
		File file = dir.resolve("trust.jks").toFile();
		new KeyStoreManager(new KeyStoreConfig(KeyStoreType.JKS, file, "storepw")).addCertificate("a", KeyStoreManagerTest.selfSigned(dir, "CN=a"));
		Main.prefs.setDefaultKeyStoreFile(file.toString());
		Main.prefs.setDefaultKeyStorePassword("otherpw".toCharArray());
		CertificateManagerAction action = new CertificateManagerAction(null, new JPanel());
		assertThrows(HeadlessException.class, () -> action.actionPerformed(null));
	}
}
