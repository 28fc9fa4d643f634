/*
 * Gives a window a stable ID for storing its frame attributes.
 */
package unnamed;

public interface IdentifiedWindow {

    public String getWindowId();
}
