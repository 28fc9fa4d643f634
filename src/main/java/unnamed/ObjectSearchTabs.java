/*
 * Holds object search criteria as tabs: Basic, Attribute and Description always, plus Date, Size
 * and User when the detail level is H. Most tabs start as empty JPanel placeholders, and
 * stateChanged swaps in the real panel the first time a tab is selected, so each getter that reads
 * a lazily built panel falls back to a default while that panel is still null.
 * createObjectReferenceSearch collects every tab into one ObjectReferenceSearch; the second
 * constructor does the reverse, building the needed panels at once and filling them from a saved
 * search.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceSearch;

import java.sql.Date;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ObjectSearchTabs 
	extends JTabbedPane
	implements ChangeListener {
	BasicSearchPanel basicPanel;
	AttributeSearchPanel attributePanel;
	DescriptionPanel descriptionPanel;
	DateSearchPanel datePanel;
	SizeFilterPanel sizePanel;
	CreatedByFilterPanel userPanel;
	/**
	 * Detail level; H adds the three extra tabs, anything else leaves them out.
	 */
	String detail ="";
	
	
	
	public ObjectSearchTabs(Main owner,String detail)
	{
	   super();
	   initTabs(owner, detail);
	}

	public ObjectSearchTabs(Main owner,
						ObjectReferenceSearch search)
	{
	   super();
	   initTabs(owner,search.getDetail());
	   // Panels are built here at once rather than lazily because the saved values must be loaded
	   // into them now; indexes 1 to 5 follow the order initTabs adds the tabs.
	   attributePanel = new AttributeSearchPanel(getObjectType().trim());
	   setComponentAt(1, attributePanel);
	   descriptionPanel = new DescriptionPanel();
	   setComponentAt(2, descriptionPanel);

	   if (search.getDetail().equals("H"))
	   {
		  datePanel = new DateSearchPanel();
		  setComponentAt(3, datePanel);
		  sizePanel = new SizeFilterPanel();
		  setComponentAt(4, sizePanel);
		  userPanel = new CreatedByFilterPanel();
		  setComponentAt(5, userPanel);
	   }

	   // Empty saved strings keep the form's defaults; the library goes through setLibrary, which
	   // itself ignores empty values.
	   if (search.getObjectName().length()!=0)
		  setObjectName(search.getObjectName());
	   setLibrary(search.getLibrary());
	   if (search.getObjectType().length()!=0)
		  setObjectType(search.getObjectType());
	   if (search.getSystem().length()!=0)
		  setSystem(search.getSystem());

	   // Recording the final object type in the attribute panel keeps stateChanged from seeing a
	   // changed type and resetting the attribute values just loaded.
	   attributePanel.setValue(getObjectType());
	   attributePanel.setValuesFromAttribute(search.getObjectAttribute(),
			   getObjectType());
	   descriptionPanel.applyCriteria(search.getObjectDescription(),
								 search.getMatchCase());
	   if (search.getDetail().equals("H"))
	   {
		  datePanel.setSearchValues(search.getDateType(),
								 search.getBeginningDate(),
								 search.getEndingDate(),
								 search.getNumberOfDays());
		  sizePanel.setSizeRange(search.getBeginningSize(),
								 search.getEndingSize(),
								 search.getSizeUnit());
		  userPanel.setCreatedBy(search.getUser());
	   }
	}

	private void initTabs(Main owner,String detail)
	{
	   this.detail = detail;
	   basicPanel = new BasicSearchPanel(this,owner);
	   addTab("Basic", basicPanel);
	   addTab("Attribute", new JPanel());
	   addTab("Description", descriptionPanel = new DescriptionPanel());
	   if (detail.equals("H"))
		  addHighDetailTabs();
	   // The listener is attached after the tabs are added, so adding them does not trigger panel
	   // creation.
	   addChangeListener(this);
	}

	private void addHighDetailTabs()
	{
	   addTab("Date", new JPanel());
	   addTab("Size", new JPanel());
	   addTab("User", new JPanel());
	}

	private void removeHighDetailTabs()
	{
	   // Selecting Basic first moves the selection off the tabs about to go; removing index 3
	   // three times drops Date, Size and User in turn, since each removal shifts the next tab
	   // down to index 3.
	   setSelectedIndex(0);
	   removeTabAt(3);
	   removeTabAt(3);
	   removeTabAt(3);
	}

	public String getDetail()
	{
	   return detail;
	}

	public void setDetail(String detail)
	{
	   // Only L to H and H to L change anything; null, blank, unchanged or any other pair of
	   // values is ignored.
	   if (detail!=null&&detail.trim().length()!=0&&!detail.equals(getDetail()))
	   {
		  if (getDetail().equals("L")&&detail.equals("H"))
		  {
			 addHighDetailTabs();
			 this.detail = detail;
		  }
		  else
		  if (getDetail().equals("H")&&detail.equals("L"))
		  {
			 removeHighDetailTabs();
			 this.detail = detail;
		  }
	   }
	}

	public void setPanelsEnabled(boolean enable)
	{
	   basicPanel.setFieldsEnabled(enable);
	   if (attributePanel!=null)
		  attributePanel.setFieldsEnabled(enable);
	   descriptionPanel.setControlsEnabled(enable);
	   if (getDetail().equals("H"))
	   {
		  if (datePanel!=null)
			 datePanel.setFieldsEnabled(enable);
		  if (sizePanel!=null)
			 sizePanel.setCriteriaEnabled(enable);
		  if (userPanel!=null)
			 userPanel.setControlsEnabled(enable);
	   }
	}

	/**
	 * Acts on the library box: disabling also clears its editor text.
	 */
	public void setObjectNameEnabled(boolean enable)
	{
	   if (!enable)
		  basicPanel.libraryBox.setEditorText("");
	   basicPanel.libraryBox.setEnabled(enable);
	}

	public void setSystemEnabled(boolean enable)
	{
	   if (enable)
	   {
		  // A blank first item stands for no system: disabling inserts it once and selects it,
		  // enabling removes it again, and the check on item 0 keeps repeated calls from adding or
		  // removing it twice.
		  if (basicPanel.systemBox.getItemAt(0).toString().equals(""))
			 basicPanel.systemBox.removeItemAt(0);
	   }
	   else
	   if (!basicPanel.systemBox.getItemAt(0).toString().equals(""))
	   {
		  basicPanel.systemBox.insertItemAt("", 0);
		  basicPanel.systemBox.setSelectedIndex(0);
	   }
	   basicPanel.systemBox.setEnabled(enable);
	}

	public String getObjectName()
	{
	   return basicPanel.getObjectName();
	}

	public void setObjectName(String name)
	{
	   basicPanel.setObjectName(name);
	}

	public String getLibrary()
	{
	   return basicPanel.getLibrary();
	}

	public String getObjectType()
	{
	   return basicPanel.getObjectType();
	}

	public void setObjectType(String type)
	{
	   basicPanel.setObjectType(type);
	}

	public String getSystem()
	{
	   return basicPanel.getSystem();
	}

	public void setLibrary(String l)
	{
	   basicPanel.setLibrary(l);
	}

	public void setSystem(String s)
	{
	   basicPanel.setSystem(s);
	}

	public String getDateType()
	{
	   // These defaults apply while a tab has never been shown: date type and attribute *ALL, both
	   // dates the same fixed Date value, zero days and sizes, and an empty unit and user.
	   if (datePanel==null)
		  return "*ALL";
	   else
		  return datePanel.getDateField();
	}

	public Date getBeginningDate()
	{
	   if (datePanel==null)
		  return new Date(-2208967200000L);
	   else
		  return datePanel.getFromDate();
	}

	public Date getEndingDate()
	{
	   if (datePanel==null)
		  return new Date(-2208967200000L);
	   else
		  return datePanel.getToDate();
	}

	public int getNumberOfDays()
	{
	   if (datePanel==null)
		  return 0;
	   else
		  return datePanel.getDays();
	}

	public long getBeginningSize()
	{
	   if (sizePanel==null)
		  return 0l;
	   else
		  return sizePanel.getMinSize();
	}

	public String getSizeUnit()
	{
	   if (sizePanel==null)
		  return "";
	   else
		  return sizePanel.getSizeUnit();
	}

	public long getEndingSize()
	{
	   if (sizePanel==null)
		  return 0l;
	   else
		  return sizePanel.getMaxSize();
	}

	public String getUser()
	{
	   if (userPanel==null)
		  return "";
	   else
		  return userPanel.getCreatedBy();
	}

	public String getObjectAttribute()
	{
	   if (attributePanel==null)
		  return "*ALL";
	   else
		  return attributePanel.getSearchValue();
	}

	public String getObjectDescription()
	{
	   if (descriptionPanel==null)
		  return "";
	   else
		  return descriptionPanel.getDescriptionText();
	}

	public String getDescriptionFilter()
	{
	   if (descriptionPanel==null)
		  return "";
	   else
		  return descriptionPanel.getCaseFlag();
	}

	public void reset()
	{
	   // Returns to the Basic tab first; the other panels are reset only if they were ever built.
	   setSelectedIndex(0);
	   basicPanel.resetFields();
	   if (datePanel!=null)
		  datePanel.resetToAll();
	   if (sizePanel!=null)
		  sizePanel.reset();
	   if (userPanel!=null)
		  userPanel.reset();
	   if (attributePanel!=null)
		  attributePanel.resetToAll();
	   if (descriptionPanel!=null)
		  descriptionPanel.reset();
	}

	public ObjectReferenceSearch createObjectReferenceSearch()
	{
	   ObjectReferenceSearch search = new ObjectReferenceSearch(
			getObjectName(), getLibrary(),getObjectType(), getObjectAttribute(),
			getDateType(), getBeginningDate(), getEndingDate(),
			getNumberOfDays(),
			getBeginningSize(), getEndingSize(), getUser(),
			getObjectDescription(), getDescriptionFilter());
	   // System, detail level and size unit are not constructor arguments, so they are set
	   // afterwards.
	   search.setSystem(getSystem());
	   search.setDetail(getDetail());
	   search.setSizeUnit(getSizeUnit());
	   return search;
	}

	public void detachListener()
	{
	   // After this, selecting a tab no longer builds placeholder panels or refreshes the
	   // attribute panel.
	   removeChangeListener(this);
	}

	// Tabs hold placeholder panels until they are first shown.
	@Override
	public void stateChanged(ChangeEvent e)
	{
	   int selectedIndex = getSelectedIndex();
	   // A placeholder is any component that is not a SearchPanelPart; only those are replaced, so
	   // each real panel is built once and kept in its field.
	   if (!(getComponentAt(selectedIndex) instanceof SearchPanelPart))
	   {
		  if (selectedIndex==1)
		  {
			 attributePanel = new AttributeSearchPanel(getObjectType().trim());
			 setComponentAt(selectedIndex, attributePanel);
		  }
		  else
		  if (selectedIndex==2)
		  {
			 descriptionPanel = new DescriptionPanel();
			 setComponentAt(selectedIndex, descriptionPanel);
		  }
		  else
		  if (selectedIndex==3)
		  {
			 datePanel = new DateSearchPanel();
			 setComponentAt(selectedIndex, datePanel);
		  }
		  else
		  if (selectedIndex==4)
		  {
			 sizePanel = new SizeFilterPanel();
			 setComponentAt(selectedIndex, sizePanel);
			 System.out.println("sizeSearchPanel "+sizePanel.getSize());
		  }
		  else
		  if (selectedIndex==5)
		  {
			 userPanel = new CreatedByFilterPanel();
			 setComponentAt(selectedIndex, userPanel);
		  }
	   }
	   else
	   {
		  if (selectedIndex==1)
		  {                                            
			 // For an attribute tab already built: if the Basic tab's object type changed since
			 // the panel last saw it, the panel takes the new type and its choices are reset to
			 // all.
			 String objectType = getObjectType().trim();
			 if (!objectType.equals(attributePanel.getValue()))
			 {
				attributePanel.setValue(objectType);
				attributePanel.resetToAll();
			 }
		  }
	   }
	}

}
