/*
 * Shows the authorities held on one object and, unless turned off, on the library that contains
 * it, each as a table with owner and primary-group details above it. The constructor builds both
 * sections and fills them through connectionManager.getObjectInfo; load refills them later. Each
 * fill rebuilds the primary-group cell as plain "*NONE" text or as a button named after the group,
 * and pressing that button opens an AuthListPropertiesPanel for the group in a new SurveyorFrame.
 * The split between the library section on top and the object section below takes its divider from
 * Main.windowState, and release stores it back under the same key.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.appearance.ComponentAppearanceAttributes;
import com.evtenia.surveyor.appearance.SplitPaneAppearanceAttributes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.AbstractList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public final class AuthorityPropertiesPanel extends TabPanel
    implements ContextProvider, Releasable, ActionListener, TableActionListener
{
    /**
     * Both tables use the same column spec and the same icon renderer; the library table is only
     * filled when showLibrary is true.
     */
    SortableTable objectAuthTable;
    SortableTable libraryAuthTable;
    ObjectReferenceNew objectRef;
    VDSystem system;
    JLabel objectOwnerLabel;
    JLabel objectPrimaryGroupLabel;
    JLabel objectPrimaryGroupNameLabel;
    JLabel libraryOwnerLabel;
    JLabel libraryAuthListLabel;
    JLabel libraryPrimaryGroupLabel;
    JLabel libraryPrimaryGroupNameLabel;
    JPanel libraryPanel;
    JPanel objectPrimaryGroupPanel;
    JPanel libraryPrimaryGroupPanel;
    JButton objectAuthListButton;
    JButton libraryAuthListButton;
    /**
     * Shared by the constructor and the load methods: the constructor replaces layout with a new
     * GridBagLayout before laying out libraryPanel, and each load method installs the current
     * value on its primary-group panel.
     */
    GridBagLayout layout;
    GridBagConstraints constraints;
    boolean showLibrary;
    JSplitPane splitPane;
    /**
     * Resolved primary group names, "*NONE" when the system returns an empty one; actionPerformed
     * passes them on. libraryPrimaryGroup is "" until a library load succeeds.
     */
    String objectPrimaryGroup;
    String libraryPrimaryGroup;
    Main mainApp;
	/**
	 * Stays null until refresh runs, so getContext returns null before then.
	 */
	ActionContext helper = null;


    // Table events need no handling in this panel
    @Override
    public void onRowSelected(SortableTable table, int row) {}
    @Override
    public void onRowDoubleClicked(SortableTable table, int row) {}
    @Override
    public void onRowRightClicked(SortableTable table, int row, int x, int y) {}
    
    public AuthorityPropertiesPanel(Main mainApp, ObjectReferenceNew objectRef, VDSystem system)
    {
    	this(mainApp, objectRef, system, true);
    }


    public AuthorityPropertiesPanel(Main mainApp, ObjectReferenceNew objectRef, VDSystem system, boolean showLibrary)
    {
    	libraryPrimaryGroup = "";
    	
    	this.mainApp = mainApp;
        this.objectRef = objectRef;
        this.system = system;
        this.showLibrary = showLibrary;
        
        setLayout(new BorderLayout());


        // One renderer instance, built with "X", is installed for Object-typed cells in both
        // tables.
        MatchIconCellRenderer iconcellrenderer = new MatchIconCellRenderer("X");
        
        libraryAuthTable = new SortableTable(this, "User|132|Group|137|Obj Auth|96|Opr|52|Mgt|56|Exist|48|Alter|43|Ref|43|Read|51|Add|49|Update|55|Delete|48|Execute|56");
        libraryAuthTable.setDefaultRenderer(Object.class, iconcellrenderer);
        
        // Set the minimum height of the library auth table so we can move it around in the split view
        JPanel tableArea = libraryAuthTable.createPanel();
        // The new panel has not been laid out yet, so its width here is 0; what matters is the
        // 50-pixel minimum height, which lets the divider shrink the library table down to that
        // height.
        tableArea.setMinimumSize(new Dimension(tableArea.getSize().width, 50));
        
        
        // Becomes the split pane's top component; when showLibrary is false it stays empty and the
        // split pane is never added.
        JPanel libraryPanelContainer = new JPanel();

        
        layout = new GridBagLayout();
        
        objectAuthTable = new SortableTable(this, "User|132|Group|137|Obj Auth|96|Opr|52|Mgt|56|Exist|48|Alter|43|Ref|43|Read|51|Add|49|Update|55|Delete|48|Execute|56");
        objectAuthTable.setDefaultRenderer(Object.class, iconcellrenderer);


        objectOwnerLabel = new JLabel();
        
        JLabel objectAuthListLabel = new JLabel("Authorization List: ");
        
        objectPrimaryGroupLabel = new JLabel();
        
        objectAuthListButton = new JButton();
        
        objectAuthListButton.setActionCommand("FileAuthList");
        objectAuthListButton.addActionListener(this);
        
        objectPrimaryGroupPanel = new JPanel();
        // Gets the same GridBagLayout that containerPanel uses below; loadObjectAuthority, called
        // next, fills this panel.
        objectPrimaryGroupPanel.setLayout(layout);
        
        // Runs before the section is assembled, so every label, button and panel it writes to must
        // already exist at this point.
        loadObjectAuthority();
        
        
        // Split the panel in two and put the library info at the top, the object info at the bottom
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false);
        
        splitPane.setOneTouchExpandable(true);
        splitPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        
        ComponentAppearanceAttributes attributes = Main.windowState.getComponentAttributes("Authority Properties Panel SplitPane 1");

        // Falls back to 130 pixels when nothing was saved under this key or the saved entry is not
        // split-pane data.
        if(attributes == null || !(attributes instanceof SplitPaneAppearanceAttributes))
            splitPane.setDividerLocation(130);
        else
            splitPane.setDividerLocation(((SplitPaneAppearanceAttributes)attributes).getDividerLocation());
        
        // Since we have docked the table to the top component, set the table size.
        Dimension dim = libraryAuthTable.getPreferredScrollableViewportSize();
        // Only the height is forced, to 70, so the library table keeps its preferred width but
        // starts short in the top half.
        libraryAuthTable.setPreferredScrollableViewportSize(new Dimension(dim.width, 70));
        
        
        splitPane.setTopComponent(libraryPanelContainer);

        JPanel panel = objectAuthTable.createPanel();
		panel.setMinimumSize(new Dimension(panel.getSize().width, 50));

        
        // Create labels and put them in 
        JPanel containerPanel = new JPanel();
                
        JLabel fileLabel = new JLabel("Object Authority");
        fileLabel.setFont(Main.getDialogBoldFontCopy());
        
        containerPanel.setLayout(layout);
        
        // First row: the bold section title, then the edit button, whose REMAINDER width ends the
        // row.
        constraints = new GridBagConstraints();
        constraints.gridwidth = 1;
        constraints.gridheight = GridBagConstraints.RELATIVE;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        layout.setConstraints(fileLabel, constraints);
        containerPanel.add(fileLabel);
        
        JButton editAuthorityButton = new JButton(new EditAuthorityAction(this));

        constraints = new GridBagConstraints();
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.anchor = GridBagConstraints.WEST;
        // An ipady of -5 makes the button 5 pixels shorter than its preferred height, and the
        // 4-pixel top and bottom insets space it from the rows around it.
        constraints.ipady = -5;
        constraints.insets = new Insets(4, 0, 4, 0);
        layout.setConstraints(editAuthorityButton, constraints);
        containerPanel.add(editAuthorityButton);
        
        // Second row, left to right: owner, the "Authorization List: " caption, the primary-group
        // cell, the primary-group authority text, then a blank label whose REMAINDER width closes
        // the row.
        constraints = new GridBagConstraints();
        constraints.gridwidth = 1;
        constraints.gridheight = GridBagConstraints.REMAINDER;
        layout.setConstraints(objectOwnerLabel, constraints);
        containerPanel.add(objectOwnerLabel);
        
        constraints = new GridBagConstraints();
        constraints.gridwidth = 1;
        constraints.gridheight = GridBagConstraints.REMAINDER;
        layout.setConstraints(objectAuthListLabel, constraints);
        containerPanel.add(objectAuthListLabel);

        constraints = new GridBagConstraints();
        constraints.gridwidth = 1;
        constraints.gridheight = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.BOTH;
        layout.setConstraints(objectPrimaryGroupPanel, constraints);
        containerPanel.add(objectPrimaryGroupPanel);
        
        constraints = new GridBagConstraints();
        constraints.gridwidth = 1;
        constraints.gridheight = GridBagConstraints.REMAINDER;
        layout.setConstraints(objectPrimaryGroupLabel, constraints);
        containerPanel.add(objectPrimaryGroupLabel);
        
        constraints = new GridBagConstraints();
        JLabel blankLabel = new JLabel(" ");
        constraints.gridwidth = GridBagConstraints.REMAINDER;  // end row
        constraints.gridheight = GridBagConstraints.REMAINDER;
        layout.setConstraints(blankLabel, constraints);
        containerPanel.add(blankLabel);
        
        // Create a panel container for the section
        JPanel textHolderPanel = new JPanel();
        textHolderPanel.setLayout(new BorderLayout());
        textHolderPanel.add(containerPanel, BorderLayout.NORTH);
        textHolderPanel.add(panel, BorderLayout.CENTER);
        
        
        // Determine where the container goes
        if(showLibrary)
        {
        	splitPane.setBottomComponent(textHolderPanel);
        	this.add(splitPane, BorderLayout.CENTER);
        	
        	
            // This is the Library part, so NORTH with the table on the CENTER
            libraryPanel = new JPanel();
            JLabel panelForLibrary = new JLabel("Library Authority - " + objectRef.getLibrary());
            
            libraryOwnerLabel = new JLabel();
                   
            libraryAuthListLabel = new JLabel("Authorization List: ");
            
            libraryPrimaryGroupLabel = new JLabel();
            
            libraryAuthListButton = new JButton();
            
            libraryAuthListButton.setActionCommand("LibAuthList");
            libraryAuthListButton.addActionListener(this);
            
            panelForLibrary.setFont(Main.getDialogBoldFontCopy());
            
            libraryPrimaryGroupPanel = new JPanel();
            libraryPrimaryGroupPanel.setLayout(layout);
            
        	// Called once its labels, button and panel exist and before layout is replaced below,
        	// so at this moment libraryPrimaryGroupPanel gets the first GridBagLayout.
        	loadLibraryAuthority();
        	
            // A fresh layout for libraryPanel, whose rows mirror the object section's: the title
            // across the top, then owner, caption, primary-group cell, authority text and closing
            // blank.
            layout = new GridBagLayout();
            libraryPanel.setLayout(layout);

            
            constraints = new GridBagConstraints();
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            constraints.gridheight = GridBagConstraints.RELATIVE;
            constraints.weightx = 1.0;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            layout.setConstraints(panelForLibrary, constraints);
            libraryPanel.add(panelForLibrary);
           
            constraints = new GridBagConstraints();
            constraints.gridwidth = 1;
            constraints.gridheight = GridBagConstraints.REMAINDER;
            layout.setConstraints(libraryOwnerLabel, constraints);
            libraryPanel.add(libraryOwnerLabel);
            
            constraints = new GridBagConstraints();
            constraints.gridwidth = 1;
            constraints.gridheight = GridBagConstraints.REMAINDER;
            layout.setConstraints(libraryAuthListLabel, constraints);
            libraryPanel.add(libraryAuthListLabel);
            
            constraints = new GridBagConstraints();
            constraints.gridwidth = 1;
            constraints.gridheight = GridBagConstraints.REMAINDER;
            constraints.fill = GridBagConstraints.BOTH;
            layout.setConstraints(libraryPrimaryGroupPanel, constraints);
            libraryPanel.add(libraryPrimaryGroupPanel);
            
            constraints = new GridBagConstraints();
            constraints.gridwidth = 1;
            constraints.gridheight = GridBagConstraints.REMAINDER;
            layout.setConstraints(libraryPrimaryGroupLabel, constraints);
            libraryPanel.add(libraryPrimaryGroupLabel);
            
            constraints = new GridBagConstraints();
            blankLabel = new JLabel(" ");
            constraints.gridwidth = GridBagConstraints.REMAINDER;  // end row
            constraints.gridheight = GridBagConstraints.REMAINDER;
            layout.setConstraints(blankLabel, constraints);
            libraryPanel.add(blankLabel);
            
            libraryPanelContainer.setLayout(new BorderLayout());
            libraryPanelContainer.add(libraryPanel, BorderLayout.NORTH);
            libraryPanelContainer.add(tableArea, BorderLayout.CENTER);
        	
        }
        else
        {
        	add(textHolderPanel, BorderLayout.CENTER);
        }
        
        
        // A 10-pixel empty margin on every side.
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    
    /**
     * Fetches details of the library itself, addressed by a reference built from the object's
     * library name, "QSYS" and "*LIB". An error result is shown in a dialog and leaves labels and
     * table untouched; a thrown exception is only printed to standard error and skips the steps
     * after it.
     */
    private void loadLibraryAuthority()
    {
        try
        {
        	DetailResult result;

        	ObjectReferenceNew ref = new ObjectReferenceNew(objectRef.getLibrary(), "QSYS", "*LIB");
            result = mainApp.connectionManager.getObjectInfo(system, ref);
            if(result.hasError())
            {
            	MessageDialogs.showException(this, result.getException());
            }
            else
            {
            	libraryOwnerLabel.setText("Owner: " + result.getOwnerName() + "          ");
            	libraryPrimaryGroup = result.getPrimaryGroup();
            	// The substituted "*NONE" selects the plain-text branch below and is also what the
            	// button handler would pass on.
            	if (libraryPrimaryGroup.isEmpty())
            	{
            	    libraryPrimaryGroup = "*NONE";
            	}
	            // Clearing first makes a reload replace the previous text or button instead of
	            // adding a second one; validate at the end lays out the new child.
	            libraryPrimaryGroupPanel.removeAll();
	            libraryPrimaryGroupPanel.invalidate();
	
	            libraryPrimaryGroupPanel.setLayout(layout);
	            constraints = new GridBagConstraints();
	            constraints.gridwidth = GridBagConstraints.REMAINDER;
	            constraints.gridheight = GridBagConstraints.REMAINDER;
	            
	            if (libraryPrimaryGroup.equals("*NONE"))
	            {
	                libraryPrimaryGroupNameLabel = new JLabel(libraryPrimaryGroup);
	                layout.setConstraints(libraryPrimaryGroupNameLabel, constraints);
	                libraryPrimaryGroupPanel.add(libraryPrimaryGroupNameLabel);
		            libraryPrimaryGroupLabel.setText("          Primary Group: " + result.getPrimaryGroupAuthority());
	            }
	            else
	            {
	            	// A real group name becomes the button text, so clicking it opens the
	            	// authorization list panel for this group through actionPerformed.
	            	libraryAuthListButton.setText(libraryPrimaryGroup);
	            	
	            	// Same height trim as the edit button, with a 4-pixel bottom inset.
	            	constraints.ipady = -5;
	            	constraints.insets = new Insets(0, 0, 4, 0);
	                layout.setConstraints(libraryAuthListButton, constraints);
            		libraryPrimaryGroupPanel.add(libraryAuthListButton);
		            libraryPrimaryGroupLabel.setText("          Primary Group: " + result.getPrimaryGroupAuthority());
	            }
	            
	            libraryPrimaryGroupPanel.validate();
	
	            // The library table is filled last, so a failure earlier in this block leaves its
	            // previous rows in place.
	            libraryAuthTable.setRowsFromList((AbstractList)result.getAuthorities());
	            libraryAuthTable.refresh();
            }
        } 
        catch(Exception e)
        {
        	System.err.println(e);
        }
    }

    /**
     * Same steps as loadLibraryAuthority, applied to the object itself, except that the table is
     * filled first and a thrown exception's stack trace is printed.
     */
    private void loadObjectAuthority()
    {

        try
        {
        	DetailResult result;

            result = mainApp.connectionManager.getObjectInfo(system, objectRef);
            if(result.hasError())
            {
            	MessageDialogs.showException(this, result.getException());
            }
            else
            {
	            objectAuthTable.setRowsFromList((AbstractList)result.getAuthorities());
	            objectAuthTable.refresh();
	
	            objectOwnerLabel.setText("Owner: " + result.getOwnerName() + "          ");
	            objectPrimaryGroup = result.getPrimaryGroup();
	            if (objectPrimaryGroup.isEmpty())
	            {
	                objectPrimaryGroup = "*NONE";
	            }
	            objectPrimaryGroupPanel.removeAll();
	            objectPrimaryGroupPanel.invalidate();
	
	            objectPrimaryGroupPanel.setLayout(layout);
	            constraints = new GridBagConstraints();
	            constraints.gridwidth = GridBagConstraints.REMAINDER;
	            constraints.gridheight = GridBagConstraints.REMAINDER;
	            
	            // For example, an empty primary group becomes "*NONE" and shows as text, while a
	            // group such as "GRP1" becomes the label of objectAuthListButton.
	            if ("*NONE".equals(objectPrimaryGroup))
	            {
	                objectPrimaryGroupNameLabel = new JLabel(objectPrimaryGroup);
	                layout.setConstraints(objectPrimaryGroupNameLabel, constraints);
	                objectPrimaryGroupPanel.add(objectPrimaryGroupNameLabel);
	                objectPrimaryGroupLabel.setText("          Primary Group: " + result.getPrimaryGroupAuthority());
	            }
	            else
	            {
	            	objectAuthListButton.setText(objectPrimaryGroup);
	            	
	            	constraints.ipady = -5;
	            	constraints.insets = new Insets(0, 0, 4, 0);
	                layout.setConstraints(objectAuthListButton, constraints);
	            	objectPrimaryGroupPanel.add(objectAuthListButton);
	                objectPrimaryGroupLabel.setText("          Primary Group: " + result.getPrimaryGroupAuthority());
	            }
	            
	            objectPrimaryGroupPanel.validate();
            }
        } 
        catch(Exception e)
        { 
            e.printStackTrace();
        }
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        String action = e.getActionCommand();
        // The busy state brackets the frame creation; the two action commands set in the
        // constructor differ, so at most one frame opens per event.
        Main.setBusy(this, true);
        if(action.equals("LibAuthList"))
        {
        	// Passes the primary group name from the last library load, or "" if none has
        	// succeeded yet.
        	new SurveyorFrame(new AuthListPropertiesPanel(mainApp, system, libraryPrimaryGroup), mainApp, this);
        }
        
        if(action.equals("FileAuthList"))
        {
        	new SurveyorFrame(new AuthListPropertiesPanel(mainApp, system, objectPrimaryGroup), mainApp, this);
        }
        
        Main.setBusy(this, false);
    }

    @Override
    public void release()
    {
    	// Store the divider location so it can be restored later
        SplitPaneAppearanceAttributes attr = new SplitPaneAppearanceAttributes("Authority Properties Panel SplitPane 1");

        attr.setDividerLocation(splitPane.getDividerLocation());
        Main.windowState.saveComponentAttributes(attr);
    }    
    
    @Override
    public void load()
    {
        Main.setBusy(this, true);
    	loadObjectAuthority();
    	// The library labels and panels are null when showLibrary is false, so the library reload
    	// must stay behind this check.
    	if(showLibrary)
    		loadLibraryAuthority();
        Main.setBusy(this, false);
    }

    @Override
    public ActionContext getContext()
    {
        return helper;
    }
    
    @Override
    public void refresh()
    {
    	// Rebuilt on each refresh from the current main app, system and object reference;
    	// getContext hands out this instance.
    	helper = new ActionContext(this.mainApp, this.system, this.objectRef, this);
    }

	
}
