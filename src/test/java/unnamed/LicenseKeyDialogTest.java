package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.evtenia.surveyor.VDSystem;

import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The ADDLICKEY command that Apply builds from the key typed in. */
class LicenseKeyDialogTest {

	@Test
	void aKeyOfOtherThan18CharactersIsRefusedAndA18CharacterKeyGoesOutInThreeGroups() {
		// With a display the refusal would open a modal dialog and wait.
		assumeTrue(GraphicsEnvironment.isHeadless(), "the refusal is seen as the dialog that cannot open headless");
		List<String> sent = new ArrayList<>();
		LicenseKeyDialog dialog = new LicenseKeyDialog(new VDSystem("PROD", "127.0.0.1")) {
			@Override
			public boolean runCommand(VDSystem system, String command) {
				sent.add(command);
				return false;
			}
		};
		dialog.processorGroupField.setText("P20");
		dialog.keyField.setText("ABCDEF123456GHIJK");
		// The refusal is an error dialog, which cannot open here; no command is run.
		assertThrows(HeadlessException.class, () -> dialog.applyButton.doClick(0));
		assertEquals(List.of(), sent);
		dialog.keyField.setText("ABCDEF123456GHIJKL");
		dialog.singleUserButton.setSelected(true);
		dialog.applyButton.doClick(0);
		assertEquals(List.of("ADDLICKEY PRDID(4SURVEY) LICTRM(V2) FEATURE(5001) SERIAL(*LOCAL) PRCGRP(P20) "
				+ "LICKEY(ABCDEF 123456 GHIJKL) USGLMT(1) EXPDATE(*NONE) VNDDTA(OMAHANEB)"), sent);
	}
}
