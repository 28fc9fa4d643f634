/*
 * Table model over the layout panel's row vectors, where view row r shows element displayOrder[r]
 * of rows. Reordering displayOrder therefore reorders the table without moving any row data.
 * Column names come from the owner. isCellEditable locks check box columns according to the
 * sixteen, seventeen and eighteen flags and according to whether the field is used in a filter.
 */
package unnamed;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

 class FieldTableModel extends AbstractTableModel {

 final ModifyLayoutPanel owner;

 FieldTableModel(ModifyLayoutPanel owner) {

  this.owner = owner;
 }

 public int getRowCount() {
   return owner.rows.size();
 }

 public int getColumnCount() {
   return owner.columnNames.length;
 }

 public boolean isCellEditable(int row, int col) {
   // A row whose display order is 0 allows edits only in column 1.
   if (owner.displayOrder[row] == 0) {
     if (col == 1)
       return true;
     return false;
   }
   if (col > 0) {
     // With eighteenEnabled off, Restrict Filter is read-only, and Visible in Filter can be edited
     // only while that row's Restrict Filter is false.
     if (!owner.eighteenEnabled && col == indexOfColumn("Restrict Filter")) {
       return false;
     }
     // A field used in a filter can change neither its Restrict Filter nor its Visible in Filter
     // value.
     if ( (col == indexOfColumn("Restrict Filter")) &&
         (owner.displayOrder[row] != 0) &&
         owner.layoutSource.isColumnFiltered(owner.displayOrder[row])) {
       return false;
     }
     if (col == indexOfColumn("Visible in Filter")) {
       if (!owner.eighteenEnabled)
         return !( ( (Boolean) getValueAt(row, indexOfColumn("Restrict Filter"))).booleanValue());

       if ( (owner.displayOrder[row] != 0) &&
           owner.layoutSource.isColumnFiltered(owner.displayOrder[row])) {
         return false;
       }
     }
     // Restrict Visible/Visible under sixteenEnabled and Restrict Protected/Protected under
     // seventeenEnabled follow the same rule. With the flag off, the restrict column is locked,
     // and its partner can be edited only while the restrict value is false.
     if (!owner.sixteenEnabled && col == indexOfColumn("Restrict Visible"))
       return false;
     if (!owner.sixteenEnabled && col == indexOfColumn("Visible"))
       return ! ( ( (Boolean) getValueAt(row, indexOfColumn("Restrict Visible"))).
                 booleanValue());
     if (!owner.seventeenEnabled && col == indexOfColumn("Restrict Protected"))
       return false;
     if (!owner.seventeenEnabled && col == indexOfColumn("Protected"))
       return ! ( ( (Boolean) getValueAt(row, indexOfColumn("Restrict Protected"))).
                 booleanValue());
     return true;
   }
   // Column 0 is never editable.
   return false;
 }

 public Object getValueAt(int row, int col) {
   // The row index goes through displayOrder; with displayOrder {2,0,1}, view row 0 shows element
   // 2 of rows.
   return ( (Vector) owner.rows.elementAt(owner.displayOrder[row])).elementAt(col);
 }

 public void setValueAt(Object value, int row, int col) {
   ( (Vector) owner.rows.elementAt(owner.displayOrder[row])).setElementAt(value, col);
 }

 public String getColumnName(int col) {
   return owner.columnNames[col];
 }

 public int indexOfColumn(String name) {
   for (int i = 0; i < owner.columnNames.length; i++) {
     if (owner.columnNames[i].equals(name))
       return i;
   }
   // An unknown name gives -1. No real column index equals -1, so the comparisons in
   // isCellEditable simply fail for it.
   return -1;
 }

 public Class getColumnClass(int col) {
   // The class is taken from row 0's value, so Boolean columns get JTable's check box rendering.
   // This needs at least one row and a non-null value in row 0.
   return getValueAt(0, col).getClass();
 }
}
