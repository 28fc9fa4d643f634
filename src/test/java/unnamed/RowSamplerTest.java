/*
 * Checks that RowSampler keeps every n-th row passed to onRow in the given Vector, storing the
 * same RowData objects that were fed. feed builds rows labelled "row 1" up to "row count" and
 * hands them to the consumer in order.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class RowSamplerTest {

    private static RowData[] feed(RowConsumer sink, int count) throws Exception {
        RowData[] rows = new RowData[count];
        for (int i = 0; i < count; i++) {
            rows[i] = new RowData();
            rows[i].addCell("row " + (i + 1));
            sink.onRow(rows[i]);
        }
        return rows;
    }

    @Test
    void sheetRowsAreSampledAtTheRate() throws Exception {
        Vector kept = new Vector();
        RowData[] rows = feed(new RowSampler(kept, 3), 7);
        // every third row: rows 3 and 6
        assertEquals(2, kept.size());
        // assertSame checks identity: the kept entries are the objects that were fed, not copies.
        assertSame(rows[2], kept.get(0));
        assertSame(rows[5], kept.get(1));

        Vector all = new Vector();
        // At a rate of 1, every row is kept, so all four arrive.
        feed(new RowSampler(all, 1), 4);
        assertEquals(4, all.size());
    }
}
