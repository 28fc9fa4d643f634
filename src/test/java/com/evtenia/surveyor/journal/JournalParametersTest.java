/*
 * Checks that JournalParameters built from a journal UserRequest keeps each selection through Java
 * serialization. The request fills UserRequest's profile-named slots with journal, journal
 * library, file, file library, member, user, start date and time, end date and time, entry count,
 * formatted job, program and entry types, in that order.
 */
package com.evtenia.surveyor.journal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

import unnamed.UserRequest;

class JournalParametersTest {

	@Test
	void theSelectionsOfARetrievalAreKeptWithTheLayout() throws Exception {
		// In the order RetrieveJournalDialog.buildRequest passes them.
		UserRequest request = new UserRequest("JRN1", "JRNLIB", "FILE1", "FILELIB", "*FIRST", "BOB",
				"2024-01-02", "10:00:00", "2024-01-03", "11:30:00", 50, "QPADEV0001BOB       000123",
				"PGM1", "AU");

		// Writing the object out and reading it back in memory shows the parameters survive
		// serialization.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(JournalParameters.getJournalParameters(request));
		out.close();
		JournalParameters parameters = (JournalParameters) new ObjectInputStream(
				new ByteArrayInputStream(bytes.toByteArray())).readObject();

		assertEquals("JRN1", parameters.getJournal());
		assertEquals("JRNLIB", parameters.getJournalLibrary());
		assertEquals("*FIRST", parameters.getMember());
		assertEquals("BOB", parameters.getUser());
		assertEquals("2024-01-02", parameters.getStartingDate());
		assertEquals("10:00:00", parameters.getStartingTime());
		assertEquals("2024-01-03", parameters.getEndingDate());
		assertEquals("11:30:00", parameters.getEndingTime());
		assertEquals(50, parameters.getNumberOfEntries());
		assertEquals("QPADEV0001BOB       000123", parameters.getFormattedJob());
		assertEquals("PGM1", parameters.getProgram());
		assertEquals("AU", parameters.getEntries());
	}
}
