package unnamed;

import com.evtenia.surveyor.ObjectReferenceNew;

public class SearchValue extends ObjectReferenceItem {
	public SearchValue(ObjectReferenceNew value) {
		this(value, "*NONE");
	}

	/**
	 * value replaces the field's *NONE default, even when value is null.
	 */
	public SearchValue(ObjectReferenceNew reference, String value) {
		super(reference);
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	private String value = "*NONE";

}
