/*
 * Opens a layout properties frame for the current context; the one-argument constructor supplies
 * the shared label and default icon.
 */
package unnamed;

import com.evtenia.surveyor.SurveyorFrame;

import javax.swing.Icon;

/**
 * Shows the properties of the selected layout: general, filter, authority and other tabs.
 */
public class LayoutDetailsAction extends BaseSurveyorAction {
	public static String layoutDetailsLabel = "Layout Details";

	public LayoutDetailsAction(ContextProvider context) {
		this(layoutDetailsLabel, defaultIcon, context);
	}

	public LayoutDetailsAction(String name, Icon icon, ContextProvider context) {
		super(name, icon, context);
	}

	@Override
	public void perform(ContextProvider host) {
		// The context comes from the field set at construction, not from the host argument.
		ActionContext actionContext = context.getContext();
		FileLayoutPropertiesPane pane = new FileLayoutPropertiesPane(actionContext);
		// The new frame is not stored.
		new SurveyorFrame(pane.createFrame(), actionContext.getMain(), actionContext.getComponent());
	}
}
