/*
 * Tab pane for constraint searches with a single tab, the constraint type panel; each operation
 * here forwards to that panel.
 */
package unnamed;

import com.evtenia.surveyor.search.sql.SQLSearchPanelTableType;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceConstraints;

class ConstraintsTabPanel extends SearchTabPane
{
  private ConstraintTypePanel constraintsPanel;

  final SqlSearchPanel dialog;

  ConstraintsTabPanel(SqlSearchPanel dialog)
  {
    super(dialog);
    this.dialog=dialog;
    constraintsPanel=new ConstraintTypePanel(dialog);
    addTab(constraintsPanel.getTabTitle(),constraintsPanel);
  }

  public void writeTo(SQLSearchReferenceConstraints constraints)
  {
    constraintsPanel.writeTo(constraints);
  }

  public void readFrom(SQLSearchReferenceConstraints constraints)
  {
    constraintsPanel.readFrom(constraints);
  }

  public void reset()
  {
    // The first tab is selected before the field is cleared, so after a reset the type tab is the
    // one showing.
    setSelectedIndex(0);
    constraintsPanel.reset();
  }

  public void setPanelEnabled(boolean enabled)
  {
    constraintsPanel.setFieldsEnabled(enabled);
  }

  public SQLSearchPanelTableType getTableType()
  {
    return constraintsPanel.getTableType();
  }
}
