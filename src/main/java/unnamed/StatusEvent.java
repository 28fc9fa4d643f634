/*
 * Event carrying an integer code, an index and a message, each settable after creation. The
 * shorter constructors chain to the four-argument one, so an omitted index becomes -1 and an
 * omitted message becomes an empty string.
 */
package unnamed;

import java.util.EventObject;

public class StatusEvent
    extends EventObject {
    protected int code = 0;

    protected int index = 0;

    /**
     * Only a caller passing null to a constructor or to setMessage can make this null again.
     */
    protected String message = null;

    public StatusEvent(Object source,
                       int code) {
        this(source, code, "");
    }

    public StatusEvent(Object source,
                       int code,
                       String message) {
        this(source, code, -1, message);
    }

    public StatusEvent(Object source,
                       int code,
                       int index,
                       String message) {
        super(source);

        this.code = code;
        this.index = index;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String msg) {
        this.message = msg;
    }

    @Override
    public String toString() {
        // Returns the message alone, not the code or index, and returns null if the message was
        // set to null.
        return message;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int indx) {
        this.index = indx;
    }
}
