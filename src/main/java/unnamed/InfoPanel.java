/*
 * Base for the database info tabs: builds a SortableTable from the column spec, renders every cell
 * with ColoredCellRenderer and fills the panel centre; subclasses put rows in through load.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;

abstract class InfoPanel extends JPanel {
   SortableTable table = null;
   final DatabaseInfoPanel owner;

   public InfoPanel(DatabaseInfoPanel owner, String columns) {
      this.owner = owner;
      this.setLayout(new BorderLayout());
      this.table = new SortableTable(columns);
      this.table.setDefaultRenderer(Object.class, new ColoredCellRenderer());
      this.add(this.table.createPanel(), "Center");
   }

   public abstract void load();
}
