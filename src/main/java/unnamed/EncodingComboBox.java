/*
 * Translates between the labels shown in an encoding list and the encoding clause text kept on a
 * column, both ways, with UTF-8 and UTF-16 mapped to CCSID 1208 and 1200. The owning ColumnEditor
 * listens, so each selection updates its option rows.
 */
package unnamed;

class EncodingComboBox extends EditableComboBox {

	final ColumnEditor owner;

	public EncodingComboBox(ColumnEditor columnEditor, Object list[]) {
		super(list);

		owner = columnEditor;
		addActionListener(owner);
	}

	//
	// access to underlying data
	//

	public String getEncodingCode() {
		String display = getSelectedItem().toString();
		if ("CCSID".equals(display)) {
			return "CCSID";
		} else if ("SBCS Data".equals(display)) {
			return "FOR SBCS DATA";
		} else if ("Mixed Data".equals(display)) {
			return "FOR MIXED DATA";
		} else if ("UTF-8".equals(display)) {
			return "CCSID 1208";
		} else if ("UTF-16".equals(display)) {
			return "CCSID 1200";
		} else
			return "";
	}

	/**
	 * A code not listed, including an empty one, leaves the current selection unchanged.
	 */
	public void setEncodingCode(String code) {
		if ("CCSID".equals(code)) {
			setSelectedItem("CCSID");
		} else if ("FOR SBCS DATA".equals(code)) {
			setSelectedItem("SBCS Data");
		} else if ("FOR MIXED DATA".equals(code)) {
			setSelectedItem("Mixed Data");
		} else if ("CCSID 1208".equals(code)) {
			setSelectedItem("UTF-8");
		} else if ("CCSID 1200".equals(code)) {
			setSelectedItem("UTF-16");
		}
	}
}
