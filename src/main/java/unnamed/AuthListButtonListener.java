/*
 * Reacts to a listening table check box's action by queuing a RefreshRowRunnable, so the row
 * update runs after the click event finishes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class AuthListButtonListener implements ActionListener {
    final AuthorityEditor dialog;
    AuthListButtonListener(AuthorityEditor editor) {
        this.dialog = editor;
    }

    public void actionPerformed(ActionEvent event) {
        SwingUtilities.invokeLater(new RefreshRowRunnable(this));
    }
}
