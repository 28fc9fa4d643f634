/*
 * Pressed and hover states that DropDownMouseListener sets and DropDownButton paints.
 */
package unnamed;

enum ButtonState {UP, LEVEL, DOWN, LEVEL_PRESSED}
