package unnamed;

/**
 * A temporary snapshot of the buffer as it renders to the presentation layer.
 */
class ScreenBuffer {

    /**
     * A renderable snapshot of the terminal screen.
     */
    int[][] colors;

    /**
     * Indicates whether or not this screen is dirty.
     */
    boolean dirty;

    /**
     * A renderable snapshot of the terminal screen.
     */
    byte[][] attributes;

    /**
     * A renderable snapshot of the terminal screen.
     */
    SelectionRange[] fields;

    int count;
    int length;
    int startRow;
    int startColumn;

    /**
     * The 5250 data stream for which this buffer was created.
     */
    final Tn5250Stream owner;

    /**
     * Constructs a new screen buffer.
     * 
     * @param owner
     *            The 5250 stream for which the buffer is to be created.
     */
    ScreenBuffer(Tn5250Stream owner) {
        // Array sizes are taken from the owner's terminal when the buffer is built. colors and
        // attributes are indexed [row][column], and fields has one slot per buffer position.
        this.owner = owner;
        // one slot per buffer position.
        fields = new SelectionRange[owner.terminal.getBufferSize()];
        // initialize the color buffer.
        colors = new int[owner.terminal.rowCount][owner.terminal.columnCount];

        // initialize the attribute buffer.
        attributes = new byte[owner.terminal.rowCount][owner.terminal.columnCount];
    }
}
