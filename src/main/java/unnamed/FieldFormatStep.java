/*
 * Second wizard step for delimited sources. It edits three settings in the shared
 * ImportSpecification: whether the first row holds field names, the field delimiter (a preset or
 * one custom character) and the text qualifier. Each control handler writes its value into the
 * spec first and then calls wizardController.applyWizardState with a matching SpecChangeEvent.
 * refreshFromSpec does the reverse: it pushes spec values into the controls and rebuilds the
 * preview table through refreshPreview. Buttons on the action bar route to next, previous, the
 * mapping dialog, exit and the import itself.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Panel of the wizard for choosing delimiter, shows the preview of data.
 */

public class FieldFormatStep extends BasePanel implements ActionListener, DocumentListener {
    /**
     * Handlers write straight into this spec's delimited-import details; setImportSpec swaps the
     * reference without updating the controls.
     */
    protected ImportSpecification importSpec = null;
    protected ImportWizard wizardController = null;

    protected JCheckBox firstRowCheckBox = null;
    protected DelimiterComboBox delimiterCombo = null;
    protected InputTextField delimiterField = null;
    protected EditableComboBox qualifierCombo = null;

    /**
     * Null until the first refreshPreview, which replaces it with a new model on every refresh.
     */
    protected ImportPreviewModel previewTableModel = null;
    protected JTable previewTable = null;

    
    /*
     * Wizard panels
     */
    protected ImportOptionsPanel destinationPanel = null;

    public FieldFormatStep(ImportWizard controller, ImportSpecification spec, ImportOptionsPanel dest) {
        super();
        setName("Import Wizard - Step 2");
        setLayout(new BorderLayout(5, 5));

        
        // Both references are assigned before the panels are built, because createPreviewPanel
        // calls refreshPreview, which hands them to ImportPreviewModel.
        importSpec = spec;
        wizardController = controller;

        destinationPanel = dest;
        add(createOptionsPanel(), BorderLayout.NORTH);
        add(createPreviewPanel(), BorderLayout.CENTER);
        add(createButtonPanel(), BorderLayout.SOUTH);
    }

    protected Component createOptionsPanel() {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout(5, 5));

        delimiterCombo = new DelimiterComboBox();
        delimiterCombo.addActionListener(this);

        // Used only while the combo shows Delimiter.OTHER. It starts disabled and accepts at most
        // one character, and every edit reaches the spec through the DocumentListener methods at
        // the end of the class.
        delimiterField = new InputTextField(2);
        delimiterField.setMaxLength(1);
        delimiterField.setEnabled(false);
        delimiterField.getDocument().addDocumentListener(this);

        firstRowCheckBox = new JCheckBox("First row contains field names ", true);
        firstRowCheckBox.addActionListener(this);

        qualifierCombo = new EditableComboBox(QuoteOptions.quoteOptions);
        qualifierCombo.addActionListener(this);

        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new GridLayout(2, 1, 0, 5));
        labelPanel.add(new JLabel("Field delimiter: ", JLabel.LEFT));
        labelPanel.add(new JLabel("Text qualifier: ", JLabel.LEFT));

        JPanel comboPanel = new JPanel();
        comboPanel.setLayout(new GridLayout(2, 1, 0, 5));
        comboPanel.add(delimiterCombo);
        comboPanel.add(qualifierCombo);

        // All three columns use 2-row grids with the same gap, so labels, combos and the custom
        // field line up row by row; the empty label fills the row next to the qualifier combo.
        JPanel otherfieldPanel = new JPanel();
        otherfieldPanel.setLayout(new GridLayout(2, 1, 0, 5));
        otherfieldPanel.add(delimiterField);
        otherfieldPanel.add(new JLabel());

        mainPanel.add(firstRowCheckBox, BorderLayout.NORTH);
        mainPanel.add(labelPanel, BorderLayout.WEST);
        mainPanel.add(comboPanel, BorderLayout.CENTER);
        mainPanel.add(otherfieldPanel, BorderLayout.EAST);

        return mainPanel;
    }

    protected Component createButtonPanel() {
        ActionBarPanel buttonPanel = new ActionBarPanel(this);
        return buttonPanel;
    }

    protected Component createPreviewPanel() {
        // previewTableModel is still null here, so JTable starts with its own default model until
        // refreshPreview sets the real one.
        previewTable = new JTable(previewTableModel);
        previewTable.setFont(Main.getMonospacedFont());
        // Auto-resize is off so the preferred widths from fitColumnWidths hold, and wide previews
        // scroll sideways in the scroll pane.
        previewTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        refreshPreview();

        JScrollPane scrollPane = new JScrollPane(previewTable);
        scrollPane.setPreferredSize(new Dimension(400, 100));
        return scrollPane;
    }

    /**
     * A fresh model is built each time. If building it throws, the error is printed and shown to
     * the user, and the table keeps its old model.
     */
    public void refreshPreview() {
        try {
            previewTableModel = new ImportPreviewModel(wizardController, importSpec);
            previewTable.setModel(previewTableModel);
            previewTableModel.fireTableDataChanged();
            // Column widths are measured after setModel, because fitColumnWidths reads column
            // names and cell values from the new model.
            fitColumnWidths();
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Could not build the preview: " + e.getMessage(),
                    "Import Wizard", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Gives the panel a fixed 10-pixel margin on every side.
     */
    public Insets getInsets() {
        return new Insets(10, 10, 10, 10);
    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent ae) {
     
        Object source = ae.getSource();

      
        String action = ae.getActionCommand();

        // Controls are matched by source first. Anything else is matched by the action command of
        // the ActionBarPanel buttons, which were created with this listener.
        if (source.equals(firstRowCheckBox)) {
            onFirstRowToggled();
        }

        else if (source.equals(delimiterCombo)) {
            onDelimiterChanged();
        }

        else if (source.equals(qualifierCombo)) {
            onQualifierChanged();
        }

        else if (action.equals("NXTB")) {
            goNext();
        }

        else if (action.equals("PRVB")) {
            goPrevious();
        }

        else if (action.equals("ADVB")) {
            wizardController.showMappingDialog(); 
        }

        else if (action.equals("EXTB")) {
            try {

                
             
                wizardController.exitWizard();
       
              
            } catch (IOException e) {
               
                e.printStackTrace();
                JOptionPane.showMessageDialog(this, "Could not exit the wizard: " + e.getMessage(),
                        "Import Wizard", JOptionPane.ERROR_MESSAGE);
            }

        }

        else if (action.equals("EXEB")) {
            executeImport();
        }
    }

    protected void onFirstRowToggled() {
        // The flag goes into the spec before the wizard is notified, so FIRST_ROW_CHANGE handling
        // sees the new value.
        importSpec.setFirstRowFieldNames(firstRowCheckBox.isSelected());
        wizardController.applyWizardState(SpecChangeEvent.FIRST_ROW_CHANGE);
    }

    public String getDelimiterText() {
        // For OTHER the delimiter is whatever the custom field holds (zero or one character);
        // every other choice maps to its fixed separator string.
        Delimiter delim = delimiterCombo.getSelectedDelimiter();
        if (delim == Delimiter.OTHER) {
            return delimiterField.getText();
        } else {
            return delim.getSeparator();
        }
    }

    protected void onDelimiterChanged() {
        Delimiter delim = delimiterCombo.getSelectedDelimiter();
        // The custom field is enabled only for OTHER. Switching to a preset keeps its text, but
        // getDelimiterText then ignores it.
        delimiterField.setEnabled(delim == Delimiter.OTHER);
        importSpec.getDelimitedImportDetails().setDelimiter(getDelimiterText());
        wizardController.applyWizardState(SpecChangeEvent.DELIM_CHANGE);
    }

    protected void onQualifierChanged() {
        // The combo holds descriptions. ExportUtils.getQuoteChar turns the selected one into the
        // stored qualifier, and refreshFromSpec maps it back with describeQuote.
        importSpec.getDelimitedImportDetails().setTextQualifier(
                ExportUtils.getQuoteChar(qualifierCombo.getSelectedItem().toString()));
        wizardController.applyWizardState(SpecChangeEvent.TEXT_QUAL_CHANGE);
    }

    protected void goNext() {
        destinationPanel.goNext();
    }

    protected void executeImport() {
        // Destination options are finished before EXECUTE is dispatched, so the import starts with
        // the final spec.
        destinationPanel.onFinish();
        wizardController.applyWizardState(SpecChangeEvent.EXECUTE);
        wizardController.startImport();
    }

    protected void goPrevious() {
     
        wizardController.showStep("1");
    }

    public void refreshFromSpec() {
        // Drive the UI based on spec information
        firstRowCheckBox.setSelected(importSpec.isFirstRowFieldNames());
        String del = importSpec.getDelimitedImportDetails().getDelimiter();
        // The spec's delimiter selects the combo entry through Delimiter.fromSeparator and is also
        // copied into the custom field. That setText goes through the field's document, so the
        // listener methods write the text back into the spec and dispatch DELIM_CHANGE.
        delimiterCombo.setSelectedDelimiter(Delimiter.fromSeparator(del));
        delimiterField.setText(del);
        qualifierCombo.setSelectedItem(ExportUtils.describeQuote(importSpec.getDelimitedImportDetails()
                .getTextQualifier()));

        refreshPreview();
    }

   
    public void setImportSpec(ImportSpecification spec) {
        importSpec = spec;
    }

    protected void fitColumnWidths() {

        int widths[];

        FontMetrics fm = getFontMetrics(previewTable.getFont());

        widths = new int[previewTable.getColumnCount()];

        // The width of one W serves as the estimate for every character. With w = 8, a column
        // named NAME starts at 32, and a cell value ABCDEF raises it to 48.
        int w = fm.stringWidth("W");

        for (int i = 0; i < widths.length; i++) {
            widths[i] = w * previewTable.getColumnName(i).length();
        }

        // Every row is scanned; null cells leave the width unchanged.
        for (int i = 0; i < previewTable.getRowCount(); i++) {
            for (int j = 0; j < widths.length; j++) {
                Object o = previewTable.getValueAt(i, j);

                if (o != null) {
                    int oLen = w * o.toString().length();
                    if (oLen > widths[j]) {
                        widths[j] = oLen;
                    }
                }
            }
        }

        for (int i = 0; i < widths.length; i++) {
            // Adds 25 pixels of padding, so the 48 from the example becomes a preferred width of
            // 73.
            previewTable.getColumnModel().getColumn(i).setPreferredWidth(widths[i] + 25);
        }
    }

    @Override
    public void handleKey(KeyEvent e, Component dispatcher) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // Escape closes the window containing this panel.
            SurveyorUtilities.disposeWindow(this);
        }
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        // Removals and insertions both go through changedUpdate, so any edit of the custom field
        // updates the spec the same way.
        changedUpdate(e);
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        // Reads the field directly rather than getDelimiterText, so the field's text is written
        // even while a preset delimiter is selected, for example when refreshFromSpec sets it.
        importSpec.getDelimitedImportDetails().setDelimiter(delimiterField.getText());
        wizardController.applyWizardState(SpecChangeEvent.DELIM_CHANGE);

    }
}
