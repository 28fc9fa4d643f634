package unnamed;

/**
 * Callbacks for row selection, double-clicks and right-clicks on a SortableTable.
 */
public interface TableActionListener {

    void onRowSelected(SortableTable table, int row);
    void onRowDoubleClicked(SortableTable table, int row);
    void onRowRightClicked(SortableTable table, int row, int x, int y);

}
