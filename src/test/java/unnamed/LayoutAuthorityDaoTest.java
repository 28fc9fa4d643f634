package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.evtenia.surveyor.FileLayoutAuthorities;
import com.evtenia.surveyor.FileLayoutAuthorityRecord;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class LayoutAuthorityDaoTest {

	String sql;
	final Map<Integer, Object> bound = new TreeMap<>();

	private Connection connection() {
		// Any method called on this Connection is treated as prepareStatement: its first argument
		// is taken as the SQL, and earlier bindings are cleared. Each setter on the returned
		// statement stores its value by parameter index. executeUpdate reports one row, and every
		// other call returns null.
		return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Connection.class}, (p, m, a) -> {
			sql = (String) a[0];
			bound.clear();
			return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {PreparedStatement.class}, (ps, pm, pa) -> {
				if (pm.getName().startsWith("set")) bound.put((Integer) pa[0], pa[1]);
				return pm.getName().equals("executeUpdate") ? 1 : null;
			});
		});
	}

	private final FileLayoutAuthorityRecord record = new FileLayoutAuthorityRecord("LIB", "FILE", "OWNER", "USER", "LAYOUT",
			new FileLayoutAuthorities(), "CHANGER", null);
	/**
	 * Values the record holds for each column; the authorities column is not here, so its
	 * placeholder is counted but its value is not compared.
	 */
	private final Map<String, Object> columns = new HashMap<>(Map.of("LALIB", "LIB", "LAFILE", "FILE", "LAOWNER", "OWNER",
			"LAUSER", "USER", "LANAME", "LAYOUT", "LACHGUSR", "CHANGER"));

	/** Every "COLUMN = ?" of the statement got the record's value for that column. */
	private void assertBoundByColumn() {
		// n counts placeholders in the order they appear, so the nth "COLUMN = ?" is matched with
		// parameter n. The final check makes sure no parameter was set beyond those placeholders.
		Matcher m = Pattern.compile("(\\w+) = \\?").matcher(sql);
		int n = 0;
		while (m.find()) {
			n++;
			if (columns.containsKey(m.group(1)))
				assertEquals(columns.get(m.group(1)), bound.get(n), m.group(1) + " in " + sql);
		}
		assertEquals(n, bound.size(), sql);
	}

	@Test
	void grantedLayoutAuthorityIsWrittenInColumnOrderAndReadable() throws Exception {
		record.getFileLayoutAuthorities().setDeleteRecords(false);
		new LayoutAuthorityDao().insertLayoutAuthorities(connection(), record);
		// Eight parameters: the five key values at 1 to 5, the authorities text at 7 and the
		// changing user at 8.
		assertEquals(8, bound.size());
		Object[] expected = {"LIB", "FILE", "OWNER", "USER", "LAYOUT"};
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], bound.get(i + 1));
		assertEquals("CHANGER", bound.get(8));
		// The authorities travel as one string; decoding it must give back the cleared
		// delete-records flag.
		FileLayoutAuthorities back = FileLayoutAuthorities.getAuthorities((String) bound.get(7));
		assertFalse(back.isDeleteRecords());
	}

	@Test
	void updatesAndDeleteBindTheKeyToTheRightColumns() throws Exception {
		LayoutAuthorityDao dao = new LayoutAuthorityDao();
		dao.updateLayoutAuthorities(connection(), record);
		assertBoundByColumn();
		dao.updateLayoutAuthoritiesTimestamp(connection(), record);
		assertBoundByColumn();
		dao.touchLayoutAuthorities(connection(), record);
		assertBoundByColumn();
		dao.deleteLayoutAuthorities(connection(), record);
		assertBoundByColumn();
		dao.selectLayoutAuthorities(connection(), new FileLayoutReference("FILE", "LIB", "LAYOUT", "OWNER"));
		assertBoundByColumn();
	}
}
