/*
 * Checks SurveyorCommand: parseCommand replacing ampersand placeholders with parts of the selected
 * object, the matching rules of common object, IFS, file and member only commands, and trimming in
 * CommandBuilder.
 */
package com.evtenia.surveyor.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.ObjectReferenceNew;

import unnamed.CommandBuilder;

class SurveyorCommandTest {

	@Test
	void parseCommandFillsInTheSelectedObject() {
		ObjectReferenceNew object = new ObjectReferenceNew("X", "QGPL", "*PGM");
		// &L takes the library, &n the name and &T the object type; the next test uses &N for the
		// name, so both cases give it.
		assertEquals("DSPOBJD OBJ(QGPL/X) OBJTYPE(*PGM)",
				SurveyorCommand.parseCommand(object, "DSPOBJD OBJ(&L/&n) OBJTYPE(&T)"));
	}

	@Test
	void parseCommandTakesTheMemberOfAFileAndDefaultsToFirst() {
		FileObjectReference member = new FileObjectReference("F", "LIB", "PF", "MBR1", "RPGLE");
		// For a file member, &M takes the member and &B its source type, RPGLE here.
		assertEquals("STRSEU SRCFILE(LIB/F) SRCMBR(MBR1) TYPE(RPGLE)",
				SurveyorCommand.parseCommand(member, "STRSEU SRCFILE(&L/&N) SRCMBR(&M) TYPE(&B)"));
		ObjectReferenceNew object = new ObjectReferenceNew("X", "QGPL", "*FILE");
		// A plain object has no member, so &M becomes *FIRST.
		assertEquals("CLRPFM FILE(QGPL/X) MBR(*FIRST)",
				SurveyorCommand.parseCommand(object, "CLRPFM FILE(&L/&N) MBR(&M)"));
	}

	@Test
	void commandsMatchOnlyTheirObjectsAndMembers() {
		SurveyorCommand any = SurveyorCommand.getCommonObjectCommand("Any", "X");
		// Each call passes an object type, attribute, member type and member flag; a common object
		// command matches a program but not a selected member.
		assertTrue(any.compareAttributes("*PGM", "CLP", "", false));
		assertFalse(any.compareAttributes("*FILE", "PF", "RPGLE", true));

		SurveyorCommand ifs = SurveyorCommand.getCommonIFSCommand("Ifs", "X");
		// An IFS command does not match a library object.
		assertFalse(ifs.compareAttributes("*PGM", "CLP", "", false));

		SurveyorCommand file = SurveyorCommand.getCommonFileCommand("Pf", "X", "PF");
		assertTrue(file.compareAttributes("*FILE", "PF", "", false));
		assertFalse(file.compareAttributes("*FILE", "LF", "", false));
		// A file command matches only its own attribute, and it stops matching once a member is
		// selected.
		assertFalse(file.compareAttributes("*FILE", "PF", "RPGLE", true));

		SurveyorCommand member = SurveyorCommand.getCommonMemberOnlyCommand("Mbr", "X", "PF", "RPGLE");
		assertTrue(member.compareAttributes("*FILE", "PF", "RPGLE", true));
		assertFalse(member.compareAttributes("*FILE", "PF", "CLP", true));
		// A member only command needs both the member flag and the matching member type.
		assertFalse(member.compareAttributes("*FILE", "PF", "", false));
	}

	@Test
	void builtCommandsAreTrimmedButKeepTheSubmitText() {
		// build trims the name and the command, but the submit text keeps its spaces.
		SurveyorCommand command = new CommandBuilder().setCommandName(" Name ").setCommand(" CMD ")
				.setSubmitCommand(" JOB(X) ").build();
		assertEquals("Name", command.getCommandName());
		assertEquals("CMD", command.getCommand());
		assertEquals(" JOB(X) ", command.getSubmitCommand());
	}
}
