/*
 * Refills a combo box with source types for one object type, optionally after clearing it and
 * after a blank or an extra entry.
 */
package unnamed;

public class SourceTypeComboBox extends EditableComboBox {

	public void updateSourceTypes(boolean bRemove, String sType,
			boolean bBlankFirst, String s新Value) {
		// Without bRemove the new entries are appended to the existing ones, so repeated calls can
		// produce duplicates. For example, (true, "*MODULE ", false, null) leaves exactly CLE,
		// CLLE and RPGLE. An unmatched type adds only the optional entries, and a null sType
		// throws.
		if (bRemove)
			removeAllItems();
		if (bBlankFirst)
			addItem("");
		if (s新Value != null)
			addItem(s新Value);
		if (sType.trim().equals("*PGM")) {
			addItem("CBL");
			addItem("CLP");
			addItem("CLE");
			addItem("CLLE");
			addItem("RPG");
			addItem("RPGLE");
		} else if (sType.trim().equals("*FILE")) {
			addItem("DDMF");
			addItem("DSPF");
			addItem("LF");
			addItem("PF");
			addItem("PF-SRC");
			addItem("PRTF");
			addItem("SAVF");
		} else if (sType.trim().equals("*MODULE")) {
			addItem("CLE");
			addItem("CLLE");
			addItem("RPGLE");
		} else if (sType.trim().equals("member attributes")) {
			addItem("LF");
			addItem("PF");
		}
	}
}
