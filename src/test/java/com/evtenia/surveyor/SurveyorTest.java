package com.evtenia.surveyor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import unnamed.SystemExplorer;

/** The hosting API picks the system a plug-in request names by host and user. */
class SurveyorTest {

	private final VDPrefs savedPrefs = Main.prefs;

	@AfterEach
	void restore() {
		Main.prefs = savedPrefs;
	}

	static <T> T allocate(Class<T> type) throws Exception {
		Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		return type.cast(((sun.misc.Unsafe) f.get(null)).allocateInstance(type));
	}

	@Test
	void knownHostSelectsItsSystemAndAnUnknownOneIsAddedAndSelected() throws Exception {
		Main.prefs = new VDPrefs();
		Main.prefs.addSystem(new VDSystem("PROD", "prod.local", "ME"));
		// The hidden Main of the hosting API: its explorer has systems but no tree. Surveyor's
		// constructor needs a screen for its frame, so both are made without constructors.
		Surveyor surveyor = allocate(Surveyor.class);
		surveyor.main = allocate(Main.class);
		surveyor.main.surveyorPanel = new SystemExplorer();

		surveyor.setCurrentSurveyorSystem("prod.local", "me");
		assertEquals("PROD", surveyor.getCurrentSurveyorSystem().getSystem());
		surveyor.setCurrentSurveyorSystem("test.local", "ME");
		assertEquals("WDSC-test.local", surveyor.getCurrentSurveyorSystem().getSystem());
		assertEquals(2, Main.prefs.getSystems().size());
	}
}
