/*
 * Spin-control exception that carries the rejected value; its message text never varies.
 */
package unnamed;

public class InvalidSpinValueException extends IllegalArgumentException {
	long value;

	public long getValue() {
		return value;
	}

	public void setValue(long l) {
		value = l;
	}
	
	public String getMessage() {
		return "Spin control value invalid";
	}
}
