package unnamed;

import java.util.EventObject;

/**
 * Event sent to FilterChangeListener2 when the filters change; it carries only its source.
 */
public class FilterChangeEvent2 extends EventObject {

    public FilterChangeEvent2(Object source) {
        super(source);
    }
}
