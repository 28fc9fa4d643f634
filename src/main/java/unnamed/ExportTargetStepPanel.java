/*
 * Second export-wizard step, used for database destinations: the user picks a destination system,
 * library, file and member, loads target and source field lists, maps them, and chooses to append
 * to or replace the member. applyDestinationDetails copies the panel choices into the
 * specification's DatabaseExportDetails, and validateExport checks that the loaded target fields
 * still match those choices. Field loading runs in background task objects, which read and write
 * this panel's package-visible fields and call back into refreshFieldMappingView and the status
 * setters. Each loader sets the busy state before starting its task, and the task clears it when
 * it finishes.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.exportImport.FieldMappings;
import com.evtenia.surveyor.exportImport.exporting.specification.DatabaseExportDetails;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;
import com.evtenia.surveyor.sql.DBTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * Step # 2 of export wizard. 
 */
public class ExportTargetStepPanel extends BasePanel implements ActionListener {
    
    /**
     * The background tasks use this to look up systems and obtain connections.
     */
    Main main = null;
    
    private ExportWizard wizard = null;
  
	/**
	 * Package-visible because the loader tasks read and update it directly; setExportSpecification
	 * replaces it and reloads the controls.
	 */
	ExportSpecification exportSpecification = null;

	protected ObjectBrowserPanel destinationPanel = null;
	protected FieldMapPanel fieldMappingPanel = null;
    protected SpecNameField targetStatusLabel = null;
    protected SpecNameField sourceStatusLabel = null;
        
    protected JRadioButton replaceMemberButton = null;
    protected JRadioButton appendButton = null;

    /**
     * Despite its name, after a target load this holds the target table's column names. The tasks
     * reassign it and then pass the new list to fieldMappingPanel.setAllFields.
     */
    protected ArrayList sourceColumnNames = null;

	/**
	 * Each of these prefixes goes in front of every text passed to setTargetStatus or
	 * setSourceStatus.
	 */
	protected final String targetStatusPrefix = "Current Target Fields loaded from: ";
    protected final String sourceStatusPrefix = "Current Source Fields loaded from: ";
	/**
	 * These button labels also serve as the action commands that actionPerformed compares against.
	 */
	protected final String loadTargetLabel = "Load Target Fields";
	protected final String loadSourceLabel = "Load Source Fields";
	
	public ExportTargetStepPanel(Main main, ExportWizard wizard, ExportSpecification exportSpecification) {
	    this.main = main;
	    this.wizard = wizard;
	    this.exportSpecification = exportSpecification;
	    setName("Export Wizard - Step # 2");
	    buildLayout();
	}
	
	private void buildLayout() {
	    
	    setLayout(new BorderLayout(10, 10));
	    
	    JPanel dbInfoPanel = new JPanel(new BorderLayout());
		TitledBorder border = new TitledBorder("Destination Database File Information");
    	border.setTitleFont(Main.getFontFor(this));
        dbInfoPanel.setBorder(border);
		destinationPanel = new ObjectBrowserPanel(main);
        dbInfoPanel.add(destinationPanel, BorderLayout.CENTER);
        
        // The list must exist before FieldMapPanel is built, because it is passed into the
        // constructor.
        sourceColumnNames = new ArrayList();
        fieldMappingPanel = new FieldMapPanel(exportSpecification, sourceColumnNames);
        
        add(dbInfoPanel, BorderLayout.NORTH);
        // This call must come after fieldMappingPanel is created, because buildFieldMappingPanel
        // asks it for its button panel and table.
        add(buildFieldMappingPanel(), BorderLayout.CENTER);
        add(buildOptionsPanel(), BorderLayout.SOUTH);
	}
	
	private JPanel buildFieldMappingPanel() {
	    
	    JPanel panel = new JPanel(new BorderLayout(5,5));
		TitledBorder border = new TitledBorder("Field Mapping");
    	border.setTitleFont(Main.getFontFor(this));
        panel.setBorder(border);
        
        // A single-column grid stacks three rows: the two status lines, the load buttons, and the
        // mapping buttons.
        JPanel topPanel = new JPanel(new GridLayout(0, 1, 0 ,0));
                            
        targetStatusLabel = new SpecNameField("");
        setTargetStatus("");
                                    
     	JButton loadTargetButton = new JButton(loadTargetLabel);
    	loadTargetButton.setMnemonic('L');
    	loadTargetButton.setActionCommand(loadTargetLabel);
    	loadTargetButton.addActionListener(this);
                                            
    	JButton loadSourceButton = new JButton(loadSourceLabel);
    	loadSourceButton.setActionCommand(loadSourceLabel);
    	loadSourceButton.addActionListener(this);

    	JPanel loadPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0,0));
    	loadPanel.add(loadTargetButton);
    	loadPanel.add(loadSourceButton);
        
        sourceStatusLabel = new SpecNameField("");
        setSourceStatus("");
               	
        JPanel statusPanel = new JPanel(new GridLayout(0,1,0,0));
        statusPanel.add(sourceStatusLabel);    	
    	statusPanel.add(targetStatusLabel);
    	
    	topPanel.add(statusPanel);
    	topPanel.add(loadPanel);
    	topPanel.add(fieldMappingPanel.createMapButtonPanel());        
        
        panel.add(topPanel, BorderLayout.NORTH);
        
    	JScrollPane  fieldTableScroll = fieldMappingPanel.createFieldTable();
    	// Gives the mapping table a 400x100 preferred size so the scroll pane keeps a usable
    	// height in the centre region.
    	fieldTableScroll.setPreferredSize(new Dimension(400,100));
        panel.add(fieldTableScroll, BorderLayout.CENTER);
        
        return panel;
	}
	
    protected JPanel buildOptionsPanel() {
        
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(1, 0, 0, 0));
        TitledBorder border = new TitledBorder("Options");
        border.setTitleFont(Main.getFontFor(this));
        panel.setBorder(border);
        // Append is the default choice; only the replace button's state is saved by
        // applyDestinationDetails.
        replaceMemberButton = new JRadioButton("Replace member", false);
        appendButton = new JRadioButton("Append records to member", true);
        ButtonGroup group = new ButtonGroup();
        group.add(replaceMemberButton);
        group.add(appendButton);
        panel.add(appendButton);
        panel.add(replaceMemberButton);
        return panel;
    }	
	
	/**
	 * Creates the details object if it is missing, then overwrites every destination field from
	 * the current panel values, so any later load or validation sees what the user has entered.
	 */
	public void applyDestinationDetails() { 
        
        if (exportSpecification.getDatabaseExportDetails() == null) {
            exportSpecification.setDatabaseExportDetails(new DatabaseExportDetails());
        }
        
        exportSpecification.getDatabaseExportDetails().setDestinationDBSystem(destinationPanel.getSelectedSystem());
        exportSpecification.getDatabaseExportDetails().setDestinationDBLibrary(destinationPanel.getLibraryName());
        exportSpecification.getDatabaseExportDetails().setDestinationDBFile(destinationPanel.getFileName()); 
        exportSpecification.getDatabaseExportDetails().setDestinationDBMember(destinationPanel.getMemberName());      
        exportSpecification.getDatabaseExportDetails().setDestinationReplaceDBMember(replaceMemberButton.isSelected());
	}      
	
	/**
	 * Runs the checks in order and returns the first message that applies, or null when all are
	 * present. Names made only of spaces count as missing because of trim; for example, library "
	 * " gives "Please specify a destination library. ".
	 */
	public String validateDestination() {
	    
	    String ret = null;
	    
        if (destinationPanel.getSelectedSystem() == null) {
        	return "Please select a system. ";
        }
        else if (destinationPanel.getLibraryName().trim().length() == 0) {
            return "Please specify a destination library. ";
        }
        else if (destinationPanel.getFileName().trim().length() == 0) {
            return "Please specify a destination file name. ";
        }
        else if (destinationPanel.getMemberName().trim().length() == 0) {
            return  "Please specify a destination member name. ";
        }
        
        return ret;
	}     
	
	/**
	 * Runs in stages, and each stage runs only while no message has been set: destination fields
	 * are present, the stored details hold a system, library and file, the mappings hold target
	 * fields, and the stored details match the panel. The spec's DatabaseExportDetails must
	 * already exist. A stage-two to stage-four failure gets a hint to reload the target fields,
	 * and the orphan-field check runs only after all of these pass.
	 */
	public String validateExport() {
        
		String ret = null;
		
		ret = validateDestination();
		if (ret != null)
			return ret;
		
		if ((exportSpecification.getDatabaseExportDetails().getDestinationDBSystem() == null) ||
				SurveyorUtilities.isBlank(exportSpecification.getDatabaseExportDetails().getDestinationDBLibrary())
				|| SurveyorUtilities.isBlank(exportSpecification.getDatabaseExportDetails().getDestinationDBFile())) {
			ret = "Target fields not loaded";
		}
		
		if (ret == null) {
			
			if ((exportSpecification.isFieldMappingsEmpty()) || (exportSpecification.getFieldMappings().isTargetFieldsEmpty())) {
				ret = "Target fields not loaded";
			}
		}
		
		if (ret == null) {
			
			// Systems are compared by getSystem(), while library and file are compared exactly
			// without trimming, so a panel value of "LIB " does not match a stored "LIB".
			if (!(destinationPanel.getSelectedSystem().getSystem().equals(exportSpecification.getDatabaseExportDetails().getDestinationDBSystem().getSystem()))) {
				ret = "Destination system: " + destinationPanel.getSelectedSystem().getSystem() + " does not match target fields system: " + exportSpecification.getDatabaseExportDetails().getDestinationDBSystem().getSystem();
			}
			else if (!(destinationPanel.getLibraryName().equals(exportSpecification.getDatabaseExportDetails().getDestinationDBLibrary()))) {
				ret = "Destination library: " + destinationPanel.getLibraryName() + " does not match target fields library: " + exportSpecification.getDatabaseExportDetails().getDestinationDBLibrary();
			}
			else if (!(destinationPanel.getFileName().equals(exportSpecification.getDatabaseExportDetails().getDestinationDBFile()))) {
				ret = "Destination file: " + destinationPanel.getFileName() + " does not match target fields file: " + exportSpecification.getDatabaseExportDetails().getDestinationDBFile();
			}
		}
		
		// For example, a file mismatch yields "Destination file: A does not match target fields
		// file: B.\nPlease press Load Target Fields button."
		if (ret != null)
			ret += ".\nPlease press Load Target Fields button.";
		
		if (ret == null) {

			// The text matches the prompt in confirmOrphanFields, so a caller can show that dialog
			// to let the user accept automatic exclusion.
			if (((!exportSpecification.isFieldMappingsEmpty()) || (exportSpecification.getFieldMappings().isSourceFieldsEmpty())) && (exportSpecification.getFieldMappings().containsMore(true))) {
				ret = "Source file contains more fields than the target file.\nOrphan source fields must be excluded or mapped.\n\nPress Continue to automatically exclude them.";
			}			
		}
        
        return ret;
	}	
	
	/**
	 * Returns true only when the user chooses Continue; in that case orphan fields are excluded
	 * and the mapping table is rebuilt. Cancel or closing the dialog returns false and leaves the
	 * mappings untouched.
	 */
	public boolean confirmOrphanFields(Component parent) {
		
		boolean ret = false;

		String messageToShow = "Source file contains more fields than the target file.\nOrphan source fields must be excluded or mapped.\n\nPress Continue to automatically exclude them.";
        String title = "Continue";

        String value = MessageDialogs.showOptionDialog(
        		parent,
        		messageToShow,
        		title,
        		JOptionPane.YES_NO_OPTION,
        		JOptionPane.QUESTION_MESSAGE,
        		null,
        		new String[] {"Continue", "Cancel"},
        		"Continue");		
        
        if ((value != null) && ("Continue".equals(value))) {       	
        	exportSpecification.getFieldMappings().excludeOrphanExportSpecsTargetFields();
        	refreshFieldMappingView();
        	ret = true;
        }

        return ret;
	}
	
	public void setExportSpecification(ExportSpecification exportSpecification) {
	    this.exportSpecification = exportSpecification;
	    refreshFromSpecification();		
	}
	
	/**
	 * Needs non-null DatabaseExportDetails. A null stored system leaves the panel's current
	 * selection in place. In open mode "O" with DATABASE format, both field lists are reloaded,
	 * and target names are rewritten only when no target fields are stored yet. In mode "N", the
	 * shared name list, the table and both status lines are cleared.
	 */
	public void refreshFromSpecification() { 
	    
	    if (exportSpecification.getDatabaseExportDetails().getDestinationDBSystem() != null)
	        destinationPanel.setSelectedSystem(exportSpecification.getDatabaseExportDetails().getDestinationDBSystem());
        destinationPanel.setLibraryName(exportSpecification.getDatabaseExportDetails().getDestinationDBLibrary());
        destinationPanel.setFileName(exportSpecification.getDatabaseExportDetails().getDestinationDBFile()); 
        destinationPanel.setMemberName(exportSpecification.getDatabaseExportDetails().getDestinationDBMember());
        replaceMemberButton.setSelected(exportSpecification.getDatabaseExportDetails().isDestinationReplaceDBMember());
        
        if ("O".equals(wizard.getOpenMode())) {
            if (exportSpecification.getFileFormat() == ImportExportFileFormat.DATABASE) {
                loadSourceAndTarget(((exportSpecification.isFieldMappingsEmpty()) || (exportSpecification.getFieldMappings().isTargetFieldsEmpty())));
            }
        }
        else if ("N".equals(wizard.getOpenMode())) { 
            sourceColumnNames.clear();
            refreshFieldMappingView();
            setSourceStatus("");
            setTargetStatus("");
        }
	}
    
    /**
     * Called from the background tasks; it logs the failure and rethrows it wrapped with a message
     * that names which side failed.
     */
    protected void loadColumns(DBTable table, VDSystem system, String name) throws Exception {
        try {
            table.loadColumns(main, system);
        }
        catch (Exception exc) {
            exc.printStackTrace();
            throw buildLoadError(exc, name);
        }
    }
    
	/**
	 * With name "target", the message reads "Could not load the field information of the target
	 * file. ", and the original exception is kept as the cause.
	 */
	protected Exception buildLoadError(Exception exc, String name) {
	    return new Exception("Could not load the field information of the " + name + " file. ", exc);
	}

	protected void showError(Component parent, Exception exc) {
        // Falls back to toString() because wrapped or low-level exceptions can carry a null
        // message.
        String messageToShow = exc.getMessage();
        if (messageToShow == null)
            messageToShow = exc.toString();
        MessageDialogs.showError(parent, MessageDialogs.formatText(messageToShow));
	}    
  
	/**
	 * Rebinds the table to the current specification, which may have been replaced, and re-enables
	 * its controls after a load.
	 */
	final void refreshFieldMappingView() {
	    fieldMappingPanel.setSpecification(exportSpecification);
		fieldMappingPanel.setControlsEnabled(true);
	}

    /**
     * Applies the destination first so the table is built from what the panel currently shows. The
     * busy state set here is cleared in the task's execute.
     */
    private void loadTargetFields(boolean replaceMember) {
        
        applyDestinationDetails();
        
        DBTable table = new DBTable(null, exportSpecification.getDatabaseExportDetails().getDestinationDBLibrary(),
                exportSpecification.getDatabaseExportDetails().getDestinationDBFile(), "TABLE", "");
    
        setBusyState(true);
        new LoadTargetFieldsTask(this, table, replaceMember).startThread();        
    }
    
    protected void loadSourceQuery(String query) {
        
        // Makes sure a mappings object exists before the task writes source field names into it.
        ensureFieldMappings();
        
        setBusyState(true);
        new LoadSourceQueryTask(this, query).startThread();        
    }
    
    protected void loadSourceFile() {
        DBTable table = new DBTable(null, exportSpecification.getMainFile().getLibrary(), exportSpecification.getMainFile().getFileName(),
                "TABLE", "");
        
        ensureFieldMappings();
        
        setBusyState(true);
        new LoadSourceFileTask(this, table).startThread();        
    }    
    
    /**
     * Uses Main.setBusy instead of setBusyState, and the matching task clears the busy state the
     * same way.
     */
    protected void loadSourceAndTarget(boolean replaceMember) {
        
        applyDestinationDetails();
        
        ensureFieldMappings();
        
        DBTable targetTable = new DBTable(null, exportSpecification.getDatabaseExportDetails().getDestinationDBLibrary(),
                exportSpecification.getDatabaseExportDetails().getDestinationDBFile(), "TABLE", "");
        
        DBTable sourceTable = new DBTable(null, exportSpecification.getMainFile().getLibrary(), exportSpecification.getMainFile().getFileName(),
                "TABLE", "");        
    
        Main.setBusy(this, true); 
        new LoadSourceAndTargetFieldsTask(this, sourceTable, targetTable, replaceMember).startThread();        
    }
    
    /**
     * Replaces the mappings only when they are absent or their map is empty, so existing mappings
     * are never discarded here.
     */
    private void ensureFieldMappings() {
        if ((exportSpecification.isFieldMappingsEmpty()) || (exportSpecification.getFieldMappings().isMapEmpty())) {
            exportSpecification.setFieldMappings(new FieldMappings());
        }
    }
    
    void setTargetStatus(String status) {
        targetStatusLabel.setText(targetStatusPrefix + status);
    }
    
    /**
     * Needs a destination system to be set. For system "SYS1", library " LIB " and file "F", it
     * returns "SYS1 - LIB/F".
     */
    public String getDestinationDescription() {
        
        return exportSpecification.getDatabaseExportDetails().getDestinationDBSystem().getSystem() + " - "
            + exportSpecification.getDatabaseExportDetails().getDestinationDBLibrary().trim() + "/"
            + exportSpecification.getDatabaseExportDetails().getDestinationDBFile().trim();
    }

    final void setSourceStatus(String status) {
        sourceStatusLabel.setText(sourceStatusPrefix + status);
    }
    
    /**
     * Returns an empty string when the specification names no source system, so the status line
     * then shows only its prefix.
     */
    public String getSourceDescription() {
        if (exportSpecification.getSurveyorSystemName() != null) {
            return exportSpecification.getSurveyorSystemName() + " - "
            + exportSpecification.getMainFile().getLibrary().trim() + "/"
            + exportSpecification.getMainFile().getFileName().trim();
        }
        else {
            return "";
        }
    }
    
	@Override
	public void actionPerformed(ActionEvent ev) {

		// Load Target always asks the task to write target names into the mappings (replaceMember
		// true). Load Source with a custom query sends the editor text without calling
		// validateSource.
		String action = ev.getActionCommand(); 
		String message = null;
		
		if (action.equals(loadTargetLabel)) {
			
		    message = validateDestination();
		    
		    if (message == null) {
		        loadTargetFields(true);
		    }
		    else
		        MessageDialogs.showError(this, message);
		}
		else if (action.equals(loadSourceLabel)) {
		    
		    if (wizard.specPanel.customQueryCheckBox.isSelected()) {
		        loadSourceQuery(wizard.specPanel.queryEditor.getText());
		    }
		    else {
		        message = wizard.specPanel.validateSource();
		        
				if (message == null) {
				    loadSourceFile();
				}
				else
				    MessageDialogs.showError(this, message);
		    }
		}
	}
}
