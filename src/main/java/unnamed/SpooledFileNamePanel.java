/*
 * Swing panel that chooses all spooled files or one spooled file name typed into a field of up to
 * 10 characters. getValue returns an empty string for All and the raw field text otherwise.
 * setValue selects name mode for any non-empty value and ignores null or empty, so an empty saved
 * value leaves the current selection in place.
 */
package unnamed;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SpooledFileNamePanel extends JPanel implements FilterInput {

    InputTextField nameField;

    JRadioButton allRadio;

    JRadioButton nameRadio;

    final SpoolFilterContext context;

    public SpooledFileNamePanel(SpoolFilterContext ctx) {
        context = ctx;
        setLayout(new GridLayout(context.rowCount, 1, 0, 0));

        JPanel allRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        allRadio = new JRadioButton();
        allRadio.setText("All");
        allRadio.setSelected(true);
        allRadio.addItemListener(context);
        allRow.add(allRadio);
        add(allRow);

        JPanel nameRow = new JPanel();
        nameRow.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        add(nameRow);

        nameRadio = new JRadioButton();
        nameRadio.setText("Spooled File Name");
        nameRadio.addItemListener(context);
        nameRow.add(nameRadio);

        nameField = new InputTextField();
        nameField.setColumns(10);
        nameField.setCaseMode(1);
        nameField.setMaxLength(10);
        // Disabled at start to match the default All selection.
        nameField.setEnabled(false);
        nameRow.add(nameField);

        ButtonGroup group = new ButtonGroup();
        group.add(allRadio);
        group.add(nameRadio);

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }

    public String getValue() {
        if (allRadio.isSelected()) {
            return "";
        }
        return nameField.getText();
    }

    /**
     * There is no "*ALL" token here; any non-empty string, including "*ALL", is treated as a name.
     */
    public void setValue(String value) {
        if (value != null && value.length() != 0) {
            nameRadio.setSelected(true);
            nameField.setText(value);
        }
    }

    /**
     * Clears the field as well, so switching back to name mode later starts empty.
     */
    public void reset() {
        allRadio.setSelected(true);
        nameField.setText("");
    }

    @Override
    public String getTitle() {
        return "Spooled File Name";
    }
}
