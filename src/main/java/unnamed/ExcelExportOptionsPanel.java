package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.components.fontchooser.FontPropertiesBean;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * <code>ExcelExportOptionsPanel</code> is responsible for Excel options.
 *
 */
public class ExcelExportOptionsPanel extends BasePanel {

    // instance variables
    private ExportWizard wizard = null;
    private ExportSpecification specification = null;
    private ColumnHeadingOptions transferOptions = null;
    private JCheckBox autoSizeBox = null;
    private JCheckBox appendBox = null;
    private JCheckBox wrapBox = null;
    private FontChooserField titleFontChooser = null;
    private FontChooserField dataFontChooser = null;
    private NumberSpinner startRowSpinner = null;
    private EditableComboBox decimalFormatBox = null;
    private EditableComboBox wholeFormatBox = null;
    private EditableComboBox dateFormatBox = null;
    private EditableComboBox timeFormatBox = null;
    private NameTextField sheetNameField = null;
    private ImportExportFileFormat fileFormat;

    /**
     * Constructor for ExcelExportOptionsPanel.
     * @param ws ExportWizard  
     * @param spec ExportSpecification
     * @param fileFormat file format to use  
     */
    public ExcelExportOptionsPanel(ExportWizard ws, ExportSpecification spec, ImportExportFileFormat fileFormat) {
        super();
        wizard = ws;
        specification = spec;
        // Must be assigned before initComponents, which passes fileFormat to ColumnHeadingOptions
        // and through it to the default font properties.
        this.fileFormat = fileFormat;
		setName("Export Wizard - Step # 2");
        // initComponents creates every field and then calls buildLayout. The create*Panel methods
        // add these fields, so creation must come first.
        initComponents();
    }

    /**
     * Build layout of the GUI
     * Attaches the append option and the title, headings and data panels in a container panel
     */
    private void buildLayout() {
        // layout the container panel
        setLayout(new BorderLayout(10, 10));

        // main panel
        JPanel mainPanel = new JPanel(new GridBagLayout());
        mainPanel.setBorder(wizard.createOptionsBorder());
        
        // add the append records checkbox
        appendBox =
            new JCheckBox(
                "Append record(s) to the file");
        // REMAINDER puts the append box on its own row, and WEST keeps it at the left edge.
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        mainPanel.add(appendBox, gc);
        
        // a insets for spaces between components
        gc = new GridBagConstraints();
        gc.gridwidth = GridBagConstraints.REMAINDER;
        // Equal weights with BOTH fill let the title, headings and data panels share extra space
        // and stretch to full width. Each is added with REMAINDER, so each gets its own row.
        gc.weightx = gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0,0,10,0);
        
        // title panel
        mainPanel.add(createTitlePanel(), gc);
        
        // headings panel
        mainPanel.add(createHeadingsPanel(), gc);
        
        // data panel
        mainPanel.add(createDataPanel(), gc);

        // add main panel to the container panel
        add(mainPanel, BorderLayout.CENTER);
        
    }

    private void initComponents() {
    	// create transfer options
    	transferOptions = new ColumnHeadingOptions(
            specification.getDataTransferExportFunction(), specification.getColumnHeadingType(), fileFormat);
            
        // auto sizing checkbox
        autoSizeBox =
            new JCheckBox("Auto Size Columns");
            
        // title font choice panel and field
        titleFontChooser = new FontChooserField(
            "Title:", FontPropertiesBean.getExcelTitleProperties(transferOptions.getFileFormat()), true);
        transferOptions.setFontTitle("Column 1, Column2");
        
        // data font choice panel and field
        dataFontChooser = new FontChooserField(
            "Font:", FontPropertiesBean.getExcelHeadingAndDataProperties(
                transferOptions.getFileFormat(), false), false);
        dataFontChooser.setText("Data");
                
        // starting row spinner
        startRowSpinner = new NumberSpinner(1L, 99L, 2);
        
        // wrap checkbox
        wrapBox = new JCheckBox("Wrap");

        // formats
        String[] decimalFormatList = { "", "$###,###.00", "###,###.00" };
        // The lists are only suggestions; with setEditable(true) any typed pattern is accepted.
        // applyToSpecification reads getEditorText rather than the selected item.
        decimalFormatBox = new EditableComboBox(decimalFormatList);
        decimalFormatBox.setEditable(true);
        String[] wholeFormatList = { "", "###,###" };
        wholeFormatBox = new EditableComboBox(wholeFormatList);
        wholeFormatBox.setEditable(true);
        // These are stored as Excel format strings, not java.text patterns: "mm" after a year or
        // before "/dd" is a month here, not minutes.
        String[] dateFormatList = {
        	"",
        	"yyyy-mm-dd",
        	"mm/dd/yyyy",
        	"mm/dd/yy",
        	"yy/mm/dd",
        	"ddd-mmm-yyyy",
        	"dddd-mmmm-yyyy",
        };
        dateFormatBox = new EditableComboBox(dateFormatList);
        dateFormatBox.setEditable(true);
        String[] timeFormatList = {
        	"",
        	"hh:mm:ss",
        	"hh:mm:ss AM/PM",
        	"h:m:s",
        	"h:m:s AM/PM",
        	"hh.mm.ss",
        	"hh.mm.ss AM/PM",
        	"h.m.s",
        	"h.m.s AM/PM"
        };
        timeFormatBox = new EditableComboBox(timeFormatList);
        timeFormatBox.setEditable(true);
        
        // working sheet name
        sheetNameField = new NameTextField(10);
        // 31 characters is the longest worksheet name Excel accepts.
        sheetNameField.setMaxLength(31);
        sheetNameField.setText("Sheet 1");
        
        // Called last because the layout adds components that must already exist.
        buildLayout();
        
    }

    /**
     * Method to create the title panel
     * @return panel JPanel  
     */
    private JPanel createTitlePanel() {
        // panel
        JPanel panel = new JPanel(new BorderLayout());
        
        TitledBorder border = new TitledBorder("Title");
		// Uses the application font for this component rather than the border's default.
		border.setTitleFont(Main.getFontFor(this));
		panel.setBorder(border);
		panel.add(titleFontChooser, BorderLayout.CENTER);
        return panel;        
    }
    /**
     * Method to create the headings panel
     * @return panel JPanel  
     */
    private JPanel createHeadingsPanel() {
        // panel
        JPanel panel = new JPanel(new GridLayout(0, 1, 0, 5));
        
        TitledBorder border = new TitledBorder("Headings");
		border.setTitleFont(Main.getFontFor(this));
		panel.setBorder(border);
        
        // export column heading
        panel.add(transferOptions.createHeadingPanel());
        
        // add heading type panel        
        panel.add(transferOptions.createHeadingTypePanel());        

		// heading font
		panel.add(transferOptions.createFontPanel());
        
        return panel;        
    }
    /**
     * Method to create the data panel
     * @return panel JPanel  
     */
    private JPanel createDataPanel() {
        // panel
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(wizard.createOptionsBorder());
                
        // constraints
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0,0,10,0);
        
        TitledBorder border = new TitledBorder("Data");
		border.setTitleFont(Main.getFontFor(this));
		panel.setBorder(border);
		
		FormPanel formatPanel = new FormPanel(4);
		formatPanel.add(new JLabel("Decimal Number Format:"));
		formatPanel.add(decimalFormatBox);
		formatPanel.add(new JLabel("Whole Number Format:"));
		formatPanel.add(wholeFormatBox);
		formatPanel.add(new JLabel("Date Format:"));
		formatPanel.add(dateFormatBox);
		formatPanel.add(new JLabel("Time Format:"));
		formatPanel.add(timeFormatBox);
        
        JPanel attributePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        attributePanel.add(autoSizeBox);
        attributePanel.add(wrapBox);
        // The same constraints are reused, so rows stack in add order: attributes, sheet, data
        // font, formats.
        panel.add(attributePanel, gc);
        
        JPanel sheetPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        sheetPanel.add(new JLabel("Sheet:"));
        sheetPanel.add(sheetNameField);
        sheetPanel.add(Box.createHorizontalStrut(5));
        sheetPanel.add(new JLabel("Starting row:"));        
        sheetPanel.add(startRowSpinner);
        panel.add(sheetPanel, gc);
        
        // add the data font chooser
        panel.add(dataFontChooser, gc);
        // From here on the format grid keeps its preferred size and sits at the left instead of
        // being stretched like the rows above.
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        panel.add(formatPanel, gc);

        return panel;        
    }

    /**
     * Applies the current settings to the current <code>ExportSpecification</code>. 
     */
    public void applyToSpecification() {
        // function chosen
        transferOptions.saveToSpecification(specification);
        
        // auto size width
        specification.getExcelExportDetails().setExcelAutoSizeColumn(autoSizeBox.isSelected());

        // title
        specification.getExcelExportDetails().setExcelTitle(titleFontChooser.getText());

        // title font
        specification.getExcelExportDetails().setExcelTitleFontProperties(titleFontChooser.getFontProperties());
        
        // data font
        specification.getExcelExportDetails().setExcelDataFontProperties(dataFontChooser.getFontProperties());
        
        // set the starting data row
        specification.getExcelExportDetails().setExcelDataStartRow((int) startRowSpinner.getValue());
        
        // set each output Excel format from combo box
        specification.getExcelExportDetails().setExcelDecimalNumberFormat(decimalFormatBox.getEditorText().trim());
        // Trimming means a format typed with surrounding blanks is stored without them, and an
        // all-blank entry is stored as an empty string.
        specification.getExcelExportDetails().setExcelWholeNumberFormat(wholeFormatBox.getEditorText().trim());
        specification.getExcelExportDetails().setExcelDateFormat(dateFormatBox.getEditorText().trim());
        specification.getExcelExportDetails().setExcelTimeFormat(timeFormatBox.getEditorText().trim());
        
        // set the working sheet name
        specification.getExcelExportDetails().setExcelSheetName(sheetNameField.getText());
        
        // set append option
        specification.getExcelExportDetails().setAppendToExcelFile(appendBox.isSelected());
        
        // set wrap feature
        specification.getExcelExportDetails().setExcelDataWrap(wrapBox.isSelected());
     
    }
    
    /**
     * Sets the <code>ExportSpecification</code> and loads its settings.
     * @param spec ExportSpecification  
     */
    public void setSpecification(ExportSpecification spec) {
        specification = spec;
        loadFromSpecification();
    }
    
    /**
     * Nothing to enable or disable for the Excel options.
     */
    public void setOptionsEnabled(boolean flag) {
    }    
    /**
     * Loads the settings of the current <code>ExportSpecification</code>.
     */
    public void loadFromSpecification() {
    	// load the selected function
        transferOptions.loadFromSpecification(specification);
        
        // auto size width
        autoSizeBox.setSelected(specification.getExcelExportDetails().isExcelAutoSizeColumn());
        
        // title
        titleFontChooser.setText(specification.getExcelExportDetails().getExcelTitle());
       
        // title font
        if (specification.getExcelExportDetails().getExcelTitleFontProperties() != null) {
        	// A stored title font wins; otherwise the default for the current file format is
        	// restored, so no earlier specification's font carries over.
        	titleFontChooser.setFontProperties(specification.getExcelExportDetails().getExcelTitleFontProperties());
        }
        else {
        	titleFontChooser.setFontProperties(FontPropertiesBean.getExcelTitleProperties(transferOptions.getFileFormat()));
        }

        // data font
        if (specification.getExcelExportDetails().getExcelDataFontProperties() != null) {
        	// A stored data font wins; otherwise the default for the current file format is
        	// restored, so no earlier specification's font carries over.
        	dataFontChooser.setFontProperties(specification.getExcelExportDetails().getExcelDataFontProperties());
        }
        else {
        	dataFontChooser.setFontProperties(FontPropertiesBean.getExcelHeadingAndDataProperties(
        		transferOptions.getFileFormat(), false));
        }
        
        // set the starting row
        startRowSpinner.setValueQuietly(specification.getExcelExportDetails().getExcelDataStartRow());
        
        // set each output Excel format from combo box
        decimalFormatBox.setEditorText(specification.getExcelExportDetails().getExcelDecimalNumberFormat());
        // The editor text is set directly, so a stored format need not appear in the suggestion
        // list.
        wholeFormatBox.setEditorText(specification.getExcelExportDetails().getExcelWholeNumberFormat());
        dateFormatBox.setEditorText(specification.getExcelExportDetails().getExcelDateFormat());
        timeFormatBox.setEditorText(specification.getExcelExportDetails().getExcelTimeFormat());
        
        // set the working sheet name
        sheetNameField.setText(specification.getExcelExportDetails().getWorkingExcelSheetName());
        
        // load the append
        appendBox.setSelected(specification.getExcelExportDetails().isAppendToExcelFile());
        
        // load wrap property
        wrapBox.setSelected(specification.getExcelExportDetails().isExcelDataWrap());
    }

}
