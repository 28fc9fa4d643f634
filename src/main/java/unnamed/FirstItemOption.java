/*
 * Chooses whether FirstItemComboBox starts its list with a blank entry or with *ALL.
 */
package unnamed;

public enum FirstItemOption {
	FIRST_ITEM_ALL, FIRST_ITEM_BLANK;
}
