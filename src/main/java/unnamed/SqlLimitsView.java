/*
 * Lists twenty limits from the owning panel's JDBC DatabaseMetaData as name and value rows. load
 * rebuilds the shared rows list, and addRow appends to it. The list is handed to the table only
 * after every value has been read. A failing call therefore leaves the table as it was and only
 * prints the stack trace.
 */
package unnamed;

import java.sql.DatabaseMetaData;
import java.util.ArrayList;

/**
 * Lists the maximum lengths and counts the database reports. 0 means no limit or not known.
 */
class SqlLimitsView extends InfoPanel {
   /**
    * Null until load runs, and addRow needs load to have set it first.
    */
   ArrayList rows = null;

   public SqlLimitsView(DatabaseInfoPanel owner) {
      super(owner, "Maximum|250|Value|100");
   }

   @Override
   public void load() {
      try {
         // A fresh list on each load keeps a reload from adding the rows twice.
         rows = new ArrayList();
         DatabaseMetaData md = this.owner.metaData;
         this.addRow("Binary Literal Length", md.getMaxBinaryLiteralLength());
         this.addRow("Catalog Name Length", md.getMaxCatalogNameLength());
         this.addRow("Char Literal Length", md.getMaxCharLiteralLength());
         this.addRow("Column Name Length", md.getMaxColumnNameLength());
         this.addRow("Columns In Group By", md.getMaxColumnsInGroupBy());
         this.addRow("Columns In Index", md.getMaxColumnsInIndex());
         this.addRow("Columns In Order By", md.getMaxColumnsInOrderBy());
         this.addRow("Columns In Select", md.getMaxColumnsInSelect());
         this.addRow("Columns In Table", md.getMaxColumnsInTable());
         this.addRow("Connections", md.getMaxConnections());
         this.addRow("Cursor Name Length", md.getMaxCursorNameLength());
         this.addRow("Index Length", md.getMaxIndexLength());
         this.addRow("Procedure Name Length", md.getMaxProcedureNameLength());
         this.addRow("Row Size", md.getMaxRowSize());
         this.addRow("Schema Name Length", md.getMaxSchemaNameLength());
         this.addRow("Statement Length", md.getMaxStatementLength());
         this.addRow("Statements", md.getMaxStatements());
         this.addRow("Table Name Length", md.getMaxTableNameLength());
         this.addRow("Tables In Select", md.getMaxTablesInSelect());
         this.addRow("User Name Length", md.getMaxUserNameLength());
         this.table.setRowsFromList(rows);
         this.table.refresh();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void addRow(String desc, int value) {
      ArrayList row = new ArrayList(2);
      row.add(desc);
      // The value is stored as text, so a driver's 0 shows as "0".
      row.add(String.valueOf(value));
      rows.add(row);
   }
}
