/*
 * Callback notified with an event when the SQL search filters change.
 */
package unnamed;

import java.util.EventListener;

public interface SqlFilterChangeListener extends EventListener {

    public void onFiltersChanged(SqlFilterChangeEvent evt);
}
