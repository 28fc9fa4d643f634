/*
 * Deletes the selected file layouts after a yes/no prompt and holds the per-layout authority check
 * that the delete task applies. perform hands the context provider to confirmAndDelete.
 * confirmAndDelete casts each context object to a layout reference and asks for confirmation. On a
 * yes answer it marks the component busy and starts DeleteLayoutTask, which clears busy when it
 * finishes.
 */
package unnamed;

import com.evtenia.surveyor.FileLayoutAuthorityRecords;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class DeleteLayoutAction extends BaseSurveyorAction {
	
	public static String deleteLayoutLabel = "Delete Layout";
	
	public DeleteLayoutAction(ContextProvider source) {
		this(deleteLayoutLabel, defaultIcon, source);
	}
	
	public DeleteLayoutAction(String label, Icon icon, ContextProvider source) {
		super(label, icon, source);
	}
	
	public void perform(ContextProvider host) {
		confirmAndDelete(context);
	}
	
	/**
	 * Decides whether the current user may delete the layout. Without authority records it falls
	 * back to whether the user holds administrator authority. Otherwise it asks the records for
	 * the delete-layout permission of the trimmed user name. Any exception counts as denied.
	 */
	public static boolean canDeleteLayout(Main main, VDSystem system, FileLayoutReference layoutRef) {
		try {
			FileLayoutAuthorityRecords authRecord = main.connectionManager.findAuthorityRecords(system, layoutRef);
			if (authRecord == null) {
				System.err.println("Layout Authority records null.");
				return main.connectionManager.hasAuthority(system, SurveyorAuthoritiesNew.ADMINISTRATOR);
			}
			else {
				return authRecord.getUserAuthorities(main.connectionManager, system, main.connectionManager.getUserName(system).trim()).isDeleteLayout();	    	
			}
			
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	public static void confirmAndDelete(ContextProvider host) {
		ActionContext context = host.getContext();
		// Every context object must be a FileLayoutReference, or the cast throws
		// ClassCastException.
		ObjectReferenceNew[] refs = context.getObjects();	
		FileLayoutReference[] layouts = new FileLayoutReference[refs.length];
		for (int i = 0; i < refs.length; i++) {
			layouts[i] = (FileLayoutReference)refs[i];
		}
		int confirm = JOptionPane.YES_OPTION;	
		// A single layout is named in the prompt; several get a generic question.
		if (layouts.length == 1)
			confirm = JOptionPane.showConfirmDialog(context.getComponent(), "Are you sure you want to delete layout " + layouts[0].getLayoutName() + "?", "Delete Confirmation", JOptionPane.YES_NO_OPTION);
		else
			confirm = JOptionPane.showConfirmDialog(context.getComponent(), "Are you sure you want to delete the selected layouts?", "Delete Confirmation", JOptionPane.YES_NO_OPTION);
		
		// indicate system is busy
		if (confirm == JOptionPane.YES_OPTION) {
			Main.setBusy(context.getComponent(), true);
			new DeleteLayoutTask(context, layouts, confirm, host).startThread();
		}
		
	}
	
}
