/*
 * Lets the user choose which journal entry types to retrieve, either all of them or a custom mix
 * of add, update and delete, and turns that choice into a short code string. The All and Custom
 * radio buttons share a button group. itemStateChanged reacts to them by enabling or disabling the
 * three check boxes and resetting their ticks. getEntryCodes reads the current state, and
 * setEntryCodes restores a saved string by selecting Custom first, which relies on that listener
 * clearing the boxes before the listed codes are ticked again.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

class JournalEntriesPanel extends JPanel implements ItemListener {
    JRadioButton allEntriesButton;
    JRadioButton customEntriesButton;

    JCheckBox addCheckBox;
    JCheckBox updateCheckBox;
    JCheckBox deleteCheckBox;

    final RetrieveJournalDialog dialog;

    JournalEntriesPanel(RetrieveJournalDialog dialog) {
        super(new GridLayout(2, 1));
        this.dialog = dialog;

        TitledBorder titledBorder = new TitledBorder("Entries");
        titledBorder.setTitleFont(Main.getFontFor(this));

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        allEntriesButton = new JRadioButton("All");
        allEntriesButton.setSelected(true);
        allEntriesButton.addItemListener(this);
        customEntriesButton = new JRadioButton("Custom");
        customEntriesButton.addItemListener(this);

        ButtonGroup bg = new ButtonGroup();
        bg.add(allEntriesButton);
        bg.add(customEntriesButton);

        panel.add(allEntriesButton);
        panel.add(customEntriesButton);

        JPanel entryTypesRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        addCheckBox = new JCheckBox("Add", true);
        updateCheckBox = new JCheckBox("Update", true);
        deleteCheckBox = new JCheckBox("Delete", true);
        // The boxes start ticked but disabled to match the preselected All button, because the
        // listener only runs on later changes.
        setCheckBoxesEnabled(false);

        entryTypesRow.add(addCheckBox);
        entryTypesRow.add(updateCheckBox);
        entryTypesRow.add(deleteCheckBox);

        add(panel);
        add(entryTypesRow);

        setBorder(titledBorder);
    }

    private void setAllSelected(boolean selected) {
        addCheckBox.setSelected(selected);
        updateCheckBox.setSelected(selected);
        deleteCheckBox.setSelected(selected);
    }

    private void setCheckBoxesEnabled(boolean enabled) {
        addCheckBox.setEnabled(enabled);
        updateCheckBox.setEnabled(enabled);
        deleteCheckBox.setEnabled(enabled);
    }

    public String getEntryCodes() {
        // All returns an empty string, meaning no filter. Custom builds letters in fixed A, U, D
        // order, so Add and Delete ticked gives "AD", and nothing ticked also gives "".
        String entries = "";

        if (allEntriesButton.isSelected()) {
            return entries;
        }

        if (customEntriesButton.isSelected()) {
            if (addCheckBox.isSelected()) entries = "A";
            if (updateCheckBox.isSelected()) entries += "U";
            if (deleteCheckBox.isSelected()) entries += "D";
        }

        return entries;
    }

    public void setEntryCodes(String entries) {
        // A blank string leaves the panel as it is. Otherwise selecting Custom fires
        // itemStateChanged, which unticks every box, so only letters found in the string end up
        // ticked: "UD" ticks Update and Delete.
        if (!SurveyorUtilities.isBlank(entries)) {
            customEntriesButton.setSelected(true);
            if (entries.indexOf('A') > -1) {
                addCheckBox.setSelected(true);
            }
            if (entries.indexOf('U') > -1) {
                updateCheckBox.setSelected(true);
            }
            if (entries.indexOf('D') > -1) {
                deleteCheckBox.setSelected(true);
            }
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();

        // Deselect events are ignored, because the newly chosen button fires its own SELECTED. All
        // ticks every box and locks them; Custom unlocks them and starts with none ticked.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            if (source == allEntriesButton) {
                setCheckBoxesEnabled(false);
                setAllSelected(true);
            } else if (source == customEntriesButton) {
                setCheckBoxesEnabled(true);
                setAllSelected(false);
            }
        }
    }
}
