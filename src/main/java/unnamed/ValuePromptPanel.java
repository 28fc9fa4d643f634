package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The ValuePromptPanel class is a generic panel for entering values for a standard set of
 * parameters. This version only allows the editing of values.
 */

public class ValuePromptPanel extends BasePanel implements ActionListener {
    FocusAwareTable table;
    ValuePromptTableModel model;
    JButton okButton, cancelButton;
    boolean active = true;
    boolean cancelled = false;
    boolean valid = false;

    public ValuePromptPanel(FieldInfoList fieldList, String title) {
        setLayout(new BorderLayout());
        setName(title);

        model = new ValuePromptTableModel(this,fieldList);
        table = new FocusAwareTable(this,model);

        // User is not allowed to change order of fields
        table.getTableHeader().setReorderingAllowed(false);
        // User is not allowed to select rows.
        table.setRowSelectionAllowed(false);
        // User can enter values for each field.
        FieldCellEditor fieldCellEditor = new FieldCellEditor(this,new InputTextField(10));
        // Only the Value column gets an editor.
        table.getColumnModel().getColumn(model.indexOfColumn("Value")).setCellEditor(fieldCellEditor);
        JScrollPane scrollPane = new JScrollPane(table,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        add(scrollPane,BorderLayout.CENTER);

        JPanel buttonPanel = buildButtonPanel();
        add(buttonPanel,BorderLayout.SOUTH);
    }

    private JPanel buildButtonPanel() {
        JPanel panel = new JPanel(new EqualWidthRowLayout(5,3));
        okButton = ButtonFactory.createOkButton(this,false);
        cancelButton = ButtonFactory.createCancelButton(this,false);
        panel.add(okButton);
        panel.add(cancelButton);
        return panel;
    }
    
    public FieldInfoList getValues() { 
        return model.getFieldSource();
    }

    @Override
    public void handleKey(KeyEvent e, Component c) {
        // Tab from a value editor moves to the next row's value; from the
        // last row it moves to OK. For example, with 3 rows, Tab on row 2 gives nextRow 3 > 2, so
        // focus goes to OK.
        if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_TAB) {
            if (c instanceof InputTextField) {
                int lastRow  = table.getRowCount()-1;
                int currentRow = table.getSelectedRow();
                int nextRow = currentRow < 0 ? 0 : currentRow + 1;
                if (nextRow > lastRow) {
                    okButton.requestFocus();
                    e.consume();
                }
                else {
                    selectCell(nextRow);
                    e.consume();
                }
            }
            else
                if ((c instanceof JButton) && (((JButton)c).getText().equals("Cancel"))) {
                    selectCell(0);                  
                    e.consume();
                }
        }
    }

    /** Selects the value cell of a row and opens it for editing. */
    private void selectCell(int row) {
        int column = model.indexOfColumn("Value");
        table.setRowSelectionInterval(row,row);
        table.setColumnSelectionInterval(column,column);
        table.scrollRectToVisible(table.getCellRect(row,column,true));
        table.editCellAt(row,column);
        InputTextField valueField = (InputTextField)table.getEditorComponent();
        valueField.selectAll();
        // Posts a synthetic focus-gained event so the editor's focus listeners run for the
        // programmatic selection.
        getToolkit().getSystemEventQueue().postEvent(new FocusEvent(valueField,FocusEvent.FOCUS_GAINED));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String name = e.getActionCommand();
        if (name.equals("OK")) {
            // Editing is stopped before the model's values are checked.
            table.stopEditing();
            valid = validateValues();
            if (valid) closeDialog();
        }
        else if (name.equals("Cancel")) {
            cancelled = true;
            closeDialog();
        }
    }

    private void closeDialog() {
        SurveyorUtilities.disposeWindow(this);
    }

    /** Returns true if the user entered values are valid, or false if not. */
    private boolean validateValues() {
        FieldInfoList fieldList = getValues();
        for (int i=0; i < fieldList.size(); i++) {
            // In this list the name holds the entered value and the alias holds the operator.
            String value = fieldList.getName(i);
            String operator = fieldList.getAlias(i);
            // An empty value is accepted only with the four blank/null operators. Otherwise a
            // message is shown and the dialog stays open.
            if (value.length() == 0) {
                if (operator.equals("Is Blank") || operator.equals("Not Blank") ||
                    operator.equals("Is Null") || operator.equals("Not Null")) continue;
                MessageDialogs.showMessage(SwingUtilities.windowForComponent(this),
                    "No Values Entered","The value field for each field must contain a value.",
                    JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivated() {
        // Make first field active
        selectCell(0);
    }

    @Override
    public void release() {
        // Any close without a valid OK counts as cancelled, including closing the window directly.
        if (!valid) cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Only the library name is trimmed. For example, "F", "LIB  ", "M", "L" give "Layout Prompt -
     * F LIB/M Layout: L".
     */
    public static String layoutPromptTitle(String fileName, String libraryName, String memberName, String sourceLayout) {
        return "Layout Prompt - " + fileName + " " + libraryName.trim() + "/" + memberName +
            " Layout: " + sourceLayout;
    }
}
