/*
 * Builds the general-information panel of a procedure wizard in one of two layouts. The public
 * constructor fills it from one routine, in three one-column grids (labels, fields and a side
 * button), each holding ten rows. The static create factory instead shows a destination picker, a
 * table of the wizard's selected procedures and a footer. The superclass helpers
 * (createLibraryCombo, loadSystems, createLoadButton, createSqlPathCombo and the like) set up
 * shared fields such as libraryCombo and loadButton, so they must run before those fields are
 * added to a grid. save and openLibraryBrowser copy the edited values back into the routine.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * General information panel that is displayed on the Create SQL Procedure Wizard dialog.
 * 
 */

public class CreateProcedurePanel extends RoutineOptionsPanel
{
    protected Main mainApp = null;
    private Routine routine = null;
    protected ProcedureDialog wizard = null;
 
    protected InputTextField resultSetsField = null;
    protected JCheckBox calledOnNullInput = null;

    protected JCheckBox dropBeforeCreate = null; 

    /**
     * Constructor.
     */
    public CreateProcedurePanel(Main mainApp, ProcedureDialog wizard, Routine routine)
    {
        super(mainApp);        
        setName("Create Procedure - [General Information]");
        setLayout(new BorderLayout(5, 0));

        // The routine is stored before the column builders run, because createFieldPanel reads
        // every initial value from it.
        this.routine = routine;
        this.wizard = wizard;

        // The label, field and side grids sit side by side, so a given row index lines up across
        // all three. The options panel is added only for a SqlProcedure.
        JPanel mainPanel = new JPanel(new BorderLayout(5,0));
        mainPanel.add(createLabelPanel(), BorderLayout.WEST);
        mainPanel.add(createFieldPanel(), BorderLayout.CENTER);
        mainPanel.add(createSidePanel(), BorderLayout.EAST);
        if (routine instanceof SqlProcedure) {
            mainPanel.add(createOptionsPanel(), BorderLayout.SOUTH);
            // The procedure's stored comment header is shown as the program library value; save
            // writes getProgramLibrary back into the comment header, so the value makes a round
            // trip.
            setProgramLibrary(((SqlProcedure)routine).getCommentHeader());
        }

        add(mainPanel, BorderLayout.NORTH);
    }

	
	   /**
	    * Used only by create. It leaves routine null and works from wizard.procedures and
	    * wizard.showInputs instead, so getRoutine returns null for panels built this way.
	    */
	   private CreateProcedurePanel(Main mainApp, ProcedureDialog wizard )
	    {
	        super(mainApp);        

	        this.wizard = wizard;

	        	setLayout(new BorderLayout(5,5));
	        	
    	        add(createDestinationPanel(),   BorderLayout.NORTH);
	            add(createSelectedProceduresPanel(), BorderLayout.CENTER);
	            add(createFooterPanel(),  BorderLayout.SOUTH);
	    }

	   
	    private JPanel createFooterPanel()
	    {
	    	JPanel footerPanel = new JPanel(new BorderLayout(5,5));
	    	
	    	// The check box is created here because the footer is the first place this layout adds
	    	// it to a container.
	    	createDropCheckBox();
	    	footerPanel.add(dropBeforeCreate,  BorderLayout.NORTH);
	    	
	        // The SQL options (the date format) appear only when the wizard asks for input fields.
	        // Otherwise the footer holds just the drop check box.
	        if (wizard.showInputs)
	            footerPanel.add(createSqlOptionsPanel(),  BorderLayout.CENTER);
	        
	        return footerPanel;
	    }
	    
	    private JPanel createDestinationPanel() 
	    {
	        // Create the single combo boxes, so we can populate them.
			createLibraryCombo();
	        // The combos and the load button must exist before the grids below reference them, or
	        // null fields would be added.
	        loadSystems();
	        createLoadButton();

	        // Create the destination panel and labels.
	        JPanel destPanel = new JPanel(new BorderLayout(5,0));
	        Border blackline = BorderFactory.createEtchedBorder();
	        TitledBorder border = BorderFactory.createTitledBorder(blackline, "Destination");
	        border.setTitleFont(Main.getDialogBoldFont());
	        destPanel.setBorder(border);
	                
			// A GridLayout with zero rows and one column lets each panel grow downward. The same
			// instance is shared by the three small panels, giving each two rows with a 5-pixel
			// gap.
			GridLayout layout = new GridLayout(0,1,0,5);
			
			JPanel labels = new JPanel(layout);
			labels.add(createSystemLabel());
			labels.add(createLibraryLabel());

			JPanel combos = new JPanel(layout);
			combos.add(systemCombo);
			combos.add(libraryCombo);
			
			JPanel controlsPanel = new JPanel(layout);
			// The empty label takes the system row, so the load button lines up with the library
			// combo.
			controlsPanel.add(new JLabel());
			controlsPanel.add(loadButton);
		
			destPanel.add(labels, BorderLayout.WEST);
			destPanel.add(combos, BorderLayout.CENTER);
			destPanel.add(controlsPanel,  BorderLayout.EAST);
			       
	        return destPanel;
	    }

	    
	    private JPanel createSelectedProceduresPanel() 
	    {    	
	    	// Create the selected procedures panel.
	    	JPanel selectedProceduresPanel = new JPanel(new BorderLayout());
	    	Border blackline = BorderFactory.createEtchedBorder();
	        TitledBorder border = BorderFactory.createTitledBorder(blackline, "Selected Procedures");
	        border.setTitleFont(Main.getDialogBoldFont());
	        selectedProceduresPanel.setBorder(border);
			
	        // Create column headers.
	        ArrayList<ArrayList<String>> proceduresData = new ArrayList<ArrayList<String>>();
	        String[] listHeader = { "Specific Name", "Routine Name", "Language" };
			  	    	
			// Build the table.
	    	for (int i=0; i < wizard.procedures.length; i++) {  
				ArrayList<String> rowData = new ArrayList<String>();
				rowData.add(wizard.procedures[i].getSpecificName());
				rowData.add(wizard.procedures[i].getUnqualifiedName());
				rowData.add(wizard.procedures[i].getLanguage());				
				proceduresData.add(rowData);	 
	    	}
			
	  	    RowTablePanel procedures = new RowTablePanel(listHeader, proceduresData);
	        selectedProceduresPanel.add(procedures, BorderLayout.CENTER);
	        
	        return selectedProceduresPanel;
	    }
	
    /**
     * Factory for the multi-procedure layout, because the matching constructor is private.
     */
    public static CreateProcedurePanel create(Main mainApp, ProcedureDialog wizard)
    {
    	return new CreateProcedurePanel(mainApp, wizard);
    }


    /**
     * Creates the drop-before-create check box.
     */
    private void createDropCheckBox() {
        dropBeforeCreate = new JCheckBox("Drop Procedure before create?");
    }
    
    
    /**
     * Creates all the labels down the left side of the dialog.
     */
    protected Component createLabelPanel()
    {
        JPanel labelPanel = createGridPanel();
        
		labelPanel.add(createSystemLabel());
		labelPanel.add(createLibraryLabel());

        // The rows below pair with createFieldPanel by index. Row 3 is the name field, row 6 the
        // result sets field, and row 7, "SQL usage", the SQL path combo.
        labelPanel.add(new JLabel("Procedure name: "));
        labelPanel.add(new JLabel("Remarks: "));
        labelPanel.add(new JLabel("Specific name: "));
        labelPanel.add(labelPrototype = new JLabel("Maximum number of result sets: "));

        labelPanel.add(new JLabel("SQL usage: "));
 
        // These two blank labels sit beside the deterministic and called-on-null-input check
        // boxes, which carry their own text.
        labelPanel.add(new JLabel(" "));
        labelPanel.add(new JLabel(" "));
               
        createDropCheckBox();
        // The drop check box is offered only in COPY, EDIT and MASS_COPY modes. Otherwise a blank
        // label keeps this column at ten rows so it stays aligned with the field and side columns.
        if (wizard.getMode() == EditMode.COPY || wizard.getMode() == EditMode.EDIT || wizard.getMode() == EditMode.MASS_COPY) {
                labelPanel.add(dropBeforeCreate);
        }
        else {
                labelPanel.add(new JLabel(" "));
        }
        
        return labelPanel;
    }

    /**
     * Creates all the boxes and fields in the
     * center region of the dialog.
     */
    protected Component createFieldPanel() 
    {
        JPanel fieldPanel = createGridPanel();
        
        loadSystems();
        
        createLibraryCombo();
        // The routine's module name is added as a combo item only when it is non-blank after
        // trimming.
        if( routine.getModuleName() != null && 
        		routine.getModuleName().trim().length() != 0 ) 
        	libraryCombo.addItem( routine.getModuleName() );

        createRoutineNameField();
        if( routine.getUnqualifiedName() != null && 
        		routine.getUnqualifiedName().trim().length() != 0 ) 
    		routineNameField.setText( routine.getUnqualifiedName().trim() );
        
        createDescriptionField();
        if( routine.getRemarks() != null && 
        		routine.getRemarks().trim().length() != 0)
        	descriptionField.setText( routine.getRemarks().trim() );
        
        createAlternateNameField();        
        if( routine.getSpecificName() != null &&
           		routine.getSpecificName().trim().length() != 0 ) {
        	String alternateName = routine.getSpecificName().trim();
        	// In COPY mode the specific name is carried over only when it differs from the routine
        	// name. For example, a routine named PROC1 with specific name PROC1 leaves the field
        	// empty, while a specific name PROC1_X is kept.
        	if ( wizard.getMode() == EditMode.COPY) {
        		if( !routineNameField.getText().equals(alternateName) ) {
        			alternateNameField.setText(alternateName);
        		}
        	}
        	else {
        		alternateNameField.setText(alternateName);
        	}
        }
        
        resultSetsField = new InputTextField();
        // A negative count leaves the field empty. For example, the -1 default set by
        // SqlProcedure's short constructors shows as a blank field, while 0 shows "0".
        if( routine.getResultSets() >= 0 )
    		resultSetsField.setText( "" + routine.getResultSets() );
         
        createSqlPathCombo();
        SqlDataAccess dataAccess = routine.getDataAccess();
        if (dataAccess != null) {
        	// The combo is selected by the data access's full name; save maps that text back with
        	// SqlDataAccess.fromFullName.
        	sqlPathCombo.setSelectedItem(dataAccess.getFullName());
        }
                
        createDeterministicCheckBox();
        if( routine.isDeterministic() )
        	deterministicCheckBox.setSelected(true);
   
        // This box starts unchecked. It is the tenth row's neighbour in the label column only
        // through the blank labels added there.
        calledOnNullInput = new JCheckBox("Calls on null input", false);                
        
        fieldPanel.add(systemCombo);
        fieldPanel.add(libraryCombo);        
        fieldPanel.add(routineNameField);
        fieldPanel.add(descriptionField);
        fieldPanel.add(alternateNameField);
        fieldPanel.add(resultSetsField);
        fieldPanel.add(sqlPathCombo);

        fieldPanel.add(deterministicCheckBox);
        fieldPanel.add(calledOnNullInput);
        fieldPanel.add(new JLabel());
        
        return fieldPanel;
    }

    
    /**
     * Create components displayed
     * down the right side of the dialog.
     */
    protected  Component createSidePanel()
    {
        // Only row 2 has content: the load button beside the library combo. The nine empty labels
        // pad this column to the same ten rows as the other two grids.
        JPanel sidePanel = createGridPanel();

        createLoadButton();
        sidePanel.add(new JLabel());
        sidePanel.add(loadButton);
        
        sidePanel.add(new JLabel());
        sidePanel.add(new JLabel());
        sidePanel.add(new JLabel());
        sidePanel.add(new JLabel());
        sidePanel.add(new JLabel());
		sidePanel.add(new JLabel());
		sidePanel.add(new JLabel());
		sidePanel.add(new JLabel());

        return sidePanel;
    }

    /**
     * Convenience method for creating the grid
     * panels used by all the general methods above.
     */
    private JPanel createGridPanel()
    {
        // Zero rows with one column means rows are added without limit, stacked with 5 pixels
        // between them.
        return new JPanel(new GridLayout(0, 1, 0, 5));
    }

    /*
     * This panel is displayed when the wizard shows its input fields.
     * @return The JPanel used to hold the controls.
     */
    protected JPanel createSqlOptionsPanel() {
    	
        FormPanel optionsPanel = new FormPanel(1);
	        // Create the etched border and titled border.
	        Border blackline = BorderFactory.createEtchedBorder();
	        TitledBorder border = BorderFactory.createTitledBorder(blackline, "SQL Procedure Options");
	        border.setTitleFont(Main.getDialogBoldFont());
	        optionsPanel.setBorder(border);

	        // Create the date format combo box.
	        createDateFormatCombo();
	        optionsPanel.add(createDateFormatLabel()); 
	        optionsPanel.add(dateFormatCombo);
        
        return optionsPanel;
    }
	
    
    /**
     * Copies the library name and date format into the routine.
     */
    protected void openLibraryBrowser()
    {
        // Despite its name, this only copies the library name and then the date format into the
        // routine; nothing is shown.
        applyLibraryName();
        applyBody();
    }

    /**
     * Copies the library name from the combo box into the routine.
     */
    private void applyLibraryName()
    {
    	routine.setModuleName(getLibraryName());
    }

    /**
     * Copies the date format into the procedure's comment footer.
     */
    private void applyBody()
    {
        // Only a SqlProcedure has a comment footer; other routines are left unchanged.
        if (routine instanceof SqlProcedure) {
        	((SqlProcedure) routine).setCommentFooter(getDateFormat());
        }
    }

    /**
     * Copies the values in this dialog back into
     * the routine.
     */
    public void save()
    {  	    	
        applyLibraryName();

        // The name and specific name are trimmed, but the remarks are stored exactly as typed.
        routine.setRoutineName(routineNameField.getText().trim());
    	routine.setSpecificName(alternateNameField.getText().trim());
        routine.setRemarks(descriptionField.getText());

        try {
        	// Non-numeric text, including an empty field, leaves the routine's previous count in
        	// place. For example, a blank field keeps -1, and "3" stores 3.
        	routine.setResultSets(Integer.parseInt(resultSetsField.getText()));
        } catch (NumberFormatException e) {}   
                
        routine.setDeterministic(deterministicCheckBox.isSelected());
        routine.setCalledOnNullInput(calledOnNullInput.isSelected());
        routine.setDataAccess(SqlDataAccess.fromFullName(sqlPathCombo.getSelectedItem().toString()));
        
        if (routine instanceof SqlProcedure) {      
        	((SqlProcedure)routine).setCommentHeader(getProgramLibrary());
            applyBody();
        }
    }

    /**
     * Makes sure a library name was entered.
     */
    public boolean isLibraryNameValid()
    {
        // The name is trimmed before the check, so a name of only spaces is rejected and reported
        // with an error dialog.
        if (getLibraryName().trim().length() == 0)
        {
            MessageDialogs.showError(this, "Library name must not be blank.");
            return false;
        }
        return true;
    }

    /**
     * Handle an escape key stroke.
     * @param evt  The evt object.
     * @param obj  The Object with focus.
     */
    @Override
    public void handleKey(KeyEvent evt, Component component)
    {
        // Only Escape is forwarded to the wizard; every other key is ignored here.
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
            wizard.handleKey(evt, component);
    }
    
    /**
     * Set the UI components to be editable.
     * @param editable True to set components
     * editable.
     */
    public void setControlsEditable(boolean editable)
    {
    	libraryCombo.setEditable(editable);
    	routineNameField.setEditable(editable);
    	descriptionField.setEditable(editable);
    	alternateNameField.setEditable(editable);
    	resultSetsField.setEditable(editable);
    	
    	loadButton.setEnabled(editable);
    	
        libraryCombo.setEnabled(editable);
        systemCombo.setEnabled(editable);
        sqlPathCombo.setEnabled(editable);
        deterministicCheckBox.setEnabled(editable);
        calledOnNullInput.setEnabled(editable);
        
        // These two combos are toggled only for a SqlProcedure, the one case in which the
        // constructor adds the options panel.
        if (routine instanceof SqlProcedure) {		
            dateFormatCombo.setEnabled(editable);
            programLibraryCombo.setEnabled(editable);
        }
    }

    public Routine getRoutine()
    {
        return routine;
    }
    
    /**
     * This swaps the target of save without refreshing the fields, which still show values from
     * the previous routine.
     */
    protected void setRoutine(Routine routine) {
    	this.routine = routine;
    }
}
