package com.evtenia.tn5250;

import com.evtenia.surveyor.VDSystem;

import java.io.Serializable;

/**
 * A 5250 device session entry. Natural order is by system name, then device name.
 */
public final class TN5250Device implements Serializable, Cloneable, Comparable {
    static final long serialVersionUID = -3026100549614506897L;    
    private VDSystem system = null;
    private String deviceName = null;    
    private boolean column80 = true;
	private boolean lastSelected = false;

    /**
     * Gets the deviceName
     * @return Returns a String
     */
    public String getDeviceName() {
        return deviceName;
    }
    /**
     * Sets the deviceName
     * @param deviceName The deviceName to set
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean get80Column() {
        return column80;
    }

    public void set80Column(boolean b) {
        column80 = b;    
    }

    /**
     * Gets the system
     * @return Returns a VDSystem
     */
    public VDSystem getSystem() {
        return system;
    }

    /**
     * Sets the system from a copy of its name and IP address
     * @param sysData The system data (IP, name) to set
     */
    public void setSystem(VDSystem sysData) {
        // Stores a new VDSystem built from the argument's name and IP, not the argument itself. A
        // null argument throws.
        this.system = new VDSystem(sysData.getSystem(), sysData.getIP());
    }

	public boolean getLastSelected() {
		return lastSelected;
	}

	public void setLastSelected(boolean set) {
		lastSelected = set;
	}

    public String getColumnTypeName() {
        return (column80 ? "24x80" : "27x132"); 
    }    

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        
        buffer.append(deviceName);
        
        // Pads the name to 10 characters and then adds 3 spaces. For example, "QPADEV01" (8
        // characters) is followed by 5 spaces and then "24x80". Names of 13 or more characters get
        // no padding. A null name throws.
        for(int i=0; i<(10 - deviceName.length()) + 3;i++) {
            buffer.append(' ');        
        }
        
        buffer.append(getColumnTypeName());
        
        return buffer.toString();
    }

    public int compareTo(Object obj) {
        return compareTo((TN5250Device)obj);
    }

    public int compareTo(TN5250Device device) {
        int n = 0;
        // The other device is compared against this one, so the signs are flipped to give
        // ascending order.
        n = device.getSystem().getSystem().compareTo(system.getSystem());
        if(n < 0)
            return 1;
        if(n > 0)
            return -1;
        n = device.getDeviceName().compareTo(deviceName);
        if( n < 0)
            return 1;
        if( n > 0)
            return -1;
        // When system and device name match, the result is 0 if both have the same column mode,
        // 1 if only the other device is 80 column and -1 otherwise.
        if(device.get80Column() == column80)
            return 0;
        if(device.get80Column())
            return 1;
        return -1;
    }
	
}
