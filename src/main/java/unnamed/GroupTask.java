/*
 * Lets the user pick a new primary group for the object, creating the shared user selector in the
 * background step if needed and showing the group prompt in execute. A change updates the
 * permission and the group field, may remove the old group's row, and gives the new group
 * use-level access by updating its existing row or adding one. The editor's busy state is cleared
 * at the end on every path.
 */
package unnamed;

import com.ibm.as400.access.DLOPermission;
import com.ibm.as400.access.Permission;
import com.ibm.as400.access.QSYSPermission;
import com.ibm.as400.access.RootPermission;
import com.evtenia.surveyor.Main;

import java.util.ArrayList;

class GroupTask extends BackgroundTask {
    final AuthorityEditor dialog;
    GroupTask(AuthorityEditor editor) {
        super();
        this.dialog = editor;
    }

    public Object doInBackground() {
        // The selector is cached on the editor and also used by OwnerTask, so it is built only
        // once.
        if (dialog.userSelector == null) dialog.userSelector = new UserSelectionPanel(dialog.context.getMain(),
                dialog.context.getSystem());
        return null;
    }

    public void execute() {
        if (dialog.userSelector != null) {
            try {
                dialog.userSelector.showGroupPrompt(dialog, " " + dialog.getObjectPathAndType(), dialog.primaryGroupField.getText());
                ArrayList names = dialog.userSelector.getSelectedNames();
                // Only the first selected name is used; a null or empty selection changes nothing.
                if (names != null && names.size() > 0) {
                    String newGroup = (String) names.get(0);
                    // The accepted flag goes to setPrimaryGroup and also decides whether the old
                    // group's row is removed.
                    boolean accepted = dialog.userSelector.isPromptAccepted();
                    String oldGroup = dialog.primaryGroupField.getText();
                    if (!oldGroup.equals(newGroup)) {
                        dialog.permission.setPrimaryGroup(newGroup, accepted);
                        dialog.primaryGroupField.setText(newGroup);
                        // When the new group is also the owner, no rows are removed or changed.
                        if (!newGroup.equals(dialog.ownerField.getText())) {
                            if (accepted) dialog.removeUserRow(oldGroup);
                            if (!newGroup.equals("*NONE")) {
                                // The group gets use-level access, *USE or *RX data authority for
                                // TYPE_ROOT. A row is added only when the group has none.
                                if (dialog.permission.getType() == Permission.TYPE_QSYS) {
                                    if (!dialog.setUserObjectAuthority(newGroup, "*USE")) {
                                        QSYSPermission qsysPermission = new QSYSPermission(newGroup);
                                        qsysPermission.setObjectAuthority("*USE");
                                        dialog.addPermissionRow(qsysPermission);
                                    }
                                } else if (dialog.permission.getType() == Permission.TYPE_ROOT) {
                                    // The third argument 0 is passed to setUserDataAuthority; the
                                    // owner path passes 1 and the *AUTL reset passes 2.
                                    if (!dialog.setUserDataAuthority(newGroup, "*RX", 0)) {
                                        RootPermission rootPermission = new RootPermission(newGroup);
                                        rootPermission.setDataAuthority("*RX");
                                        dialog.addPermissionRow(rootPermission);
                                    }
                                } else if (dialog.permission.getType() == Permission.TYPE_DLO) {
                                    if (!dialog.setDlpAuthority(newGroup, "*USE")) {
                                        DLOPermission dloPermission = new DLOPermission(newGroup);
                                        dloPermission.setDataAuthority("*USE");
                                        dialog.addPermissionRow(dloPermission);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Busy state is cleared even when the prompt or an update throws.
        Main.setBusy(dialog, false);
    }
}
