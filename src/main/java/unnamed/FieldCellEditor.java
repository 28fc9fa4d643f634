/*
 * Edits the prompt table's Value cells with one shared InputTextField and resets its input rules
 * for each row before it is shown. getTableCellEditorComponent reads the row's Field cell, and its
 * Operation cell while the panel is active. It passes both to configureEditor, then loads the cell
 * value through the inherited delegate. Every row gets back the same field object, so each call
 * overwrites the settings of the one before.
 */
package unnamed;

import com.evtenia.surveyor.FileInformation;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

class FieldCellEditor
extends DefaultCellEditor {
    InputTextField fieldEditor;
    final ValuePromptPanel valuePromptPanel;

    FieldCellEditor(ValuePromptPanel valuePromptPanel, InputTextField inputTextField) {
        super(inputTextField);
        this.valuePromptPanel = valuePromptPanel;
        // DefaultCellEditor built on a text field needs two clicks to start editing; one click
        // starts it here.
        this.setClickCountToStart(1);
        this.fieldEditor = inputTextField;
    }

    /**
     * The blank tests come first and return early: a blank operation takes no value, so the length
     * is 0 whatever the field type. Packed and zoned decimals take their digit count and decimal
     * places. Binary fields allow one more character than their digit count. Any other type takes
     * its length from lendec, where Integer.parseInt throws NumberFormatException unless the text
     * is an integer.
     */
    protected void configureEditor(InputTextField inputTextField, FileInformation.FieldInformation fieldInformation, String operation) {
        if (operation != null && (operation.equals("Is Blank") || operation.equals("Not Blank"))) {
            inputTextField.setMaxLength(0);
            return;
        }
        if (fieldInformation.type.equals("Packed Dec") || fieldInformation.type.equals("Zoned Dec")) {
            inputTextField.setInputType(4);
            inputTextField.setDecimalPlaces(fieldInformation.decLength);
            inputTextField.setMaxLength(fieldInformation.digits);
        } else if (fieldInformation.type.equals("Binary")) {
            inputTextField.setInputType(1);
            inputTextField.setMaxLength(fieldInformation.digits + 1);
        } else {
            inputTextField.setInputType(0);
            inputTextField.setMaxLength(Integer.parseInt(fieldInformation.lendec));
        }
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Left empty while the panel is inactive, so configureEditor goes straight to the type
        // rules.
        String operation = "";
        Object fieldInfo = null;
        // For a negative row nothing is configured, and the field keeps the settings of the last
        // row edited.
        if (row >= 0) {
            if (this.valuePromptPanel.active) {
                operation = table.getValueAt(row, this.valuePromptPanel.model.indexOfColumn("Operation")).toString();
            }
            fieldInfo = table.getValueAt(row, this.valuePromptPanel.model.indexOfColumn("Field"));
            if (fieldInfo instanceof FileInformation.FieldInformation) {
                this.configureEditor(this.fieldEditor, (FileInformation.FieldInformation)fieldInfo, operation);
            }
        }
        this.delegate.setValue(value);
        return this.fieldEditor;
    }
}
