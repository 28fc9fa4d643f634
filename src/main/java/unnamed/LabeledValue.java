/*
 * Pairs an arbitrary value with a label that combo boxes and lists show through toString. A null
 * label shows as an empty string, and checked starts false with nothing in this class changing it.
 */
package unnamed;

public class LabeledValue {

	private Object label;
	private Object value;
	private boolean checked = false;

	public LabeledValue(Object label, Object value) {
		this.label = label;
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		if (label == null)
			return "";
		else
			return label.toString();
	}

	public boolean isChecked() {
		return checked;
	}
}
