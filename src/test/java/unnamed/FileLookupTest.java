/*
 * Checks share lookup by path and name against a share list served by an anonymous
 * ISeriesNetServer, so no host is contacted. Names match in any case, and a name that is found
 * only under a different path does not count.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.ISeriesNetServer;
import com.ibm.as400.access.ISeriesNetServerFileShare;

import org.junit.jupiter.api.Test;

/** The IFS shares found by path and name, from the list the NetServer hands back. */
class FileLookupTest {

	static ISeriesNetServerFileShare share(String name, String path) throws Exception {
		// The share is allocated without running its constructor, and its name is written straight
		// into the field name_, while the path goes through setPath.
		ISeriesNetServerFileShare share = (ISeriesNetServerFileShare) FakeHost.unsafe().allocateInstance(ISeriesNetServerFileShare.class);
		FakeHost.set(share, "name_", name);
		share.setPath(path);
		return share;
	}

	@Test
	void aShareIsFoundByPathAndNameInAnyCaseAndAMissingOneIsReportedAsAbsent() throws Exception {
		ISeriesNetServerFileShare[] shares = { share("HOME", "/home"), share("DOCS", "/home/docs"), share("USERS", "/home") };
		FileLookup lookup = new FileLookup();
		lookup.load(false, new ISeriesNetServer(new AS400()) {
			@Override
			public ISeriesNetServerFileShare[] listFileShares() {
				return shares;
			}
		});
		// USERS and HOME both sit on /home, so the name picks between them, and lowercase users
		// still finds USERS.
		assertEquals(shares[2], lookup.getShare("/home", "users"));
		assertTrue(lookup.shareExists("/home/docs", "DOCS"));
		assertFalse(lookup.shareExists("/home", "DOCS"));
		assertNull(lookup.getShare("/tmp", "HOME"));
		assertEquals(Boolean.FALSE, lookup.lookup("/tmp"));
		assertFalse(lookup.isShared());
	}
}
