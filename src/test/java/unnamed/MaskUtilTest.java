/*
 * Checks MaskUtil's single-bit helpers: withFlag sets or clears one bit and isFlagSet tests it,
 * leaving the other bits alone.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MaskUtilTest {

    @Test
    void flagsAreSetAndClearedOneAtATime() {
        int mask = MaskUtil.withFlag(0, 4, true);
        mask = MaskUtil.withFlag(mask, 65536, true);
        assertTrue(MaskUtil.isFlagSet(mask, 4));
        assertTrue(MaskUtil.isFlagSet(mask, 65536));
        assertFalse(MaskUtil.isFlagSet(mask, 2));
        // 48 has bits 32 and 16 set, so clearing 16 gives 32 and setting 16 again leaves 48.
        assertEquals(32, MaskUtil.withFlag(48, 16, false));
        assertEquals(48, MaskUtil.withFlag(48, 16, true));
    }
}
