/*
 * Tests SpooledFilePageRangeArray's page cursor and totals. getNextPage walks the ranges in the
 * order they were added and then keeps returning -1, resetAll rewinds the cursor to the first
 * page, and getActualTotalNumberOfPages clamps each range to the file's real length.
 */
package com.evtenia.surveyor.spool;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The page ranges an export reads a spooled file by. */
class SpooledFilePageRangeArrayTest {

	/**
	 * Ranges 1–2 and 5–5 hold 2 + 1 = 3 pages.
	 */
	private static SpooledFilePageRangeArray ranges() {
		SpooledFilePageRangeArray ranges = new SpooledFilePageRangeArray();
		ranges.addRange(new SpooledFilePageRange(1, 2));
		ranges.addRange(new SpooledFilePageRange(5, 5));
		return ranges;
	}

	@Test
	void pagesComeRangeAfterRangeThenEndAndResetStartsOver() {
		SpooledFilePageRangeArray ranges = ranges();
		assertEquals(3, ranges.getTotalNumberOfPages());
		int[] pages = {ranges.getNextPage(), ranges.getNextPage(), ranges.getNextPage(), ranges.getNextPage(),
				ranges.getNextPage()};
		assertEquals("[1, 2, 5, -1, -1]", java.util.Arrays.toString(pages));
		ranges.resetAll();
		assertEquals(1, ranges.getNextPage());
	}

	@Test
	void actualPageCountIsClampedToTheFileLength() {
		SpooledFilePageRangeArray ranges = new SpooledFilePageRangeArray();
		ranges.addRange(new SpooledFilePageRange(3, 10));
		// Range 3–10 on a 7-page file counts only pages 3..7 = 5; on a 20-page file the whole
		// range 3..10 = 8 counts.
		assertEquals(5, ranges.getActualTotalNumberOfPages(7));
		assertEquals(8, ranges.getActualTotalNumberOfPages(20));
	}
}
