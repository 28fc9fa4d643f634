/*
 * Table type choice for a database file search. Five radios pick a preset, and a custom row of
 * five checks shows which file classes that preset covers. Presets tick and lock the checks,
 * Custom clears and unlocks them, and each radio change sets the dialog's table type. Moving to or
 * from Tables Advanced also swaps the tab set of the DB files tab pane and locks the
 * include-indexes box. writeTo and readFrom copy the choice to and from an
 * SQLSearchReferenceDBFiles.
 */
package unnamed;

import com.evtenia.surveyor.search.sql.SQLSearchPanelTableType;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceDBFiles;
import com.evtenia.surveyor.search.sql.SearchType;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class TableTypePanel extends JPanel implements ItemListener,
    SearchPanelPart {
  JRadioButton allRadio;
  JRadioButton tablesRadio;
  JRadioButton viewsRadio;
  JRadioButton customRadio;
  JRadioButton tablesAdvancedRadio;
  JCheckBox includeIndexes;
  JCheckBox tablesCheck;
  JCheckBox physicalsCheck;
  JCheckBox sourceCheck;
  JCheckBox viewsCheck;
  JCheckBox logicalsCheck;
  final SqlSearchPanel dialog;

  TableTypePanel(SqlSearchPanel dialog)
  {
    super(new GridLayout(
              2,
              1));
    this.dialog = dialog;
    add(buildTypePanel());
    add(buildCustomPanel());
    allRadio.addItemListener(this);
    // allRadio's listener is attached before it is selected, so construction runs the All branch:
    // every check ticked and disabled, and the table type set to ALL_DB.
    allRadio.setSelected(true);
    tablesRadio.addItemListener(this);
    tablesAdvancedRadio.addItemListener(this);
    viewsRadio.addItemListener(this);
    customRadio.addItemListener(this);
  }

  private JPanel buildTypePanel()
  {
    JPanel typeRadiosPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    allRadio = new JRadioButton("All");
    tablesRadio = new JRadioButton("Tables");
    tablesAdvancedRadio = new JRadioButton("Tables Advanced");
    viewsRadio = new JRadioButton("Views");
    customRadio = new JRadioButton("Custom");

    ButtonGroup typeRadiosGroup = new ButtonGroup();
    typeRadiosGroup.add(allRadio);
    typeRadiosGroup.add(tablesRadio);
    typeRadiosGroup.add(tablesAdvancedRadio);
    typeRadiosGroup.add(viewsRadio);
    typeRadiosGroup.add(customRadio);

    includeIndexes = new JCheckBox("Include Indexes?");
    typeRadiosPanel.add(allRadio);
    typeRadiosPanel.add(tablesRadio);
    typeRadiosPanel.add(tablesAdvancedRadio);
    typeRadiosPanel.add(viewsRadio);
    typeRadiosPanel.add(customRadio);
    typeRadiosPanel.add(includeIndexes);

    return typeRadiosPanel;
  }

  private JPanel buildCustomPanel()
  {
    JPanel customPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    dialog.setTitledBorder("Custom",customPanel);
    tablesCheck = new JCheckBox("Tables");
    physicalsCheck = new JCheckBox("Physicals");
    sourceCheck = new JCheckBox("Source files");
    viewsCheck = new JCheckBox("Views");
    logicalsCheck = new JCheckBox("Logicals");
    customPanel.add(tablesCheck);
    customPanel.add(physicalsCheck);
    customPanel.add(sourceCheck);
    customPanel.add(viewsCheck);
    customPanel.add(logicalsCheck);
    return customPanel;
  }

  public SQLSearchPanelTableType getTableType()
  {
    // With no radio selected, the result falls back to ALL_DB.
    if (allRadio.isSelected())
      return SQLSearchPanelTableType.ALL_DB;
    else if (tablesRadio.isSelected())
      return SQLSearchPanelTableType.TABLE_LOW_DETAIL;
    else if (tablesAdvancedRadio.isSelected())
      return SQLSearchPanelTableType.TABLE_HIGH_DETAIL;
    else if (viewsRadio.isSelected())
      return SQLSearchPanelTableType.VIEWS;
    else if (customRadio.isSelected())
      return SQLSearchPanelTableType.CUSTOM;
    else
      return SQLSearchPanelTableType.ALL_DB;
  }

  public void writeTo(SQLSearchReferenceDBFiles ref)
  {
    ref.setTableType(getTableType());
    ref.setIncludeIndexes(includeIndexes.isSelected());
    // The five custom flags are written only for CUSTOM; for presets they are left unset on the
    // reference.
    if (ref.getTableType()==SQLSearchPanelTableType.CUSTOM)
    {
      ref.setCustomTables(tablesCheck.isSelected());
      ref.setCustomPhysicals(physicalsCheck.isSelected());
      ref.setCustomSource(sourceCheck.isSelected());
      ref.setCustomLogicals(logicalsCheck.isSelected());
      ref.setCustomViews(viewsCheck.isSelected());
    }
  }

  public void readFrom(SQLSearchReferenceDBFiles ref)
  {
    // Include indexes is only ever turned on here, never cleared, so a false stored value leaves
    // the box as it was.
    if (ref.isIncludeIndexes())
    {
      includeIndexes.setSelected(true);
    }

    if (ref.getTableType()==SQLSearchPanelTableType.ALL_DB)
    {
      allRadio.setSelected(true);
    } else if (ref.getTableType()==SQLSearchPanelTableType.TABLE_LOW_DETAIL)
    {
      tablesRadio.setSelected(true);
    } else if (ref.getTableType()==SQLSearchPanelTableType.TABLE_HIGH_DETAIL)
    {
      tablesAdvancedRadio.setSelected(true);
    } else if (ref.getTableType()==SQLSearchPanelTableType.VIEWS)
    {
      viewsRadio.setSelected(true);
    } else if (ref.getTableType()==SQLSearchPanelTableType.CUSTOM)
    {
      // Selecting Custom first clears all checks through setPresetMode(false), so the checks set
      // below survive.
      customRadio.setSelected(true);
      if (ref.isCustomTables())
      {
        tablesCheck.setSelected(true);
      }
      if (ref.isCustomPhysicals())
      {
        physicalsCheck.setSelected(true);
      }
      if (ref.isCustomLogicals())
      {
        logicalsCheck.setSelected(true);
      }
      if (ref.isCustomSource())
      {
        sourceCheck.setSelected(true);
      }
      if (ref.isCustomViews())
      {
        viewsCheck.setSelected(true);
      }
    }
  }

  /**
   * A true preset ticks and disables all five checks; false clears and enables them, as Custom
   * needs.
   */
  private void setPresetMode(boolean preset)
  {
    boolean selected;
    boolean enabled;
    if (preset)
    {
      selected=true;
      enabled=false;
    } else
    {
      selected=false;
      enabled=true;
    }

    setChecksSelected(selected);
    setChecksEnabled(enabled);
  }

  /**
   * Used by both Tables and Tables Advanced: Tables, Physicals and Source files stay ticked, while
   * Views and Logicals are dropped.
   */
  private void selectTablesAdvanced()
  {
    setPresetMode(true);
    viewsCheck.setSelected(false);
    logicalsCheck.setSelected(false);
  }

  /**
   * Used for Views: after ticking everything it clears Tables, Physicals and Source files, leaving
   * Views and Logicals ticked.
   */
  private void selectTablesOnly()
  {
    setPresetMode(true);
    tablesCheck.setSelected(false);
    physicalsCheck.setSelected(false);
    sourceCheck.setSelected(false);
  }

  private void setChecksSelected(boolean selected)
  {
    tablesCheck.setSelected(selected);
    physicalsCheck.setSelected(selected);
    sourceCheck.setSelected(selected);
    viewsCheck.setSelected(selected);
    logicalsCheck.setSelected(selected);
  }

  private void setChecksEnabled(boolean enabled)
  {
    tablesCheck.setEnabled(enabled);
    physicalsCheck.setEnabled(enabled);
    sourceCheck.setEnabled(enabled);
    viewsCheck.setEnabled(enabled);
    logicalsCheck.setEnabled(enabled);
  }

  /**
   * High detail shows the extra table tabs and clears and locks include indexes; low detail
   * restores the base tabs and unlocks it. Only this path calls refreshTableType; the other radio
   * branches just set the type.
   */
  private void setAdvancedDetail(boolean highDetail)
  {
    if (highDetail)
    {
      useHighDetail();
      dialog.setTableType(SQLSearchPanelTableType.TABLE_HIGH_DETAIL);
      includeIndexes.setSelected(false);
      includeIndexes.setEnabled(false);
    } else
    {
      useLowDetail();
      dialog.setTableType(SQLSearchPanelTableType.TABLE_LOW_DETAIL);
      includeIndexes.setEnabled(true);
    }
    dialog.refreshTableType();
  }

  /**
   * The DB files tab pane is found in dialog.typePanels by its search type index.
   */
  private void useHighDetail()
  {
    ((DbFilesSearchTabs) dialog.typePanels[SearchType.DBFILES.getIndex()]).
        showTableTabs();
  }

  private void useLowDetail()
  {
    ((DbFilesSearchTabs) dialog.typePanels[SearchType.DBFILES.getIndex()]).
        restoreBaseTabs();
  }

  /**
   * ButtonGroup deselects the old radio before selecting the new one. Switching from Tables
   * Advanced to Views, the advanced radio's DESELECTED event runs setAdvancedDetail(false), which
   * restores the base tabs and sets TABLE_LOW_DETAIL. The Views radio's SELECTED event then ticks
   * Views and Logicals and sets VIEWS, which is the final type.
   */
  public void itemStateChanged(ItemEvent e)
  {
    Object source = e.getSource();
    if (e.getStateChange() == ItemEvent.SELECTED)
    {
      if (source == allRadio)
      {
        setPresetMode(true);
        dialog.setTableType(SQLSearchPanelTableType.ALL_DB);
      } else if ( (source == tablesRadio) ||
          (source == tablesAdvancedRadio))
      {
        selectTablesAdvanced();
        // Both table radios share the same check preset; only the advanced one also changes the
        // tabs and the detail level.
        if (source == tablesAdvancedRadio)
        {
          setAdvancedDetail(true);
        } else
        {
          dialog.setTableType(SQLSearchPanelTableType.TABLE_LOW_DETAIL);
        }
      } else if (source == viewsRadio)
      {
        selectTablesOnly();
        dialog.setTableType(SQLSearchPanelTableType.VIEWS);
      } else if (source == customRadio)
      {
        setPresetMode(false);
        dialog.setTableType(SQLSearchPanelTableType.CUSTOM);
      }
    } else
    {
      if (source == tablesAdvancedRadio)
      {
        if (e.getStateChange()==ItemEvent.DESELECTED)
        {
          setAdvancedDetail(false);
        }
      }
    }
  }

  public void reset()
  {
    // If Tables Advanced was selected, selecting All deselects it, and its listener restores the
    // base tabs and re-enables include indexes before the box is cleared.
    allRadio.setSelected(true);
    includeIndexes.setSelected(false);
  }

  public void setFieldsEnabled(boolean enabled)
  {
    allRadio.setEnabled(enabled);
    tablesRadio.setEnabled(enabled);
    viewsRadio.setEnabled(enabled);
    customRadio.setEnabled(enabled);
    tablesAdvancedRadio.setEnabled(enabled);
    // Include indexes stays locked while Tables Advanced is selected, and the checks unlock only
    // under Custom, matching the state the listener sets.
    includeIndexes.setEnabled(enabled && !tablesAdvancedRadio.isSelected());
    setChecksEnabled(enabled && customRadio.isSelected());
  }
}
