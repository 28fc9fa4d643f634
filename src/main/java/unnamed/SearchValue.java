package unnamed;

import com.evtenia.surveyor.ObjectReferenceNew;

public class SearchValue extends ObjectReferenceItem {
	public SearchValue(ObjectReferenceNew value) {
		this(value, "*NONE");
	}

	/**
	 * str replaces the field's *NONE default, even when str is null.
	 */
	public SearchValue(ObjectReferenceNew value, String str) {
		super(value);
		this.value = str;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	private String value = "*NONE";

}
