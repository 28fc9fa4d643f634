/*
 * Common frame for filter editing panels: it builds the name field, the library, system and
 * database-folder choices, the help buttons and the finish and cancel buttons. The criteria area,
 * listeners, validation and saving are left to subclasses through abstract hooks. createComponents
 * must run before createBasicDetailsPanel or createLayoutPanel, and createNamePanel before
 * loadFilter or setFieldsEnabled, because those fields stay null until then. Clicks arrive in
 * actionPerformed as command strings: finishing goes to the subclass's finish, cancelling closes
 * the window, and the four help commands open HelpDialog. In VIEW mode the panel offers only a
 * button that closes it.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.search.SearchFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * Base class for the filter editing panels
 */
public abstract class FilterDialogPanel extends BasePanel implements ActionListener
{
    /**
     * Created only by createNamePanel, so loadFilter and setFieldsEnabled need that call first.
     */
    protected InputTextField nameField;

    /**
     * These radio and check box fields stay null until createComponents runs.
     */
    protected JRadioButton allLibrariesButton = null;
    protected JRadioButton selectLibraryButton = null;

    protected JRadioButton allSystemsButton = null;
    protected JRadioButton selectSystemButton = null;

    protected JCheckBox showUnderDatabaseCheck = null;
    protected JButton detailHelpButton, libraryHelpButton, systemHelpButton, databaseFolderHelpButton;

    protected JButton finishButton;
    protected JButton cancelButton;

    protected JRadioButton lowDetailButton = null;
    protected JRadioButton highDetailButton = null;

    protected FilterMode mode;
    protected Main main;

    /**
     * When true, the details panel also holds the low/high detail choice and its help button.
     */
    boolean compact = false;
    public boolean modified = false;

    public FilterDialogPanel(FilterMode mode, Main main)
    {
        // Defaults to the non-compact layout.
        this(mode, main, false);
    }

    public FilterDialogPanel(FilterMode mode, Main main, boolean compact)
    {
        this.mode = mode;
        this.main = main;
        this.compact = compact;
        setLayout(new BorderLayout(0, 5));
        setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
    }

    public JPanel createNamePanel()
    {
        JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The field is 25 columns wide, and setMaxLength receives the same 25.
        nameField = new InputTextField(25);
        nameField.setMaxLength(25);
        namePanel.add(new JLabel("Filter Name: "));
        namePanel.add(nameField);
        return namePanel;
    }

    public JPanel createLayoutPanel()
    {
        JPanel layoutPanel = new JPanel(new BorderLayout(0, 5));
        // Basic details go on top, the subclass's criteria fill the middle and the buttons sit at
        // the bottom; the "North", "Center" and "South" strings are BorderLayout's constraint
        // names.
        layoutPanel.add(createBasicDetailsPanel(), "North");
        layoutPanel.add(createCriteriaPanel(), "Center");
        layoutPanel.add(createButtonPanel(), "South");
        return layoutPanel;
    }

    public JPanel createBasicDetailsPanel()
    {
        JPanel leftPanel = new JPanel(new BorderLayout());
        // The groups make each pair mutually exclusive; they are built from fields set by
        // createComponents, which must therefore run first.
        ButtonGroup libGroup = new ButtonGroup();
        libGroup.add(allLibrariesButton);
        libGroup.add(selectLibraryButton);
        ButtonGroup sysGroup = new ButtonGroup();
        sysGroup.add(allSystemsButton);
        sysGroup.add(selectSystemButton);
        // Compact mode requests four rows and places the detail pair first, while the normal
        // layout requests three.
        int rows = 4;
        if (!compact)
        {
            rows = 3;
        }
        FormPanel leftSide = new FormPanel(rows);
        FormPanel rightSide = new FormPanel(rows);
        if (compact)
        {
            leftSide.add(lowDetailButton);
            leftSide.add(highDetailButton);
            rightSide.add(detailHelpButton);
            // Empty labels fill the right column where the left entry has no help button of its
            // own.
            rightSide.add(new JLabel(""));
        }
        leftSide.add(allLibrariesButton);
        leftSide.add(selectLibraryButton);
        leftSide.add(allSystemsButton);
        leftSide.add(selectSystemButton);
        leftSide.addComponentAligned(showUnderDatabaseCheck, true);
        leftPanel.add(leftSide, "West");
        rightSide.add(libraryHelpButton);
        rightSide.add(new JLabel(""));
        rightSide.add(systemHelpButton);
        rightSide.add(new JLabel(""));
        rightSide.add(databaseFolderHelpButton);
        rightSide.add(new JLabel(""));
        leftPanel.add(rightSide, "Center");
        TitledBorder titledBorder = new TitledBorder("Basic Filter Details");
        titledBorder.setTitleFont(Main.getDialogBoldFont());
        leftPanel.setBorder(BorderFactory.createTitledBorder(titledBorder));
        return leftPanel;
    }

    private JPanel createButtonPanel()
    {
        JPanel buttonPanel = new JPanel(new EqualWidthRowLayout(5));
        // One button serves both cases. Outside VIEW its command is "Finished", so actionPerformed
        // calls finish; in VIEW it is "Cancel", so it only closes the window. No cancel button is
        // made in VIEW mode, and handleKey checks for that null.
        finishButton = ButtonFactory.createOkButton(this);
        buttonPanel.add(finishButton);
        if (mode != FilterMode.VIEW)
        {
            cancelButton = ButtonFactory.createCancelButton(this);
            buttonPanel.add(cancelButton);
            finishButton.setActionCommand("Finished");
        }
        else
        {
            finishButton.setActionCommand("Cancel");
        }
        return buttonPanel;
    }

    public JPanel createCriteriaPanel()
    {
        JPanel criteriaPanel = new JPanel(new BorderLayout());
        // getCriteriaComponent is a subclass hook, and it is called each time this panel is built.
        criteriaPanel.add(getCriteriaComponent(), "Center");
        TitledBorder titledBorder = new TitledBorder("Filter Criteria");
        titledBorder.setTitleFont(Main.getDialogBoldFont());
        criteriaPanel.setBorder(BorderFactory.createTitledBorder(titledBorder));
        return criteriaPanel;
    }

    protected abstract void initCriteria();

    protected abstract void initListeners();

    protected abstract void setDetailsEnabled(boolean enabled);

    protected abstract void finish();

    protected abstract Component getSizeReference();

    protected abstract Component getCriteriaComponent();

    protected abstract ItemListener getItemListener();

    protected abstract void loadFilterDetails(SearchFilter filter);

    protected void createComponents()
    {
        // Both detail buttons are marked selected before they join the group; ButtonGroup.add
        // keeps the first selected member and clears later ones, so Low Detail starts selected.
        lowDetailButton = new JRadioButton();
        lowDetailButton.setText("Low Detail");
        lowDetailButton.setSelected(true);
        highDetailButton = new JRadioButton();
        highDetailButton.setText("High Detail");
        highDetailButton.setSelected(true);
        ButtonGroup detailGroup = new ButtonGroup();
        detailGroup.add(lowDetailButton);
        detailGroup.add(highDetailButton);
        allLibrariesButton = new JRadioButton("All Libraries");
        selectLibraryButton = new JRadioButton("Select Library Below");
        allSystemsButton = new JRadioButton("All Systems");
        selectSystemButton = new JRadioButton("Select System Below");
        // All Systems and All Libraries always get the item listener, but the two "select" buttons
        // get it only outside VIEW mode.
        allSystemsButton.addItemListener(getItemListener());
        showUnderDatabaseCheck = new JCheckBox("Show under Database Folder");
        // initListeners runs after the radios and the check box exist but before the help buttons
        // are created, so a subclass can wire up the former here but not the latter.
        initListeners();
        detailHelpButton = new JButton("Help");
        // Help1 to Help4 become showHelp(1) to showHelp(4) in actionPerformed, matching
        // HelpDialog's four texts.
        detailHelpButton.setActionCommand("Help1");
        detailHelpButton.addActionListener(this);
        libraryHelpButton = new JButton("Help");
        libraryHelpButton.setActionCommand("Help2");
        libraryHelpButton.addActionListener(this);
        systemHelpButton = new JButton("Help");
        systemHelpButton.setActionCommand("Help3");
        systemHelpButton.addActionListener(this);
        databaseFolderHelpButton = new JButton("Help");
        databaseFolderHelpButton.setActionCommand("Help4");
        databaseFolderHelpButton.addActionListener(this);
        // getSizeReference is a subclass hook, so the component it returns must already exist when
        // createComponents runs.
        detailHelpButton.setPreferredSize(SurveyorUtilities.combinedPreferredSize(getSizeReference(), (Component) detailHelpButton));
        libraryHelpButton.setPreferredSize(SurveyorUtilities.combinedPreferredSize(getSizeReference(), (Component) libraryHelpButton));
        systemHelpButton.setPreferredSize(SurveyorUtilities.combinedPreferredSize(getSizeReference(), (Component) systemHelpButton));
        databaseFolderHelpButton.setPreferredSize(SurveyorUtilities.combinedPreferredSize(getSizeReference(), (Component) databaseFolderHelpButton));
        allLibrariesButton.addItemListener(this.getItemListener());
        if (mode != FilterMode.VIEW)
        {
            selectLibraryButton.addItemListener(this.getItemListener());
            selectSystemButton.addItemListener(this.getItemListener());
        }
    }

    protected void setFieldsEnabled(boolean isEnabled)
    {
        nameField.setEnabled(isEnabled);
        lowDetailButton.setEnabled(isEnabled);
        highDetailButton.setEnabled(isEnabled);
        allLibrariesButton.setEnabled(isEnabled);
        selectLibraryButton.setEnabled(isEnabled);
        allSystemsButton.setEnabled(isEnabled);
        selectSystemButton.setEnabled(isEnabled);
        showUnderDatabaseCheck.setEnabled(isEnabled);
        // The help, finish and cancel buttons are left unchanged; setDetailsEnabled lets the
        // subclass switch its own criteria controls.
        setDetailsEnabled(isEnabled);
    }

    protected void loadFilter(SearchFilter filter)
    {
        nameField.setText(filter.getFilterName());
        // Selecting one radio of each pair clears the other through its group, and the subclass
        // then fills its criteria from the same filter.
        if (filter.isAllLibraries())
        {
            allLibrariesButton.setSelected(true);
        }
        else
        {
            selectLibraryButton.setSelected(true);
        }
        if (filter.isAllSystems())
        {
            allSystemsButton.setSelected(true);
        }
        else
        {
            selectSystemButton.setSelected(true);
        }
        showUnderDatabaseCheck.setSelected(filter.isShowInDatabaseNode());
        loadFilterDetails(filter);
    }

    protected void close()
    {
        SurveyorUtilities.disposeWindow(this);
    }

    protected void showBlankNameError()
    {
        MessageDialogs.showError(this, "Filter Name must not be blank.");
    }

    protected void showDuplicateError(String filterName)
    {
        MessageDialogs.showError(this, "Filter " + filterName + " already exists.");
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        String eventSource = event.getActionCommand();
        // Commands are matched exactly, and unknown commands fall through and do nothing.
        if (eventSource.equals("Finished"))
        {
            finish();
        }
        else if (eventSource.equals("Cancel") || eventSource.equals("OK"))
        {
            close();
        }
        else if (eventSource.equals("Help1"))
        {
            showHelp(1);
        }
        else if (eventSource.equals("Help2"))
        {
            showHelp(2);
        }
        else if (eventSource.equals("Help3"))
        {
            showHelp(3);
        }
        else if (eventSource.equals("Help4"))
        {
            showHelp(4);
        }
    }

    @Override
    public JButton getDefaultButton()
    {
        return null;
    }

    @Override
    public void handleKey(KeyEvent event, Component focusComponent)
    {
        // Enter clicks the finish button, which in VIEW mode just closes.
        if (event.getKeyCode() == KeyEvent.VK_ENTER)
        {
            finishButton.doClick();
        }
        else
        {
            // The cancel button only exists outside of view mode
            if (event.getKeyCode() == KeyEvent.VK_ESCAPE && cancelButton != null)
            {
                cancelButton.doClick();
            }
        }
    }

    public void showHelp(int selectedLabel)
    {
        // The number picks which help text HelpDialog shows; a number outside 1 to 4 gives an
        // empty page.
        HelpDialog helpDialog = new HelpDialog(this, selectedLabel);
        PanelDialog.showFor(this, helpDialog, true);
    }

}
