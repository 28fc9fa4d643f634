/*
 * Index type choice for an SQL search: a basic or advanced detail radio and a unique-only box.
 * Radio changes are pushed straight to the dialog's table type. Moving to or from the advanced
 * radio also adds or removes the Date tab on the indexes tab pane held in dialog.typePanels.
 */
package unnamed;

import com.evtenia.surveyor.search.sql.SQLSearchPanelTableType;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceIndexes;
import com.evtenia.surveyor.search.sql.SearchType;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class IndexTypePanel extends JPanel implements ItemListener,
    SearchPanelPart {
  JRadioButton lowDetailRadio;
  JRadioButton highDetailRadio;
  JCheckBox uniqueCheck;
  final SqlSearchPanel dialog;

  public IndexTypePanel(SqlSearchPanel dialog)
  {
    super(new FlowLayout(FlowLayout.LEFT));
    this.dialog = dialog;
    lowDetailRadio = new JRadioButton("Indexes");
    highDetailRadio = new JRadioButton("Indexes Advanced");

    uniqueCheck = new JCheckBox("Unique only");

    lowDetailRadio.addItemListener(this);
    // The listener is attached before this selection, so itemStateChanged runs during
    // construction; the dialog's setTableType and refreshTableType must already work at this
    // point.
    lowDetailRadio.setSelected(true);

    highDetailRadio.addItemListener(this);
    ButtonGroup bg = new ButtonGroup();
    bg.add(lowDetailRadio);
    bg.add(highDetailRadio);
    add(lowDetailRadio);
    add(highDetailRadio);
    add(uniqueCheck);
  }

  public void writeTo(SQLSearchReferenceIndexes ref)
  {
    ref.setUniqueOnly(uniqueCheck.isSelected());
    ref.setTableType(getTableType());
  }

  /**
   * The detail type selects the matching radio; for the unique flag only a true value changes
   * the box.
   */
  public void readFrom(SQLSearchReferenceIndexes ref)
  {
    if (ref.getTableType() == SQLSearchPanelTableType.INDEX_HIGH_DETAIL)
      highDetailRadio.setSelected(true);
    else
      lowDetailRadio.setSelected(true);
    if (ref.isUniqueOnly())
    {
      uniqueCheck.setSelected(true);
    }
  }

  public SQLSearchPanelTableType getTableType()
  {
    // With neither radio selected, the low-detail type is returned as the default.
    if (lowDetailRadio.isSelected())
      return SQLSearchPanelTableType.INDEX_LOW_DETAIL;
    else if (highDetailRadio.isSelected())
      return SQLSearchPanelTableType.INDEX_HIGH_DETAIL;
    else
      return SQLSearchPanelTableType.INDEX_LOW_DETAIL;
  }

  public void reset()
  {
    lowDetailRadio.setSelected(true);
    uniqueCheck.setSelected(false);
  }

  public void setFieldsEnabled(boolean flag)
  {
    lowDetailRadio.setEnabled(flag);
    highDetailRadio.setEnabled(flag);
    uniqueCheck.setEnabled(flag);
  }

  private void setDetail(boolean flag)
  {
    // Looks up the indexes tab pane by its search type index and adds or removes the Date tab,
    // then sets and refreshes the matching table type.
    if (flag)
    {
      ((IndexesTabPanel)dialog.typePanels[SearchType.INDEXES.getIndex()]).addDatePanel();
      dialog.setTableType(SQLSearchPanelTableType.INDEX_HIGH_DETAIL);
    } else
    {
      ((IndexesTabPanel)dialog.typePanels[SearchType.INDEXES.getIndex()]).removeDatePanel();
      dialog.setTableType(SQLSearchPanelTableType.INDEX_LOW_DETAIL);
    }
    dialog.refreshTableType();
  }

  /**
   * ButtonGroup deselects the old radio before the new one reports selection. Switching from
   * advanced to basic, the advanced radio's DESELECTED event removes the Date tab and sets low
   * detail. The basic radio's SELECTED event then sets low detail again and refreshes. Only the
   * advanced radio reacts to deselection.
   */
  public void itemStateChanged(ItemEvent e)
  {
    Object source = e.getSource();
    if (e.getStateChange() == ItemEvent.SELECTED)
    {
      dialog.setTableType(getTableType());
      if (source == highDetailRadio)
      {
        setDetail(true);
      } else
        dialog.refreshTableType();
    } else
    {
      if (source == highDetailRadio)
      {
        if (e.getStateChange()==ItemEvent.DESELECTED)
        {
          setDetail(false);
        }
      }
    }
  }
}
