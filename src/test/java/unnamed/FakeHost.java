/*
 * Builds a fake IBM i host for tests: a proxy JDBC Connection whose statements and callable
 * statements record what is sent and bound, and a SystemConnection registered with an
 * IBMiSessionManager under the system name. The constructor replaces Main.prefs, and sets
 * Main.instances to a single Main whose status bar records each text it is given. Tests set code,
 * out and rows before a call. The proxies read these fields at call time, so a later change
 * affects only later calls. declared() turns the binds seen so far into a parameter list and
 * clears them for the next call.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDPrefs;
import com.evtenia.surveyor.VDSystem;
import com.ibm.as400.access.AS400;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * A recording host for the session manager: a signed-on session on a JDBC connection that records
 * each statement's text and each call's binds, and answers every call with the return code, out
 * string and rows set here. Status texts shown while it is used are recorded too.
 */
class FakeHost {

	/**
	 * Each SQL text passed to prepareCall, or to an execute method of a plain Statement, in order.
	 */
	final List<String> sent = new ArrayList<>();
	/**
	 * The value of each setString, in call order, across all calls.
	 */
	final List<String> values = new ArrayList<>();
	final TreeMap<Integer, String> binds = new TreeMap<>();
	/** Every value bound to a call, by parameter number. */
	final TreeMap<Integer, Object> bound = new TreeMap<>();
	final List<String> statuses = new ArrayList<>();
	final IBMiSessionManager manager = new IBMiSessionManager();
	final VDSystem system = new VDSystem("DEV", "localhost", "USER", "secret".toCharArray(), "", false);
	/**
	 * Returned by every getInt on a call, so it acts as the call's return code.
	 */
	int code;
	String out = "";
	/**
	 * The rows the result set walks, using row as its cursor. Every result set of this host shares
	 * that cursor and nothing here resets it, so a test that reads twice must set row back to -1.
	 */
	List<String[]> rows = List.of();
	int row = -1;
	boolean closed;
	/**
	 * How many of the next prepareCall calls fail with SQLSTATE 42704 and code -204 before calls
	 * succeed; each failure uses one up.
	 */
	int missing;

	FakeHost() throws Exception {
		Main.prefs = new VDPrefs();
		Main main = (Main) unsafe().allocateInstance(Main.class);
		set(main, "statusBar", new ObjectCountLabel() {
			@Override
			public void setText(String text) {
				if (statuses != null) {
					statuses.add(text);
				}
			}
		});
		// Any earlier windows are replaced by this one Main with the recording status bar.
		Main.instances = new ArrayList<>(List.of(main));
	}

	static sun.misc.Unsafe unsafe() throws Exception {
		Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		return (sun.misc.Unsafe) f.get(null);
	}

	static void set(Object o, String name, Object value) throws Exception {
		field(o.getClass(), name).set(o, value);
	}

	/**
	 * Walks from the given class up through its superclasses, so inherited private fields are
	 * found too. Throws IllegalArgumentException with the field name when no class declares it.
	 */
	static Field field(Class<?> c, String name) {
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new IllegalArgumentException(name);
	}

	@SuppressWarnings("unchecked")
	static <T> T fake(Class<T> type, java.lang.reflect.InvocationHandler h) {
		return (T) Proxy.newProxyInstance(FakeHost.class.getClassLoader(), new Class<?>[] { type }, h);
	}

	/**
	 * The answer for methods no proxy handles: false for boolean, 0 for int, 0L for long, and null
	 * for every other return type.
	 */
	static Object none(Method m) {
		Class<?> r = m.getReturnType();
		return r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : r == long.class ? (Object) 0L : null;
	}

	static String code(int sqlType) {
		return sqlType == Types.INTEGER ? "I" : sqlType == Types.TIMESTAMP ? "Z" : "C";
	}

	/**
	 * Each call builds a new set of proxies, but all of them share this host's recording fields
	 * and its row cursor.
	 */
	Connection connection() {
		ResultSet rs = fake(ResultSet.class, (p, m, a) -> switch (m.getName()) {
			case "next" -> ++row < rows.size();
			case "getString" -> rows.get(row)[(Integer) a[0] - 1];
			default -> none(m);
		});
		CallableStatement call = fake(CallableStatement.class, (p, m, a) -> switch (m.getName()) {
			// Out parameters are recorded as O plus the type letter: registerOutParameter(3,
			// Types.INTEGER) stores OI at 3.
			case "registerOutParameter" -> binds.put((Integer) a[0], "O" + code((Integer) a[1]));
			case "setInt" -> {
				bound.put((Integer) a[0], a[1]);
				// The switch yields the previous code that Map.put returns. A proxy ignores the
				// result of a void method such as setInt.
				yield binds.put((Integer) a[0], "II");
			}
			case "setString" -> {
				values.add((String) a[1]);
				bound.put((Integer) a[0], a[1]);
				yield binds.put((Integer) a[0], "IC");
			}
			// Dates and decimals are kept in bound but get no bind code, so declared() leaves them
			// out.
			case "setDate", "setBigDecimal" -> bound.put((Integer) a[0], a[1]);
			case "getInt" -> code;
			case "getString" -> out;
			case "executeQuery", "getResultSet" -> rs;
			default -> none(m);
		});
		Statement statement = fake(Statement.class, (p, m, a) -> {
			// Each execute variant records the SQL text taken from its first argument.
			if (m.getName().startsWith("execute")) {
				sent.add((String) a[0]);
			}
			return none(m);
		});
		return fake(Connection.class, (p, m, a) -> switch (m.getName()) {
			case "prepareCall" -> {
				// Post-decrement: with missing at 2, the first two prepareCall calls throw. The
				// third sees 0, records the SQL and returns the call. After that, missing stays at
				// or below zero.
				if (missing-- > 0) {
					throw new SQLException("not found", "42704", -204);
				}
				sent.add((String) a[0]);
				yield call;
			}
			case "createStatement" -> statement;
			case "isValid" -> true;
			case "isClosed" -> closed;
			case "close" -> closed = true;
			default -> none(m);
		});
	}

	/** Registers a signed-on session, as the gate leaves it, with every authority that is asked. */
	SystemConnection session() throws Exception {
		// The session is allocated without its constructor, so only the fields set below hold
		// values. owner, aspGroupSet and iaspLibrary are set through reflection.
		SystemConnection sc = (SystemConnection) unsafe().allocateInstance(SystemConnection.class);
		set(sc, "owner", manager);
		sc.system = system;
		sc.connection = connection();
		// Any isConnected(service) check on this AS400 returns true without contacting a host.
		sc.as400Connection = new AS400() {
			@Override
			public boolean isConnected(int service) {
				return true;
			}
		};
		set(sc, "aspGroupSet", Boolean.TRUE);
		set(sc, "iaspLibrary", Main.surveyorLibrary);
		sc.userAuthorities = new SurveyorAuthoritiesNew();
		sc.userAuthorities.setAllowedLibraryEdit(true);
		// Registered under the system's name, DEV.
		manager.connectionsByName.put(system.getSystem(), sc);
		return sc;
	}

	/** The parameters the recorded binds declare, as the procedure's CREATE statement lists them. */
	String declared() {
		StringBuilder b = new StringBuilder();
		// Walks the binds in parameter order. For example, {1=IC, 2=OI} gives (IN P1 CHAR(256),
		// OUT P2 INTEGER).
		binds.forEach((i, c) -> b.append(b.length() > 0 ? ", " : "(").append(c.charAt(0) == 'O' ? "OUT" : "IN").append(" P").append(i)
				.append(c.charAt(1) == 'I' ? " INTEGER" : c.charAt(1) == 'Z' ? " TIMESTAMP" : " CHAR(256)"));
		// Clearing lets the next call's binds be declared on their own. If nothing was bound, the
		// result is a single closing parenthesis.
		binds.clear();
		return b.append(")").toString();
	}
}
