package unnamed;

import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;
import com.evtenia.surveyor.exportImport.exporting.specification.XMLCharacterStyle;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * <code>XmlExportOptionsPanel</code> is responsible for XML options.
 *
 */
public class XmlExportOptionsPanel extends BasePanel implements ActionListener {

    // instance variables
    private ExportWizard wizard = null;
    /**
     * Every listener write and every load goes through this field, so after setSpecification the
     * checkboxes act on the new specification.
     */
    private ExportSpecification specification = null;
    private JCheckBox xmlHeaderBox = null;
    private JCheckBox columnTagsBox = null;
    private JCheckBox emptyDataBox = null;
    private JCheckBox appendBox = null;
    private JCheckBox recordSetTagBox = null;
    private JCheckBox unicodeBox = null;
    /**
     * Both radio buttons are created in createStylePanel, so they stay null until buildLayout has
     * run.
     */
    private JRadioButton asciiStyleButton = null;
    private JRadioButton htmlStyleButton = null;

    /**
     * Constructor for XmlExportOptionsPanel.
     * @param ws ExportWizard  
     * @param spec ExportSpecification  
     */
    public XmlExportOptionsPanel(ExportWizard ws, ExportSpecification spec) {
        super();
        wizard = ws;
        specification = spec;
		setName("Export Wizard - Step # 2");
        // Runs after wizard is assigned, because buildLayout calls wizard.createOptionsBorder().
        buildLayout();
    }

    /**
     * Build layout of the GUI
     * Attaches the XML option checkboxes and the character style panel in a container panel
     */
    private void buildLayout() {
        // layout the container panel
        setLayout(new BorderLayout(10, 10));

        // main panel
        JPanel mainPanel = new JPanel(new BorderLayout(10, 10));
    
        // xml checkbox options panel
        JPanel xmlOptionsPanel = new JPanel(new GridLayout(0, 1, 0, 5));

        // XML header checkbox
        xmlHeaderBox =
            new JCheckBox(
                "Include XML header tag (<xml version=\"1.0\" standalone=\"yes\"?>)",
                true);
                
        // column header checkbox
        columnTagsBox = new JCheckBox(
            "Include column tags (column names of the data table)", true);
            
        // empty data tags checkbox
        emptyDataBox = new JCheckBox("Include empty data tags", true);
        
        // add records to file checkbox
        appendBox =
            new JCheckBox(
                "Append record(s) to the file");

        // include recordset tag checkbox
        recordSetTagBox = new JCheckBox(
            "Include record set tag (<RECORDSET>) during append?", false);

        // Any checkbox click goes to actionPerformed, which rewrites every checkbox-backed XML
        // flag, not only the one clicked.
        xmlHeaderBox.addActionListener(this);
        columnTagsBox.addActionListener(this);
        emptyDataBox.addActionListener(this);
        appendBox.addActionListener(this);
        recordSetTagBox.addActionListener(this);
        xmlHeaderBox.setFocusPainted(false);
        columnTagsBox.setFocusPainted(false);
        emptyDataBox.setFocusPainted(false);        
        appendBox.setFocusPainted(false);
        recordSetTagBox.setFocusPainted(false);
        // Starts disabled to match appendBox, which starts unchecked; the record set tag only
        // matters when appending.
        recordSetTagBox.setEnabled(false);
        // No action listener is attached here, so the unicode choice reaches the specification
        // only through applyToSpecification.
        unicodeBox = new JCheckBox("Unicode encoding");
        
        // add all checkboxes
        xmlOptionsPanel.add(xmlHeaderBox);
        xmlOptionsPanel.add(columnTagsBox);
        xmlOptionsPanel.add(emptyDataBox);
        xmlOptionsPanel.add(appendBox);
        xmlOptionsPanel.add(recordSetTagBox);
        xmlOptionsPanel.add(unicodeBox);
        
        // put xml options in another panel so it looks it starts from the top
        JPanel tempXmlOptionsPanel = new JPanel(new BorderLayout(0, 0));
        // WEST keeps the checkbox column at its preferred width instead of stretching it across
        // the panel.
        tempXmlOptionsPanel.add(xmlOptionsPanel, BorderLayout.WEST);
        
        // put the character style panel in a container panel so it is placed at the top
        JPanel containerCharacterStylePanel =  new JPanel(new BorderLayout(0, 0));        
        // NORTH keeps the style group at its preferred height at the top rather than filling the
        // CENTER area.
        containerCharacterStylePanel.add(createStylePanel(), BorderLayout.NORTH);

        // border for xml options panel
        tempXmlOptionsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        mainPanel.setBorder(wizard.createOptionsBorder());
        
        // add options to the main panel
        mainPanel.add(tempXmlOptionsPanel, BorderLayout.NORTH);
        mainPanel.add(containerCharacterStylePanel, BorderLayout.CENTER);
        
        // add main panel to the container panel
        add(mainPanel, BorderLayout.CENTER);        
    }

    /**
     * Method to create the character style panel
     * @return stylePanel JPanel  
     */
    private JPanel createStylePanel() {
        // panel
        JPanel stylePanel = new JPanel(new GridLayout(2, 1, 0, 5));

        // radio buttons for style option
        ButtonGroup styleGroup = new ButtonGroup();
        // HTML is selected before joining the group; once the group holds a selected button,
        // clicking cannot leave both unselected.
        htmlStyleButton = new JRadioButton("HTML character style", true);
        asciiStyleButton = new JRadioButton("ASCII character style");
        htmlStyleButton.addActionListener(this);
        asciiStyleButton.addActionListener(this);
        htmlStyleButton.setFocusPainted(false);  
        asciiStyleButton.setFocusPainted(false);         
        styleGroup.add(htmlStyleButton);
        styleGroup.add(asciiStyleButton);

        // add character style options
        stylePanel.add(htmlStyleButton);
        stylePanel.add(asciiStyleButton);
        
        // set border of panel
        stylePanel.setBorder(BorderFactory.createTitledBorder("Select a style to replace special characters"));
		return stylePanel;
    }

    /**
     * Interface for <code>ActionListener</code>
     */
    @Override
    public void actionPerformed(ActionEvent e) {
	    Object source = e.getSource();
		// The whole checkbox state is copied each time, so the specification matches the boxes
		// after any single click.
		if (source instanceof JCheckBox) {
	        // suppress xml header
	        specification.getXMLExportDetails().setSuppressXMLHeader(!xmlHeaderBox.isSelected());
	        
	        // suppress column tags
	        specification.getXMLExportDetails().setSuppressColumnsTag(!columnTagsBox.isSelected());
	        
	        // suppress empty data tags
	        specification.getXMLExportDetails().setSuppressEmptyDataTag(!emptyDataBox.isSelected());
	        
	        // append
	        if (appendBox.isSelected()) {
	            specification.getXMLExportDetails().setAppendToXMLFile(true);
	            // The record set tag becomes available only while append is on; its selection is
	            // left as it was.
	            recordSetTagBox.setEnabled(true);
	        }
	        else {
	            specification.getXMLExportDetails().setAppendToXMLFile(false);
	            // Cleared before line 182 reads it, so the include flag is always written as false
	            // whenever append is off.
	            recordSetTagBox.setSelected(false);
	            recordSetTagBox.setEnabled(false);
	        }        
	        
	        // include recordset tag
	        specification.getXMLExportDetails().setIncludeRecordSetTag(recordSetTagBox.isSelected());
		}
		else if (source instanceof JRadioButton) {
	        // set character style
	        specification.getXMLExportDetails().setCharacterStyle(selectedCharacterStyle());
		}
    }
    
    /**
     * Method returns a character style to apply
     * @return charStyle XMLCharacterStyle
     */
    private XMLCharacterStyle selectedCharacterStyle() {
        // Falls back to ASCII if neither button is selected.
        XMLCharacterStyle charStyle = XMLCharacterStyle.ASCII;
        if (htmlStyleButton.isSelected()) {
            charStyle = XMLCharacterStyle.HTML;
        }
        else if (asciiStyleButton.isSelected()) {
            charStyle = XMLCharacterStyle.ASCII;
        }
        return charStyle;
    }

    /**
     * Applies the current settings to the current <code>ExportSpecification</code>. 
     */
    public void applyToSpecification() {
        // suppress xml header
        specification.getXMLExportDetails().setSuppressXMLHeader(!xmlHeaderBox.isSelected());
        
        // suppress column tags
        specification.getXMLExportDetails().setSuppressColumnsTag(
            !columnTagsBox.isSelected());
            
        // suppress empty data tags
        specification.getXMLExportDetails().setSuppressEmptyDataTag(!emptyDataBox.isSelected());
        
        // append
        specification.getXMLExportDetails().setAppendToXMLFile(appendBox.isSelected());
            
        // include recordset tag
        specification.getXMLExportDetails().setIncludeRecordSetTag(recordSetTagBox.isSelected());
        
        // set character style
        specification.getXMLExportDetails().setCharacterStyle(
            selectedCharacterStyle());
            
        // save unicode
        specification.setUnicode(unicodeBox.isSelected());
    }
    
    /**
     * Sets the <code>ExportSpecification</code> and loads its settings.
     * @param spec ExportSpecification  
     */
    public void setSpecification(ExportSpecification spec) {
        // Replaces the target first so that loadFromSpecification reads the new specification.
        specification = spec;
        loadFromSpecification();
    }

    /**
     * Loads the settings of the current <code>ExportSpecification</code>.
     */
    public void loadFromSpecification() {
        // xml header
        xmlHeaderBox.setSelected(!specification.getXMLExportDetails().isSuppressXMLHeader());

        // column headers
        columnTagsBox.setSelected(!specification.getXMLExportDetails().isSuppressColumnsTag());
            
        // empty data tags
        emptyDataBox.setSelected(!specification.getXMLExportDetails().isSuppressEmptyDataTag());

        // load recordset tag
        recordSetTagBox.setSelected(specification.getXMLExportDetails().isIncludeRecordSetTag());
        
        // load append
        if (specification.getXMLExportDetails().isAppendToXMLFile()) {
            // The record set tag was loaded just above; this branch only decides whether it stays
            // enabled.
            appendBox.setSelected(true);
            recordSetTagBox.setEnabled(true);
        }
        else {
            // setSelected fires no ActionEvent, so these changes are not written back to the
            // specification until applyToSpecification. A stored include flag without append is
            // shown unchecked but stays in the specification until then.
            appendBox.setSelected(false);
            recordSetTagBox.setSelected(false);
            recordSetTagBox.setEnabled(false);
        }
        
        // load character style
        XMLCharacterStyle charStyle =
            specification.getXMLExportDetails().getCharacterStyle();
        // A style that is neither HTML nor ASCII, or null, leaves the previous radio selection
        // unchanged.
        if (charStyle == XMLCharacterStyle.HTML)
            htmlStyleButton.setSelected(true);
        else if (charStyle == XMLCharacterStyle.ASCII)
            asciiStyleButton.setSelected(true);
            
        // This also fires no listener; the value is only read back in applyToSpecification.
        unicodeBox.setSelected(specification.isUnicode());
    }

    /**
     * Enables or disables the append and unicode options.
     * When disabled, the append, unicode and recordset tag options are cleared.
     * @param flag boolean  
     */
    public void setOptionsEnabled(boolean flag) {
        // Disabling clears append, unicode and the record set tag on screen only. The
        // specification changes when applyToSpecification runs. Enabling does not re-enable the
        // record set tag; that happens when append is next clicked.
        appendBox.setEnabled(flag);
        unicodeBox.setEnabled(flag);
        if (!flag) {
            appendBox.setSelected(false);
            unicodeBox.setSelected(false);
            recordSetTagBox.setSelected(false);
            recordSetTagBox.setEnabled(false);
        }
    }

}
