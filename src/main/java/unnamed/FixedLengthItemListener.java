package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FixedLengthItemListener implements ItemListener {
    final ExportStep2Panel panel;

    FixedLengthItemListener(final ExportStep2Panel panel) {
        this.panel = panel;
    }

    public void itemStateChanged(final ItemEvent ie) {
        // Editing is stopped before lengths become read-only, so no length edit is left open.
        if (ie.getStateChange() == ItemEvent.SELECTED) {
            this.panel.fieldTable.stopEditing();
            this.panel.fieldTableModel.setLengthEditable(false);
        } else if (ie.getStateChange() == ItemEvent.DESELECTED) {
            this.panel.fieldTableModel.setLengthEditable(true);
        }
    }
}
