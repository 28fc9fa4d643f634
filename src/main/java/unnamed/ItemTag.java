package unnamed;

/**
 * Marks the menu items that MenuFactory.setRecordItemsEnabled switches on and off.
 */
public interface ItemTag {
}
