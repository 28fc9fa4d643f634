/*
 * Base for delete actions that holds a confirmed flag, which DeleteObjectTask sets once any object
 * is deleted; isConfirmed reads it back.
 */
package unnamed;

import javax.swing.Icon;

public abstract class DeleteActionBase extends BaseSurveyorAction {
	
	boolean confirmed = false;
	
	public DeleteActionBase(String label, Icon icon, ContextProvider source) {
		super(label, icon, source);
	}
	
	public boolean isConfirmed() {
		return confirmed;
	}
	
}
