/*
 * Panel with one labelled numeric field for the maximum number of export records; setMaxRecords
 * writes a long as decimal text and getMaxRecords reads it back through the field's getLongValue.
 */
package unnamed;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class MaxExportRecordsPanel extends JPanel {
    InputTextField maxRecordsField;
    JLabel maxRecordsLabel;
    final UserAccessDialog owner;

    MaxExportRecordsPanel(UserAccessDialog d) {
        super();
        owner = d;

        setLayout(new FlowLayout(FlowLayout.LEFT));
        maxRecordsLabel = new JLabel("Max Export Records");
        maxRecordsField = new InputTextField(10);
        maxRecordsField.setMaxLength(15);
        maxRecordsField.setInputType(1);
        maxRecordsField.setRange(1, 1.00, 0.00);
        add(maxRecordsLabel);
        add(maxRecordsField);
    }

    public void clear() {
        maxRecordsField.setText("");
    }

    /**
     * Disables the label along with the field so the whole row greys out together; the stored text
     * is kept.
     */
    public void setPanelEnabled(boolean enabled) {
        maxRecordsField.setEnabled(enabled);
        maxRecordsLabel.setEnabled(enabled);
    }

    public void setMaxRecords(long value) {
        maxRecordsField.setText(Long.toString(value));
    }

    public long getMaxRecords() {
        return maxRecordsField.getLongValue();
    }

}
