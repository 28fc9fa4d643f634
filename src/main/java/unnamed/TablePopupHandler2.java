package unnamed;

public interface TablePopupHandler2 {

    /**
     * y already includes the viewport's vertical scroll position.
     */
    void showPopup(SortableTable table, int x, int y);

}
