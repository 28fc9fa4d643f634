/*
 * Labels take the owning AuthListDialog's font, so that font must be set before any label is
 * built.
 */
package unnamed;

import javax.swing.JLabel;

class DialogLabel extends JLabel {

    final AuthListDialog dialog;

    DialogLabel(AuthListDialog owner, String text) {
        super(text);
        this.dialog = owner;
        this.setFont(owner.font);
    }
}
