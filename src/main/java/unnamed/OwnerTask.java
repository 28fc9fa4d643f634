/*
 * Lets the user choose a new owner for the object through the shared user selector, built in the
 * background step if needed and prompted in execute. A changed owner is written to the permission
 * and the owner field, the old owner's row may be removed, and the new owner gets full authority
 * by updating an existing row or adding one. Busy state is cleared at the end.
 */
package unnamed;

import com.ibm.as400.access.DLOPermission;
import com.ibm.as400.access.Permission;
import com.ibm.as400.access.QSYSPermission;
import com.ibm.as400.access.RootPermission;
import com.evtenia.surveyor.Main;

import java.util.ArrayList;

class OwnerTask extends BackgroundTask {

    final AuthorityEditor dialog;

    OwnerTask(AuthorityEditor editor) {
        super();
        this.dialog = editor;
    }

    public Object doInBackground() {
        if (dialog.userSelector == null) dialog.userSelector = new UserSelectionPanel(dialog.context.getMain(),
                dialog.context.getSystem());
        return null;
    }

    public void execute() {
        if (dialog.userSelector != null) {
            try {
                dialog.userSelector.showUserPrompt(dialog, " " + dialog.getObjectPathAndType(), dialog.ownerField.getText());
                ArrayList names = dialog.userSelector.getSelectedNames();
                if (names != null) {
                    String newOwner = (String) names.get(0);
                    boolean accepted = dialog.userSelector.isPromptAccepted();
                    String oldOwner = dialog.ownerField.getText();
                    if (!oldOwner.equals(newOwner)) {
                        // The accepted flag goes to setOwner and also controls removing the old
                        // owner's row.
                        dialog.permission.setOwner(newOwner, accepted);
                        dialog.ownerField.setText(newOwner);
                        if (accepted) dialog.removeUserRow(oldOwner);
                        if (dialog.permission.getType() == Permission.TYPE_QSYS) {
                            // QSYS and DLO owners get *ALL and root owners *RWX; a false result
                            // from the setter leads to adding a new row instead.
                            if (!dialog.setUserObjectAuthority(newOwner, "*ALL")) {
                                QSYSPermission qsysPermission = new QSYSPermission(newOwner);
                                qsysPermission.setObjectAuthority("*ALL");
                                dialog.addPermissionRow(qsysPermission);
                            }
                        } else if (dialog.permission.getType() == Permission.TYPE_ROOT) {
                            // A new root row also sets management, existence, alter and reference
                            // to true; the 1 here is the owner case, against 0 for a group and 2
                            // for the *AUTL reset.
                            if (!dialog.setUserDataAuthority(newOwner, "*RWX", 1)) {
                                RootPermission rootPermission = new RootPermission(newOwner);
                                rootPermission.setDataAuthority("*RWX");
                                rootPermission.setManagement(true);
                                rootPermission.setExistence(true);
                                rootPermission.setAlter(true);
                                rootPermission.setReference(true);
                                dialog.addPermissionRow(rootPermission);
                            }
                        } else if (dialog.permission.getType() == Permission.TYPE_DLO) {
                            if (!dialog.setDlpAuthority(newOwner, "*ALL")) {
                                DLOPermission dloPermission = new DLOPermission(newOwner);
                                dloPermission.setDataAuthority("*ALL");
                                dialog.addPermissionRow(dloPermission);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared even after an exception.
        Main.setBusy(dialog, false);
    }
}
