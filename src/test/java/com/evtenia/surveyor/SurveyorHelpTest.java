/*
 * Checks the built help: the JHelp viewer opens on gettingstarted, each listed topic loads a page
 * with an h2 heading, and the copied changes text turns into release notes HTML.
 */
package com.evtenia.surveyor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.help.JHelp;

import org.junit.jupiter.api.Test;

import unnamed.InstallJar;
import unnamed.UpgradeDialog;
import unnamed.Updater;

class SurveyorHelpTest {

	@Test
	void theBuiltHelpSetOpensEveryTopicTheCodeAsksFor() throws Exception {
		// The first child component of SurveyorHelp is taken to be the JHelp viewer; the cast
		// fails otherwise.
		JHelp viewer = (JHelp) new SurveyorHelp().getComponent(0);
		assertEquals("gettingstarted", viewer.getModel().getCurrentID().id);
		for (String id : new String[] { "gettingstarted", "faq", "rdi95install" }) {
			viewer.setCurrentID(id);
			try (InputStream page = viewer.getModel().getCurrentURL().openStream()) {
				assertTrue(new String(page.readAllBytes()).contains("<h2>"), id);
			}
		}
	}

	@Test
	void theCopiedChangesTextRendersAsReleaseNotes() throws Exception {
		// Main's install folder and separator are static, so they are saved here and put back in
		// finally; the install folder is pointed at the current working directory.
		String dir = Main.installDir, sep = Main.fileSeparator;
		Main.installDir = new File("").getAbsolutePath();
		Main.fileSeparator = File.separator;
		try {
			String html = UpgradeDialog.buildReleaseNotesHtml(Updater.readStream(new FileInputStream(InstallJar.CHANGES_TXT.getPath())), true);
			assertTrue(html.contains("<b>Build 4.4.0</b><ul><li>"), html);
		} finally {
			Main.installDir = dir;
			Main.fileSeparator = sep;
		}
	}
}
