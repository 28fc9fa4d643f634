package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FixedLengthItemListener implements ItemListener {
    final ExportStep2Panel panel;

    FixedLengthItemListener(final ExportStep2Panel panel) {
        this.panel = panel;
    }

    public void itemStateChanged(final ItemEvent ie) {
        // Values 1 and 2 are ItemEvent.SELECTED and DESELECTED. Editing is stopped before lengths
        // become read-only, so no length edit is left open.
        if (ie.getStateChange() == 1) {
            this.panel.fieldTable.stopEditing();
            this.panel.fieldTableModel.setLengthEditable(false);
        } else if (ie.getStateChange() == 2) {
            this.panel.fieldTableModel.setLengthEditable(true);
        }
    }
}
