package unnamed;

import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * <code>TextExportOptionsPanel</code> is responsible for text options.
 *
 */
public class TextExportOptionsPanel extends BasePanel {

    // instance variables
    private ExportWizard wizard = null;
    /**
     * Replaced by setSpecification; applyToSpecification and loadFromSpecification always use the
     * current value.
     */
    private ExportSpecification specification = null;
    /**
     * Built once from the constructor's specification. setSpecification reloads it through
     * loadFromSpecification rather than rebuilding it.
     */
    private ColumnHeadingOptions transferOptions = null;
    private JCheckBox unicodeBox = null;

    /**
     * Constructor for TextExportOptionsPanel.
     * @param ws ExportWizard  
     * @param spec ExportSpecification  
     */
    public TextExportOptionsPanel(ExportWizard ws, ExportSpecification spec) {
        super();
        wizard = ws;
        specification = spec;
		setName("Export Wizard - Step # 2");
        // Runs after wizard and specification are assigned. buildLayout uses both, for the border
        // and for the heading options.
        buildLayout();
    }

    /**
     * Build layout of the GUI
     * Attaches the heading options and the unicode option in a container panel
     */
    private void buildLayout() {
        // layout the container panel
        setLayout(new BorderLayout(10, 10));

        // main panel
        JPanel mainPanel = new JPanel(new GridLayout(0, 1, 0, 5));
        // Needs a non-null wizard.
        mainPanel.setBorder(wizard.createOptionsBorder());

    	// create transfer options
    	transferOptions = new ColumnHeadingOptions(
            specification.getDataTransferExportFunction(), specification.getColumnHeadingType());
            
        // unicode options
        unicodeBox = new JCheckBox("Unicode encoding");
    	
        // add heading panel        
        mainPanel.add(transferOptions.createHeadingPanel());
        
        // add heading type panel        
        mainPanel.add(transferOptions.createHeadingTypePanel());   

        // Unicode option
        mainPanel.add(unicodeBox);  
        
        // add main panel to the container panel
        add(mainPanel, BorderLayout.NORTH);
        
    }

    /**
     * Applies the current settings to the current <code>ExportSpecification</code>. 
     */
    public void applyToSpecification() {
        // function chosen
        transferOptions.saveToSpecification(specification);
        
        // save unicode encoding
        specification.setUnicode(unicodeBox.isSelected());
    }
    
    /**
     * Sets the <code>ExportSpecification</code> and loads its settings.
     * @param spec ExportSpecification  
     */
    public void setSpecification(ExportSpecification spec) {
        // Assign before loading so that both the heading options and the unicode box read the new
        // specification.
        specification = spec;
        loadFromSpecification();
    }
    
    /**
     * Enables or disables the unicode option; when disabled it is cleared.
     * @param flag boolean  
     */
    public void setOptionsEnabled(boolean flag) {
        // Disabling clears the box on screen only. The specification keeps its unicode flag until
        // applyToSpecification writes the cleared value.
        unicodeBox.setEnabled(flag);
        if (!flag) {
            unicodeBox.setSelected(false);
        }
    }        
    /**
     * Loads the settings of the current <code>ExportSpecification</code>.
     */
    public void loadFromSpecification() {
    	// load the selected function
        transferOptions.loadFromSpecification(specification);
        
        // unicode encoding flag
        unicodeBox.setSelected(specification.isUnicode());
    }
}
