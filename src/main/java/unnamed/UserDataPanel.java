/*
 * Swing panel that chooses all user data or one user data value typed into a field of up to 10
 * characters. getValue returns the "*ALL" token for the All radio, and setValue sends "*ALL" back
 * through reset, so the token round-trips; any other non-empty value selects data mode and fills
 * the field.
 */
package unnamed;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class UserDataPanel extends JPanel implements FilterInput {

    InputTextField dataField;

    JRadioButton allRadio;

    JRadioButton dataRadio;

    final SpoolFilterContext context;

    public UserDataPanel(SpoolFilterContext ctx) {
        context = ctx;
        setLayout(new GridLayout(context.rowCount, 1, 0, 0));

        JPanel allRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        allRadio = new JRadioButton();
        allRadio.setText("All");
        allRadio.setSelected(true);
        allRadio.addItemListener(context);
        allRow.add(allRadio);
        add(allRow);

        JPanel dataRow = new JPanel();
        dataRow.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        add(dataRow);

        dataRadio = new JRadioButton();
        dataRadio.setText("User Data");
        dataRadio.addItemListener(context);
        dataRow.add(dataRadio);

        dataField = new InputTextField();
        dataField.setColumns(10);
        dataField.setMaxLength(10);
        // Disabled at start to match the default All selection.
        dataField.setEnabled(false);
        dataRow.add(dataField);

        ButtonGroup group = new ButtonGroup();
        group.add(allRadio);
        group.add(dataRadio);

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }

    public String getValue() {
        if (allRadio.isSelected()) {
            return "*ALL";
        }
        // Field text is returned untrimmed.
        return dataField.getText();

    }

    /**
     * "*ALL" goes through reset so the field is also cleared; null or empty input changes nothing.
     */
    public void setValue(String value) {
        if (value != null && value.length() != 0) {
            if (value.equals("*ALL")) {
                this.reset();
            } else {
                dataRadio.setSelected(true);
                dataField.setText(value);
            }

        }
    }

    public void reset() {
        allRadio.setSelected(true);
        dataField.setText("");
    }

    @Override
    public String getTitle() {
        return "User Data";
    }
}
