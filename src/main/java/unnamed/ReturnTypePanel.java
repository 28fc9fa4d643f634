/*
 * A titled panel for choosing a routine's return type, made of a data-type combo supplied by the
 * caller and length and scale fields. Selecting a type fires itemStateChanged, which makes the
 * length and scale fields editable or fills them with the type's fixed values. getReturnType later
 * reads the selected type and copies in the field values only where they are editable.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.sql.DBDataType;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ReturnTypePanel extends JPanel implements ItemListener {

    private EditableComboBox dataTypeCombo = null;
    private InputTextField lengthField;
    private InputTextField scaleField = null;

    public ReturnTypePanel(EditableComboBox type) {
        super(new BorderLayout(5, 5));
        dataTypeCombo = type;
        TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Return Type");
        titledBorder.setTitleFont(Main.getDialogBoldFont());
        setBorder(titledBorder);
        lengthField = new InputTextField(10, TableDefinitionDialog.getColumnKind("Length"));
        scaleField = new InputTextField(10, TableDefinitionDialog.getColumnKind("Scale"));
        layoutComponents();
    }

    private void layoutComponents() {
        dataTypeCombo.addItemListener(this);
        // The listener is registered before the initial selection so that, if the selection
        // changes, the fields are configured through itemStateChanged.
        dataTypeCombo.setSelectedItem(new DBDataType());
        FormPanel formPanel = new FormPanel(3);
        formPanel.add(new JLabel("Data Type:"));
        formPanel.add(dataTypeCombo);
        formPanel.add(new JLabel("Length:"));
        formPanel.add(lengthField);
        formPanel.add(new JLabel("Scale:"));
        formPanel.add(scaleField);
        add(formPanel, "West");
        add(new JLabel(" "), "South");
    }

    public DBDataType getReturnType() {
        DBDataType dbType = getSelectedDataType();
        // The selected object itself is modified and returned, so the precision and scale set here
        // stay on the combo's item.
        if (DBDataType.isLengthEditableForDBDataType(dbType)) {
            dbType.setPrecision(lengthField.getIntValue());
        }
        if (DBDataType.isScaleEditableForDBDataType(dbType)) {
            dbType.setScale(scaleField.getIntValue());
        }
        return dbType;
    }

    private DBDataType getSelectedDataType() {
        return (DBDataType) dataTypeCombo.getSelectedItem();
    }

    public void setReturnType(DBDataType returnType) {
        if (returnType != null) {
            // A null type leaves the combo and fields unchanged. The fields are written after the
            // item is selected, so they replace any values a selection event just put there.
            dataTypeCombo.setSelectedItem(returnType);
            lengthField.setIntValue(returnType.getPrecision());
            scaleField.setIntValue(returnType.getScale());
        }
    }

    public void setFieldsEnabled(boolean enabled) {
        dataTypeCombo.setEnabled(enabled);
        lengthField.setEnabled(enabled);
        scaleField.setEnabled(enabled);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Deselection events are ignored.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            DBDataType selectedDataType = getSelectedDataType();
            boolean editable = DBDataType.isLengthEditableForDBDataType(selectedDataType);
            lengthField.setEditable(editable);
            if (editable) {
                lengthField.setText("");
            } else {
                // A type whose length isn't editable shows its maximum precision; for example, a
                // maximum precision of 4 shows "4".
                lengthField.setText("" + selectedDataType.getMaximumPrecision());
            }
            scaleField.setEditable(DBDataType.isScaleEditableForDBDataType(selectedDataType));
            editable = DBDataType.isScaleEditableForDBDataType(selectedDataType);
            scaleField.setEditable(editable);
            scaleField.setText("");
            // A fixed scale is shown only when its minimum is positive; a minimum of 0 leaves the
            // field blank.
            if (!editable) {
                int scale = selectedDataType.getMinimumScale();
                if (scale > 0) {
                    scaleField.setText("" + scale);
                }
            }
        }
    }
}
