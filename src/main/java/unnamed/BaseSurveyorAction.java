/*
 * Base Swing action whose actionPerformed asks its ContextProvider to refresh and then passes that
 * provider to the subclass's perform, so perform sees a current context.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public abstract class BaseSurveyorAction extends AbstractAction {
	
	ContextProvider context = null;

	/**
	 * Read by the one-argument constructor at construction time, so changing these affects only
	 * actions built afterwards.
	 */
	public static String defaultName = "";
	public static Icon defaultIcon = null;

	/**
	 * Without a context; for subclasses that are entered through a static method.
	 */
	public BaseSurveyorAction() {
		this(null);
	}

	public BaseSurveyorAction(ContextProvider context) {
		this(defaultName, defaultIcon, context);
	}

	public BaseSurveyorAction(String name, Icon icon, ContextProvider context) {
		super(name, icon);
		this.context = context;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		context.refresh();
		perform(context);
	}

	public abstract void perform(ContextProvider context);
	
	/**
	 * Returns null when no small icon is stored or the stored value is not an Icon.
	 */
	public Icon getSmallIcon() {
		Object val = super.getValue(Action.SMALL_ICON);
		if (val != null && val instanceof Icon)
			return (Icon)val;
		else
			return null;
	}
	
	public String getActionName() {
		Object val = super.getValue(Action.NAME);
		if (val != null && val instanceof String)
			return (String)val;
		else
			return null;
	}
	
}
