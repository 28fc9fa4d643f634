/*
 * Swing panel that chooses either all form types or one form type typed or picked in an editable
 * combo seeded with "*STD". getValue returns the "*ALL" token for the All radio, and setValue maps
 * "*ALL" back through selectAll, so the token round-trips. Any other non-empty value selects the
 * form-type radio and is written into the combo's editor text.
 */
package unnamed;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class FormTypePanel extends JPanel implements FilterInput {

    JRadioButton allRadio;

    JRadioButton formTypeRadio;

    EditableComboBox formTypeCombo;

    /**
     * The single default entry; selectAll puts the combo back on index 0.
     */
    final String defaultValues[] = { "*STD" };

    final SpoolFilterContext context;

    public FormTypePanel(SpoolFilterContext ctx) {
        context = ctx;
        setLayout(new GridLayout(context.rowCount, 1, 0, 0));

        JPanel allRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        allRadio = new JRadioButton();
        allRadio.setText("All");
        allRadio.setSelected(true);
        allRadio.addItemListener(context);
        allRow.add(allRadio);
        add(allRow);

        JPanel formTypeRow = new JPanel();
        formTypeRow.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        add(formTypeRow);

        formTypeRadio = new JRadioButton();
        formTypeRadio.setText("Form Type");
        formTypeRadio.addItemListener(context);
        formTypeRow.add(formTypeRadio);

        formTypeCombo = new EditableComboBox(defaultValues);
        formTypeCombo.setEditable(true);
        // Disabled at start to match the default All selection.
        formTypeCombo.setEnabled(false);
        formTypeCombo.setEditorColumns(10);
        formTypeCombo.setEditorMaxLength(10);
        formTypeCombo.setEditorLimit(1);
        formTypeRow.add(formTypeCombo);

        ButtonGroup group = new ButtonGroup();
        group.add(allRadio);
        group.add(formTypeRadio);

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }

    public String getValue() {
        if (allRadio.isSelected()) {
            return "*ALL";
        }
        // Reads the editor's text field rather than the selected item, so typed text not in the
        // list is returned, trimmed of surrounding spaces.
        return ((JTextField) formTypeCombo.getEditor().getEditorComponent())
                .getText().trim();
    }

    /**
     * Null or empty input leaves the current selection and text untouched.
     */
    public void setValue(String value) {
        if (value != null && value.length() != 0) {
            if (value.equals("*ALL")) {
                selectAll();
            } else {
                formTypeRadio.setSelected(true);
                ((JTextField) formTypeCombo.getEditor().getEditorComponent())
                        .setText(value);
            }
        }
    }

    /**
     * Besides selecting All, this restores the combo to the "*STD" default.
     */
    public void selectAll() {
        allRadio.setSelected(true);
        formTypeCombo.setSelectedItem(defaultValues[0]);
    }

    @Override
    public String getTitle() {
        return "Form Type";
    }
}
