/*
 * Shows the statement-type radio buttons and the Use AS checkbox, turns the selected radio into a
 * type code from 0 to 3 or a keyword, and reacts to changes with one shared ItemListener. A radio
 * that is switched off is remembered. When the new radio is selected after the clause card exists,
 * the user is asked to confirm. A refusal restores the remembered radio, while consent or the
 * absence of a clause card triggers applyChange. applyChange switches the table selector's
 * selection mode, marks the clause tabs stale, resets the wizard's state and rebuilds the preview.
 * The checkbox, after its own confirmation, applies or clears table aliases and sets the format's
 * upper-case flag to match.
 */
package unnamed;

import com.evtenia.surveyor.sql.DBTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

class StatementTypePanel extends JPanel
    implements ItemListener
{

    StatementTypePanel(SqlWizard wz, boolean allowModify)
    {
        super(new BorderLayout());
        selectRadio = null;
        insertRadio = null;
        updateRadio = null;
        deleteRadio = null;
        useAsCheckBox = null;
        lastSelectedRadio = null;
        wizard = wz;
        this.allowModify = allowModify;
        buildLayout();
    }

    private void buildLayout()
    {
        setBorder(BorderFactory.createTitledBorder("Statement Type/Options"));
        TitledBorder typeBorder = BorderFactory.createTitledBorder("Statement Type");
        JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 0));
        typePanel.setBorder(typeBorder);
        ButtonGroup typeGroup = new ButtonGroup();
        selectRadio = new JRadioButton("Select", true);
        insertRadio = new JRadioButton("Insert");
        updateRadio = new JRadioButton("Update");
        deleteRadio = new JRadioButton("Delete");
        selectRadio.setFocusPainted(false);
        insertRadio.setFocusPainted(false);
        updateRadio.setFocusPainted(false);
        deleteRadio.setFocusPainted(false);
        // Without modify permission, Select is the only type the user can pick.
        if(!allowModify)
        {
            insertRadio.setEnabled(false);
            updateRadio.setEnabled(false);
            deleteRadio.setEnabled(false);
        }
        selectRadio.addItemListener(this);
        insertRadio.addItemListener(this);
        updateRadio.addItemListener(this);
        deleteRadio.addItemListener(this);
        typeGroup.add(selectRadio);
        typeGroup.add(insertRadio);
        typeGroup.add(updateRadio);
        typeGroup.add(deleteRadio);
        selectRadio.setToolTipText("Builds Select Statement");
        insertRadio.setToolTipText("Builds Insert Statement");
        updateRadio.setToolTipText("Builds Update Statement");
        deleteRadio.setToolTipText("Builds Delete Statement");
        typePanel.add(selectRadio);
        typePanel.add(insertRadio);
        typePanel.add(updateRadio);
        typePanel.add(deleteRadio);
        TitledBorder optionsBorder = BorderFactory.createTitledBorder("Options");
        JPanel optionsPanel = new JPanel(new GridLayout(1, 1));
        optionsPanel.setBorder(optionsBorder);
        useAsCheckBox = new JCheckBox("Use AS");
        useAsCheckBox.addItemListener(this);
        useAsCheckBox.setToolTipText("<html><body>Example: select * from table <font color=\"#0033FF\" >AS</font> tbl</body></html>");
        optionsPanel.add(useAsCheckBox);
        optionsPanel.add(Box.createHorizontalStrut(5));
        add(typePanel, "Center");
        add(optionsPanel, "East");
    }

    /**
     * Returns 0 (select) when no radio is selected, which keeps every caller on the select path.
     */
    public int getStatementType()
    {
        if(selectRadio.isSelected())
            return 0;
        if(insertRadio.isSelected())
            return 1;
        if(updateRadio.isSelected())
            return 2;
        if(deleteRadio.isSelected())
            return 3;
        else
            return 0;
    }

    public String getStatementKeyword()
    {
        String keyword = "";
        if(selectRadio.isSelected())
            keyword = "SELECT ";
        else
        if(insertRadio.isSelected())
            keyword = "INSERT ";
        else
        if(updateRadio.isSelected())
            keyword = "UPDATE ";
        else
        if(deleteRadio.isSelected())
            keyword = "DELETE ";
        // A non-empty keyword gets the format's newline appended after its trailing space. An
        // empty keyword stays empty.
        if(keyword.length() > 0)
            keyword = keyword + wizard.getSqlFormat().getNewline();
        return keyword;
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // For Use AS, the listener is removed while the dialog is up so that setSelected does not
        // re-enter this method.
        if(e.getSource() == useAsCheckBox)
        {
            DBTable tbl = wizard.getFirstTable();
            // With no table selected, the checkbox change takes effect visually, but no aliases or
            // format flag change.
            if(tbl == null)
            {
                return;
            } else
            {
                useAsCheckBox.removeItemListener(this);
                if(JOptionPane.showConfirmDialog(wizard, "Changing the Alias option will reset current SQL statment.\nContinue?", "Alias Change Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION)
                {
                    // Turning the option off clears aliases and turning it on applies them, with
                    // the upper-case format flag following.
                    if(e.getStateChange() == ItemEvent.DESELECTED)
                    {
                        wizard.clearAliases();
                        useAsCheckBox.setSelected(false);
                        wizard.getSqlFormat().setUpperCase(false);
                    } else
                    if(e.getStateChange() == ItemEvent.SELECTED)
                    {
                        wizard.applyAliases();
                        useAsCheckBox.setSelected(true);
                        wizard.getSqlFormat().setUpperCase(true);
                    }
                    applyChange();
                } else
                {
                    // On refusal, the checkbox is put back to the state it had before the click.
                    // Because the listener is detached, this does not fire again.
                    useAsCheckBox.setSelected(e.getStateChange() == ItemEvent.DESELECTED);
                }
                useAsCheckBox.addItemListener(this);
                return;
            }
        }
        // In Swing's ButtonGroup, the old button reports DESELECTED before the new one reports
        // SELECTED, so lastSelectedRadio holds the previous choice by the time the selection is
        // handled.
        if(e.getStateChange() == ItemEvent.DESELECTED)
        {
            lastSelectedRadio = (JRadioButton)e.getSource();
        } else
        if(e.getStateChange() == ItemEvent.SELECTED)
        {
            if(wizard.clausePanel != null)
            {
                if(JOptionPane.showConfirmDialog(wizard, "Changing the Statement Type will reset current SQL statment.\nContinue?", "Statement Change Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
                    revertSelection();
                else
                    applyChange();
            } else
            {
                applyChange();
            }
            // Use AS is available only for select and delete. This runs after a revert as well, so
            // it follows whichever radio ends up selected.
            useAsCheckBox.setEnabled(selectRadio.isSelected() || deleteRadio.isSelected());
        }
    }

    /**
     * All four listeners are removed while the previous radio is reselected, so the restore
     * neither prompts again nor calls applyChange. It relies on lastSelectedRadio having been set
     * by the preceding DESELECTED event.
     */
    public void revertSelection()
    {
        selectRadio.removeItemListener(this);
        insertRadio.removeItemListener(this);
        updateRadio.removeItemListener(this);
        deleteRadio.removeItemListener(this);
        lastSelectedRadio.setSelected(true);
        selectRadio.addItemListener(this);
        insertRadio.addItemListener(this);
        updateRadio.addItemListener(this);
        deleteRadio.addItemListener(this);
    }

    /**
     * The clause panel is marked stale before the preview is rebuilt, so buildSql falls back to
     * "*" and FROM instead of reading tabs built for the old type.
     */
    private void applyChange()
    {
        updateTableSelector();
        if(wizard.clausePanel != null)
            wizard.clausePanel.setStale(true);
        wizard.resetSql();
        if(getStatementType() == 1)
            ;
        wizard.updateSqlText();
    }

    private void updateTableSelector()
    {
        // Every type except select is limited to single selection, and the selector's mode is
        // refreshed at once. Select only turns multi-selection back on.
        if(getStatementType() != 0)
        {
            wizard.tableSelector.setMultiSelect(false);
            wizard.tableSelector.updateSelectionMode();
        } else
        {
            wizard.tableSelector.setMultiSelect(true);
        }
    }

    private JRadioButton selectRadio;
    private JRadioButton insertRadio;
    private JRadioButton updateRadio;
    private JRadioButton deleteRadio;
    private JCheckBox useAsCheckBox;
    private JRadioButton lastSelectedRadio;
    private boolean allowModify;
    final SqlWizard wizard;
}
