/*
 * A Swing panel that chooses between matching every description ("All") and matching typed text,
 * with an optional match-case box. Both radio buttons sit in one ButtonGroup, and the panel
 * listens to both, so picking Text enables the text field and case box and picking All disables
 * them again. getDescriptionText, getCaseFlag and isAllSelected read the choice back. setCriteria,
 * applyCriteria and reset write it, and setControlsEnabled switches everything while keeping the
 * text controls tied to the Text choice.
 */
package unnamed;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DescriptionPanel extends JPanel implements ItemListener, SearchPanelPart
{
    InputTextField descriptionField;
    JCheckBox matchCaseBox;
    JRadioButton allRadio;
    JPanel textRow;
    JPanel matchRow;
    JRadioButton textRadio;


    public DescriptionPanel()
    {
        setLayout(new GridLayout(4, 1, 0, 0));
        setSize(516, 109);

        allRadio = new JRadioButton();
        allRadio.setText("All");
        allRadio.setActionCommand("All");
        allRadio.setSelected(true);
        allRadio.setBounds(0, 0, 516, 27);
        add(allRadio);

        textRow = new JPanel();
        textRow.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        add(textRow);

        textRadio = new JRadioButton();
        textRadio.setText("Text:");
        textRadio.setActionCommand("Description");
        textRadio.setBounds(0, 0, 126, 25);
        textRow.add(textRadio);

        descriptionField = new InputTextField();
        descriptionField.setColumns(33);
        descriptionField.setMaxLength(50);
        // The field and the box start disabled because All starts selected; itemStateChanged
        // enables them when Text is picked.
        descriptionField.setEnabled(false);
        textRow.add(descriptionField);

        matchRow = new JPanel();
        matchRow.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        matchRow.setBounds(0, 27, 516, 27);
        add(matchRow);

        matchCaseBox = new JCheckBox("Match case?");
        matchCaseBox.setSelected(false);
        matchCaseBox.setEnabled(false);
        matchRow.add(matchCaseBox);

        // The group makes the two radios mutually exclusive, so selecting one deselects the other.
        ButtonGroup group = new ButtonGroup();
        group.add(allRadio);
        group.add(textRadio);

        allRadio.addItemListener(this);
        textRadio.addItemListener(this);

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }


    /**
     * Returns the empty string when All is selected; without match case the text is upper-cased,
     * so "abc" comes back as "ABC".
     */
    public String getDescriptionText()
    {
        if (textRadio.isSelected())
        {
            if (isMatchCase())
            {
                return descriptionField.getText();
            }
            else
            {
                return descriptionField.getText().toUpperCase();
            }
        }
        else
            return "";
    }


    public void setCriteria(String description, boolean matchCase)
    {
        applyCriteria(description, SurveyorUtilities.toYN(matchCase));
    }


    /**
     * description must not be null, since its length is read. An empty description selects All and
     * ignores matchCase. A flag other than "Y" leaves the box as it was rather than clearing it.
     */
    public void applyCriteria(String description, String matchCase)
    {
        if (description.length() != 0)
        {
            textRadio.setSelected(true);
            descriptionField.setText(description);

            if (matchCase.equals("Y"))
                matchCaseBox.setSelected(true);
        }
        else
            allRadio.setSelected(true);
    }


    public boolean isMatchCase()
    {
        if (matchCaseBox.isSelected())
            return true;
        return false;
    }


    /**
     * Gives "" when All is selected, so no case flag goes with an unrestricted description;
     * otherwise it gives the box state through SurveyorUtilities.toYN.
     */
    public String getCaseFlag() {
        if (isAllSelected())
            return "";

        return SurveyorUtilities.toYN(isMatchCase());
    }


    public boolean isAllSelected()
    {
        return allRadio.isSelected();
    }


    /**
     * Resets the panel to default state (All selected, empty text, match case off).
     */
    public void reset() {
        // If Text was selected, this fires itemStateChanged, which disables the field and the box.
        allRadio.setSelected(true);
        descriptionField.setText("");
        matchCaseBox.setSelected(false);
    }


    public String getFieldName()
    {
        return "Description";
    }


    /**
     * true enables the field and box only while the text option is selected, as itemStateChanged
     * does.
     */
    public void setControlsEnabled(boolean enableControls)
    {
        allRadio.setEnabled(enableControls);
        descriptionField.setEnabled(enableControls && textRadio.isSelected());
        matchCaseBox.setEnabled(enableControls && textRadio.isSelected());
        textRadio.setEnabled(enableControls);
    }


    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // DESELECTED events from the other button are ignored, so each switch is handled once, by
        // the newly selected radio.
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
            if (e.getSource() == allRadio)
            {
                descriptionField.setEnabled(false);
                matchCaseBox.setEnabled(false);
                textRow.repaint();
            }
            else
            {
                descriptionField.setEnabled(true);
                // Focus moves into the field so the user can type right after choosing Text.
                descriptionField.requestFocus();
                matchCaseBox.setEnabled(true);
                textRow.repaint();
            }
        }
    }
}
