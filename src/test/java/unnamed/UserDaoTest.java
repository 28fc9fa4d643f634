/*
 * Tests the user DAO against proxy-built JDBC fakes that record every prepared statement. Each
 * record holds the statement's SQL, the values bound through set calls, and a snapshot of those
 * values at each executeUpdate. Queries are answered from the rows field, so a test can write a
 * user, build rows from the bound values and read the user back. The checks cover the parameter
 * layout of an insert, the authority bits packed into one integer parameter, and the second update
 * that changing a group sends for its members.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class UserDaoTest {

	/** What one prepared statement was given: its SQL and the values bound per execution. */
	static class Prepared {
		final String sql;
		/**
		 * Keyed by parameter index and kept sorted; a later set call on the same index overwrites
		 * the earlier value.
		 */
		final Map<Integer, Object> params = new TreeMap<>();
		/**
		 * Each executeUpdate stores a copy of params, so a statement reused for several rows keeps
		 * every row's values.
		 */
		final List<Map<Integer, Object>> executed = new ArrayList<>();
		Prepared(String sql) { this.sql = sql; }
	}

	final List<Prepared> prepared = new ArrayList<>();
	/**
	 * Served to every query; it starts empty, so a query made before a test sets it returns no
	 * rows.
	 */
	Object[][] rows = new Object[0][];

	private <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler h) {
		return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {type}, h));
	}

	private ResultSet resultSet() {
		// The cursor starts before the first row, as a JDBC result set does; next advances it, and
		// getString reads a 1-based column.
		int[] at = {-1};
		return proxy(ResultSet.class, (p, m, a) -> {
			switch (m.getName()) {
			case "next": return ++at[0] < rows.length;
			// Every value is cast to String, so rows may hold only strings or nulls.
			case "getString": return (String) rows[at[0]][(Integer) a[0] - 1];
			default: return null;
			}
		});
	}

	private Connection connection() {
		return proxy(Connection.class, (p, m, a) -> {
			// Every Connection method is treated as prepareStatement, with the SQL as its first
			// argument, so each call the DAO makes on the connection is recorded as a new
			// statement.
			Prepared record = new Prepared((String) a[0]);
			prepared.add(record);
			return proxy(PreparedStatement.class, (ps, pm, pa) -> {
				String n = pm.getName();
				// Any setter records its value under its parameter index; executeUpdate snapshots
				// the values and reports one row changed.
				if (n.startsWith("set")) record.params.put((Integer) pa[0], pa[1]);
				else if (n.equals("executeUpdate")) { record.executed.add(new TreeMap<>(record.params)); return 1; }
				else if (n.equals("executeQuery")) return resultSet();
				return null;
			});
		});
	}

	@Test
	void savedUserIsListedBackWithItsAuthorities() throws Exception {
		SurveyorAuthoritiesNew auth = new SurveyorAuthoritiesNew();
		auth.setAdministrator(true);
		auth.setAllowedFtp(false);
		UserRecord user = new UserRecord();
		user.setUserId("JDOE");
		user.setGroup("SALES");
		user.setAudit("Y");
		user.setAuthorities(auth);
		new UserDao().insertUser(connection(), user);

		Map<Integer, Object> bound = prepared.get(0).executed.get(0);
		// An insert binds 15 parameters; parameter 4 is N for this non-group user (the group in
		// the last test gets Y), and parameter 5 carries the flag bits.
		assertEquals(15, bound.size());
		assertEquals("JDOE", bound.get(1));
		assertEquals("N", bound.get(4));
		int auinfo1 = (Integer) bound.get(5);
		assertTrue((auinfo1 & SurveyorAuthoritiesNew.AUINFO1_POS_ADMINISTRATOR) != 0);
		// Library edit is expected to be set, although this test never enabled it.
		assertTrue((auinfo1 & SurveyorAuthoritiesNew.AUINFO1_POS_LIBRARY_EDIT) != 0);

		// The row is laid out in the column order that listUsers reads, and its column 4 reuses
		// the value the insert bound as parameter 6.
		rows = new Object[][] {{"JDOE", "desc", "SALES", bound.get(6), "*SAME", "ME", "2026-01-01", "*USRLIBL", "Y", "", "a", "b", "c", "d"}};
		ArrayList listed = new UserDao().listUsers(connection());
		assertTrue(prepared.get(1).sql.contains("ORDER BY AUUSRID"));
		UserRecord read = (UserRecord) listed.get(0);
		assertEquals("SALES", read.getGroup());
		assertEquals("d", read.getLog4());
		assertTrue(read.getAuthorities().isAdministrator());
		assertFalse(read.getAuthorities().isAllowedFtp());
	}

	@Test
	void aClearedFlagOfAUserLeavesTheOtherFlagBitsAsTheyAre() throws Exception {
		SurveyorAuthoritiesNew auth = new SurveyorAuthoritiesNew();
		auth.setAdministrator(false);
		auth.setAllowedLibraryEdit(true);
		auth.setAllowedUseLibraryGroups(false);
		auth.setAllowedCreateLibraryGroups(false);
		UserRecord user = new UserRecord();
		user.setUserId("JDOE");
		user.setAuthorities(auth);
		// The bits around the flags are random, so the same user is saved many times.
		for (int round = 0; round < 200; round++) {
			// A fresh connection each round still adds to the shared prepared list, so round n's
			// insert is record n.
			new UserDao().insertUser(connection(), user);
			int auinfo1 = (Integer) prepared.get(round).executed.get(0).get(5);
			assertTrue((auinfo1 & SurveyorAuthoritiesNew.AUINFO1_POS_LIBRARY_EDIT) != 0, "auinfo1 " + auinfo1);
			// Whatever the random bits, the three cleared flags must be zero in every round, and
			// library edit must stay set.
			assertEquals(0, auinfo1 & (SurveyorAuthoritiesNew.AUINFO1_POS_ADMINISTRATOR
					| SurveyorAuthoritiesNew.AUINFO1_POS_USE_LIBRARY_GROUPS | SurveyorAuthoritiesNew.AUINFO1_POS_CREATE_LIBRARY_GROUPS), "auinfo1 " + auinfo1);
		}
	}

	@Test
	void changingAGroupRewritesItsMembers() throws Exception {
		UserRecord group = new UserRecord();
		group.setUserId("SALES");
		group.setGroup("SALES");
		group.setGroupFlag(true);
		group.setAuthorities(new SurveyorAuthoritiesNew());
		// The two names passed here reappear as parameters 15 and 16 of the group's own update.
		new UserDao().updateUser(connection(), group, "SALES", "OLDSALES");

		assertEquals(2, prepared.size());
		Map<Integer, Object> row = prepared.get(0).executed.get(0);
		assertEquals("Y", row.get(4));
		assertEquals("SALES", row.get(15));
		assertEquals("OLDSALES", row.get(16));
		Prepared members = prepared.get(1);
		assertTrue(members.sql.startsWith("UPDATE"), members.sql);
		assertEquals("SALES", members.executed.get(0).get(11));
		// The member update binds the group's parameter 6 as its parameter 2 and the group name as
		// its parameter 11, so the members receive the group's value for that column.
		assertEquals(row.get(6), members.executed.get(0).get(2));
	}
}
