package unnamed;

import java.util.ArrayList;

public interface ListItem {
   /**
    * Returns a raw list, so no element type is enforced.
    */
   public ArrayList getValues();
}
