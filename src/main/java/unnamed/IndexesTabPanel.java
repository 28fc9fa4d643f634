/*
 * Tab pane for index searches with Index Type, Description and Owner tabs, plus a Date tab that is
 * present only while advanced detail is chosen. writeTo and readFrom spread an
 * SQLSearchReferenceIndexes across the tabs. IndexTypePanel calls addDatePanel and removeDatePanel
 * as its radios change.
 */
package unnamed;

import com.evtenia.surveyor.search.sql.SQLSearchPanelTableType;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceIndexes;

class IndexesTabPanel extends SearchTabPane
{
  private IndexTypePanel typePanel;
  private DescriptionPanel descriptionPanel;
  private CreatedByFilterPanel ownerPanel;
  private DateSearchPanel datePanel;
  final SqlSearchPanel dialog;

  IndexesTabPanel(SqlSearchPanel dialog)
  {
    super(dialog);
    this.dialog=dialog;
    typePanel=new IndexTypePanel(dialog);
    descriptionPanel=new DescriptionPanel();
    ownerPanel=new CreatedByFilterPanel("Owner");
    addTab("Index Type",typePanel);
    addTab("Description",descriptionPanel);
    addTab("Owner",ownerPanel);
  }

  final void addDatePanel()
  {
    // Each call builds a new date panel and appends it after the three fixed tabs, at index 3.
    datePanel=new DateSearchPanel(DateFilterMode.CREATE_LAST_USED_ONLY);
    addTab("Date",datePanel);
  }

  final void removeDatePanel()
  {
    // Selecting the first tab before removal keeps the selection off the tab being removed; index
    // 3 expects the Date tab to have been appended last.
    setSelectedIndex(0);
    removeTabAt(3);
  }


  public SQLSearchPanelTableType getTableType()
  {
    return typePanel.getTableType();
  }

  public void writeTo(SQLSearchReferenceIndexes ref)
  {
    typePanel.writeTo(ref);
    ref.setDescription(descriptionPanel.getDescriptionText());
    ref.setDescriptionMatchCase(descriptionPanel.isMatchCase());
    ref.setOwner(ownerPanel.getCreatedBy());
    // Date values are written only for the advanced type, which relies on the Date tab having been
    // added.
    if (ref.getTableType()==SQLSearchPanelTableType.INDEX_HIGH_DETAIL)
    {
      datePanel.populateReference(ref);
    }
  }

  public void readFrom(SQLSearchReferenceIndexes ref)
  {
    typePanel.readFrom(ref);
    descriptionPanel.setCriteria(ref.getDescription(),
                                 ref.isDescriptionMatchCase());
    ownerPanel.setCreatedBy(ref.getOwner());
    if (ref.getTableType()==SQLSearchPanelTableType.INDEX_HIGH_DETAIL)
    {
      // Selecting the advanced radio in typePanel.readFrom may already have added the tab through
      // its listener; the null check avoids building a second one in that case.
      if (datePanel==null)
        addDatePanel();
      datePanel.setSearchValues(ref.getDateType(),
                                ref.getBeginningDate(),
                                ref.getEndingDate(),
                                ref.getNumberOfDays());
    }
  }

  public void reset()
  {
    setSelectedIndex(0);
    typePanel.reset();
    descriptionPanel.reset();
    ownerPanel.reset();
  }

  public void setPanelEnabled(boolean flag)
  {
    typePanel.setFieldsEnabled(flag);
    descriptionPanel.setControlsEnabled(flag);
		ownerPanel.setControlsEnabled(flag);
		if (datePanel!=null)
		  datePanel.setFieldsEnabled(flag);
  }
}
