/*
 * Builds the panel for choosing an object's authorization list: it shows the object and its
 * current list, fills a combo box with *NONE plus the lists found on the system, and records the
 * choice when OK is pressed. AuthListTask shows it modally and reads getSelectedList after the
 * window closes, so the result exists only once the dialog is gone. Properties opens a nested
 * dialog for the chosen list, and Enter and Escape click OK and Cancel.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceSearch;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

class AuthListDialog extends BasePanel implements ActionListener {

    JComboBox authListCombo;
    JButton okButton;
    JButton cancelButton;
    Font font = null;
    /**
     * Stays null on Cancel or when the window is closed; AuthListTask treats null as no change.
     */
    String selectedList = null;
    final AuthorityEditor dialog;

    public AuthListDialog(AuthorityEditor editor) {
        super(new BorderLayout(5, 5));
        this.dialog = editor;
        this.setName("Select Authorization List - " + editor.context.getSystem().getSystem());
        this.font = Main.getFontFor(this);
        this.add(this.createTopPanel(), "North");
        this.add(this.createCenterPanel(), "Center");
        this.add(this.createButtonPanel(), "South");
    }

    private JPanel createTopPanel() {
        JPanel panel = new JPanel(new GridLayout(0, 1));
        panel.add(this.createObjectPanel());
        panel.add(this.createCurrentPanel());
        return panel;
    }

    private JPanel createCenterPanel() {
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEtchedBorder());
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        String[] lists = this.searchAuthLists();
        // searchAuthLists returns null when the lookup throws, which leaves *NONE as the only
        // choice.
        if (lists == null) this.authListCombo = new JComboBox();
        else this.authListCombo = new JComboBox(lists);
        // *NONE is inserted at index 0 so it is always offered first, even when no lists were
        // found.
        this.authListCombo.insertItemAt("*NONE", 0);
        // Preselects the current list; for a non-editable JComboBox a value not in the items
        // leaves the selection unchanged.
        this.authListCombo.setSelectedItem(this.dialog.authListField.getText());
        row.add(new DialogLabel(this, "Authorization List: "));
        row.add(this.authListCombo);
        JButton propertiesButton = new JButton("Properties");
        propertiesButton.addActionListener(this);
        propertiesButton.setActionCommand("Properties");
        row.add(propertiesButton);
        panel.add(row, "Center");
        panel.add(new JLabel(" "), "South");
        return panel;
    }

    private JPanel createObjectPanel() {
        FormPanel panel = new FormPanel(1);
        panel.setBorder(BorderFactory.createEtchedBorder());
        panel.add(new DialogLabel(this, " Object: "));
        JLabel objectLabel = new JLabel("  " + this.dialog.getObjectPathAndType());
        // Paths over 35 characters also get a tooltip with the full text, cut by splitIntoChunks
        // at width 80 with <br> separators so the HTML tooltip wraps.
        if (this.dialog.getObjectPathAndType().length() > 35) {
            String wrapped = SurveyorUtilities.splitIntoChunks(this.dialog.getObjectPathAndType(), 80, "<br>");
            objectLabel.setToolTipText("<html><p>" + wrapped + "</p></html>");
        }

        panel.add(objectLabel);
        return panel;
    }

    private JPanel createCurrentPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
        panel.add(new DialogLabel(this, "  Current Authorization List: "));
        panel.add(new JLabel(this.dialog.authListField.getText()));
        return panel;
    }

    private JPanel createButtonPanel() {
        JPanel panel = new JPanel(new EqualWidthRowLayout(5));
        panel.setBorder(BorderFactory.createEmptyBorder(20, 5, 5, 5));
        this.okButton = ButtonFactory.createOkButton(this);
        this.cancelButton = ButtonFactory.createCancelButton(this);
        panel.add(this.okButton);
        panel.add(this.cancelButton);
        return panel;
    }

    private String[] searchAuthLists() {
        String[] lists = null;
        // The search asks for *AUTL objects, using *ALL and QSYS as its criteria.
        ObjectReferenceSearch search = new ObjectReferenceSearch("*ALL", "QSYS", "*AUTL", "");

        try {
            lists = this.dialog.context.getMain().connectionManager.findObjects(this.dialog.context.getSystem(), search);
        } catch (Exception e) {
            // A failure is only printed; lists stays null and the caller falls back to an empty
            // combo.
            e.printStackTrace();
        }

        return lists;
    }

    public String getSelectedList() {
        return this.selectedList;
    }

    private void setSelectedList(String list) {
        this.selectedList = list;
    }

    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        int maxWidth = 305;
        int width;
        // Caps the width at 305 while keeping the preferred height; example: a preferred 420x200
        // becomes 305x200, and 250x200 is returned unchanged.
        if (size.width > maxWidth) width = maxWidth;
        else width = size.width;
        return new Dimension(width, size.height);
    }

    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        if (command.equals("Cancel")) {
            SwingUtilities.windowForComponent(this).dispose();
        } else if (command.equals("Properties")) {
            String listName = this.authListCombo.getSelectedItem().toString();
            // *NONE names no list, so Properties does nothing for it.
            if (!"*NONE".equals(listName))
                new PanelDialog(this.dialog, new AuthListPropertiesPanel(this.dialog.context.getMain(), this.dialog.context.getSystem(), listName), true);
        } else if (command.equals("OK")) {
            // OK stores the chosen item, which may be *NONE, before closing the window.
            this.setSelectedList(this.authListCombo.getSelectedItem().toString());
            SwingUtilities.windowForComponent(this).dispose();
        }

    }

    public void handleKey(KeyEvent event, Component component) {
        // Enter presses OK and Escape presses Cancel.
        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
            this.okButton.doClick();
        } else if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.cancelButton.doClick();
        }

    }

    /**
     * Empty: releasing the panel does no cleanup.
     */
    public void release() {
    }
}
