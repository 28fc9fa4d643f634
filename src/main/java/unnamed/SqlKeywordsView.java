package unnamed;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Lists the SQL keywords the database reports beyond the SQL:2003 ones, one per row.
 */
class SqlKeywordsView extends InfoPanel {

   public SqlKeywordsView(DatabaseInfoPanel owner) {
      super(owner, "Keyword|200");
   }

   @Override
   public void load() {
      try {
         // getSQLKeywords returns one comma-separated list.
         ArrayList rows = new ArrayList();
         StringTokenizer tokens = new StringTokenizer(this.owner.metaData.getSQLKeywords(), ",");
         while(tokens.hasMoreTokens()) {
            ArrayList row = new ArrayList(1);
            row.add(tokens.nextToken().trim());
            rows.add(row);
         }
         this.table.setRowsFromList(rows);
         this.table.refresh();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
