package unnamed;

import com.evtenia.surveyor.Main;
import com.ibm.as400.access.Permission;

/**
 * Builds the list dialog in the background, then shows it modally and applies the chosen list.
 */
class AuthListTask extends BackgroundTask {
    AuthListDialog dialog = null;
    final AuthorityEditor dialog2;
    AuthListTask(AuthorityEditor editor) {
        super();
        this.dialog2 = editor;
    }

    public Object doInBackground() {
        dialog = new AuthListDialog(dialog2);
        return null;
    }

    public void execute() {
        if (dialog != null) {
            try {
                new PanelDialog(dialog2, dialog, true);
                String selectedList = dialog.getSelectedList();
                // A null selection means OK was not pressed; an unchanged name is also ignored.
                if (selectedList != null && !dialog2.authListField.getText().equals(selectedList)) {
                    dialog2.permission.setAuthorizationList(selectedList);
                    dialog2.authListField.setText(selectedList);
                    String value = "*NONE";
                    // With *NONE there is no list left to refer to, so a *PUBLIC value of *AUTL is
                    // replaced by the no-access value for the type.
                    if (value.equals(selectedList)) {
                        value = dialog2.getUserObjectAuthority("*PUBLIC");
                        if ("*AUTL".equals(value)) {
                            if (dialog2.permission.getType() == Permission.TYPE_QSYS) dialog2.setUserObjectAuthority("*PUBLIC", "*EXCLUDE");
                            else if (dialog2.permission.getType() == Permission.TYPE_ROOT) dialog2.setUserDataAuthority("*PUBLIC", "*NONE", 2);
                            else if (dialog2.permission.getType() == Permission.TYPE_DLO) dialog2.setDlpAuthority("*PUBLIC", "*EXCLUDE");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Main.setBusy(dialog2, false);
    }
}
