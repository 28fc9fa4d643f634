/*
 * Checks how a spool filter context turns a SpooledFileFilter into the parameters of the
 * spooled-file list call, both for a filter with every field set and for a default one, and which
 * of its panel fields end up enabled. A one-time setup puts an icon registry in place before any
 * context is built.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtenia.surveyor.server.InputParmsVDRP236A;
import com.evtenia.surveyor.spool.SpooledFileFilter;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SpoolFilterContextTest {

	@BeforeAll
	static void icons() throws Exception {
		// The icon images are not on the test class path: an IconRegistry with no icons will do.
		java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		// The shared registry is filled only when nothing has set it, so a registry put there by
		// an earlier test in the same run is kept. allocateInstance makes the object without
		// running its constructor.
		if (com.evtenia.surveyor.Main.resources == null)
			com.evtenia.surveyor.Main.resources = (IconRegistry) ((sun.misc.Unsafe) f.get(null)).allocateInstance(IconRegistry.class);
	}

	@Test
	void filterBecomesTheSpooledFileListParameters() {
		SpoolFilterContext context = new SpoolFilterContext(null, null, 0);
		SpooledFileFilter filter = new SpooledFileFilter();
		filter.setJob("QPADEV0001BOB       123456");
		filter.setSpooledFileNumber(-1);
		filter.setUser("BOB");
		filter.setOutq("PRT01");
		filter.setOutqLib("QUSRSYS");
		filter.setSpooledFileName("QSYSPRT");
		context.setSpooledFileFilter(filter);

		InputParmsVDRP236A parms = context.buildParms();
		assertEquals("QPADEV0001BOB       123456", parms.getJob());
		assertEquals(-1, parms.getSplfNum());
		// The user is compared after trimming, so any padding the parameter object adds to it does
		// not matter.
		assertEquals("BOB", parms.getUser().trim());
		assertEquals("PRT01", parms.getOutqName());
		assertEquals("QUSRSYS", parms.getOutqLib());
		assertEquals("QSYSPRT", parms.getSplfName());
		assertTrue(context.jobPanel.jobNameCombo.isEnabled());
	}

	@Test
	void theDefaultFilterAsksForEverything() {
		SpoolFilterContext context = new SpoolFilterContext(null, null, 0);
		context.setSpooledFileFilter(new SpooledFileFilter()); // job "*": all jobs
		InputParmsVDRP236A parms = context.buildParms();
		// The default job "*" (all jobs) is expected to come back as an empty job rather than "*",
		// with spooled file number 0 and output queue *ALL.
		assertEquals("", parms.getJob());
		assertEquals(0, parms.getSplfNum());
		assertEquals("*ALL", parms.getOutqName());
		assertFalse(context.queuePanel.queueField.isEnabled());
	}
}
