package unnamed;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Lists the scalar functions the database reports, one per row with its kind: numeric, string,
 * system, or time and date.
 */
class SqlFunctionsView extends InfoPanel {

   public SqlFunctionsView(DatabaseInfoPanel owner) {
      super(owner, "Type|100|Function|200");
   }

   @Override
   public void load() {
      try {
         ArrayList rows = new ArrayList();
         addRows(rows, "Numeric", this.owner.metaData.getNumericFunctions());
         addRows(rows, "String", this.owner.metaData.getStringFunctions());
         addRows(rows, "System", this.owner.metaData.getSystemFunctions());
         addRows(rows, "Time and Date", this.owner.metaData.getTimeDateFunctions());
         this.table.setRowsFromList(rows);
         this.table.refresh();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Each list is one comma-separated string.
    */
   private static void addRows(ArrayList rows, String type, String functions) {
      StringTokenizer tokens = new StringTokenizer(functions, ",");
      while(tokens.hasMoreTokens()) {
         ArrayList row = new ArrayList(2);
         row.add(type);
         row.add(tokens.nextToken().trim());
         rows.add(row);
      }
   }
}
