/*
 * Lets the user pick users and adds a permission row to the owning AuthorityEditor for each picked
 * name. doInBackground creates the editor's shared userSelector on first use, and later runs reuse
 * it. execute shows the picker and turns each new name into a RootPermission, QSYSPermission or
 * DLOPermission to match the editor's Permission type. It then always clears the busy state that
 * addUser set before starting the task.
 */
package unnamed;

import com.ibm.as400.access.DLOPermission;
import com.ibm.as400.access.Permission;
import com.ibm.as400.access.QSYSPermission;
import com.ibm.as400.access.RootPermission;
import com.ibm.as400.access.UserPermission;
import com.evtenia.surveyor.Main;

import java.util.ArrayList;
import java.util.Iterator;

class AddUserTask extends BackgroundTask {

	final AuthorityEditor dialog;
	
	AddUserTask(AuthorityEditor editor) {
		this.dialog = editor;
	}
	

	@Override
	public Object doInBackground() {
		if (this.dialog.userSelector == null) {
			this.dialog.userSelector = new UserSelectionPanel(this.dialog.context.getMain(), this.dialog.context.getSystem());
		}
		return null;
	}

	@Override
	public void execute() {
		if (this.dialog.userSelector != null) {
			try{
				// The picker blocks until the user closes it, and getSelectedNames is read only
				// after that.
				this.dialog.userSelector.showSelectPrompt(this.dialog, " " + this.dialog.getObjectPathAndType());
				ArrayList selectedNames = this.dialog.userSelector.getSelectedNames();
				if (selectedNames != null) {
					Iterator iterator = selectedNames.iterator();
					String name;
					UserPermission existing;
					while (iterator.hasNext()) {
						name = (String)iterator.next();
						existing = this.dialog.permission.getUserPermission(name);
						// only users without an entry yet, or the *PUBLIC entry, get a new row
						if ((existing == null) || ((existing != null) && ("*PUBLIC".equals(existing.getUserID())))) {
							UserPermission newPermission = null;
							// New entries start at *RW for root, and at *USE for QSYS and DLO.
							if (this.dialog.permission.getType() == Permission.TYPE_ROOT) {
								newPermission = new RootPermission(name);
								((RootPermission)newPermission).setDataAuthority("*RW");
							} else if (this.dialog.permission.getType() == Permission.TYPE_QSYS) {
								newPermission = new QSYSPermission(name);
								((QSYSPermission)newPermission).setObjectAuthority("*USE");
							} else if (this.dialog.permission.getType() == Permission.TYPE_DLO) {
								newPermission = new DLOPermission(name);
								((DLOPermission)newPermission).setDataAuthority("*USE");
							}
							// addPermissionRow updates both the Permission and the table, so the
							// new user is sent to the system only on a later Apply or OK.
							this.dialog.addPermissionRow(newPermission);
						}
					}
				}
			}catch(Exception e){
				// An exception stops the loop, but rows already added for earlier names stay in
				// the table.
				e.printStackTrace();
			}
		}
		// This runs even when no selector exists or the prompt failed, so the busy state set in
		// addUser is always released.
		Main.setBusy(this.dialog, false);
	}
}
