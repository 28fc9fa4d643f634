/*
 * Check boxes for IFS read and write access and for the display, create, change and delete share
 * authorities, linked by itemStateChanged into a chain. Selecting read enables write and the share
 * boxes, and clearing it clears and disables them; create, change and delete likewise follow
 * display. The set methods change selection and enabled state directly, and because
 * JCheckBox.setSelected fires item events, selecting or clearing read or display through them also
 * runs that chain.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

public class IfsAuthorityPanel extends JPanel implements ItemListener {

    //IFS
    private JCheckBox readAccessBox;
    private JCheckBox writeAccessBox;
    //Share Authority
    private JCheckBox displayBox;
    private JCheckBox createBox;
    private JCheckBox changeBox;
    private JCheckBox deleteBox;

    final UserAccessDialog owner;


    IfsAuthorityPanel(UserAccessDialog d) {
        super();
        owner = d;
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(buildPanel());
    }

    private JPanel buildPanel() {
        JPanel sharePanel = new JPanel(new BorderLayout());

        JPanel ifsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Listeners are attached to read, write and display only; create, change and delete change
        // nothing else when toggled.
        readAccessBox = new JCheckBox("IFS Read Access");
        readAccessBox.addItemListener(this);
        writeAccessBox = new JCheckBox("IFS Write Access");
        writeAccessBox.addItemListener(this);
        ifsPanel.add(readAccessBox);
        ifsPanel.add(writeAccessBox);

        JPanel sharePrivPanel = new FormPanel(2);
        CompoundBorder compoundBorder = BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(
                        BorderFactory.createEtchedBorder(),
                        "IFS Share Authority"),
                BorderFactory.createEmptyBorder(0, 5, 10, 5));
        // The titled outer border is read back from the compound border so its title font can be
        // set from Main.getFontFor(this).
        TitledBorder compoundTitle = (TitledBorder)
                compoundBorder.getOutsideBorder();
        compoundTitle.setTitleFont(Main.getFontFor(this));
        sharePrivPanel.setBorder(compoundBorder);

        displayBox = new JCheckBox("Display");
        displayBox.addItemListener(this);
        createBox = new JCheckBox("Create");
        changeBox = new JCheckBox("Change");
        deleteBox = new JCheckBox("Delete");

        sharePrivPanel.add(displayBox);
        sharePrivPanel.add(createBox);
        sharePrivPanel.add(changeBox);
        sharePrivPanel.add(deleteBox);
        sharePanel.add(ifsPanel, BorderLayout.NORTH);
        sharePanel.add(sharePrivPanel, BorderLayout.CENTER);

        return sharePanel;
    }

    public boolean isReadAccess() {
        return readAccessBox.isSelected();
    }

    public boolean isWriteAccess() {
        return writeAccessBox.isSelected();
    }

    public void setReadAccess(boolean selected) {
        readAccessBox.setSelected(selected);
    }

    public void setWriteAccess(boolean selected) {
        writeAccessBox.setSelected(selected);
    }


    public boolean isDisplay() {
        return displayBox.isSelected();
    }

    public boolean isCreate() {
        return createBox.isSelected();
    }

    public boolean isChange() {
        return changeBox.isSelected();
    }

    public boolean isDelete() {
        return deleteBox.isSelected();
    }

    public void setDisplay(boolean selected) {
        displayBox.setSelected(selected);
    }

    public void setCreate(boolean selected) {
        createBox.setSelected(selected);
    }

    public void setChange(boolean selected) {
        changeBox.setSelected(selected);
    }

    public void setDelete(boolean selected) {
        deleteBox.setSelected(selected);
    }

    public void setIfsEnabled(boolean isEnabled) {
        readAccessBox.setEnabled(isEnabled);
        writeAccessBox.setEnabled(isEnabled);
        setShareEnabled(isEnabled);
    }

    public void setIfsSelected(boolean isSelected) {
        readAccessBox.setSelected(isSelected);
        writeAccessBox.setSelected(isSelected);
        setShareSelected(isSelected);
    }

    /**
     * Selection is applied before enabled state because selecting read or display fires
     * itemStateChanged, which changes enabled flags; setting enabled last makes isEnabled decide
     * the final enabled state of every box. setShareAccess then repeats the share part in the same
     * order.
     */
    public void setAccess(boolean isSelected, boolean isEnabled) {
        setIfsSelected(isSelected);
        setIfsEnabled(isEnabled);
        setShareAccess(isSelected, isEnabled);
    }

    public void setShareEnabled(boolean isEnabled) {
        displayBox.setEnabled(isEnabled);
        createBox.setEnabled(isEnabled);
        changeBox.setEnabled(isEnabled);
        deleteBox.setEnabled(isEnabled);
    }

    public void setSubShareEnabled(boolean isEnabled) {
        //The display box is left as it is; only the boxes depending on it change
        createBox.setEnabled(isEnabled);
        changeBox.setEnabled(isEnabled);
        deleteBox.setEnabled(isEnabled);
    }

    public void setShareSelected(boolean isSelected) {
        displayBox.setSelected(isSelected);
        createBox.setSelected(isSelected);
        changeBox.setSelected(isSelected);
        deleteBox.setSelected(isSelected);
    }

    public void setShareAccess(boolean isSelected, boolean isEnabled) {
        setShareSelected(isSelected);
        setShareEnabled(isEnabled);
    }

    /**
     * Read is always enabled; write and all four share boxes follow whether read is selected.
     * Unlike itemStateChanged, this enables create, change and delete even when display is clear.
     */
    public void refreshEnabled() {
        readAccessBox.setEnabled(true);
        if (readAccessBox.isSelected()) {
            writeAccessBox.setEnabled(true);
            setShareEnabled(true);
        }
        else {
            writeAccessBox.setEnabled(false);
            setShareEnabled(false);
        }

    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        Object source = event.getSource();

        // Only the read and display boxes lead anywhere here; events from other sources, including
        // the write box, fall through with no effect.
        if (source == readAccessBox) {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                writeAccessBox.setEnabled(true);
                setShareEnabled(true);
                // The share boxes are first all enabled, then create, change and delete are
                // narrowed back to follow display, so selecting read while display is clear leaves
                // them disabled.
                setSubShareEnabled(displayBox.isSelected());
            }
            else if (event.getStateChange() == ItemEvent.DESELECTED) {
                writeAccessBox.setSelected(false);
                writeAccessBox.setEnabled(false);
                // Clearing display here fires this method again for the display box, which clears
                // the boxes under it; setShareAccess then disables all four.
                setShareAccess(false, false);
            }
        }
        else if (source == displayBox) {
            if (event.getStateChange() == ItemEvent.SELECTED)
                setSubShareEnabled(true);
            else if (event.getStateChange() == ItemEvent.DESELECTED) {
                // Create, change and delete are cleared before being disabled, so no disabled box
                // stays selected once display is off.
                createBox.setSelected(false);
                changeBox.setSelected(false);
                deleteBox.setSelected(false);
                setSubShareEnabled(false);
            }
        }

    }
}
