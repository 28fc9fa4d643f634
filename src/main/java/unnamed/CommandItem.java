package unnamed;

/**
 * Marks a menu item that stays enabled when a menu is limited to data area items (see
 * MenuFactory.enableOnlyDataAreaItems).
 */
public interface CommandItem {
}
