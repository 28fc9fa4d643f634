/*
 * Shows step two of the flat-file import: a record length spinner, an always-use-field-length
 * option, a preview table built by ImportPreviewModel and a lower table of raw rows, above a
 * button bar. Edits to the spinner text go through updateRecordLength into the specification's
 * character count and field length, and notify the wizard with FLAT_FLD_LENGTH_CHANGE.
 * reloadPreview builds a new preview model from that count and a first field name.
 * reloadLengthTable rebuilds the lower table from the preview model's raw rows, so it must follow
 * reloadPreview.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class FlatFileImportStep2Panel extends BasePanel implements ActionListener, KeyListener, DocumentListener, TableModelListener{
    protected ImportSpecification importSpecification = null;
    protected ImportWizard wizard = null;
    protected NumberSpinner recordLengthField = null;

    protected JTable fieldsTable = null;

    protected JCheckBox alwaysUseFieldLengthCheckBox = null;

    /**
     * Null until the first successful reloadPreview; the length table is built from its raw rows.
     */
    public ImportPreviewModel previewModel = null;

    protected RawDataTableModel fieldLengthModel = null;
    protected JTable lengthTable = null;
    /**
     * Created in the constructor before the tables panel, because createLengthTable installs it as
     * the header renderer.
     */
    protected BevelCellRenderer headerRenderer = null;

    protected ImportOptionsPanel navigator = null;

    public FlatFileImportStep2Panel(ImportWizard iw, ImportSpecification is, ImportOptionsPanel iop) {
        super();
        setName("Import Wizard - Step 2");

        setLayout(new BorderLayout(5, 5));
        this.wizard = iw;
        this.importSpecification = is;
        this.navigator = iop;
        this.headerRenderer = new BevelCellRenderer();

        add(createRecordLengthPanel(), BorderLayout.NORTH);
        add(createTablesPanel(), BorderLayout.CENTER);
        add(createButtonBar(), BorderLayout.SOUTH);
    }

    /**
     * Creates panel where user can enter record length.
     */
    protected Component createRecordLengthPanel() {
        JPanel innerPanel = new JPanel();
        innerPanel.setLayout(new GridLayout(0, 1, 0, 0));

        JPanel recordPanel = new JPanel();
        recordPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 0));

        // Every text change in the spinner reaches updateRecordLength through the document
        // listener.
        recordLengthField = new NumberSpinner(0L, 99999L, 5);
        recordLengthField.addTextDocumentListener(this);
        JLabel recordLengthLabel = new JLabel("Specify record length: ", JLabel.LEFT);

        JButton updateWithLengthsButton = new JButton("Load field length from file");
        updateWithLengthsButton.addActionListener(this);
        // Handled in actionPerformed by a check separate from the navigation commands.
        updateWithLengthsButton.setActionCommand("LoadTableLengths");

        recordPanel.add(recordLengthLabel);
        recordPanel.add(recordLengthField);
        recordPanel.add(updateWithLengthsButton);

        innerPanel.add(recordPanel);

        alwaysUseFieldLengthCheckBox = new JCheckBox("Always use field length");
        // The listener receives the label and button because it enables and disables them together
        // with recordLengthField.
        alwaysUseFieldLengthCheckBox.addItemListener(new FieldLengthToggleListener(this, recordLengthLabel, updateWithLengthsButton));

        innerPanel.add(alwaysUseFieldLengthCheckBox);

        return innerPanel;
    }


    /**
     * Creates tables panel:
     *
     * Preview table on top.
     * Field length table on the bottom.
     */
    protected Component createTablesPanel() {
        JPanel toRet = new JPanel();
        toRet.setLayout(new GridLayout(0, 1, 0, 5));
        toRet.add(createPreviewTable());
        toRet.add(createLengthTable());
        return toRet;
    }

    /**
     * Create preview table.
     */
    protected Component createPreviewTable() {
        // previewModel is still null when the panel is constructed; reloadPreview installs a real
        // model later.
        fieldsTable = new JTable(previewModel);

        fieldsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        fieldsTable.setFont(Main.getMonospacedFont());

        JScrollPane tmp = new JScrollPane(fieldsTable);
        tmp.setPreferredSize(new Dimension(400, 45));
        return tmp;
    }

    /**
     * Creates the field length table.
     */
    protected Component createLengthTable() {
        // In this class's constructor both previewModel and fieldLengthModel are still null, so
        // the table starts without a preview-based model; reloadLengthTable later installs one
        // built from the preview's raw rows.
        if (previewModel != null) {
            fieldLengthModel = new RawDataTableModel(previewModel.getRawRows());
            lengthTable = new JTable(fieldLengthModel);

        } else {
            lengthTable = new JTable(fieldLengthModel);
        }

        lengthTable.setFont(Main.getMonospacedFont());
        lengthTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        lengthTable.getTableHeader().setDefaultRenderer(headerRenderer);

        JScrollPane tmp = new JScrollPane(lengthTable);
        tmp.setPreferredSize(new Dimension(400, 55));
        return tmp;
    }

    protected Component createButtonBar() {
        ActionBarPanel toRet = new ActionBarPanel(this);
        // Next starts disabled, and nothing in this class enables it.
        toRet.setNextEnabled(false);
        return toRet;
    }

    /**
     * Reloads the preview table, loading field lengths from file
     * when no record length is set.
     *
     */
    public void reloadPreview() {
        try {
            String fieldName = "";
            int toSkip = 0;

            // In VALIDATE state with a named main file and a dirty field controller, the fields
            // are cleared and both counts reset to 0. Because VALIDATE is not one of the excluded
            // states below, a FLAT specification then reloads its lengths from the file.
            if (wizard.getWizardState() == WizardState.VALIDATE && !importSpecification.getMainFile().getObjectName().isEmpty()
                    && wizard.fieldsController.dirty) {
                wizard.fieldsController.clearFields();
                importSpecification.getFlatImportDetails().setNumberOfChars(0);
                importSpecification.getFlatImportDetails().setFieldLength(0);
            }

            // Lengths are read from the file only when no character count is set, the state is
            // none of the four listed and the format is FLAT. Otherwise an existing field mapping
            // supplies the first target field name, and a blank name marks the destination table
            // as not loaded; with neither, the name stays empty.
            if (importSpecification.getFlatImportDetails().getNumberOfChars() == 0 && (wizard.getWizardState() != WizardState.CREATE_TABLE)
                    && (wizard.getWizardState() != WizardState.TEXT_QUAL_CHANGE) && (wizard.getWizardState() != WizardState.DELIM_CHANGE)
                    && (wizard.getWizardState() != WizardState.FIRST_ROW_CHANGE) && importSpecification.getFileFormat() == ImportExportFileFormat.FLAT) {

                fieldName = loadFieldLengthFromFile();
            } else if (importSpecification.getFieldMappings().isMapEmpty() == false) {
                fieldName = importSpecification.getFieldMappings().getFieldMapFieldAtIndex(0).getTargetField();
                fieldName = fieldName.trim();
                if (fieldName.isEmpty()) {
                    wizard.destinationFilePanel.setTableLoaded(false);
                }
            }

            // Read after the branch above, so it reflects any change that loading from the file
            // made to the specification.
            toSkip = importSpecification.getFlatImportDetails().getNumberOfChars();

            previewModel = new ImportPreviewModel(wizard, importSpecification, toSkip, fieldName);

            fieldsTable.setModel(previewModel);

            previewModel.fireTableDataChanged();

            resizePreviewColumns();
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Could not build the preview: " + e.getMessage(),
                    getName(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Reloads the field length table.
     *
     */
    public void reloadLengthTable() {
        // Does nothing until a preview model exists; the header renderer is installed again after
        // the model swap.
        if (previewModel != null) {
            fieldLengthModel = new RawDataTableModel(previewModel.getRawRows());
            lengthTable.setModel(fieldLengthModel);
            fieldLengthModel.fireTableDataChanged();

            resizeLengthColumns();

            lengthTable.getTableHeader().setDefaultRenderer(headerRenderer);
        }
    }

    /**
     * Insets
     */
    public Insets getInsets() {
        return new Insets(10, 10, 10, 10);
    }

    /**
     *  Actions
     *
     */
    public void actionPerformed(ActionEvent ae) {
        String command = ae.getActionCommand();

        if (command.equals("NXTB")) {
            onNext();
        } else if (command.equals("PRVB")) {
            onPrevious();
        } else if (command.equals("ADVB")) {
            wizard.showMappingDialog();
        } else if (command.equals("EXTB")) {
            try {
                wizard.exitWizard();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        } else if (command.equals("EXEB")) {
            onExecute();
        }

        // Checked separately from the chain above; the first field name returned by the load is
        // discarded here.
        if (command.equals("LoadTableLengths")) {
            loadFieldLengthFromFile();
        }
    }

    /**
     * Loads field length from file and returns first field name.
     */
    final String loadFieldLengthFromFile() {
        String fieldName = "";

        // The navigator's target settings are applied to the specification before the lookup reads
        // it.
        navigator.applyTargetToSpec();

        // Fallback name returned when the lookup below throws.
        fieldName = "Field";

        try {
            // The first field name is looked up over the JDBC connection of the system named in
            // the specification, and the spinner then takes the specification's current character
            // count. Any exception, including one from the connection lookup, is printed and the
            // fallback is kept.
            fieldName = ImportSpecUtils.getFirstFieldName(importSpecification, wizard.main.connectionManager.getJdbcConnection(wizard.main.findSystem(importSpecification.getSurveyorSystemName())));
            recordLengthField.setValue(importSpecification.getFlatImportDetails().getNumberOfChars());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return fieldName;
    }

    //keyListener
    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
        // Unlike updateRecordLength, a value that fails to parse is written here as 0, and only
        // the character count is set, not the field length.
        int col = 0;

        try {
            col = (int) recordLengthField.getValue();
        } catch (NumberFormatException fnfe) {
        }

        importSpecification.getFlatImportDetails().setNumberOfChars(col);
        wizard.applyWizardState(WizardState.FLAT_FLD_LENGTH_CHANGE);
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * Reloads the preview when a table model changes.
     */
    public void tableChanged(TableModelEvent tme) {
        // Every model change rebuilds the preview model, running all of reloadPreview's state
        // checks again.
        reloadPreview();
    }

    /**
     * To next step.
     *
     */
    protected void onNext() {
        navigator.goNext();
    }

    protected void onExecute() {
        navigator.onFinish();
        wizard.applyWizardState(WizardState.EXECUTE);
        wizard.startImport();
    }

    /**
     * To previous step.
     *
     */
    protected void onPrevious() {
        wizard.showStep("1");
    }

    /**
     * Reloads the panel from the specification.
     *
     */
    public void refreshFromSpecification() {
        // The document listener is detached around setValue and reloadPreview, so these value
        // changes do not call updateRecordLength and push a FLAT_FLD_LENGTH_CHANGE back to the
        // wizard.
        recordLengthField.removeTextDocumentListener(this);
        recordLengthField.setValue(importSpecification.getFlatImportDetails().getNumberOfChars());
        reloadPreview();
        recordLengthField.addTextDocumentListener(this);
        // Set after the listener is restored; when the box changes state,
        // FieldLengthToggleListener runs and may load lengths from the file and disable the manual
        // controls.
        alwaysUseFieldLengthCheckBox.setSelected(importSpecification.getFlatImportDetails().isAlwaysUseFileLength());
    }

    /**
     * Sets the import specification.
     *
     */
    public void setImportSpecification(ImportSpecification spec) {
        importSpecification = spec;
    }


    /**
     * Sizes preview columns to fit header and cell text.
     *
     */
    protected void resizePreviewColumns() {
        // Estimates each width as the pixel width of W times the text length, taking the maximum
        // over the header and every row, plus 25 pixels. For example, with W at 7 pixels and a
        // longest value of 10 characters, the column gets 95.
        int max = 0;
        FontMetrics fm = getFontMetrics(fieldsTable.getFont());
        int[] widths = new int[fieldsTable.getColumnCount()];
        int avg = fm.stringWidth("W");

        for (int i = 0; i < widths.length; i++) {
            widths[i] = avg * (fieldsTable.getColumnName(i)).length();
        }

        max = fieldsTable.getRowCount();

        for (int r = 0; r < max; r++) {
            for (int c = 0; c < widths.length; c++) {

                Object obj = ((fieldsTable.getValueAt(r, c)));
                if (obj != null) {
                    int len = avg * obj.toString().length();
                    if (len > widths[c]) {
                        widths[c] = len;
                    }
                }
            }
        }

        for (int i = 0; i < widths.length; i++) {
            int w = widths[i];
            fieldsTable.getColumnModel().getColumn(i).setPreferredWidth(w + 25);
        }
    }

    /**
     * Sizes length table columns to fit header and cell text.
     *
     */
    protected void resizeLengthColumns() {
        // Uses the same estimate but only 5 pixels of padding. For example, with W at 7 pixels, a
        // one-character header and cells of up to 3 characters, the column gets 26.
        FontMetrics fm = getFontMetrics(lengthTable.getFont());
        int[] widths = new int[lengthTable.getColumnCount()];
        int avg = fm.stringWidth("W");

        for (int i = 0; i < widths.length; i++) {
            widths[i] = avg * (lengthTable.getColumnName(i)).length();
        }

        int max = lengthTable.getRowCount();
        for (int r = 0; r < max; r++) {
            for (int c = 0; c < widths.length; c++) {
                Object obj = lengthTable.getValueAt(r, c);
                if(obj!=null){
                    int len = avg * obj.toString().length();
                    if (len > widths[c]) {
                        widths[c] = len;
                    }
                }

            }
        }

        for (int i = 0; i < widths.length; i++) {
            int w = widths[i];
            lengthTable.getColumnModel().getColumn(i).setPreferredWidth(w + 5);
        }
    }

    /**
     * Handles key
     */
    @Override
    public void handleKey(KeyEvent ke, Component src) {
        // Escape hands this panel to SurveyorUtilities.disposeWindow; all other keys are ignored.
        if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
            SurveyorUtilities.disposeWindow(this);
        }
    }

    // DocumentListener

    public void removeUpdate(DocumentEvent de) {
        // All three document callbacks funnel into updateRecordLength, so each insertion or
        // removal in the spinner text updates the specification.
        updateRecordLength();
    }

    public void insertUpdate(DocumentEvent de) {
        updateRecordLength();
    }

    public void changedUpdate(DocumentEvent de) {
        updateRecordLength();
    }


    public void updateRecordLength() {
        // The initial 1 is never used: when getValue throws NumberFormatException, nothing is
        // written and the wizard is not notified.
        int col = 1;

        try {
            col = (int) recordLengthField.getValue();
            importSpecification.getFlatImportDetails().setNumberOfChars(col);
            // The same value is stored as both the character count and the field length before the
            // wizard is notified.
            importSpecification.getFlatImportDetails().setFieldLength(col);

            wizard.applyWizardState(WizardState.FLAT_FLD_LENGTH_CHANGE);
        } catch (NumberFormatException nfe) {
        }
    }
}
