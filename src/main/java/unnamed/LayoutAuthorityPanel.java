/*
 * Builds a form for adding, editing or viewing one user's layout authority flags and hands the
 * save to AuthoritySaveTask. The constructor creates the user section, four tabs of checkboxes and
 * a button row. It fills the boxes from the given record unless adding, then applies the mode.
 * VIEW disables everything, and a ticked Exclude clears and disables every other flag. OK rejects
 * the layout owner as the selected user and then starts a save task. That task calls back into
 * buildRecord and reads mode, controller, app, system and userCombo directly.
 */
package unnamed;

import com.evtenia.surveyor.FileLayoutAuthorities;
import com.evtenia.surveyor.FileLayoutAuthorityRecord;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class LayoutAuthorityPanel extends BasePanel
      implements ActionListener, ItemListener {
    
    /**
     * ADD skips populating and the last-modified section, EDIT locks the user choice, and VIEW
     * disables every box and turns OK into a close button.
     */
    Mode mode;
    /**
     * Its getMode chooses where the save task writes, and, in EDIT, whether duplicate authorities
     * are carried over in buildRecord.
     */
    LayoutAuthorityListPanel controller;
    
    /**
     * Used as the template for every saved record and for the owner check, so it must be non-null
     * before OK is pressed, even in ADD.
     */
    private FileLayoutAuthorityRecord record;
    
    Main app;
    VDSystem system;
    
    private Vector users;
    EditableComboBox userCombo = null;
    
    JButton okButton;
    JButton cancelButton;
    
    JCheckBox exclude;
    JCheckBox modifyAuthority;
    JCheckBox deleteLayout;
    JCheckBox updateLayout;
    JCheckBox addRecords;
    JCheckBox changeRecords;
    JCheckBox deleteRecords;
    JCheckBox undeleteRecords;
    JCheckBox modifyFilter;
    JCheckBox exportRecords;
    JCheckBox printRecords;
    JCheckBox selectMembers;
    JCheckBox selectFormats;
    JCheckBox openWithoutFilter;
    JCheckBox modifyVisibleFields;
    JCheckBox modifyProtectedFields;
    JCheckBox modifyFilterFields;
    JCheckBox duplicateLayout;
    
//Also enables and selects the modify-field sub-options
    FieldLayoutCheckBox modifyFieldLayout;
    
    /**
     * Order matters: the checkboxes only exist after buildLayoutPanel, so populateFields must
     * follow it. The Exclude listener is added last so that populating and the initial exclude
     * handling do not fire itemStateChanged.
     */
    public LayoutAuthorityPanel(Mode mode,
          LayoutAuthorityListPanel controller,
          FileLayoutAuthorityRecord record, 
          Main app, VDSystem system, Vector users) {
        
        this.mode = mode;
        this.controller = controller;
        
        this.record = record;
      
        this.app = app;
        this.system = system;
      this.users = users;

        setLayout(new BorderLayout(0, 5));
        setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 10));
            
        if(mode == Mode.ADD)
            setSize(371,300);
        
        // buildUserPanel reads record for the selected user in any mode but ADD.
        add(buildUserPanel(), BorderLayout.NORTH);
        add(buildLayoutPanel(), BorderLayout.CENTER);
        add(buildButtonPanel(), BorderLayout.SOUTH);

      //populate the layout fields for editing and viewing
        populateFields();
        
      //if viewing, disable values and quit
        if(this.mode == Mode.VIEW) {
          userCombo.setEnabled(false);
            // Passing true also disables Exclude, so nothing can be changed while viewing.
            setAllEnabled(false, true);
            // Returning here means the Exclude listener is never attached in VIEW.
            return;
        }
        
      // This repeats what itemStateChanged does when Exclude is ticked, because the listener is
      // not attached yet.
      if(exclude.isSelected()) {     
              setAllSelected(false);
              setAllEnabled(false, false);
        }
        
        exclude.addItemListener(this);
      // The user identifies the authority being edited, so it cannot be changed in EDIT.
      if(this.mode == Mode.EDIT)
        userCombo.setEnabled(false);
    }
    
    
    private JPanel buildUserPanel() {
        FormPanel panel =  new FormPanel(2);
        
        TitledBorder tb;
        
        Border outer = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
              "User/Group Information");
    
        Border inner = BorderFactory.createEmptyBorder(0,5,10,5);
        
        // The outer border is kept as a TitledBorder so its title font can be set after the
        // compound border is made.
        Border border = BorderFactory.createCompoundBorder((tb = (TitledBorder)outer), inner);
    
        tb.setTitleFont(Main.getDialogBoldFont());
        
        panel.setBorder(border);
        
        panel.add(new JLabel("User/Group:"));
        userCombo = new EditableComboBox(users);
        panel.add(userCombo);
////if view or edit...select the current user
        if(mode != Mode.ADD) {
          // Selects the record's user so the combo matches the authority shown.
          userCombo.setSelectedItem(record.getUser());
          panel.addComponentAligned(buildLastModifiedPanel(), true);
        }
        
        return panel;
    }
    
    private JPanel buildLastModifiedPanel() {
        JPanel panel = new JPanel(new GridLayout(1, 0));
        FormPanel mod =  new FormPanel(2);
        
        mod.add(new JLabel("Authority Last Modified by User ID:"));
        
        String changeUser = " ";
        String changeTimestamp = "                          ";
        
        if(mode != Mode.ADD) {
          changeUser = record.getChangeUser();
          changeTimestamp = record.getChangeTimestamp();
        }
            
        mod.add(new JLabel(changeUser));
        
        mod.add(new JLabel("Authority Last Modified Time Stamp:"));
        mod.add(new JLabel(changeTimestamp));

        TitledBorder tb;
        
        Border outer = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
              "Last Modified Information");
        Border inner = BorderFactory.createEmptyBorder(0,5,10,5);
        
        Border border = BorderFactory.createCompoundBorder((tb = (TitledBorder)outer), inner);
        tb.setTitleFont(Main.getDialogBoldFont());
        panel.setBorder(border);
        panel.add(mod);
        
        return panel;
    }
    
    
    private JPanel buildLayoutPanel() {
        JPanel panel = new JPanel(new BorderLayout(0, 5));
        
        TitledBorder tb;
        
        Border outer = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
              "Layout Authority");
        Border inner = BorderFactory.createEmptyBorder(0,5,10,5);
        
        Border border = BorderFactory.createCompoundBorder((tb = (TitledBorder)outer), inner);
        tb.setTitleFont(Main.getDialogBoldFont());
        panel.setBorder(border);

        // Deselecting every flag leaves only view access, as the label says.
        JButton none = new JButton("View Only(Deselect All)");
        none.setActionCommand("Deselect");
        none.addActionListener(this);
        
        JButton all = new JButton("Select All");
        all.setActionCommand("Select");
        all.addActionListener(this);
        
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttonPanel.add(all);
        buttonPanel.add(none);
        
      //only show these buttons if not viewing
        if(mode != Mode.VIEW)
            panel.add(buttonPanel, BorderLayout.NORTH);
        
        panel.add(buildTabs(), BorderLayout.CENTER);
        
        return panel;
    }
    
    private JTabbedPane buildTabs() {
        JTabbedPane tabs = new JTabbedPane();
        
        tabs.addTab("Management", buildManagementTab());
        tabs.addTab("Records", buildRecordsTab());
        tabs.addTab("Layout", buildLayoutTab());
        tabs.addTab("Transfer/Select", buildTransferTab());
        
        return tabs;
    }
    
    private JPanel buildManagementTab() {
        FormPanel panel =  new FormPanel(5);
        
        exclude = new JCheckBox("Exclude");
        modifyAuthority = new JCheckBox("Modify Layout Authority");
        deleteLayout = new JCheckBox("Delete Layout");
        updateLayout = new JCheckBox("Update Layout");
        duplicateLayout = new JCheckBox("Duplicate Layout");

            // Blank labels pad the form after the five checkboxes.
            panel.add(exclude);
            panel.add(modifyAuthority);
            panel.add(deleteLayout);
            panel.add(updateLayout);
            panel.add(duplicateLayout);
            panel.add(new JLabel(" "));
            panel.add(new JLabel(" "));
            panel.add(new JLabel(" "));
            panel.add(new JLabel(" "));
            panel.add(new JLabel(" "));

        return panel;
    }
    
    private JPanel buildRecordsTab() {
        FormPanel panel =  new FormPanel(4);
        
        addRecords = new JCheckBox("Add Records");
        changeRecords = new JCheckBox("Change Records");
        deleteRecords = new JCheckBox("Delete Records");
        undeleteRecords = new JCheckBox("Undelete Records");

        panel.add(addRecords);
        panel.add(changeRecords);
        panel.add(deleteRecords);
        panel.add(undeleteRecords);
        panel.add(new JLabel(" "));
        panel.add(new JLabel(" "));
        panel.add(new JLabel(" "));
        panel.add(new JLabel(" "));
        
        return panel;
    }
    
    private JPanel buildLayoutTab() {
        FormPanel panel =  new FormPanel(4);

        modifyFilter = new JCheckBox("Modify Filter");
        // Creating this box only stores the panel reference, so it can be made before the
        // sub-option boxes it controls.
        modifyFieldLayout = new FieldLayoutCheckBox(this, "Modify Field Layout");
        openWithoutFilter = new JCheckBox("Open Without Filter");
        modifyVisibleFields = new JCheckBox("Modify Visible Fields");
        modifyProtectedFields = new JCheckBox("Modify Protected Fields");
        modifyFilterFields = new JCheckBox("Modify Filter Fields");

      //start off disabled
      modifyFieldLayout.setSubFieldsEnabled(false);

        panel.add(modifyFieldLayout);
        panel.add(modifyFilter);
        
        // Each sub-option sits behind a spacer label to show it belongs under Modify Field Layout.
        JPanel modVis = new JPanel(new FlowLayout(FlowLayout.LEFT, 0,0));
        modVis.add(new JLabel("     "));
        modVis.add(modifyVisibleFields);
        panel.add(modVis);
        panel.add(openWithoutFilter);
        
        JPanel cbPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0,0));
        cbPanel.add(new JLabel("     "));
        cbPanel.add(modifyProtectedFields);
        panel.add(cbPanel);
        panel.add(new JLabel(" "));

        JPanel modFilter = new JPanel(new FlowLayout(FlowLayout.LEFT, 0,0));
        modFilter.add(new JLabel("     "));
        modFilter.add(modifyFilterFields);
        panel.add(modFilter);
        panel.add(new JLabel(" "));
        
        return panel;
    }
    
    private JPanel buildTransferTab() {
        FormPanel panel =  new FormPanel(4);
        
        exportRecords = new JCheckBox("Export Records");
        printRecords = new JCheckBox("Print Records");
        selectMembers = new JCheckBox("Select Members");
        selectFormats = new JCheckBox("Select Formats");
        
        panel.add(exportRecords);
        panel.add(printRecords);
        panel.add(selectMembers);
        panel.add(selectFormats);
        panel.add(new JLabel(" "));
        panel.add(new JLabel(" "));
        panel.add(new JLabel(" "));
        panel.add(new JLabel(" "));
        
        return panel;
    }
    
    private JPanel buildButtonPanel() {
        JPanel panel = new JPanel(new EqualWidthRowLayout(5));
        okButton = ButtonFactory.createOkButton(this);
        panel.add(okButton);
        
        if(mode != Mode.VIEW) {
            cancelButton = ButtonFactory.createCancelButton(this);
            panel.add(cancelButton);
        } else {
            //change the ok button to a cancel button
            okButton.setActionCommand("Cancel");
        }
        
        return panel;
    }
    
    private void populateFields() {
    //on Add there is nothing to populate
    if(mode == Mode.ADD)
        return;

        // Exclude's listener is not attached yet, so setting it here does not clear the other
        // boxes.
        exclude.setSelected(record.getFileLayoutAuthorities().isExclude());  
        modifyAuthority.setSelected(record.getFileLayoutAuthorities().isModifyAuthority());  
        deleteLayout.setSelected(record.getFileLayoutAuthorities().isDeleteLayout());  
        updateLayout.setSelected(record.getFileLayoutAuthorities().isUpdateLayout());  
        addRecords.setSelected(record.getFileLayoutAuthorities().isAddRecords());  
        changeRecords.setSelected(record.getFileLayoutAuthorities().isChangeRecords());  
        deleteRecords.setSelected(record.getFileLayoutAuthorities().isDeleteRecords());  
        undeleteRecords.setSelected(record.getFileLayoutAuthorities().isUnDeleteRecords());

    modifyFilter.setSelected(record.getFileLayoutAuthorities().isModifyFilter());  

        // If this changes the box's state, its own listener syncs the sub-options. The three
        // explicit sets below then overwrite their selection with the record's values, leaving
        // only their enabled state from the sync.
        modifyFieldLayout.setSelected(record.getFileLayoutAuthorities().isModifyFieldLayout());

    modifyVisibleFields.setSelected(record.getFileLayoutAuthorities().isModifyVisibleFields());  
    modifyProtectedFields.setSelected(record.getFileLayoutAuthorities().isModifyProtectedFields());  
    modifyFilterFields.setSelected(record.getFileLayoutAuthorities().isModifyFilterFields());
    exportRecords.setSelected(record.getFileLayoutAuthorities().isExportRecords());  
    printRecords.setSelected(record.getFileLayoutAuthorities().isPrintRecords());  
    selectMembers.setSelected(record.getFileLayoutAuthorities().isSelectMembers());  
        selectFormats.setSelected(record.getFileLayoutAuthorities().isSelectFormats());
        openWithoutFilter.setSelected(record.getFileLayoutAuthorities().isOpenWithoutFilter());
        duplicateLayout.setSelected(record.getFileLayoutAuthorities().isDuplicateLayout());
    }
    
    /**
     * Starts from a clone of record and replaces the user, the authorities read from the boxes,
     * and the change user, which is the system's user ID. The save task may call this twice per
     * save.
     */
    final FileLayoutAuthorityRecord buildRecord() {
        FileLayoutAuthorityRecord r = (FileLayoutAuthorityRecord)record.clone();
        r.setUser(userCombo.getSelectedItem().toString());
        r.setFileLayoutAuthorities(buildAuthorities());
        r.setChangeUser(system.getUserID());
  //when editing in controller mode 0, keep the original record's duplicate authorities
        if(controller.getMode() == 0 && mode == Mode.EDIT)
            r.getFileLayoutAuthorities().setDuplicateAuthorities(
                  record.getFileLayoutAuthorities().getDuplicateAuthorities());
        return r;
    }

  /**
   * Exclude takes precedence: when ticked, only the exclude flag is set, and every other flag
   * keeps the new object's default. Example: Exclude ticked with Add Records still ticked gives a
   * record with exclude true and no add-records value from the form.
   */
  private FileLayoutAuthorities buildAuthorities() {
      FileLayoutAuthorities authority = new FileLayoutAuthorities();

      if(exclude.isSelected()) {
          authority.setExclude(true);
      } else {
            authority.setExclude(false);
          authority.setModifyAuthority(modifyAuthority.isSelected());  
          authority.setDeleteLayout(deleteLayout.isSelected());  
          authority.setUpdateLayout(updateLayout.isSelected());  
          authority.setAddRecords(addRecords.isSelected());  
          authority.setChangeRecords(changeRecords.isSelected());  
          authority.setDeleteRecords(deleteRecords.isSelected());  
          authority.setUnDeleteRecords(undeleteRecords.isSelected());  
          authority.setModifyFilter(modifyFilter.isSelected());  
          authority.setModifyFieldLayout(modifyFieldLayout.isSelected());  
          authority.setModifyVisibleFields(modifyVisibleFields.isSelected());  
          authority.setModifyProtectedFields(modifyProtectedFields.isSelected());  
          authority.setModifyFilterFields(modifyFilterFields.isSelected());  
          authority.setExportRecords(exportRecords.isSelected());  
          authority.setPrintRecords(printRecords.isSelected());  
          authority.setSelectMembers(selectMembers.isSelected());  
                authority.setSelectFormats(selectFormats.isSelected());
                authority.setOpenWithoutFilter(openWithoutFilter.isSelected());
                authority.setDuplicateLayout(duplicateLayout.isSelected());  
            }
        return authority;
    }
    
    /**
     * With all false, Exclude stays usable so the user can untick it. Disabling modifyFieldLayout
     * also disables its sub-options through its setEnabled override, so they are not listed here.
     */
    private void setAllEnabled(boolean enabled, boolean all) {
        if(all)
            exclude.setEnabled(enabled);

        modifyAuthority.setEnabled(enabled);
        deleteLayout.setEnabled(enabled);
        updateLayout.setEnabled(enabled);
        addRecords.setEnabled(enabled);
        changeRecords.setEnabled(enabled);
        deleteRecords.setEnabled(enabled);
        undeleteRecords.setEnabled(enabled);
        modifyFilter.setEnabled(enabled);
        modifyFieldLayout.setEnabled(enabled);
        exportRecords.setEnabled(enabled);
        printRecords.setEnabled(enabled);
        selectMembers.setEnabled(enabled);
        selectFormats.setEnabled(enabled);
        openWithoutFilter.setEnabled(enabled);
        duplicateLayout.setEnabled(enabled);

    }
    
    /**
     * Exclude is left untouched. The sub-options follow modifyFieldLayout only through its own
     * listener, which fires only when its selection changes.
     */
    private void setAllSelected(boolean selected) {
        modifyAuthority.setSelected(selected);
        deleteLayout.setSelected(selected);
        updateLayout.setSelected(selected);
        addRecords.setSelected(selected);
        changeRecords.setSelected(selected);
        deleteRecords.setSelected(selected);
        undeleteRecords.setSelected(selected);
        modifyFilter.setSelected(selected);
          modifyFieldLayout.setSelected(selected);
        exportRecords.setSelected(selected);
        printRecords.setSelected(selected);
        selectMembers.setSelected(selected);
        selectFormats.setSelected(selected);
        openWithoutFilter.setSelected(selected);
        duplicateLayout.setSelected(selected);
    }
    
    @Override
    public String getTitle() {
        return mode.getLabel() + " Layout Authority";
    }
    
    @Override
    public void actionPerformed(ActionEvent ev) {
        Object source = ev.getSource();
        
        // In VIEW cancelButton is null, so the OK button is the only way to close.
        if(source == cancelButton || (source == okButton && mode == Mode.VIEW)) {
            SurveyorUtilities.disposeWindow(this);
            return;
        } else if(source == okButton) {
            //the owner already has all authorities
            if(record.getOwner().equals(userCombo.getSelectedItem().toString())) {
                MessageDialogs.showMessage(this, "User Error", 
                    "User " + record.getOwner() + " is the owner of the layout.\n" + 
                    "The owner has ALL layout authorities.", JOptionPane.ERROR_MESSAGE);

                return;
            }

            openSaveTask();
        } else {
            String command = ev.getActionCommand();
            // Both buttons untick Exclude first; if it was ticked, its listener re-enables the
            // other boxes before they are set.
            if(command.equals("Select")) {   
                  exclude.setSelected(false);
                setAllSelected(true);
            } else if(command.equals("Deselect")) {
                  exclude.setSelected(false);
                setAllSelected(false);
            }
        }
    }
    
    private void openSaveTask() {
        // A new task is made for each save, so its result field starts empty each time.
        new AuthoritySaveTask(this).startThread();
    }    

   //exclude means ALL layout authorities are set false
   @Override
   public void itemStateChanged(ItemEvent ev) {
      if(ev.getSource() == exclude) {
         // Ticking Exclude clears and then disables every flag except Exclude itself.
         if(ev.getStateChange() == ItemEvent.SELECTED) {
            setAllSelected(false); 
              setAllEnabled(false, false);
         } else if(ev.getStateChange() == ItemEvent.DESELECTED) {
              // Unticking only re-enables; the flags stay cleared, and the sub-options stay
              // disabled because modifyFieldLayout is unticked.
              setAllEnabled(true, false);
         }
      }
   }

    @Override
    public void handleKey(KeyEvent ke, Component c) {
        if(ke.getKeyCode() == KeyEvent.VK_ENTER) {
          // Enter always presses OK, which closes the window in VIEW and starts a save otherwise.
          okButton.doClick();
        } else if(ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
          //there is no cancel button when viewing
          if(cancelButton != null)
            cancelButton.doClick();
        }
    }
}
