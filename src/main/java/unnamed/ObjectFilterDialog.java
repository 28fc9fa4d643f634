/*
 * Dialog panel for viewing, adding, editing, copying or saving one object search filter, built on
 * a shared filter dialog base. The constructor lays out the criteria and then, depending on the
 * mode, loads the given filter, disables fields, or preselects the all-libraries and all-systems
 * buttons. Radio button changes pass through itemStateChanged into the criteria tabs. finish
 * builds a new filter from the controls, checks its name against the system registry, stores it
 * there and asks the owner to reload its list.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.search.SearchFilter;
import com.evtenia.surveyor.search.objectfilter.ObjectSearchFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ObjectFilterDialog extends FilterDialogPanel implements ItemListener{
	private ObjectSearchTabs criteriaPanel;
	private ObjectSearchFilterPanel owner;
	private ObjectSearchFilter originalFilter;
	/**
	 * Filter replaced on finish; set only in the edit, save and copy modes, so it stays null for
	 * add and view.
	 */
	private ObjectSearchFilter previousFilter=null;

	public ObjectFilterDialog(FilterMode mode,
							   ObjectSearchFilterPanel owner,
							   Main main, 
							   ObjectSearchFilter filter) {
		
		super(mode,main,true);
		this.owner=owner;
		originalFilter = filter; 
		
		initCriteria();

		if (mode==FilterMode.VIEW) {
			loadFilter(originalFilter);			
			this.setFieldsEnabled(false);
		}		
		//.. if editing then load filter
		else if (mode==FilterMode.EDIT || mode==FilterMode.SAVE) {

			if(mode==FilterMode.SAVE) {
				// Save mode leaves only the name, object name and system criteria editable, so the
				// other panels and both detail buttons are locked.
				criteriaPanel.setPanelsEnabled(false);
				criteriaPanel.setObjectNameEnabled(true);
				criteriaPanel.setSystemEnabled(true);
				lowDetailButton.setEnabled(false);
				highDetailButton.setEnabled(false);
			}
						
			loadFilter(originalFilter);
			previousFilter=originalFilter;
		} else if (mode == FilterMode.ADD) {
			allLibrariesButton.setSelected(true);
			allSystemsButton.setSelected(true);
		} else if(mode==FilterMode.COPY) {
			loadFilter(originalFilter);
			previousFilter=originalFilter;		
		}
	}
 
	@Override
	protected void loadFilterDetails(SearchFilter aFilter) {
		ObjectSearchFilter filter=(ObjectSearchFilter)aFilter;
		
		// Only the high-detail button is ever selected here, and the choice follows the criteria
		// panel's current detail, which initListeners built from the original filter's search.
		if("H".equals(criteriaPanel.getDetail()))
		{
			highDetailButton.setSelected(true);
		}
		// A filter covering all libraries disables the object-name criteria, the same effect that
		// selecting all libraries has in itemStateChanged.
		if(filter.isAllLibraries())
		{
			criteriaPanel.setObjectNameEnabled(false);
		}
	}
	
	public ObjectSearchFilter buildFilter() {
		boolean isFile;
		// A library starting with an asterisk forces the file flag on whatever the
		// show-under-database checkbox says; for example "*ALL" always gives true.
		if(criteriaPanel.getLibrary().startsWith("*"))
		{
			isFile=true;
		}
		else
		{
			isFile=showUnderDatabaseCheck.isSelected();
		}
		return new ObjectSearchFilter(nameField.getText(),
									  allLibrariesButton.isSelected(),
									  allSystemsButton.isSelected(),
									  isFile,
									  criteriaPanel.createObjectReferenceSearch());
	}
	
	private ObjectSearchFilter getOriginalFilter()
	{
		return previousFilter;
	}
	
	@Override
	protected void initCriteria()
	{
		add(createNamePanel(), BorderLayout.NORTH); 
		createComponents();
		add(createLayoutPanel(), BorderLayout.CENTER);		
	}
	
	@Override
	protected void initListeners()
	{
		// A new or absent filter starts the criteria tabs at low detail "L"; otherwise the tabs
		// start from the existing filter's search.
		if ((originalFilter==null)||(mode==FilterMode.ADD))
		{
			criteriaPanel=new ObjectSearchTabs(main, "L");
		}
		else
		{
			criteriaPanel=new ObjectSearchTabs(main,originalFilter.getObjectReferenceSearch());
		}
   	
		// View mode adds no detail listeners, so the detail buttons never change the criteria
		// there.
		if(mode!=FilterMode.VIEW)
		{
			lowDetailButton.addItemListener(this);
			highDetailButton.addItemListener(this);
		}
	}
    
	@Override
	protected void setDetailsEnabled(boolean b)
	{
		criteriaPanel.setPanelsEnabled(b);
	}
	
	@Override
	protected void finish()
	{
		ObjectSearchFilter filter=buildFilter();
		
		// A blank name is rejected in every mode except view.
		if(mode!=FilterMode.VIEW && filter.getFilterName().length()==0) {
			showBlankNameError();
		} else {
			if (mode==FilterMode.EDIT || mode==FilterMode.SAVE)
			{
				// The duplicate check runs only when the name changed, so saving an edit under its
				// old name does not clash with the entry it replaces.
				if (!getOriginalFilter().getFilterName().equals(filter.getFilterName()) &&
						Main.systemRegistry.containsFilter(filter)){
					showDuplicateError(filter.getFilterName());
				} else {
					// The old entry is removed before the rebuilt one is added, so the edit leaves
					// a single filter in the registry.
					Main.systemRegistry.removeFilter(getOriginalFilter());
					Main.systemRegistry.addFilter(filter);
										
					if(owner!=null) {
						owner.loadFilters();
					}
										
					// modified is set only on this path; the add and copy path closes without
					// setting it.
					modified=true;
					close();
				}
			} else if (mode==FilterMode.ADD||mode==FilterMode.COPY) {
				// For add and copy, any filter the registry already contains is reported as a
				// duplicate, with no exemption for an unchanged name.
				if (!Main.systemRegistry.containsFilter(filter)){
					Main.systemRegistry.addFilter(filter);
					
					if(owner!=null) {
						owner.loadFilters();
					}
					
					close();
				} else {
					showDuplicateError(filter.getFilterName());
				}
			}
		}	
	}
	
	@Override
	protected Component getSizeReference()
	{
		return lowDetailButton;
	}

	@Override
	protected Component getCriteriaComponent()
	{
		return criteriaPanel;
	}
	
	@Override
	protected ItemListener getItemListener()
	{
		return this;
	}
	
	@Override
	public String getTitle()
	{
		// Joins the mode's label with "Object Search Filter", separated by a space.
		return mode.getLabel()+" "+"Object Search"+" Filter";
	}
	
	@Override
	public void itemStateChanged(ItemEvent evt)
	{
        Object source = evt.getSource();	
        
        // Only SELECTED events act; each button's selection switches the matching part of the
        // criteria.
        if (source==lowDetailButton&&evt.getStateChange()==ItemEvent.SELECTED)
        {
        	criteriaPanel.setDetail("L");
        }
        else if (source==highDetailButton&&evt.getStateChange()==ItemEvent.SELECTED) {
        	criteriaPanel.setDetail("H");
        }
        else if (source==allLibrariesButton&&evt.getStateChange()==ItemEvent.SELECTED) {
        	// Choosing all libraries also clears and disables the show-under-database option, so
        	// it can be set only while a specific library is chosen.
        	criteriaPanel.setObjectNameEnabled(false);
        	showUnderDatabaseCheck.setSelected(false);
        	showUnderDatabaseCheck.setEnabled(false);
        }
        else if (source==selectLibraryButton&&evt.getStateChange()==ItemEvent.SELECTED) {
        	criteriaPanel.setObjectNameEnabled(true);
        	showUnderDatabaseCheck.setEnabled(true);
        }
        else if (source==allSystemsButton&&evt.getStateChange()==ItemEvent.SELECTED) {
            criteriaPanel.setSystemEnabled(false);
        }
        else if (source==selectSystemButton&&evt.getStateChange()==ItemEvent.SELECTED) {
            criteriaPanel.setSystemEnabled(true);
        }
	}
}
