package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtenia.surveyor.librarylist.LibraryListGroupAuthorities;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class LibraryGroupAuthStatementsTest {

	String sql;
	final Map<Integer, Object> bound = new TreeMap<>();

	private Connection connection() {
		// Any call on the connection is taken as preparing the given SQL, and the previous
		// bindings are cleared.
		return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Connection.class}, (p, m, a) -> {
			sql = (String) a[0];
			bound.clear();
			return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {PreparedStatement.class}, (ps, pm, pa) -> {
				if (pm.getName().startsWith("set")) bound.put((Integer) pa[0], pa[1]);
				return pm.getName().equals("executeUpdate") ? 1 : null;
			});
		});
	}

	private AuthRecord record() {
		LibraryListGroupAuthorities auth = new LibraryListGroupAuthorities();
		auth.setUseLibraryListGroup(false);
		return new AuthRecord("DEVGRP", "OWNER", "JDOE", "ADMIN", null, auth);
	}

	@Test
	void userGrantedOnAGroupIsStoredWithBothInfoColumns() throws Exception {
		new LibraryGroupAuthStatements().insertAuthRecord(connection(), record());
		assertTrue(sql.contains("VDPLIBGPAU"), sql);
		assertEquals("DEVGRP", bound.get(1));
		assertEquals("OWNER", bound.get(2));
		assertEquals("JDOE", bound.get(3));
		// Parameter 4 is a set of flag bits; with use turned off, the LAINFO1_USE_GROUP bit must
		// be clear.
		assertEquals(0, (Integer) bound.get(4) & LibraryListGroupAuthorities.LAINFO1_USE_GROUP);
		// Parameter 5 holds the authorities as text; decoding it shows view still granted while
		// use is not.
		LibraryListGroupAuthorities back = LibraryListGroupAuthorities.getAuthorities((String) bound.get(5));
		assertTrue(back.isViewLibraryListGroup());
		assertFalse(back.isUseLibraryListGroup());
		assertEquals("ADMIN", bound.get(6));
	}

	@Test
	void updateAndDeleteMatchGroupOwnerAndUser() throws Exception {
		LibraryGroupAuthStatements statements = new LibraryGroupAuthStatements();
		statements.updateAuthRecord(connection(), record());
		assertTrue(sql.endsWith("WHERE LUGROUP = ? AND LUOWNER = ? AND LUUSER = ?"), sql);
		// The update binds its new values first (ADMIN at 3), then the key at 4 to 6 in the WHERE
		// order: group, owner, user.
		assertEquals("ADMIN", bound.get(3));
		assertEquals("DEVGRP", bound.get(4));
		assertEquals("OWNER", bound.get(5));
		assertEquals("JDOE", bound.get(6));
		statements.deleteAuthRecord(connection(), record());
		assertTrue(sql.endsWith("WHERE LUGROUP = ? AND LUOWNER = ? AND LUUSER = ?"), sql);
		// The delete binds only the three key values, so JDOE, the user, is the third and last.
		assertEquals(3, bound.size());
		assertEquals("JDOE", bound.get(3));
	}
}
