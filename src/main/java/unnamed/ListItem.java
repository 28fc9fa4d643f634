package unnamed;

import java.util.ArrayList;

public interface ListItem {
   /**
    * Returns a raw list, so no element type is enforced.
    */
   public default ArrayList getRows() {
      return null;
   }

   /**
    * The values of the item's table row; by default those of getRows.
    */
   public default ArrayList getValues() {
      return getRows();
   }
}
