/*
 * A centered check box drawn with CheckIcon; when listen is true its clicks queue a row refresh
 * through AuthListButtonListener. resetColors sets foreground and background to null whatever
 * selected is.
 */
package unnamed;

import javax.swing.JCheckBox;

class TableCheckBox extends JCheckBox {
    final AuthorityEditor dialog;
    public TableCheckBox(AuthorityEditor editor, boolean selected) {
        this(editor, selected, false);
    }

    public TableCheckBox(AuthorityEditor editor, boolean selected, boolean listen) {
        super(new CheckIcon(editor));
        this.dialog = editor;
        this.setHorizontalAlignment(CENTER);
        this.resetColors(selected);
        if (listen) this.addActionListener(new AuthListButtonListener(editor));
    }

    public void resetColors(boolean selected) {
        this.setForeground(null);
        this.setBackground(null);
    }
}
