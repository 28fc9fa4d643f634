/*
 * Bundles what an action works on into one mutable holder: the main application, a VDSystem, one
 * or more selected object references, the source component, an optional SortableTable and a window
 * mode. The single-object constructors wrap the reference in a one-element array, and the
 * object-carrying constructors all funnel into the five-argument one. The alias getters at the end
 * return the same fields under other names.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;

public class ActionContext {

	private Main main = null;
	private VDSystem system = null;
	private ObjectReferenceNew[] objects = null;	
	private Component component = null;
	private SortableTable options = null;
	/**
	 * No constructor sets this, so every context starts in SURVEYOR_FRAME until setMode is called.
	 */
	private WindowMode mode = WindowMode.SURVEYOR_FRAME;


	public ActionContext(Main main, VDSystem system, ObjectReferenceNew orn, Component component) {
		this(main, system, new ObjectReferenceNew[] { orn }, component);
	}

	public ActionContext(Main main, VDSystem system, ObjectReferenceNew orn, Component component, SortableTable options) {
		this(main, system, new ObjectReferenceNew[] { orn }, component, options);
	}

	public ActionContext(Main main, VDSystem system, ObjectReferenceNew[] orns, Component component) {
		this(main, system, orns, component, null);
	}

	public ActionContext(Component component) {
		this(null, component);
	}
	
	/**
	 * Leaves system, objects and options null; getObject and setObject index the objects array and
	 * so need a context built with objects.
	 */
	public ActionContext(Main main, Component component) {
		this.main = main;
		this.component = component;
	}

	public ActionContext(Main main, VDSystem system, ObjectReferenceNew[] orns, 
    		Component component, SortableTable options) {
		this.main = main;
		this.system = system;
		this.objects = orns;
		this.component = component;
		this.options = options;
	}

	public Component getComponent() {
		return component;
	}
	
	public void setComponent(Component component) {
		this.component = component;
	}
	
	/**
	 * Returns the first entry, which for the single-object constructors is the reference passed
	 * in.
	 */
	public ObjectReferenceNew getObject() {
		return objects[0];
	}
	
	public ObjectReferenceNew[] getObjects() {
		return objects;
	}

	/**
	 * Writes into the existing array slot, so the change shows through any array already returned
	 * by getObjects.
	 */
	public void setObject(ObjectReferenceNew object) {
		this.objects[0] = object;
	}
	
	public VDSystem getSystem() {
		return system;
	}
	
	public Main getMain() {
		return main;
	}
	
	public SortableTable getOptions() {
		return options;
	}

	public WindowMode getMode() {
		return mode;
	}

	public void setMode(WindowMode mode) {
		this.mode = mode;
	}

	// The names the menus, the authority panels and the layout panels use for the getters above.
	public Main getManager() {
		return getMain();
	}

	public Main getMainApp() {
		return getMain();
	}

	public VDSystem getSession() {
		return getSystem();
	}

	public VDSystem getSettings() {
		return getSystem();
	}

	public ObjectReferenceNew getCurrentLayout() {
		return getObject();
	}

	/**
	 * Makes the panel that asks for a refresh the context's component.
	 */
	public void refresh(Component component) {
		setComponent(component);
	}
}
