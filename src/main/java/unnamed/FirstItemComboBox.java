/*
 * Builds a combo box whose first entry is either blank or "*ALL", followed by the name of each
 * Language constant in declaration order.
 */
package unnamed;

public class FirstItemComboBox extends EditableComboBox {

	public FirstItemComboBox() {
		// The default option puts a blank entry first.
		this(FirstItemOption.FIRST_ITEM_BLANK);
	}
	public FirstItemComboBox(FirstItemOption anOption) {
		if (anOption == FirstItemOption.FIRST_ITEM_BLANK)
			addItem("");
		else if (anOption == FirstItemOption.FIRST_ITEM_ALL)
			addItem("*ALL");
		for (Language lang : Language.values()) {
			addItem(lang.toString());
		}
	}
	public String getSelectedText() {
		return getSelectedItem().toString();
	}
	
	/**
	 * Compares the selected entry's text with the name of the JAVA constant.
	 */
	public boolean isJavaSelected() {
		return Language.JAVA.toString().equals(getSelectedText());
	}
}
