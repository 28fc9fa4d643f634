/*
 * Builds the authorization-list dialog in the background step, then in execute shows it modally
 * and applies a changed choice to the editor's permission and field. When the list is cleared to
 * *NONE while *PUBLIC holds *AUTL, *PUBLIC gets a replacement authority that depends on the object
 * type. The editor's busy state is cleared at the end on every path.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.ibm.as400.access.Permission;

class AuthListTask extends BackgroundTask {
    AuthListDialog dialog = null;
    final AuthorityEditor editor;
    AuthListTask(AuthorityEditor editor) {
        super();
        this.editor = editor;
    }

    public Object doInBackground() {
        dialog = new AuthListDialog(editor);
        return null;
    }

    public void execute() {
        if (dialog != null) {
            try {
                new PanelDialog(editor, dialog, true);
                String selectedList = dialog.getSelectedList();
                // Null means Cancel; a name equal to the current field skips all updates.
                if (selectedList != null && !editor.authListField.getText().equals(selectedList)) {
                    editor.permission.setAuthorizationList(selectedList);
                    editor.authListField.setText(selectedList);
                    String value = "*NONE";
                    if (value.equals(selectedList)) {
                        value = editor.getUserObjectAuthority("*PUBLIC");
                        if ("*AUTL".equals(value)) {
                            if (editor.permission.getType() == Permission.TYPE_QSYS) editor.setUserObjectAuthority("*PUBLIC", "*EXCLUDE");
                            else if (editor.permission.getType() == Permission.TYPE_ROOT) editor.setUserDataAuthority("*PUBLIC", "*NONE", 2);
                            else if (editor.permission.getType() == Permission.TYPE_DLO) editor.setDlpAuthority("*PUBLIC", "*EXCLUDE");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached even after an exception or when the dialog was never built.
        Main.setBusy(editor, false);
    }
}
