/*
 * Checks that getObjectReferenceNewObjectFromNode returns the very reference set on a node whose
 * kind comes from "U", the same object and not a copy.
 */
package com.evtenia.surveyor;

import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import unnamed.AccessPathType;
import unnamed.ObjectNode;

class ObjectReferenceNewTest {

	@Test
	void aUniqueKeyRowStandsForItsOwnReferenceAsAKeyRowDoes() {
		ObjectNode key = new ObjectNode(AccessPathType.getObjectKindFor("U"), "CUSTNO", "TESTSYS", "CUSTFILE", "MYLIB");
		FileObjectReference column = new FileObjectReference("CUSTFILE", "MYLIB");
		key.setReference(column);
		assertSame(column, ObjectReferenceNew.getObjectReferenceNewObjectFromNode(key));
	}
}
