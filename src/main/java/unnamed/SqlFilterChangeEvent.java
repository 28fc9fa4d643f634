package unnamed;

import java.util.EventObject;

/**
 * Event sent to SqlFilterChangeListener when the filters change; it carries only its source.
 */
public class SqlFilterChangeEvent extends EventObject {

    public SqlFilterChangeEvent(Object source) {
        super(source);
    }
}
