package unnamed;

/**
 * Callbacks for column selection, moves and resizes on a SortableTable.
 */
public interface TableActionListener {

    void onColumnSelected(SortableTable table, int columnIndex);
    void onColumnMoved(SortableTable table, int columnSource);
    void onColumnResized(SortableTable table, int width1, int width2, int column);

}
