/*
 * Receives a ScreenEvent when something is added, removed or changed.
 */
package unnamed;

public interface SessionListener {

    void onAdded(ScreenEvent se);

    void onRemoved(ScreenEvent se);

    void onChanged(ScreenEvent se);
}
