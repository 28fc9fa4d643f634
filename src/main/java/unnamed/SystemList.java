/*
 * Holds a copy of the systems list in two forms: a Hashtable keyed by system name for lookups, and
 * an array that keeps the input order for listing. setSystems and replaceSystem are the only
 * methods that change either one, and each stores the result of clone() rather than the caller's
 * object. Duplicate names diverge the two: two input systems named "A" leave one map entry but two
 * array slots, so size() is 1 while getSystems() has length 2.
 */
package unnamed;

import com.evtenia.surveyor.VDSystem;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SystemList {
	/**
	 * Keyed by getSystem(); a system whose name is null makes Hashtable.put throw
	 * NullPointerException.
	 */
	private Hashtable systemsByName;

    private VDSystem[] systemArray;
    
    final SystemExplorer owner;
	
	SystemList(final SystemExplorer owner, final Vector systems) {
		this.owner = owner;
		systemsByName = null;
		systemArray = null;		
		systemsByName = new Hashtable();
		setSystems(systems);
	}
	
	/**
	 * Fills systemsByName with the {@link VDSystem} objects
	 * in the <code>systems</code> parameter.
	 * @param systems
	 */
	public void setSystems(final Vector systems) {
		systemsByName.clear();
		systemArray = new VDSystem[systems.size()];
		for (int index = 0; index < systems.size(); index++) {
			// For duplicate names, the later element replaces the earlier one in the map, while
			// the array keeps both.
			final VDSystem system = (VDSystem) ((VDSystem) systems.elementAt(index)).clone();			
			systemsByName.put(system.getSystem(),system);
			systemArray[index] = system;
			
		}
	}
		
	public Enumeration elements() {
		return systemsByName.elements();
	}
	
	public VDSystem[] getSystems() {
		return systemArray;
	}
	
	public String[] getSystemNames() {
		final String[] systemNames = new String[systemArray.length];
		for (int i = 0; i < systemNames.length; i++) {
			systemNames[i] = systemArray[i].getSystem();
		}
		return systemNames;
	}
		
	public Vector toVector() {
		final Vector systems = new Vector(systemArray.length);
		for (int i = 0; i < systemArray.length; i++) {
			systems.addElement(systemArray[i]);
		}
		return systems;
	}
	
	public VDSystem getFirstSystem() {		
		// Throws ArrayIndexOutOfBoundsException when the list is empty; check isEmpty first.
		return systemArray[0];
	}
	
	public VDSystem getCurrentSystem() {
		return getSystemByName(owner.getCurrentSystemName());
	}
	
	public boolean isEmpty() {
		return systemsByName.isEmpty(); 
	}
	
	public VDSystem getSystemByName(final String systemName) {
		// Hashtable.get throws on a null key, so a null name returns null here instead.
		if (systemName != null) {
			return (VDSystem) systemsByName.get(systemName);
		} else {
			return null;
		}
	}
	
	/**
	 * Uses only the first system in newSystems whose name matches oldSystem; it replaces the map
	 * entry and the first array slot with that name. If no name matches, nothing changes.
	 */
	public void replaceSystem(final Vector newSystems, final VDSystem oldSystem) {
		for (int index = 0; index < newSystems.size(); index++) {
			final VDSystem system = (VDSystem) ((VDSystem) newSystems.elementAt(index)).clone();
			if (oldSystem.getSystem().equals(system.getSystem())) {
				systemsByName.put(system.getSystem(), system);
				for (int i = 0; i < systemArray.length; i++) {
					if (system.getSystem().equals(systemArray[i].getSystem())) {
						systemArray[i] = system;
						break;
					}
				}				
				break;
			}
		}
	}
	
	public VDSystem findSystemByUser(final String host, final String user) {
		VDSystem system = null;
		for (int index = 0; index < systemArray.length; index++) {
			// Returns the first system, in array order, whose compareIPUser accepts the host and
			// user, or null if none does.
			if (systemArray[index].compareIPUser(host, user)) {
				return systemArray[index];
			}
		}
		return system;
	}
	
	public boolean containsSystem(final VDSystem s) {
		for (int i = 0; i < systemArray.length; i++) {
			// Matches by name only, not by object identity.
			if (systemArray[i].getSystem().equals(s.getSystem())) {
				return true;
			}
		}
		return false;
	}
	
	public int size() {
		// The map is created in the constructor, so this null check covers only an unset field.
		if (systemsByName == null) {
			return 0;
		}
		return systemsByName.size();
	}

	public VDSystem getSystem(final String systemName) {
		return getSystemByName(systemName);
	}

	public VDSystem find(final String systemName) {
		return getSystemByName(systemName);
	}

	public VDSystem findSystem(final String systemName) {
		return getSystemByName(systemName);
	}

	public VDSystem findSystemByName(final String systemName) {
		return getSystemByName(systemName);
	}

	/** The system selected in the explorer. */
	public VDSystem getDefaultSystem() {
		return getCurrentSystem();
	}

	public int getSystemCount() {
		return size();
	}

	/** The system selected in the explorer; see getCurrentSystem. */
	public VDSystem getSelectedSystem() {
		return getCurrentSystem();
	}

	/** The system selected in the explorer; see getCurrentSystem. */
	public VDSystem getSelected() {
		return getCurrentSystem();
	}

	/** The system for a host name and user; see findSystemByUser. */
	public VDSystem lookupSystem(final String host, final String user) {
		return findSystemByUser(host, user);
	}
}
