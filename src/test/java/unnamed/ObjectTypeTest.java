/*
 * Checks how ObjectType picks a node type from a file attribute and which IFS types count as
 * expandable folders, as IFS types, or as IFS-or-root.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ObjectTypeTest {

	@Test
	void fileAttributePicksTheNodeType() {
		// PF-SRC gives PF_FILE, LF gives LF_FILE and DDMF gives DDM_FILE, while an attribute not
		// matched here, such as SAVF or an empty one, falls back to PF_FILE.
		assertEquals(ObjectType.PF_FILE, ObjectType.fromFilePrefix("PF-SRC"));
		assertEquals(ObjectType.LF_FILE, ObjectType.fromFilePrefix("LF"));
		assertEquals(ObjectType.DDM_FILE, ObjectType.fromFilePrefix("DDMF"));
		assertEquals(ObjectType.PF_FILE, ObjectType.fromFilePrefix("SAVF"));
		assertEquals(ObjectType.PF_FILE, ObjectType.fromFilePrefix(""));
	}

	@Test
	void ifsFoldersAreTheExpandableIfsTypes() {
		// isIfsFile holds for IFS and IFS_SHARED_FOLDER but not for IFS_OBJECT or IFS_ROOT, even
		// though IFS_OBJECT still counts as an IFS type and IFS_ROOT passes isIfsOrRoot.
		assertTrue(ObjectType.IFS.isIfsFile());
		assertTrue(ObjectType.IFS_SHARED_FOLDER.isIfsFile());
		assertFalse(ObjectType.IFS_OBJECT.isIfsFile());
		assertFalse(ObjectType.IFS_ROOT.isIfsFile());
		assertTrue(ObjectType.IFS_OBJECT.isIfsType());
		assertTrue(ObjectType.IFS_ROOT.isIfsOrRoot());
		assertFalse(ObjectType.LIBRARY.isIfsOrRoot());
	}
}
