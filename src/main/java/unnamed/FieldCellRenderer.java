/*
 * Renders cells of the layout table, where each view row maps through the owner's displayOrder to
 * a field index one lower. A displayOrder value of 0 has no field index. Field column cells get a
 * tooltip with field information. Column 0 shows a key icon plus the key position for key fields
 * and a field icon otherwise. A heading cell the model reports as not editable gets the owner's
 * derived background.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Component;

import javax.swing.JTable;

/**
 * label cell renderer with key and value support
 */
 class FieldCellRenderer extends ColoredCellRenderer {
  int index;
  final ModifyLayoutPanel owner;

  public FieldCellRenderer(ModifyLayoutPanel owner) {
    this.owner = owner;
  }

  public Component getTableCellRendererComponent(
      JTable table, Object value, boolean isSelected,
      boolean hasFocus,
      int row, int column
      ) {

    if (value == null) {
      return super.getTableCellRendererComponent(
          table, value, isSelected, hasFocus, row, column);
    }

    // The field index is displayOrder minus one, so a value of 0 gives -1 and no tooltip. Setting
    // null also clears any tooltip left on this renderer from the previous cell.
    if ( (owner.displayOrder[row] - 1 >= 0) &&
        (column == owner.tableModel.indexOfColumn("Field")))
      setToolTipText( getTooltipText(owner.displayOrder[row] - 1));
    else
      setToolTipText(null);

    if (column == 0) {
      hasFocus = false;
    }

    String val = value.toString();
    // findColumnIndex gives -1 for a field that is not a key. For a key, the zero-based index is
    // shown one-based; index 2 on field NAME renders "NAME (3)".
    if ( (column == 0) &&
        (index = owner.layoutSource.findColumnIndex(owner.displayOrder[row] - 1)) !=
        -1) {
      setIcon(owner.layoutSource.getKeyIcon());
      val += " (" + (index + 1) + ")";
    }
    else {
      setIcon(Main.resources.fieldIcon);
    }

    int type = 0;

    boolean b = true;
    // Only the heading column is checked for editability. Every other column keeps b true and gets
    // a null background.
    if (column == owner.tableModel.indexOfColumn("Custom Column Heading")) {
      b = owner.tableModel.isCellEditable(row, column);
    }

    if (!b)
      setCellBackground(owner.getDerivedColor());
    else
      setCellBackground(null);

    return super.getTableCellRendererComponent(
        table, (Object) val, isSelected, hasFocus, row, column);
  }

  public String getTooltipText(int i) {
    return ModifyLayoutPanel.getFieldInfoText(owner.layoutSource.fileInfo, i,
                                             owner.layoutSource.namingMode);
  }
}
