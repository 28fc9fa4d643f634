/*
 * Combo box listing the Delimiter labels; the selection converts through Delimiter.fromLabel, so a
 * selected item that matches no label reads back as COMMA.
 */
package unnamed;

public class DelimiterComboBox extends EditableComboBox {
	
	public DelimiterComboBox() {
		super(Delimiter.getLabels());
	}
	
	public String getSelectedDelimiterLabel() {
		return getSelectedItem().toString();
	}
	
	public Delimiter getSelectedDelimiter() {
		return Delimiter.fromLabel(getSelectedDelimiterLabel());
	}
	
	public void setSelectedDelimiter(Delimiter delim) {
		setSelectedItem(delim.getLabel());
	}

}
