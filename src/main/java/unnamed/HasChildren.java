/*
 * Marks a Refreshable whose children can be walked as a tree.
 */
package unnamed;

import java.util.ArrayList;

public interface HasChildren extends Refreshable {

    public ArrayList getChildren();
}
