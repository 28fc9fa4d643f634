/*
 * Edits the delimited-file settings of an ExportSpecification: column headings, field delimiter,
 * text qualifier, append and Unicode. The constructor builds the controls and then fills them from
 * the specification. updateExportSpecification writes them back, and setExportSpecification swaps
 * in a new specification and reloads it. A known delimiter is picked from the combo box. A custom
 * one, selected as OTHER, goes in a one-character text field that is enabled only while OTHER is
 * selected.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.exportImport.exporting.specification.DelimitedExportDetails;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Export wizard options for a delimited file: column headings, field delimiter, text qualifier,
 * append and Unicode.
 */
public class ExportDelimiterPage extends BasePanel implements ActionListener {

    private Main main = null;
    /**
     * Used while building the layout to get the options border.
     */
    private ExportWizard wizard = null;
    private ExportSpecification specification = null;
    private ColumnHeadingOptions transferOptions = null;
    private DelimiterComboBox delimiterCombo = null;
    /**
     * Holds the custom delimiter when the combo shows OTHER; it is limited to one character.
     */
    private InputTextField delimiterField = null;
    private EditableComboBox qualifierCombo = null;
    private JCheckBox asNeededBox = null;
    private JCheckBox appendBox = null;
    private JCheckBox unicodeBox = null;

    /**
     * The layout must be built before loading, because loadFromSpecification writes straight into
     * the controls.
     */
    public ExportDelimiterPage(Main main, ExportWizard ws, ExportSpecification spec) {
        super();
        this.main = main;
        wizard = ws;
        specification = spec;
        setName("Export Wizard - Step # 2");
        buildLayout();
        loadFromSpecification();
    }

    private void buildLayout() {
        setLayout(new BorderLayout(10, 10));

        JPanel mainPanel = new JPanel(new GridLayout(0, 1, 0, 5));
        mainPanel.setBorder(wizard.createOptionsBorder());

        // Built from the specification given at construction; a later specification reaches it
        // only through loadFromSpecification.
        transferOptions = new ColumnHeadingOptions(
            specification.getDataTransferExportFunction(), specification.getColumnHeadingType());

        delimiterCombo = new DelimiterComboBox();
        delimiterCombo.addActionListener(this);
        delimiterField = new InputTextField(2);
        delimiterField.setMaxLength(1);
        // Starts disabled; actionPerformed enables it once OTHER is chosen.
        delimiterField.setEnabled(false);
        qualifierCombo = new EditableComboBox(QuoteOptions.quoteOptions);
        asNeededBox = new JCheckBox("Only when needed");
        appendBox = new JCheckBox("Append record(s) to the file");
        unicodeBox = new JCheckBox("Unicode encoding");

        mainPanel.add(transferOptions.createHeadingPanel());
        mainPanel.add(transferOptions.createHeadingTypePanel());

        JPanel delimiterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        delimiterPanel.add(new JLabel("Field delimiter: "));
        delimiterPanel.add(delimiterCombo);
        delimiterPanel.add(delimiterField);
        mainPanel.add(delimiterPanel);

        JPanel qualifierPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        qualifierPanel.add(new JLabel("Text qualifier: "));
        qualifierPanel.add(qualifierCombo);
        qualifierPanel.add(asNeededBox);
        mainPanel.add(qualifierPanel);

        mainPanel.add(appendBox);
        mainPanel.add(unicodeBox);

        add(mainPanel, BorderLayout.NORTH);
    }

    /**
     * Runs on each combo action. Text left in the field while it is disabled is ignored by
     * updateExportSpecification, because that method reads the field only for OTHER.
     */
    public void actionPerformed(ActionEvent e) {
        delimiterField.setEnabled(delimiterCombo.getSelectedDelimiter() == Delimiter.OTHER);
    }

    /**
     * Sets the <code>ExportSpecification</code> and loads its settings.
     */
    public void setExportSpecification(ExportSpecification spec) {
        specification = spec;
        loadFromSpecification();
    }

    /**
     * Loads the settings of the current <code>ExportSpecification</code>.
     */
    public void loadFromSpecification() {
        DelimitedExportDetails details = specification.getDelimitedExportDetails();
        transferOptions.loadFromSpecification(specification);
        // The stored delimiter string is mapped back to a combo choice; only an OTHER result puts
        // the raw string in the text field.
        Delimiter delim = Delimiter.fromSeparator(details.getFieldDelimiter());
        delimiterCombo.setSelectedDelimiter(delim);
        // Clearing the field for known delimiters keeps a stale custom value from showing.
        delimiterField.setText(delim == Delimiter.OTHER ? details.getFieldDelimiter() : "");
        // The combo shows a description of the qualifier; updateExportSpecification turns the
        // description back into the character with getQuoteChar.
        qualifierCombo.setSelectedItem(ExportUtils.describeQuote(details.getTextQualifier()));
        asNeededBox.setSelected(details.isTextQualifierAsNeeded());
        appendBox.setSelected(details.isAppendToDelimitedFile());
        unicodeBox.setSelected(specification.isUnicode());
    }

    /**
     * Applies the current settings to the current <code>ExportSpecification</code>.
     */
    public void updateExportSpecification() {
        DelimitedExportDetails details = specification.getDelimitedExportDetails();
        transferOptions.saveToSpecification(specification);
        Delimiter delim = delimiterCombo.getSelectedDelimiter();
        // For OTHER the field text is stored as typed, at most one character and possibly empty;
        // otherwise the choice's own separator is stored.
        details.setFieldDelimiter(delim == Delimiter.OTHER ? delimiterField.getText() : delim.getSeparator());
        // The combo is editable, so typed text as well as listed items passes through
        // getQuoteChar.
        details.setTextQualifier(ExportUtils.getQuoteChar(qualifierCombo.getSelectedItem().toString()));
        details.setTextQualifierAsNeeded(asNeededBox.isSelected());
        details.setAppendToDelimitedFile(appendBox.isSelected());
        specification.setUnicode(unicodeBox.isSelected());
    }

    /**
     * Enables or disables the append and Unicode options; when disabled they are cleared.
     */
    public void setExportOptionsEnabled(boolean flag) {
        appendBox.setEnabled(flag);
        unicodeBox.setEnabled(flag);
        // Disabled options are also cleared, so the next updateExportSpecification writes false
        // for append and Unicode.
        if (!flag) {
            appendBox.setSelected(false);
            unicodeBox.setSelected(false);
        }
    }
}
