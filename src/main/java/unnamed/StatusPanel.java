/*
 * Swing panel that chooses all spooled-file statuses or one status from a combo listing the fixed
 * special values. getValue returns an empty string for All and the combo's selected item
 * otherwise. setValue selects status mode and sets the combo's selection for any non-empty value,
 * and reset returns to All with the first list entry, "*CLOSED".
 */
package unnamed;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class StatusPanel extends JPanel implements FilterInput {

    JRadioButton allRadio;

    JRadioButton statusRadio;

    EditableComboBox statusCombo;

    /**
     * Order matters: reset selects index 0 of this list.
     */
    final String statusValues[] = { "*CLOSED", "*DEFERRED", "*HELD",
            "*MESSAGE", "*OPEN", "*PENDING", "*PRINTING", "*READY",
            "*SENDING", "*SAVED", "*WRITING" };

    final SpoolFilterContext context;

    public StatusPanel(SpoolFilterContext ctx) {
        context = ctx;
        setLayout(new GridLayout(context.rowCount, 1, 0, 0));

        JPanel allRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        allRadio = new JRadioButton();
        allRadio.setText("All");
        allRadio.setSelected(true);
        allRadio.addItemListener(context);
        allRow.add(allRadio);
        add(allRow);

        JPanel statusRow = new JPanel();
        statusRow.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        add(statusRow);

        statusRadio = new JRadioButton();
        statusRadio.setText("Status");
        statusRadio.addItemListener(context);
        statusRow.add(statusRadio);

        statusCombo = new EditableComboBox(statusValues);
        // Disabled at start to match the default All selection.
        statusCombo.setEnabled(false);
        statusCombo.setEditorColumns(10);
        statusCombo.setEditorMaxLength(10);
        statusCombo.setEditorLimit(1);
        statusRow.add(statusCombo);

        ButtonGroup group = new ButtonGroup();
        group.add(allRadio);
        group.add(statusRadio);

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }

    public String getValue() {
        if (allRadio.isSelected()) {
            return "";
        }
        // Returns the selected item rather than editor text, cast to String.
        return (String) statusCombo.getSelectedItem();
    }

    public void setValue(String value) {
        // Null or empty input leaves the panel untouched, so an empty saved status does not switch
        // back to All.
        if (value != null && value.length() != 0) {
            statusRadio.setSelected(true);
            statusCombo.setSelectedItem(value);
        }
    }

    public void reset() {
        allRadio.setSelected(true);
        statusCombo.setSelectedItem(statusValues[0]);
    }

    @Override
    public String getTitle() {
        return "Status";
    }
}
