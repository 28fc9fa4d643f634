package unnamed;

/**
 * Enum <code>SizeUnit</code> lists the units in which a size can be shown.
 */
public enum SizeUnit {
	/**
	 * Declared from smallest to largest unit, so ordinal() follows size.
	 */
	BYTES,KB,MB,GB;
}
