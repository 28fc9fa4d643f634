/*
 * Builds the Swing controls that decide whether an export writes column headings, whether those
 * headings are column names or column headings, and, for XLS and XLS_2007 output, the heading
 * start row and font. The constructor uses the page name to choose which controls stay enabled or
 * locked. The create*Panel methods place the shared controls into panels for the caller.
 * loadFromSpecification and saveToSpecification copy state between the controls and an
 * ExportSpecification, while itemStateChanged keeps the dependent controls' enabled state in step
 * with the include checkbox.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.components.fontchooser.FontPropertiesBean;
import com.evtenia.surveyor.exportImport.exporting.ColumnHeadingType;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ColumnHeadingOptions implements ItemListener {

	private JCheckBox				includeHeadingsBox	= null;
	private JRadioButton			columnNamesButton	= null;
	/**
	 * Uses the custom button type so that some pages can lock it disabled regardless of later
	 * setEnabled calls.
	 */
	private ColumnHeadingRadioButton	columnHeadingsButton	= null;
	private String					pageName			= null;
	private ImportExportFileFormat	fileFormat			= null;
	/**
	 * Created only in spreadsheet mode, so any code that touches it must check isExcelFormat()
	 * first.
	 */
	private RangeField startRowSpinner = null; 
	/**
	 * Like the spinner, this exists only for spreadsheet formats, so createFontPanel and
	 * setFontTitle should be called only in that mode.
	 */
	private FontChooserField fontChooser = null; 
	/**
	 * Created in createHeadingPanel rather than the constructor, so in spreadsheet mode that
	 * method must run before the checkbox is toggled.
	 */
	private JLabel startRowLabel = null;

	public ColumnHeadingOptions(String pageName, ColumnHeadingType headingType) {
		this(pageName, headingType, null);
	}
	
	public ColumnHeadingOptions(String pageName, ColumnHeadingType headingType, ImportExportFileFormat fileFormat) {
	    
		// A null name becomes the literal empty string, which the identity test in the page checks
		// below then matches, so a missing page name disables the headings choice.
		if (pageName == null) {
			pageName = "";
		}
		
		this.pageName = pageName;
		this.fileFormat = fileFormat;
		
		// Spreadsheet exports drop the "in the first row" wording, because their heading row is
		// chosen with the start-row spinner.
		if (isExcelFormat()) {
			includeHeadingsBox = new JCheckBox("Include column names or headings", true);
		}
		else {
			includeHeadingsBox = new JCheckBox("Include column names or headings in the first row", true);
		}
		
		// The listener is registered before the page-specific setup, which may remove it again for
		// read-only pages.
		includeHeadingsBox.addItemListener(this);

		columnNamesButton = new JRadioButton("Column names");
		columnNamesButton.setSelected(true);
		columnHeadingsButton = new ColumnHeadingRadioButton(this, "Column headings");
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(columnNamesButton);
		buttonGroup.add(columnHeadingsButton);
		
		if (isExcelFormat()) {
			startRowSpinner = new RangeField(1L, 99L, 2);
			fontChooser = new FontChooserField("Font:", FontPropertiesBean.getExcelHeadingAndDataProperties(getFileFormat(), false), false);
		}

		// Preview pages, SQL results without extended metadata, and unnamed pages disable the
		// headings button and lock it with setAllowed(false), so the later setEnabled(true) in
		// itemStateChanged leaves it disabled.
		if (("Export Preview".equals(getPageName())) || ("SQL Results".equals(getPageName()) && Main.prefs.useSqlExtendedMetaData() == false) || pageName == "") {
							
			columnHeadingsButton.setEnabled(false);
			columnHeadingsButton.setAllowed(false);
		}
		else if ("Export Layout".equals(getPageName())) {
		    includeHeadingsBox.setEnabled(false);
			columnNamesButton.setEnabled(false);
			columnHeadingsButton.setEnabled(false);
		}
		else if (("Export File/Filter".equals(getPageName())) || ("File Editor Page".equals(getPageName())) || ("File Editor Selected".equals(getPageName())) || ("SQL Result Page".equals(getPageName()))) {
			if (headingType ==  ColumnHeadingType.ColumnHeadings)
				columnHeadingsButton.setSelected(true);
			columnNamesButton.setEnabled(false);
			columnHeadingsButton.setEnabled(false);
			includeHeadingsBox.removeItemListener(this);
		}
	}
	
	/**
	 * Places the include checkbox on a left-aligned row and, in spreadsheet mode, adds the
	 * start-row label and spinner after a 5 px gap.
	 */
	public JPanel createHeadingPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		panel.add(includeHeadingsBox);
		
		if (isExcelFormat()) {
			startRowLabel = new JLabel("Starting row:");
		    panel.add(Box.createHorizontalStrut(5));
			panel.add(startRowLabel);
	    	panel.add(startRowSpinner);
		}
		return panel;
	}
	
	/**
	 * Indents the two mutually exclusive heading-type buttons by 10 px so they sit visually under
	 * the include checkbox.
	 */
	public JPanel createHeadingTypePanel() {
	    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
	    panel.add(Box.createHorizontalStrut(10));
	    panel.add(columnNamesButton);
	    panel.add(columnHeadingsButton);
	    return panel;
	}	
	
	public boolean isIncludeHeadings() {
		return includeHeadingsBox.isSelected();
	}
	
	public void setIncludeHeadings(boolean include) {
		includeHeadingsBox.setSelected(include);
	}
	
	private String getPageName() {
		return pageName;
	}
	
	/**
	 * A null file format, as set by the two-argument constructor, counts as non-spreadsheet.
	 */
	public boolean isExcelFormat() {
		return (fileFormat == ImportExportFileFormat.XLS) || (fileFormat == ImportExportFileFormat.XLS_2007);
	}
	
	/**
	 * Heading type, font and start row are read only when headings are included, so when they are
	 * excluded those controls keep their earlier values. A null stored font falls back to the
	 * default heading font for the format.
	 */
	public void loadFromSpecification(ExportSpecification exportSpecification) {
	    
	    setIncludeHeadings(exportSpecification.isFirstRowFieldNames());
	    
        if (isIncludeHeadings()) {            
            if (exportSpecification.getColumnHeadingType() == ColumnHeadingType.ColumnNames) {
            	columnNamesButton.setSelected(true);
            }
            else if (exportSpecification.getColumnHeadingType() == ColumnHeadingType.ColumnHeadings) {
            	columnHeadingsButton.setSelected(true);
            }
            
            if (isExcelFormat()) {
            	if (exportSpecification.getExcelExportDetails().getExcelHeadingFontProperties() != null) {
            		fontChooser.setFontProperties(exportSpecification.getExcelExportDetails().getExcelHeadingFontProperties());
            	}
            	else {
            		fontChooser.setFontProperties(FontPropertiesBean.getExcelHeadingAndDataProperties(getFileFormat(), false));
            	}
            	
            	startRowSpinner.setValueQuietly(exportSpecification.getExcelExportDetails().getExcelHeadingsStartRow());
            }            
        }	    
	}	
	
	/**
	 * A heading type is written only from a button that is both selected and enabled. On a
	 * read-only page such as "Export File/Filter" both buttons are disabled, so the specification
	 * keeps its existing heading type.
	 */
	public void saveToSpecification(ExportSpecification exportSpecification) {
	    
		boolean includeHeadings = this.includeHeadingsBox.isSelected();
	    
	    exportSpecification.setFirstRowFieldNames(includeHeadings);
	    
        if (includeHeadings == true) {            
            if (columnNamesButton.isSelected() && columnNamesButton.isEnabled()) {
                exportSpecification.setColumnHeadingType(ColumnHeadingType.ColumnNames);
            }
            else if (columnHeadingsButton.isSelected() && columnHeadingsButton.isEnabled()) {
                exportSpecification.setColumnHeadingType(ColumnHeadingType.ColumnHeadings);
            }
            
            if (isExcelFormat()) {
            	exportSpecification.getExcelExportDetails().setExcelHeadingFontProperties(fontChooser.getFontProperties());
            	// The cast to int assumes the spinner holds an Integer value.
            	exportSpecification.getExcelExportDetails().setExcelHeadingsStartRow((int)startRowSpinner.getValue());
            }            
        }	    
	} 
	
	@Override
	public void itemStateChanged(ItemEvent event) {
		if (event.getSource() == includeHeadingsBox) {
			
			columnHeadingsButton.setEnabled(includeHeadingsBox.isSelected());
			columnNamesButton.setEnabled(includeHeadingsBox.isSelected());
			
			if (isExcelFormat()) {
				startRowSpinner.setEnabled(includeHeadingsBox.isSelected());
				startRowLabel.setEnabled(includeHeadingsBox.isSelected());
				fontChooser.setFieldsEnabled(includeHeadingsBox.isSelected());
			}
		}
	}
	
	/**
	 * Indents the font chooser by a 20 px strut on the west side; this needs a spreadsheet format
	 * because the chooser is otherwise null.
	 */
	public JPanel createFontPanel() {
        
        JPanel panel = new JPanel(new BorderLayout(5,5));
        panel.add(Box.createHorizontalStrut(20), BorderLayout.WEST);
        panel.add(fontChooser, BorderLayout.CENTER);
        
        return panel;
	}
	
	public void setFontTitle(String title) {
		fontChooser.setText(title);
	}
	
	/**
	 * Returns null when the instance was built through the two-argument constructor.
	 */
	public ImportExportFileFormat getFileFormat() {
		return this.fileFormat;
	}
}
