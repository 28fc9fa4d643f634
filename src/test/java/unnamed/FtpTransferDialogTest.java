package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;
import java.awt.Container;

import org.junit.jupiter.api.Test;

/** The save command that FTP to Workstation shows for the objects it is to fetch. */
class FtpTransferDialogTest {

	/** The command as the dialog runs it, with the generated save file's digits masked. */
	static String saveCommand(ObjectReferenceNew... objects) throws Exception {
		new FakeHost(); // the program's preferences
		if (Main.resources == null) {
			Main.resources = (IconRegistry) FakeHost.unsafe().allocateInstance(IconRegistry.class);
		}
		return find(new FtpTransferDialog(null, new VDSystem("PROD", "127.0.0.1"), objects)).replaceAll("SURVEYOR/S\\d{9}", "SURVEYOR/S#");
	}

	static String find(Container c) {
		for (Component child : c.getComponents()) {
			String text = child instanceof PopupTextArea ? ((PopupTextArea) child).getText()
					: child instanceof Container ? find((Container) child) : null;
			if (text != null) {
				return CustomCommands.stripNewlines(text);
			}
		}
		return null;
	}

	@Test
	void aLibraryIsSavedWithSavlibAndObjectsWithSavobj() throws Exception {
		// The object list is shown one name a line; run, each line break leaves its space.
		assertEquals("SAVLIB LIB(SALES) DEV(*SAVF) SAVF(SURVEYOR/S#)", saveCommand(new ObjectReferenceNew("SALES", "QSYS", "*LIB")));
		assertEquals("SAVOBJ OBJ(POST  ORDERS ) LIB(SALES) DEV(*SAVF) OBJTYPE(*PGM *FILE ) SAVF(SURVEYOR/S#) FILEMBR((ORDERS JAN ))",
				saveCommand(new ObjectReferenceNew("POST", "SALES", "*PGM"), new FileObjectReference("ORDERS", "SALES", "JAN")));
	}
}
