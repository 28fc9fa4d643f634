/*
 * Fills the Data Types tab with one row per type reported by the owner's JDBC metadata
 * getTypeInfo, reordering the result columns to match the header names passed to InfoPanel.
 */
package unnamed;

import java.sql.ResultSet;
import java.util.ArrayList;

class DataTypesPanel extends InfoPanel {
   final DatabaseInfoPanel databaseInfoPanel;

   public DataTypesPanel(DatabaseInfoPanel owner) {
      super(owner, "Name|150|Precision|100|Minimum Scale|100|Maximum Scale|100|Data Type|100|Create Params|100|Literal Prefix|100|Literal Suffix|100|Case Sensitive|100");
      this.databaseInfoPanel = owner;
   }

   @Override
   public void load() {
      try {
         ResultSet typeInfo = this.databaseInfoPanel.metaData.getTypeInfo();
         ArrayList rows = new ArrayList();

         try {
         // Reads the standard getTypeInfo positions: 1 type name, 2 SQL type code, 3 precision, 4
         // and 5 literal prefix and suffix, 6 create params, 8 case sensitivity, 14 and 15 minimum
         // and maximum scale.
         while(typeInfo.next()) {
            String typeName = typeInfo.getString(1);
            String dataType = typeInfo.getString(2);
            String precision = typeInfo.getString(3);
            String literalPrefix = typeInfo.getString(4);
            String literalSuffix = typeInfo.getString(5);
            String createParams = typeInfo.getString(6);
            String caseSensitive = typeInfo.getString(8);
            String minimumScale = typeInfo.getString(14);
            String maximumScale = typeInfo.getString(15);
            ArrayList row = new ArrayList(11);
            row.add(typeName);
            row.add(precision);
            row.add(minimumScale);
            row.add(maximumScale);
            row.add(dataType);
            row.add(createParams);
            row.add(literalPrefix);
            row.add(literalSuffix);
            // The case-sensitive value is read as a string and passed through
            // SurveyorUtilities.isOne and toYesNo for display.
            row.add(SurveyorUtilities.toYesNo(SurveyorUtilities.isOne(caseSensitive)));
            rows.add(row);
         }
         } finally {
            typeInfo.close();
         }

         // An empty result leaves the table's earlier rows in place; any failure, including a null
         // metaData, is only printed.
         if(!rows.isEmpty()) {
            this.table.setRowsFromList(rows);
            this.table.refresh();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
