package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The ten authority flags (columns 2 to 11) that each preset of the authorities editor sets. */
class AuthorityMapTest {

	static String flags(String preset) {
		AuthorityMap map = new AuthorityMap(null, preset);
		StringBuilder b = new StringBuilder();
		for (int column = 2; column <= 11; column++) {
			b.append((Boolean) map.flags.get(column) ? 'Y' : 'N');
		}
		// The flags read back as the preset they came from.
		assertEquals(preset, map.getAuthorityName());
		return b.toString();
	}

	@Test
	void eachPresetSetsItsFlags() {
		assertEquals("YYYYYYYYYY", flags("*ALL"));
		assertEquals("YNNNNYYYYY", flags("*CHANGE"));
		assertEquals("YNNNNYNNNY", flags("*USE"));
		assertEquals("NNNNNNNNNN", flags("*EXCLUDE"));
	}
}
