package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The numbers that new main windows (Ctrl+N) take in their titles. */
class IdPoolTest {

	@Test
	void aClosedWindowsNumberIsHandedOutAgainBeforeANewOne() {
		IdPool pool = new IdPool(3);
		assertEquals(List.of(1, 2, 3), List.of(pool.allocate(), pool.allocate(), pool.allocate()));
		pool.release(2);
		assertEquals(2, pool.allocate());
		pool.release(1);
		assertEquals(List.of(1, 4), List.of(pool.allocate(), pool.allocate()));
	}
}
