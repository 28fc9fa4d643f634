/*
 * Tests AS400Pool's reuse rules without contacting a host. acquire hands back an idle AS400 for
 * the same system, track marks one as in use so the next acquire builds another, and release makes
 * it idle again. Idle objects are kept per system, so one system's object is not handed to
 * another.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.evtenia.surveyor.VDSystem;
import com.ibm.as400.access.AS400;

import org.junit.jupiter.api.Test;

/** The pool hands out AS400 objects per system and takes them back; no host is contacted. */
class AS400PoolTest {

	static VDSystem system(String name) {
		// The systems differ only by name, and each call builds a new VDSystem, so the pool must
		// match systems by value and tell PROD and TEST apart by name.
		return new VDSystem(name, "localhost", "USER", "secret".toCharArray(), "", false);
	}

	@Test
	void aTrackedConnectionIsNotHandedOutAgainUntilReleased() throws Exception {
		AS400Pool pool = new AS400Pool();
		AS400 first = pool.acquire(system("PROD"));
		pool.track(first);
		AS400 second = pool.acquire(system("PROD"));
		assertNotSame(first, second);
		pool.track(second);
		pool.release(first);
		// After release, first comes back again, while second stays tracked.
		assertSame(first, pool.acquire(system("PROD")));
	}

	@Test
	void anIdleConnectionOfAnotherSystemIsNotReused() throws Exception {
		AS400Pool pool = new AS400Pool();
		AS400 prod = pool.acquire(system("PROD"));
		// prod was never tracked, so it is idle, yet TEST still gets a new object; PROD then gets
		// prod back.
		assertNotSame(prod, pool.acquire(system("TEST")));
		assertSame(prod, pool.acquire(system("PROD")));
	}
}
