/*
 * Wraps one AS400 object, built from the VDSystem's address, user, password and additional factor,
 * with an in-use flag that the pool reads and sets. The one-argument constructor leaves it
 * unconnected; the two-argument one can connect the record-level access service at once.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400SecurityException;
import com.evtenia.surveyor.VDSystem;

import java.beans.PropertyVetoException;
import java.io.IOException;

public class AS400PoolItem {
    private AS400 as400 = null;
    private boolean inUse = false;
    private VDSystem system = null;

    public AS400PoolItem(VDSystem system) throws AS400SecurityException, IOException {
        this(system, false);
    }

    /**
     *  Constructor accepting {@link VDSystem} and optionally connect 
     */
    public AS400PoolItem(VDSystem system, boolean connect) throws AS400SecurityException, IOException {
        this.system = system;

        this.as400 = new AS400(system.getIP(),
                system.getUserID(),
                system.getPassword(),
                system.getAdditionalFactor()
        );

        try {
            // Turns off sign-on prompts; a veto is only printed and construction continues.
            as400.setGuiAvailable(false);
        } catch (PropertyVetoException e) {
            e.printStackTrace();
        }

        // The DDM RDB name is set only when an IASP is given.
        if (!SurveyorUtilities.isBlank(system.getIASP())) {
            as400.setDDMRDB(system.getIASP());
        }

        if (connect) {
            // A failure here throws out of the constructor, so no item is created.
            as400.connectService(AS400.RECORDACCESS);
        }
    }

    public boolean isInUse() {
        return this.inUse;
    }

    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }

    public AS400 getAS400() {
        return this.as400;
    }

    public VDSystem getSystem() {
        return this.system;
    }

    @Override
    public String toString() {
        return "FileEditorAS400PoolItem [as400=" + as400 + ", inUse=" + inUse
                + ", system=" + system + "]";
    }

}
