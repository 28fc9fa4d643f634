/*
 * Swing form for editing a BaseRoutine as a function. It holds labels, input fields and a load
 * button in three columns, an options row for routines with a body, a grid of option checkboxes
 * and a return-type panel. The constructor fills the controls from the routine, and
 * openLibraryBrowser writes them back, touching OptionedRoutine and FunctionWithBody settings only
 * when the routine is of that type. The inherited controls come from RoutineOptionsPanel create
 * methods, so each one must be called before its field is used. validateInput adds a return-length
 * check to the inherited checks.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RoutineEditPanel extends RoutineOptionsPanel {

    private JCheckBox dropBeforeCreateBox = null;
    private JCheckBox parallelBox = null;
    private JCheckBox noExternalActionBox = null;
    private JCheckBox fencedBox = null;
    private ReturnTypePanel returnTypePanel = null;
    private RoutineDialog editMode;
    private BaseRoutine routine;

    public RoutineEditPanel(Main session, RoutineDialog mode, BaseRoutine pRoutine) {
        super(session);
        setLayout(new BorderLayout(5, 0));
        JPanel panel;
        routine = pRoutine;
        editMode = mode;
        panel = new JPanel(new BorderLayout(5, 0));
        panel.add(createLabelPanel(), "West");
        panel.add(createCenterPanel(), "Center");
        panel.add(createEastPanel(), "East");
        // Only FunctionWithBody routines get the options row. A non-blank header is shown as its
        // program library, which is the value openLibraryBrowser later stores back as the header.
        if (pRoutine instanceof FunctionWithBody) {
            panel.add(createOptionsPanel(), "South");
            if (!SurveyorUtilities.isBlank(((FunctionWithBody) pRoutine).getHeader())) {
                setProgramLibrary(((FunctionWithBody) pRoutine).getHeader());
            }
        }
        add(panel, "North");
        add(createCheckBoxPanel(), "Center");
        // Built after createCenterPanel has loaded the systems, because getSystem() feeds the
        // dialog's data-type model.
        returnTypePanel = new ReturnTypePanel(editMode.loadDataTypeModel(getSystem()));
        returnTypePanel.setReturnType(routine.getReturnType());
        add(returnTypePanel, "South");
    }

    private JPanel newGridPanel() {
        return new JPanel(new GridLayout(0, 1, 0, 5));
    }

    protected Component createLabelPanel() {
        JPanel jPanel = newGridPanel();
        jPanel.add(createSystemLabel());
        jPanel.add(createLibraryLabel());
        JLabel jLabel = new JLabel("Function name: ");
        jPanel.add(jLabel);
        jPanel.add(new JLabel("Remarks: "));
        jPanel.add(new JLabel("Specific name: "));
        // The function-name label is kept in the inherited labelPrototype field.
        labelPrototype = jLabel;
        jPanel.add(new JLabel("SQL usage: "));
        createDropCheckBox();
        // The drop box is shown only when copying, editing or mass-copying; otherwise a blank
        // label holds its row.
        if (editMode.getMode() == EditMode.COPY || editMode.getMode() == EditMode.EDIT
                || editMode.getMode() == EditMode.MASS_COPY) {
            jPanel.add(dropBeforeCreateBox);
        } else {
            jPanel.add(new JLabel(" "));
        }
        return jPanel;
    }

    protected Component createEastPanel() {
        JPanel jPanel = newGridPanel();
        createLoadButton();
        // Blank labels pad the column to seven rows, matching the other two columns and placing
        // the load button beside the library combo.
        jPanel.add(new JLabel());
        jPanel.add(loadButton);
        jPanel.add(new JLabel());
        jPanel.add(new JLabel());
        jPanel.add(new JLabel());
        jPanel.add(new JLabel());
        jPanel.add(new JLabel());
        return jPanel;
    }

    protected Component createCenterPanel() {
        JPanel jPanel = newGridPanel();
        loadSystems();
        createLibraryCombo();
        if (!SurveyorUtilities.isBlank(routine.getSchema())) {
            libraryCombo.addItem(routine.getSchema());
        }
        createRoutineNameField();
        if (!SurveyorUtilities.isBlank(routine.getName())) {
            routineNameField.setText(routine.getName().trim());
        }
        createDescriptionField();
        // The routine's tail name fills the field labelled Remarks, and openLibraryBrowser writes
        // it back untrimmed.
        if (!SurveyorUtilities.isBlank(routine.getTailName())) {
            descriptionField.setText(routine.getTailName().trim());
        }
        createAlternateNameField();
        if (!SurveyorUtilities.isBlank(routine.getSpecificName())) {
            String specificname = routine.getSpecificName().trim();
            // When copying, a specific name identical to the routine name is not filled in, so the
            // field stays blank; in other modes it is shown as is.
            if (editMode.getMode() == EditMode.COPY) {
                if (!routineNameField.getText().equals(specificname)) {
                    alternateNameField.setText(specificname);
                }
            } else {
                alternateNameField.setText(specificname);
            }
        }
        createSqlPathCombo();
        if (routine instanceof OptionedRoutine) {
            SqlDataAccess dataAccess = ((OptionedRoutine) routine).getDataAccess();
            if (dataAccess != null) {
                sqlPathCombo.setSelectedItem(dataAccess.getFullName());
            }
        }
        jPanel.add(systemCombo);
        jPanel.add(libraryCombo);
        jPanel.add(routineNameField);
        jPanel.add(descriptionField);
        jPanel.add(alternateNameField);
        jPanel.add(sqlPathCombo);
        jPanel.add(new JLabel());
        return jPanel;
    }

    private JPanel createCheckBoxPanel() {
        // Three rows by two columns hold the four checkboxes and two blank labels.
        JPanel jPanel = new JPanel(new GridLayout(3, 2, 0, 0));
        createDeterministicCheckBox();
        parallelBox = new JCheckBox("Can run in parallel");
        noExternalActionBox = new JCheckBox("No external action");
        fencedBox = new JCheckBox("Fenced");
        if (routine instanceof OptionedRoutine) {
            if (((OptionedRoutine) routine).isDeterministic()) {
                deterministicCheckBox.setSelected(true);
            }
            if (((OptionedRoutine) routine).isAllowParallel()) {
                parallelBox.setSelected(true);
            }
            if (((OptionedRoutine) routine).isFenced()) {
                fencedBox.setSelected(true);
            }
            if (((OptionedRoutine) routine).isNoExternalAction()) {
                noExternalActionBox.setSelected(true);
            }
        }
        jPanel.add(deterministicCheckBox);
        jPanel.add(parallelBox);
        jPanel.add(noExternalActionBox);
        jPanel.add(fencedBox);
        jPanel.add(new JLabel());
        jPanel.add(new JLabel());
        return jPanel;
    }

    public void setFieldsEditable(boolean editable) {
        libraryCombo.setEditable(editable);
        routineNameField.setEditable(editable);
        descriptionField.setEditable(editable);
        alternateNameField.setEditable(editable);
        loadButton.setEnabled(editable);
        libraryCombo.setEnabled(editable);
        systemCombo.setEnabled(editable);
        sqlPathCombo.setEnabled(editable);
        // The option checkboxes change state only for an OptionedRoutine, the only type whose
        // option values are read and written.
        if (routine instanceof OptionedRoutine) {
            deterministicCheckBox.setEnabled(editable);
            parallelBox.setEnabled(editable);
            noExternalActionBox.setEnabled(editable);
            fencedBox.setEnabled(editable);
        }
        returnTypePanel.setFieldsEnabled(editable);
    }

    private void createDropCheckBox() {
        dropBeforeCreateBox = new JCheckBox("Drop Function before create?");
    }

    /**
     * Returns false only if the box hasn't been created. Because createLabelPanel creates it
     * during construction, it then reflects the selection even when it isn't shown.
     */
    public boolean isDropBeforeCreate() {
        if (dropBeforeCreateBox != null) {
            return dropBeforeCreateBox.isSelected();
        }
        return false;
    }

    public BaseRoutine getRoutine() {
        return routine;
    }

    // Copies the entered values into the routine.
    protected void openLibraryBrowser() {
        // The names are trimmed before storing, so an empty specific-name field stores an empty
        // string.
        routine.setSchema(getLibraryName());
        routine.setName(routineNameField.getText().trim());
        routine.setSpecificName(alternateNameField.getText().trim());
        routine.setTailName(descriptionField.getText());
        if (routine instanceof OptionedRoutine) {
            ((OptionedRoutine) routine).setAllowParallel(parallelBox.isSelected());
            ((OptionedRoutine) routine).setNoExternalAction(noExternalActionBox.isSelected());
            ((OptionedRoutine) routine).setFenced(fencedBox.isSelected());
            ((OptionedRoutine) routine).setDeterministic(deterministicCheckBox.isSelected());
            ((OptionedRoutine) routine).setDataAccess(SqlDataAccess.fromFullName(sqlPathCombo.getSelectedItem().toString()));
        }
        // The options row's SQL path and date format become the SET OPTION of the body.
        if (routine instanceof FunctionWithBody) {
            ((FunctionWithBody) routine).setHeader(getProgramLibrary());
            ((FunctionWithBody) routine).setFooter(getDateFormat());
        }
        // The return type read here is the combo's selected object, with the editable length and
        // scale copied in.
        routine.setReturnType(returnTypePanel.getReturnType());
    }

    @Override
    public boolean validateInput() {
        if (!super.validateInput()) {
            return false;
        }
        // A precision of 0 is rejected. The check runs only after the inherited validation passes,
        // and reading the return type also writes the field values into the selected type.
        if (returnTypePanel.getReturnType().getPrecision() == 0) {
            MessageDialogs.showError(this, "Return Type length must be greater than zero");
            return false;
        }
        return true;
    }
}
