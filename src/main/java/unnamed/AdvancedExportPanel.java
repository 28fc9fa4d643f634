/*
 * Builds the body of a dialog for editing an ExportSpecification's advanced export options: date
 * format, date delimiter, decimal symbol, NULL substitute, end of record and record count.
 * Depending on the wizard mode, it also offers a JDBC connection choice and Excel header, footer
 * and streaming settings. The constructor reads the specification to pick either a plain
 * labels-and-options layout or a tabbed one. Each create method builds its widgets and keeps them
 * in fields, and saveOptions writes those fields back into the same specification object.
 * saveOptions runs when OK is pressed, and an owner can call it directly when buttons are hidden.
 */
package unnamed;

import com.evtenia.surveyor.exportImport.exporting.specification.EOR;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;
import com.evtenia.surveyor.exportImport.specification.ImportExportDateFormat;
import com.evtenia.surveyor.exportImport.specification.Location;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Implements DialogContent so a dialog host can ask for the title, default button and key
 * handling, and ActionListener so the OK and Cancel buttons report back here.
 */
public class AdvancedExportPanel extends JPanel implements DialogContent, ActionListener {
    // Data Members
    ////////////////////////////////////////////////////////////////////////////

    protected EditableComboBox eorCombo = null;
    protected EditableComboBox dateFormatCombo = null;
    /**
     * Holds at most one character, set by createOptionsPanel; decimalSymbolField has the same
     * limit.
     */
    protected NameTextField dateDelimiterField = null;
    protected NameTextField decimalSymbolField = null;
    protected NameTextField nullSubstituteField = null;
    /**
     * Empty text here means a stored record count of -1, both when loading and when saving.
     */
    protected NameTextField recordCountField = null;
    protected JButton okButton = null;
    protected JButton cancelButton = null;
    /**
     * Only built when the wizard mode is 0, which is the same test saveOptions uses before reading
     * it, so it is never read while null.
     */
    private ConnectionModePanel connectionPanel = null;
    /**
     * Edited in place: saveOptions writes straight into this object rather than returning a copy.
     */
    protected ExportSpecification specification = null;
    /**
     * Besides showing OK and Cancel, this flag gates the Excel tab through showsExcelTab.
     */
    boolean showButtons = false;
    // Excel header and footer editors
    private ExcelHeaderFooterPanel headerPanel = null;
    /**
     * Together with headerPanel, this is built only by createExcelPanel; null means the Excel tab
     * was not shown, and saveOptions then leaves the stored header and footer untouched.
     */
    private ExcelHeaderFooterPanel footerPanel = null;
    // Streaming (SXSSF) workbook option
    private JCheckBox streamingCheckBox = null;

    // Constructors / Destructors / Initializers
    ////////////////////////////////////////////////////////////////////////////

    public AdvancedExportPanel(ExportSpecification specification) {
        // Defaults to showing OK and Cancel, which also lets the Excel tab appear when the wizard
        // mode allows it.
        this(specification, true);
    }

    /**
     * Picks the layout from the wizard mode and showButtons_. For example, mode 0 with buttons
     * gives General, Connection and Excel tabs; mode 1 with buttons gives General and Excel tabs;
     * mode 2, or mode 1 without buttons, gives the plain two-column layout.
     */
    public AdvancedExportPanel(ExportSpecification specification, boolean showButtons_) {
        super();
        setLayout(new BorderLayout(10, 10));
        this.specification = specification;
        // This must be set before the layout tests below, because showsExcelTab reads the field.
        showButtons = showButtons_;
        if (usesConnectionTab()) {
            JTabbedPane tabbedPane = new JTabbedPane();
            tabbedPane.add("General", createGeneralPanel());
            tabbedPane.add("Connection", createConnectionPanel());
            if (showsExcelTab()) {
                tabbedPane.add("Excel", createExcelPanel());
            }
            add(tabbedPane, BorderLayout.CENTER);
        } else if (showsExcelTab()) {
            JTabbedPane tabbedPane = new JTabbedPane();
            tabbedPane.add("General", createGeneralPanel());
            tabbedPane.add("Excel", createExcelPanel());
            add(tabbedPane, BorderLayout.CENTER);
        } else {
            // In this branch needsFillerLabels is false, so both columns have six rows and each
            // label lines up with its widget.
            add(createOptionsPanel(), BorderLayout.CENTER);
            add(createLabelsPanel(), BorderLayout.WEST);
        }
        // Without buttons, okButton and cancelButton stay null, so getDefaultButton returns null.
        if (showButtons_) {
            okButton = ButtonFactory.createOkButton(this);
            cancelButton = ButtonFactory.createCancelButton(this);
            add(ButtonFactory.createButtonPanel(okButton, cancelButton), BorderLayout.SOUTH);
        }
    }

    /**
     * A null data source in the specification maps to the default connection, and any other source
     * selects the custom option with its details filled in; saveOptions maps the selection back
     * the same way.
     */
    private Component createConnectionPanel() {
        connectionPanel = new ConnectionModePanel(null);
        if (specification.getExportJDBCDataSource() == null) {
            connectionPanel.selectDefault();
        } else {
            connectionPanel.setCustomSelected(true);
            connectionPanel.getDetailsPanel().setDataSource(specification.getExportJDBCDataSource());
        }
        return connectionPanel;
    }

    /**
     * Used only in the tabbed layouts, where needsFillerLabels is true, so the labels column,
     * options column and spacer column each have eight rows.
     */
    protected JPanel createGeneralPanel() {
        JPanel generalPanel = new JPanel(new BorderLayout());
        generalPanel.add(createLabelsPanel(), BorderLayout.WEST);
        generalPanel.add(createOptionsPanel(), BorderLayout.CENTER);
        generalPanel.add(createSpacerPanel(), BorderLayout.EAST);
        return generalPanel;
    }

    /**
     * Creates the panel with the Excel-specific options.
     */
    protected JPanel createExcelPanel() {
        JPanel excelPanel = new JPanel(new BorderLayout());
        JTabbedPane excelTabbedPane = new JTabbedPane();
        // The editors are kept in fields so saveOptions can read their sections back, and the
        // check box starts from the stored isSxssf value.
        headerPanel = new ExcelHeaderFooterPanel(specification.getExcelExportDetails().getExcelHeader());
        footerPanel = new ExcelHeaderFooterPanel(specification.getExcelExportDetails().getExcelFooter());
        streamingCheckBox = new JCheckBox("Use Streaming Workbook(Excel 2007)",
                                          specification.getExcelExportDetails().isSxssf());

        JPanel streamingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        streamingPanel.add(streamingCheckBox);

        excelTabbedPane.add("Header", headerPanel);
        excelTabbedPane.add("Footer", footerPanel);
        excelTabbedPane.add("General", streamingPanel);

        excelPanel.add(excelTabbedPane, BorderLayout.CENTER);
        return excelPanel;
    }

    /**
     * The label order must match the widget order in createOptionsPanel, because each GridLayout
     * pairs a label with a widget by row index.
     */
    protected Component createLabelsPanel() {
        JPanel labelsPanel = new JPanel();
        labelsPanel.setLayout(new GridLayout(0, 1, 0, 5));
        labelsPanel.add(new JLabel("Date format: "));
        labelsPanel.add(new JLabel("Date delimiter: "));
        labelsPanel.add(new JLabel("Decimal symbol: "));
        labelsPanel.add(new JLabel("NULL substitute: "));
        labelsPanel.add(new JLabel("End of record: "));
        labelsPanel.add(new JLabel("Number of records to export: "));

        // Two blank rows bring the column to eight rows, matching the spacer panel's eight struts
        // in the tabbed layouts.
        if (needsFillerLabels()) {
            labelsPanel.add(new JLabel(" "));
            labelsPanel.add(new JLabel(" "));
        }
        return labelsPanel;
    }

    /**
     * Eight 55-pixel horizontal struts in a one-column grid give the east column a fixed width,
     * with one strut per row of the general panel.
     */
    protected Component createSpacerPanel() {
        JPanel spacerPanel = new JPanel();

        spacerPanel.setLayout(new GridLayout(0, 1, 0, 5));
        spacerPanel.add(Box.createHorizontalStrut(55));
        spacerPanel.add(Box.createHorizontalStrut(55));
        spacerPanel.add(Box.createHorizontalStrut(55));
        spacerPanel.add(Box.createHorizontalStrut(55));
        spacerPanel.add(Box.createHorizontalStrut(55));
        spacerPanel.add(Box.createHorizontalStrut(55));
        spacerPanel.add(Box.createHorizontalStrut(55));
        spacerPanel.add(Box.createHorizontalStrut(55));
        return spacerPanel;
    }

    /**
     * Fills each widget from the specification's advanced export options, in the same row order as
     * the labels.
     */
    protected Component createOptionsPanel() {
        JPanel optionsPanel = new JPanel();
        optionsPanel.setLayout(new GridLayout(0, 1, 0, 5));
        dateFormatCombo = new EditableComboBox(ImportExportDateFormat.getImportExportDateFormatArray(true, false));
        // Selection is by the string form of the stored format, so the stored value must appear in
        // the combo's list as the same text.
        dateFormatCombo.setSelectedItem(specification.getAdvancedExportOptions().getDateFormat().toString());
        dateDelimiterField = new NameTextField();
        dateDelimiterField.setMaxLength(1);
        dateDelimiterField.setText(specification.getAdvancedExportOptions().getDateDelimiter());
        decimalSymbolField = new NameTextField(1);
        decimalSymbolField.setMaxLength(1);
        decimalSymbolField.setText(specification.getAdvancedExportOptions().getDecimalSymbol());
        nullSubstituteField = new NameTextField();
        nullSubstituteField.setMaxLength(10);
        nullSubstituteField.setText(specification.getAdvancedExportOptions().getNullSubstitute());
        eorCombo = new EditableComboBox(EOR.getEORArray());
        // A clipboard destination forces the CLIP end of record and disables the combo;
        // saveOptions still reads the combo, so CLIP is what gets stored.
        if (specification.getLocation() == Location.Clipboard) {
            eorCombo.setSelectedItem(EOR.CLIP.getDisplayValue());
            eorCombo.setEnabled(false);
        } else {
            eorCombo.setSelectedItem(specification.getAdvancedExportOptions().getEOR().getDisplayValue());
        }

        recordCountField = new NameTextField();
        recordCountField.setMaxLength(15);
        recordCountField.setInputType(1);
        // A negative stored count shows as an empty field. For example, -1 gives empty text, and
        // on save Long.parseLong("") throws NumberFormatException, which stores -1 again.
        if (specification.getAdvancedExportOptions().getNumberOfRecords() >= 0) {
            recordCountField.setText("" + specification.getAdvancedExportOptions().getNumberOfRecords());
        }

        optionsPanel.add(dateFormatCombo);
        optionsPanel.add(dateDelimiterField);
        optionsPanel.add(decimalSymbolField);
        optionsPanel.add(nullSubstituteField);
        optionsPanel.add(eorCombo);
        optionsPanel.add(recordCountField);
        // Keeps the options column at eight rows so it matches the labels column.
        if (needsFillerLabels()) {
            optionsPanel.add(new JLabel(" "));
            optionsPanel.add(new JLabel(" "));
        }

        return optionsPanel;
    }

    /**
     * True in exactly the two tabbed layouts, so the filler rows are added only when the general
     * panel sits beside the eight-row spacer.
     */
    private boolean needsFillerLabels() {
        return showsExcelTab() || usesConnectionTab();
    }

    /**
     * For example, mode 1 with buttons shows the tab, while mode 2 or 3, or any mode without
     * buttons, does not.
     */
    private boolean showsExcelTab() {
        return showButtons
            && !(specification.getExportWizardMode() == 2 || specification.getExportWizardMode()
                                                     == 3);
    }

    /**
     * Wizard mode 0 is the only mode that adds the Connection tab.
     */
    private boolean usesConnectionTab() {
        return specification.getExportWizardMode() == 0;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            saveOptions();
        }

        DialogUtil.disposeWindow(this);
    }

    /**
     * Writes every widget's value back into the specification. The general widgets always exist,
     * but the connection and Excel parts are only read when they were built.
     */
    public void saveOptions() {
        // The combo is editable, so the selected item may be typed text;
        // EOR.getEORFromDisplayValue turns it back into an EOR value.
        String eor = eorCombo.getSelectedItem().toString();
        specification.getAdvancedExportOptions().setEOR(EOR.getEORFromDisplayValue(eor));

        specification.getAdvancedExportOptions().setDateFormat(ImportExportDateFormat.
                                                                   getImportExportDateFormatFromString(dateFormatCombo
                                                                                                           .getSelectedItem().
                                                                                                           toString()));
        specification.getAdvancedExportOptions().setDateDelimiter(dateDelimiterField.getText());
        specification.getAdvancedExportOptions().setDecimalSymbol(decimalSymbolField.getText());
        specification.getAdvancedExportOptions().setNullSubstitute(nullSubstituteField.getText());
        // Any text that is not a valid long, including empty text, is stored as -1.
        try {
            long numRecords = Long.parseLong(recordCountField.getText());
            specification.getAdvancedExportOptions().setNumberOfRecords(numRecords);
        } catch (NumberFormatException nfe) {
            specification.getAdvancedExportOptions().setNumberOfRecords(-1);
        }
        // If neither the default nor the custom option is selected, the stored data source is left
        // as it was.
        if (usesConnectionTab()) {
            if (connectionPanel.isDefaultSelected()) {
                specification.setExportJDBCDataSource(null);
            } else if (connectionPanel.isCustomSelected()) {
                specification.setExportJDBCDataSource(connectionPanel.getDetailsPanel().getDataSource());
            }
        }
        // Each null check skips a widget whose tab was never built, so those stored settings are
        // kept.
        if (headerPanel != null) {
            specification.getExcelExportDetails().setExcelHeader(headerPanel.getExcelHeaderFooter());
        }
        if (footerPanel != null) {
            specification.getExcelExportDetails().setExcelFooter(footerPanel.getExcelHeaderFooter());
        }
        if (streamingCheckBox != null) {
            specification.getExcelExportDetails().setSxssf(streamingCheckBox.isSelected());
        }
    }

    // Overridden methods
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public String getTitle() {
        return "Advanced Export Options";
    }


    /**
   * Answer the insets for enclosing components.
   *
   * @return java.awt.Insets
   */
  @Override
  public Insets getInsets () {

    // Gives a 10-pixel margin on every side inside the dialog.
    return new Insets (10, 10, 10, 10);

  }


    @Override
    public JButton getDefaultButton() {
        // This is null when the panel was built without buttons.
        return okButton;
    }

    @Override
    public void handleKey(KeyEvent e, Component source) {
        // Escape clicks Cancel, which goes through actionPerformed and closes the dialog without
        // saving.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
            cancelButton.doClick();
    }

    @Override
    public void release() {

    }

    @Override
    public void onActivated() {

    }

    @Override
    public boolean canClose() {
        return false;
    }
}
