/*
 * Generic delete action. perform takes the context from the provider, then delete marks the
 * component busy and refreshing and starts DeleteObjectTask, which clears both flags when it
 * finishes.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.Icon;

public class DeleteObjectAction extends DeleteActionBase {
	
	public static String deleteLabel = "Delete";
	
	public DeleteObjectAction(ContextProvider source) {
		this(deleteLabel, defaultIcon, source);
	}
	
	public DeleteObjectAction(String label, Icon icon, ContextProvider source) {
		super(label, icon, source);
	}
	
	public void perform(ContextProvider host) {
		delete(context.getContext(), this, context);
	}
	
	/**
	 * The action may be null; DeleteObjectTask then uses itself as the event source.
	 */
	public static void delete(ActionContext context, DeleteActionBase action, ContextProvider host) {
		Main.setBusy(context.getComponent(), true);
		Main.setRefreshing(true);
		new DeleteObjectTask(context, action, host).startThread();
	}

}
