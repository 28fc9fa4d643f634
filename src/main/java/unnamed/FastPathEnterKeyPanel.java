/*
 * Lets the user choose which fast-path action the Enter key runs, and stores that choice in
 * VDPrefs as a button name. createContentPanel builds twelve radio buttons, one for each action
 * button made by FastPathPanel, and puts them all in one ButtonGroup. initialize then selects the
 * radio whose name matches the saved preference, and refresh writes the selected radio's name
 * back. The group exists only after createContentPanel or createOptionsPanel has run, so
 * initialize and refresh both depend on that call coming first.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDPrefs;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class FastPathEnterKeyPanel extends PanelBase
{

    /**
     * Holds all twelve options, and initialize and refresh walk it by enumeration, so a radio
     * added to the panel but not to this group would never be read or saved.
     */
    private ButtonGroup optionGroup;
    private JRadioButton editOption;
    private JRadioButton propertiesOption;
    private JRadioButton exportOption;
    private JRadioButton runSqlOption;
    private JRadioButton ftpOption;
    private JRadioButton customCommandOption;
    private JRadioButton groupOption;
    private JRadioButton customSubmitOption;
    private JRadioButton genSqlOption;
    private JRadioButton maintainOption;
    private JRadioButton genDdsOption;
    private JRadioButton closeOption;

    /**
     * The option fields stay null until createOptionsPanel builds them.
     */
    public FastPathEnterKeyPanel(VDPrefs prefs)
    {
        super(prefs);
        editOption = null;
        propertiesOption = null;
        exportOption = null;
        runSqlOption = null;
        ftpOption = null;
        customCommandOption = null;
        groupOption = null;
        customSubmitOption = null;
        genSqlOption = null;
        maintainOption = null;
        genDdsOption = null;
        closeOption = null;
    }

    @Override
    public JPanel createContentPanel()
    {
        JPanel contentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        contentPanel.add(createOptionsPanel());
        return contentPanel;
    }

    public JPanel createOptionsPanel()
    {
        TitledBorder optionsBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Select function for Enter key");
        optionsBorder.setTitleFont(Main.getDialogBoldFont());
        // Zero rows with two columns lets the grid grow as needed: the twelve option rows fill six
        // grid rows left to right, with Properties beside Edit, Export beside Run SQL, and so on.
        JPanel optionsPanel = new JPanel(new GridLayout(0, 2, 0, 0));
        optionsPanel.setBorder(optionsBorder);
        // These buttons get null listeners and are never added to a container here; they only
        // supply the text, icon and name that each option reuses.
        JButton propertiesButton = FastPathPanel.createPropertiesButton(null);
        JButton editButton = FastPathPanel.createEditButton((ActionListener) null);
        JButton exportButton = FastPathPanel.createExportButton(null);
        JButton runSQLButton = FastPathPanel.createRunSqlButton(null);
        JButton ftpButton = FastPathPanel.createFtpButton(null);
        JButton customCommandButton = FastPathPanel.createCustomCommandButton(null);
        JButton groupButton = FastPathPanel.createGroupButton(null);
        JButton customSubmitButton = FastPathPanel.createCustomSubmitButton(null);
        JButton genSQLButton = FastPathPanel.createGenSqlButton(null);
        JButton maintainButton = FastPathPanel.createMaintainButton(null);
        JButton genDdsButton = FastPathPanel.createGenDdsButton(null);
        JButton closeButton = FastPathPanel.createCloseButton(null);
        // Each label's icon and text are left aligned.
        JLabel propLbl = new JLabel(propertiesButton.getText(), propertiesButton.getIcon(), SwingConstants.LEFT);
        JLabel editLbl = new JLabel(editButton.getText(), editButton.getIcon(), SwingConstants.LEFT);
        JLabel exportLbl = new JLabel(exportButton.getText(), exportButton.getIcon(), SwingConstants.LEFT);
        JLabel runSQLLbl = new JLabel(runSQLButton.getText(), runSQLButton.getIcon(), SwingConstants.LEFT);
        JLabel ftpLbl = new JLabel(ftpButton.getText(), ftpButton.getIcon(), SwingConstants.LEFT);
        JLabel customLbl = new JLabel(customCommandButton.getText(), customCommandButton.getIcon(), SwingConstants.LEFT);
        JLabel groupLbl = new JLabel(groupButton.getText(), groupButton.getIcon(), SwingConstants.LEFT);
        JLabel customSubmitLbl = new JLabel(customSubmitButton.getText(), customSubmitButton.getIcon(), SwingConstants.LEFT);
        JLabel genSQLLbl = new JLabel(genSQLButton.getText(), genSQLButton.getIcon(), SwingConstants.LEFT);
        JLabel maintainLbl = new JLabel(maintainButton.getText(), maintainButton.getIcon(), SwingConstants.LEFT);
        JLabel genDdsLbl = new JLabel(genDdsButton.getText(), genDdsButton.getIcon(), SwingConstants.LEFT);
        JLabel closeLbl = new JLabel(closeButton.getText(), closeButton.getIcon(), SwingConstants.LEFT);
        // The radio buttons carry no text, only the matching action button's name, and that name
        // is the value refresh saves and initialize compares.
        propertiesOption = new JRadioButton();
        propertiesOption.setName(propertiesButton.getName());
        editOption = new JRadioButton();
        editOption.setName(editButton.getName());
        exportOption = new JRadioButton();
        exportOption.setName(exportButton.getName());
        runSqlOption = new JRadioButton();
        runSqlOption.setName(runSQLButton.getName());
        ftpOption = new JRadioButton();
        ftpOption.setName(ftpButton.getName());
        customCommandOption = new JRadioButton();
        customCommandOption.setName(customCommandButton.getName());
        groupOption = new JRadioButton();
        groupOption.setName(groupButton.getName());
        customSubmitOption = new JRadioButton();
        customSubmitOption.setName(customSubmitButton.getName());
        genSqlOption = new JRadioButton();
        genSqlOption.setName(genSQLButton.getName());
        maintainOption = new JRadioButton();
        maintainOption.setName(maintainButton.getName());
        genDdsOption = new JRadioButton();
        genDdsOption.setName(genDdsButton.getName());
        closeOption = new JRadioButton();
        closeOption.setName(closeButton.getName());
        optionGroup = new ButtonGroup();
        optionGroup.add(propertiesOption);
        optionGroup.add(editOption);
        optionGroup.add(exportOption);
        optionGroup.add(runSqlOption);
        optionGroup.add(ftpOption);
        optionGroup.add(customCommandOption);
        optionGroup.add(groupOption);
        optionGroup.add(customSubmitOption);
        optionGroup.add(genSqlOption);
        optionGroup.add(maintainOption);
        optionGroup.add(genDdsOption);
        optionGroup.add(closeOption);
        optionsPanel.add(createOptionRow(propertiesOption, propLbl));
        optionsPanel.add(createOptionRow(editOption, editLbl));
        optionsPanel.add(createOptionRow(exportOption, exportLbl));
        optionsPanel.add(createOptionRow(runSqlOption, runSQLLbl));
        optionsPanel.add(createOptionRow(ftpOption, ftpLbl));
        optionsPanel.add(createOptionRow(customCommandOption, customLbl));
        optionsPanel.add(createOptionRow(groupOption, groupLbl));
        optionsPanel.add(createOptionRow(customSubmitOption, customSubmitLbl));
        optionsPanel.add(createOptionRow(genSqlOption, genSQLLbl));
        optionsPanel.add(createOptionRow(maintainOption, maintainLbl));
        optionsPanel.add(createOptionRow(genDdsOption, genDdsLbl));
        optionsPanel.add(createOptionRow(closeOption, closeLbl));
        return optionsPanel;
    }

    /**
     * Puts a text-less radio next to its label; clicking the label does not toggle the radio, only
     * the radio itself does.
     */
    private JPanel createOptionRow(JRadioButton button, JLabel labelObject)
    {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(button);
        panel.add(labelObject);
        return panel;
    }

    @Override
    public void initialize()
    {
        String enterKey = prefs.getFastPathEnterKey();
        // A null or empty preference selects Properties as the default, while a saved name that
        // matches no option leaves every radio unselected.
        if (enterKey != null && enterKey.length() > 0)
        {
            Enumeration<AbstractButton> options = optionGroup.getElements();
            while (options.hasMoreElements())
            {
                AbstractButton button = options.nextElement();
                // Names are compared exactly, case included, against each radio's name.
                if (enterKey.equals(button.getName()))
                {
                    button.setSelected(true);
                }
            }
        }
        else
        {
            propertiesOption.setSelected(true);
        }
    }

    @Override
    public void refresh()
    {
        // With nothing selected the loop writes nothing and the stored preference stays as it was;
        // otherwise the one selected name overwrites it.
        Enumeration<AbstractButton> options = optionGroup.getElements();
        while (options.hasMoreElements())
        {
            AbstractButton button = options.nextElement();
            if (button.isSelected())
            {
                prefs.setFastPathEnterKey(button.getName());
            }
        }
    }
}
