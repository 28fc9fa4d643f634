/*
 * Cell editor for filter values that reshapes one shared input field before each edit, using the
 * field chosen in the row being edited or in the nearest row above it. Editing starts on a single
 * click.
 */
package unnamed;

import com.evtenia.surveyor.FileInformation.FieldInformation;
import com.evtenia.surveyor.Main;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

class FilterValueCellEditor extends DefaultCellEditor {

	InputTextField textField;

	final QueryFilterPanel owner;

	FilterValueCellEditor(QueryFilterPanel q, InputTextField textField) {
		super(textField);
		owner = q;
		this.setClickCountToStart(1);
		this.textField = textField;
		if (Main.isNimbusLookAndFeel())
			this.textField.setBorder(SurveyorUtilities.blackLineBorder());
	}

	protected void applyFieldFormat(InputTextField customCombo,
			FieldInformation field, String op) {
		if (op != null) {
			// Blank checks take no value, so their max length is 0 and the type rules below are
			// skipped.
			if (op.equals("Is Blank") || op.equals("Not Blank")) {
				customCombo.setMaxLength(0);
				return;
			}
		}
		// Decimal types take their decimal places and digit count. Binary takes its digit count
		// plus one. Any other type parses its length from lendec.
		if (field.type.equals("Packed Dec") || field.type.equals("Zoned Dec")) {
			customCombo.setInputType(4);
			customCombo.setDecimalPlaces(field.decLength);
			customCombo.setMaxLength(field.digits);
		} else if (field.type.equals("Binary")) {
			customCombo.setInputType(1);
			customCombo.setMaxLength(field.digits + 1);
		} else {
			customCombo.setInputType(0);
			customCombo.setMaxLength(Integer.parseInt(field.lendec));
		}
	}

	@Override
	public Component getTableCellEditorComponent(JTable table,
			Object value, boolean isSelected, int row, int column) {

		FieldInformation fieldInfo;

		// walk upwards to the nearest row that has a field chosen
		for (int i = row; i >= 0; i--) {
			Object fieldValue = owner.getFilterModel().getFieldValue(i);
			if (fieldValue instanceof FieldInformation) {
				fieldInfo = (FieldInformation) fieldValue;
				String operator = owner.getFilterModel().getOperator(i);
				applyFieldFormat(textField, fieldInfo, operator);
				break;
			}
		}
		delegate.setValue(value);
		return textField;
	}

}
