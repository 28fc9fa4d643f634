package unnamed;

import java.util.ArrayList;

/**
 * This class maintains a pool of int id's that have <br>
 * been allocated and not released. An <i>allocated</i> <br>
 * id will not be allocated to another user.
 */
public class IdPool {

    private ArrayList ids;

    private int current = 0;

    public IdPool(int initialCapacity) {
        ids = new ArrayList(initialCapacity);
    }

    /**
     * Hands out the lowest unused id starting at 1: with {1,2,4} held, allocate returns 3. The
     * scan is linear in the number of held ids.
     */
    public int allocate() {
        if (ids.isEmpty()) {
            current = 1;
        } else {
            int c = 1;

            while (ids.contains(c)) {
                c++;
            }

            current = c;
        }

        ids.add(current);
        return getCurrent();
    }

    public int getCurrent() {
        return current;
    }

    /**
     * The most recently added id, not the largest. Returns 0 when empty.
     */
    public int getLast() {
        if (ids.isEmpty()) {
            return 0;
        } else {
            return (Integer) ids.get(ids.size() - 1); 
        }
    }

    public void release() {
        // The Integer cast picks remove(Object). An int would remove by list position instead.
        ids.remove((Integer) getCurrent());

        if (ids.isEmpty()) {
            current = 0;
        } else {
            // Current falls back to the last added remaining id, or 0 when none remain.
            current = getLast();
        }
    }

    public void release(int i) {
        if (i == this.getCurrent()) {
            this.release();
        } else {
            ids.remove((Integer) i);
        }
    }
}
