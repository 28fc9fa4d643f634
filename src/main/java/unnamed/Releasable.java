/*
 * A Refreshable leaf that frees its own resources on request.
 */
package unnamed;

public interface Releasable extends Refreshable {

    void release();
}
