/*
 * Holds the constraint type criterion of an SQL search in an editable combo whose first entry,
 * *ALL, is the default. writeTo and readFrom copy the chosen text to and from an
 * SQLSearchReferenceConstraints. Both reset and an empty stored type fall back to that first
 * entry.
 */
package unnamed;

import com.evtenia.surveyor.search.sql.SQLSearchPanelTableType;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceConstraints;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConstraintTypePanel extends JPanel implements
    SearchPanelPart {
  private EditableComboBox typeCombo;
  final SqlSearchPanel dialog;

  public ConstraintTypePanel(SqlSearchPanel dialog)
  {
    super();
    this.dialog = dialog;
    // The grid has four rows in one column, but only one child is added, so the type row takes the
    // top quarter of the panel's height.
    setLayout(new GridLayout(
             4,
             1,
             0,
             0));
    setBorder(BorderFactory.createEmptyBorder(
             5,
             5,
             5,
             5));
    JPanel typePanel = new JPanel(new FlowLayout(
                                      FlowLayout.LEFT,
                                      0,
                                      0));
    typePanel.add(new JLabel("Type: "));
    typeCombo = new EditableComboBox(new String[]
        { "*ALL", "CHECK", "PRIMARY KEY", "FOREIGN KEY", "UNIQUE" });
    typePanel.add(typeCombo);
    add(typePanel);
  }

  public String getConstraintType()
  {
    return typeCombo.getSelectedItem().toString();
  }

  /**
   * An empty type selects index 0, the *ALL entry; any other text is handed to the combo as the
   * selected item.
   */
  public void setConstraintType(String type)
  {
    if (type.length() != 0)
      typeCombo.setSelectedItem(type);
    else
      typeCombo.setSelectedIndex(0);
  }

  public SQLSearchPanelTableType getTableType()
  {
    return SQLSearchPanelTableType.CONSTRAINT;
  }

  public void writeTo(SQLSearchReferenceConstraints ref)
  {
    ref.setConstraintType(getConstraintType());
  }

  public void readFrom(SQLSearchReferenceConstraints ref)
  {
    setConstraintType(ref.getConstraintType());
  }

  public void reset()
  {
    typeCombo.setSelectedIndex(0);
  }

  public void setFieldsEnabled(boolean enabled)
  {
    typeCombo.setEnabled(enabled);
  }

  public String getTabTitle()
  {
    return "Type";
  }
}
