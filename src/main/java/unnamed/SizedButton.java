/*
 * Makes a button routed to the editor's actionPerformed, sized from the combined preferred size of
 * a reference component and itself, plus 4 pixels of height.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;

class SizedButton extends JButton {
    final AuthorityEditor dialog;
    SizedButton(AuthorityEditor editor, String command, Component reference) {
        // The ten-character placeholder text feeds the size computation below.
        super("XXXXXXXXXX");
        this.dialog = editor;
        this.setActionCommand(command);
        this.addActionListener(editor);
        Insets margin = this.getMargin();
        this.setMargin(new Insets(margin.top, 5, margin.bottom, 5));
        this.setPreferredSize(this.computeSize(reference, this));
    }

    private Dimension computeSize(Component first, Component second) {
        Dimension size = SurveyorUtilities.combinedPreferredSize(first, second);
        size.height = size.height + 4;
        return size;
    }
}
