/*
 * Acts only on SELECTED events from an EditableComboBox, deferring the work to a
 * TypeChangeRunnable so it runs after the current event is handled.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

class TypeChangeListener implements ItemListener {
    final AuthorityEditor dialog;
    TypeChangeListener(AuthorityEditor editor) {
        this.dialog = editor;
    }

    public void itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            EditableComboBox source = (EditableComboBox) event.getSource();
            SwingUtilities.invokeLater(new TypeChangeRunnable(this, source));
        }
    }
}
