/*
 * Lists two display modes, FULL and COMPACT_TEXT, with no behavior attached here.
 */
package unnamed;

public enum DisplayMode {
	FULL,
	COMPACT_TEXT
}
