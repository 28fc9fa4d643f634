/*
 * Callback asked to show a popup for a table at the given coordinates.
 */
package unnamed;

public interface ViewportPopupHandler {

    void showPopup(SortableTable table, int x, int y);

}
