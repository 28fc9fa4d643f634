/*
 * Checks the ShareOperation and SharePermission enums. Each _MULTIPLE constant reports the same
 * kind as the single action along with isMultiple, and ADD reports none of change, remove or view.
 * SharePermission maps to and from the ISeriesNetServerFileShare access constants.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.as400.access.ISeriesNetServerFileShare;

import org.junit.jupiter.api.Test;

class ShareOperationTest {

	@Test
	void multipleVariantsKeepTheirKind() {
		assertTrue(ShareOperation.CHANGE_MULTIPLE.isChange());
		assertTrue(ShareOperation.REMOVE_MULTIPLE.isRemove());
		assertTrue(ShareOperation.VIEW_MULTIPLE.isView());
		assertTrue(ShareOperation.REMOVE_MULTIPLE.isMultiple());
		assertFalse(ShareOperation.REMOVE.isMultiple());
		assertFalse(ShareOperation.ADD.isChange() || ShareOperation.ADD.isRemove() || ShareOperation.ADD.isView());
		assertEquals("removed", ShareOperation.REMOVE_MULTIPLE.getPastTense());
	}

	@Test
	void accessTypesAreTheNetServerPermissions() {
		assertEquals(ISeriesNetServerFileShare.READ_ONLY, SharePermission.READ_ONLY.getValue());
		assertEquals(ISeriesNetServerFileShare.READ_WRITE, SharePermission.READ_WRITE.getValue());
		assertEquals(SharePermission.READ_WRITE, SharePermission.fromValue(ISeriesNetServerFileShare.READ_WRITE));
		// UNKNOWN, which matches neither permission, comes back as READ_ONLY.
		assertEquals(SharePermission.READ_ONLY, SharePermission.fromValue(ISeriesNetServerFileShare.UNKNOWN));
	}
}
