/*
 * Keeps every row when the step is 1. Otherwise it skips step minus one rows and keeps the next,
 * so step 3 keeps rows 3, 6 and so on.
 */
package unnamed;

import java.util.Vector;

class RowSampler implements RowConsumer {

	Vector rows = null;

	int sampleStep = 1;
	int skipCount = 0;

	RowSampler(final Vector dataVector, int sampleRate) {
		this.rows = dataVector;
		this.sampleStep = sampleRate;
	}

	@Override
	public void onRow(RowData row) {

		if (sampleStep == 1) {
			rows.add(row);
		} else {
			if (skipCount != sampleStep - 1) {
				skipCount++;
			} else {
				rows.add(row);
				skipCount = 0;
			}
		}
	}

}
