/*
 * Builds the header form of a picker dialog around a shared UserSelectionPanel, in one of three
 * modes chosen by the int passed in: 0 for adding users and groups, 1 for choosing an owner, 2 for
 * choosing a primary group. Each mode puts its own form in the north and the selection panel in
 * the center, and modes 1 and 2 switch that panel to single selection. Callers read the typed name
 * through getEnteredName and the revoke choice through isRevokeSelected. Mode 2 also switches the
 * panel to its groups view, which release switches back.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

class AuthorityPickerPanel extends BasePanel
{
    private String objectName;
    private String currentOwner;
    private int mode;
    private InputTextField nameField = null;
    private JCheckBox revokeCheckBox = null;
    /**
     * The selection panel this picker is built around; mode 2 switches it to the groups view and
     * release switches it back to the users view.
     */
    final UserSelectionPanel wizard;

    public AuthorityPickerPanel(UserSelectionPanel selectionPanel, int mode, String name)
    {
        this(selectionPanel, mode, name, null);
    }

    public AuthorityPickerPanel(UserSelectionPanel selectionPanel, int mode, String name, String owner)
    {
        super(new BorderLayout(5, 5));
        wizard = selectionPanel;
        objectName = name;
        this.mode = mode;
        currentOwner = owner;
        // A mode other than 0, 1 or 2 sets no name and adds no north form, so nameField stays
        // null.
        if (mode == 0)
        {
            setName("Add Users and Groups - " + selectionPanel.system.getSystem());
            initUserPanel();
        } else
        if (mode == 1)
        {
            setName("Select Owner - " + selectionPanel.system.getSystem());
            initOwnerPanel();
            selectionPanel.setSingleSelection();
        } else
        if (mode == 2)
        {
            setName("Select Primary Group - " + selectionPanel.system.getSystem());
            initPrimaryGroupPanel();
            selectionPanel.setSingleSelection();
            selectionPanel.showGroupsView();
        }
        add(selectionPanel, "Center");
    }

    private void initUserPanel()
    {
        add(createPickerPanel(false), "North");
    }

    private void initOwnerPanel()
    {
        add(createOwnerPanel(), "North");
    }

    private void initPrimaryGroupPanel()
    {
        add(createPrimaryGroupPanel(), "North");
    }

    private JPanel createObjectPanel()
    {
        FormPanel formPanel;

        formPanel = new FormPanel(1);
        formPanel.setBorder(BorderFactory.createEtchedBorder());
        formPanel.add(new JLabel("  Object: "));
        JLabel objectNameLabel = new JLabel("  " + objectName);
        // Only reached when objectName is non-null, as createPickerPanel checks. Names over 35
        // characters get a tooltip, and the HTML wrapper makes the "<br>" separators passed to
        // splitIntoChunks render as line breaks.
        if (objectName.length() > 35)
        {
            String chunkedName = SurveyorUtilities.splitIntoChunks(objectName, 80, "<br>");
            objectNameLabel.setToolTipText("<html><p>" + chunkedName + "</p></html>");
        }
        formPanel.add(objectNameLabel);
        return formPanel;
    }

    private JPanel createRevokePanel(String kind)
    {
        // Left-aligned, with no gaps.
        JPanel revokePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        revokePanel.setBorder(BorderFactory.createEtchedBorder());
        String text = "Revoke current " + kind + " authority";
        // Kept in a field so isRevokeSelected can read it; only modes 1 and 2 create it.
        revokeCheckBox = new JCheckBox(text);
        revokePanel.add(revokeCheckBox);
        return revokePanel;
    }

    private JPanel createPickerPanel(boolean groupsOnly)
    {
        // One column with as many rows as are added, so each sub-panel becomes a full-width row of
        // equal height.
        JPanel pickerPanel = new JPanel(new GridLayout(0, 1));
        JPanel instructionRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        String instruction;
        if (groupsOnly)
        {
            instruction = "  Enter Group name or select from tree below.  ";
        } else
        {
            instruction = "  Enter User/Group name or select from tree below.  ";
        }
        JLabel instructionLabel = new JLabel(instruction);
        instructionLabel.setFont(Main.getFontFor(instructionLabel));
        instructionRow.add(instructionLabel);
        JPanel nameRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        nameField = new InputTextField(10);
        nameField.setMaxLength(10);
        nameField.setCaseMode(1);
        String nameLabel;
        if (groupsOnly)
        {
            nameLabel = "  Group:  ";
        } else
        {
            nameLabel = "  User or Group:  ";
        }
        nameRow.add(new JLabel(nameLabel));
        nameRow.add(nameField);
        // Row order is the object panel (only when a name was given), the instruction row, then
        // the name row; the owner and primary-group forms insert into this order by index.
        if (objectName != null)
        {
            pickerPanel.add(createObjectPanel());
        }
        pickerPanel.add(instructionRow);
        pickerPanel.add(nameRow);
        return pickerPanel;
    }

    public String getEnteredName()
    {
        // Trimmed, so " ABC " comes back as "ABC".
        return nameField.getText().trim();
    }

    private JPanel createOwnerPanel()
    {
        JPanel panel = createPickerPanel(false);
        // Index 1 puts the current-owner row second: after the object panel when one exists,
        // otherwise between the instruction row and the name row. Index -1 appends the revoke row
        // last.
        panel.add(new JLabel("  Current Owner: " + getCurrentOwner()), 1);
        panel.add(createRevokePanel("owner"), -1);
        return panel;
    }

    private JPanel createPrimaryGroupPanel()
    {
        JPanel panel = createPickerPanel(true);
        // Same arrangement as the owner form, but the field is labelled for groups and the value
        // shown is the owner string passed to the constructor.
        panel.add(new JLabel("  Current Primary Group: " + getCurrentOwner()), 1);
        panel.add(createRevokePanel("primary group"), -1);
        return panel;
    }

    public int getMode()
    {
        return mode;
    }

    public String getCurrentOwner()
    {
        return currentOwner;
    }

    public boolean isRevokeSelected()
    {
        // Mode 0 never creates the check box, so it reports false there.
        if (revokeCheckBox != null)
        {
            return revokeCheckBox.isSelected();
        } else
        {
            return false;
        }
    }

    @Override
    public Dimension getPreferredSize()
    {
        Dimension dimension = super.getPreferredSize();
        // Caps only the width at 325 pixels and keeps the height; a preferred 400 x 300 becomes
        // 325 x 300, while a width of 280 stays 280.
        int maxWidth = 325;
        return new Dimension(dimension.width <= maxWidth ? dimension.width : maxWidth, dimension.height);
    }

    @Override
    public void handleKey(KeyEvent keyevent, Component component)
    {
        // Enter and Escape act like the wizard's Select and Cancel buttons.
        if (keyevent.getKeyCode() == KeyEvent.VK_ENTER)
        {
            wizard.clickSelect();
        } else
        if (keyevent.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            wizard.clickCancel();
        }
    }

    @Override
    public void release()
    {
        // The selection panel is shared, so the groups view set by the constructor for mode 2 is
        // undone here; other modes changed no view.
        if (getMode() == 2)
        {
            wizard.showUsersView();
        }
    }

}
