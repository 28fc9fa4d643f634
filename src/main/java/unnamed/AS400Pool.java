/*
 * Keeps a synchronized list of AS400PoolItem entries, each pairing one AS400 object with the
 * VDSystem it was built for and an in-use flag. acquire hands out a free item for an equal system,
 * or creates one while the list holds fewer than 40 entries. release, track and close find the
 * entry by object identity and clear or set its flag; close also disconnects the record-level
 * access service. preconnect fills the list in the background with connected items.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400SecurityException;
import com.evtenia.surveyor.VDSystem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AS400Pool {
    /**
     * Shared by caller threads and preconnect's workers; every scan locks the list because the
     * synchronized wrapper guards single calls but not iteration.
     */
    List connections = null;

    public AS400Pool() {
        // NO connections yet.    

        connections = Collections.synchronizedList(new ArrayList(3));
    }

    public void preconnect(VDSystem system, int cnt) {
        // newFixedThreadPool throws IllegalArgumentException when cnt is zero or negative.
        ExecutorService executor = Executors.newFixedThreadPool(cnt);

        for (int i = 0; i < cnt; ++i) {
            executor.submit(
                    () -> {
                        try {
                            // Connects the record-level access service up front; a failure is only
                            // printed, so the pool can end up with fewer than cnt items.
                            this.connections.add(new AS400PoolItem(system, true));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
            );
        }
        // shutdown stops new submissions without waiting, so the method returns before the
        // connections exist.
        executor.shutdown();
    }

    /**
     *  Acquire existing or create new {@link AS400} (connection)
     *
     * @param  system the system to connect to
     * @return  {@link AS400}, or null when the pool is full
     */
    public AS400 acquire(VDSystem system) throws AS400SecurityException, IOException {
        synchronized (this.connections) {
            for (Iterator it = this.connections.iterator(); it.hasNext();) {
                AS400PoolItem item = (AS400PoolItem) it.next();

                // The first free item with an equal system wins; busy items are skipped.
                if (!item.isInUse() && system.equals(item.getSystem())) {
                    item.setInUse(true);
                    return item.getAS400();
                }
            }
        }

        // The pool holds at most 40 connections.
        if (this.connections.size() < 40) {
            // Built without connecting any service.
            AS400PoolItem item = new AS400PoolItem(system);
            this.connections.add(item);
            return item.getAS400();
        } else {
            System.err.println("FileEditorPool full");
        }

        // Reached only when 40 entries already exist.
        return null;
    }

    public void release(AS400 as400) {
        synchronized (this.connections) {
            for (Iterator it = this.connections.iterator(); it.hasNext();) {
                AS400PoolItem item = (AS400PoolItem) it.next();

                // Identity comparison, so only the exact object handed out matches; an unknown
                // object leaves every flag unchanged.
                if (item.getAS400() == as400) {
                    item.setInUse(false);
                    break;
                }
            }
        }
    }

    /**
     * Marks the item holding as400 as in use, after its record-level access service was
     * connected outside the pool.
     */
    public void track(AS400 as400) {
        synchronized (this.connections) {
            for (Iterator it = this.connections.iterator(); it.hasNext();) {
                AS400PoolItem item = (AS400PoolItem) it.next();

                if (item.getAS400() == as400) {
                    item.setInUse(true);
                    break;
                }
            }
        }
    }

    public void close(AS400 as400) {
        synchronized (this.connections) {
            for (Iterator it = this.connections.iterator(); it.hasNext();) {
                AS400PoolItem item = (AS400PoolItem) it.next();

                if (item.getAS400() == as400) {
                    // The item stays in the list after disconnecting, so a later acquire can reuse
                    // it.
                    item.getAS400().disconnectService(AS400.RECORDACCESS);
                    item.setInUse(false);
                    break;
                }
            }
        }
    }

}
