package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Renderer for the group file table: cc is the row, cm the view column.
 */
class FileGroupCellRenderer extends ColoredCellRenderer {
    final FileGroupsPanel owner;

    /**
     * Constructs a new FileGroupCellRenderer.
     * 
     * @param panel The FileGroupsPanel to which this renderer belongs
     */
    public FileGroupCellRenderer(FileGroupsPanel panel) {
        super();
        this.owner = panel;
    }

    /**
     * Renders a table cell with the appropriate icon based on the column and
     * file attribute.
     * 
     * @param table The JTable
     * @return The rendered component
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object col,
            boolean isSelected, boolean hasFocus, int cc, int cm) {
        setIcon(null);
        if (col != null) {
            // Icons for the first three columns. The Name icon depends on the attribute in column
            // 4, matching exactly PF or LF.
            if (cm == 0) {
                // Set system icon
                setIcon(Main.resources.systemIcon);
            } else if (cm == 1) {
                // Set library icon
                setIcon(Main.resources.libraryIcon);
            } else if (cm == 2) {
                // Determine file icon based on file attribute
                String type = table.getValueAt(cc, 4).toString();
                if ("PF".equals(type))
                    setIcon(Main.resources.physicalFileIcon);
                else if ("LF".equals(type))
                    setIcon(Main.resources.logicalFileIcon);
            } else
                setIcon(null);

            // ObjectNode values are shown as their trimmed text.
            if (col instanceof ObjectNode)
                col = col.toString().trim();
        }

        return super.getTableCellRendererComponent(table, col, isSelected, hasFocus, cc, cm);
    }
}
