package unnamed;

/**
 * A menu or menu item that depends on a filter string (a path, a resource or system name...).
 * DynamicSubMenu hands its filter on to each of its items.
 */
public interface FilterableMenu {

    void setFilter(String filter);
}
