/*
 * Checks that DateParser throws for a day past its month's end, such as April 31, and that it
 * accepts the leap day 02/29/2024, formatting it with dashes.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class DateParserTest {

    @Test
    void aDayPastTheEndOfItsMonthIsRefusedNotRolledOver() throws Exception {
        assertThrows(Exception.class, () -> new DateParser(null, "04/31/2024"));
        assertEquals("02-29-2024", new DateParser(null, "02/29/2024").formatDate());
    }
}
