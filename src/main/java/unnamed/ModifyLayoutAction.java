/*
 * perform first checks canModifyLayout and shows an authority error if the check fails. It then
 * shows a LayoutRenameDialog in a modal PanelDialog and reads isConfirmed right after, relying on
 * that constructor returning once the dialog closes. A confirmed rename runs through
 * LayoutStatements on a background thread. execute then either shows the SQLException or updates
 * the layout reference and refreshes a FileLayoutManager context.
 */
package unnamed;

import com.evtenia.surveyor.FileLayoutAuthorities;
import com.evtenia.surveyor.FileLayoutAuthorityRecords;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.Icon;

/**
 * Renames the selected layout and changes its description.
 */
public class ModifyLayoutAction extends BaseSurveyorAction {
	/**
	 * Public and not final, so the default action name can be changed before actions are built.
	 */
	public static String modifyLayoutLabel = "Modify Layout";

	public ModifyLayoutAction(ContextProvider context) {
		this(modifyLayoutLabel, defaultIcon, context);
	}

	public ModifyLayoutAction(String name, Icon icon, ContextProvider context) {
		super(name, icon, context);
	}

	/**
	 * Renaming or overwriting a layout needs its update-layout authority; with no authority
	 * records for the layout, the general authority check. Any exception counts as not allowed.
	 */
	public static boolean canModifyLayout(Main main, VDSystem system, FileLayoutReference layoutRef) {
		// The user name is trimmed before the authority lookup.
		try {
			FileLayoutAuthorityRecords authRecord = main.connectionManager.findAuthorityRecords(system, layoutRef);
			if (authRecord == null)
				return main.connectionManager.hasAuthority(system, SurveyorAuthoritiesNew.ADMINISTRATOR);
			return authRecord.getUserAuthorities(main.connectionManager, system, main.connectionManager.getUserName(system).trim()).isUpdateLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	@Override
	public void perform(ContextProvider host) {
		final ActionContext actionContext = context.getContext();
		// The context object must be a FileLayoutReference; anything else throws
		// ClassCastException.
		final FileLayoutReference layout = (FileLayoutReference) actionContext.getObject();
		if (!canModifyLayout(actionContext.getMain(), actionContext.getSystem(), layout)) {
			LayoutAuthorityListPanel.showAuthorityError(actionContext.getComponent(), actionContext.getSystem().getUserID(), FileLayoutAuthorities.UPDATE_LAYOUT);
			return;
		}
		final LayoutRenameDialog dialog = new LayoutRenameDialog(layout, layout.getMember());
		new PanelDialog(actionContext.getComponent(), dialog, true);
		if (!dialog.isConfirmed())
			return;
		// Set here on the calling thread; execute clears it on both outcomes.
		Main.setBusy(actionContext.getComponent(), true);
		new BackgroundTask() {
			Exception error;

			public Object doInBackground() {
				try {
					new LayoutStatements().renameLayout(actionContext.getMain().connectionManager.getJdbcConnection(actionContext.getSystem()),
							layout, dialog.getNewLayoutName(), dialog.getDescription(), actionContext.getMain().connectionManager.getUserName(actionContext.getSystem()).trim());
				} catch (SQLException e) {
					// Only SQLException is kept for execute; other exceptions are not caught here.
					error = e;
				}
				return null;
			}

			public void execute() {
				Main.setBusy(actionContext.getComponent(), false);
				if (error != null) {
					MessageDialogs.showException(actionContext.getComponent(), error);
					return;
				}
				// The reference changes only after a successful rename, so a failure leaves it
				// with the old name and description.
				layout.setLayoutName(dialog.getNewLayoutName());
				layout.setDescription(dialog.getDescription());
				// a layout manager shows the new name after its refresh
				if (context instanceof FileLayoutManager)
					((ActionListener) context).actionPerformed(new ActionEvent(this, 0, "Refresh"));
			}
		}.startThread();
	}
}
