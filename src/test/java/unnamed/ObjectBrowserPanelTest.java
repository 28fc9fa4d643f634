package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Container;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The library / file / member picker, built without an app, so its system list is empty. */
class ObjectBrowserPanelTest {

	@BeforeAll
	static void icons() throws Exception {
		// The icon images are not on the test class path: an IconRegistry with no icons will do.
		if (com.evtenia.surveyor.Main.resources == null)
			com.evtenia.surveyor.Main.resources = (IconRegistry) FakeHost.unsafe().allocateInstance(IconRegistry.class);
	}

	@Test
	void withoutTheSystemRowEachBrowseButtonSitsBesideItsCreateButton() {
		ObjectBrowserPanel panel = new ObjectBrowserPanel(null, true, false);
		Container buttons = (Container) panel.getComponent(2);
		assertEquals(6, buttons.getComponentCount());
		assertSame(panel.browseLibrariesButton, buttons.getComponent(0));
		assertSame(panel.createLibraryButton, buttons.getComponent(1));
		assertSame(panel.browseMembersButton, buttons.getComponent(4));
	}

	@Test
	void resetWithNoSystemsStillClearsTheFields() {
		ObjectBrowserPanel panel = new ObjectBrowserPanel(null, true, false);
		panel.libraryField.setText("MYLIB");
		panel.fileField.setText("QRPGSRC");
		panel.memberField.setText("PGM1");
		panel.resetFields();
		assertEquals("", panel.libraryField.getText());
		assertEquals("", panel.fileField.getText());
		assertEquals("*FIRST", panel.memberField.getText());
	}
}
