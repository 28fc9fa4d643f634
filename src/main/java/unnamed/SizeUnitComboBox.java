/*
 * Maps the display strings Bytes, KB, MB and GB to SizeUnit constants; the caller supplies the
 * order, ascending or descending.
 */
package unnamed;

import javax.swing.JComboBox;

public class SizeUnitComboBox extends JComboBox {
	public static final String[] ASCENDING_UNITS = { "Bytes", "KB", "MB", "GB" };
	public static final String[] DESCENDING_UNITS = { "GB", "MB", "KB",
			"Bytes" };

	public SizeUnitComboBox(String[] units) {
		super(units);
	}

	public SizeUnit getSelectedUnit() {
		// Any other selected text falls back to KB.
		if ("Bytes".equals(getSelectedItem().toString()))
			return SizeUnit.BYTES;
		else if ("KB".equals(getSelectedItem().toString()))
			return SizeUnit.KB;
		else if ("MB".equals(getSelectedItem().toString()))
			return SizeUnit.MB;
		else if ("GB".equals(getSelectedItem().toString()))
			return SizeUnit.GB;
		return SizeUnit.KB;
	}

	public void setSelectedUnit(SizeUnit unit) {
		// Units other than these four, including null, leave the selection unchanged.
		if (unit == SizeUnit.BYTES)
			setSelectedItem("Bytes");
		else if (unit == SizeUnit.KB)
			setSelectedItem("KB");
		else if (unit == SizeUnit.MB)
			setSelectedItem("MB");
		else if (unit == SizeUnit.GB)
			setSelectedItem("GB");
	}
}
