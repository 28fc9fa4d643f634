package unnamed;

import com.evtenia.surveyor.FileEditorLayout;
import com.evtenia.surveyor.FileInformation;

import java.util.ArrayList;

// Used by FormatComparer to create the new FileEditorLayout
public class LayoutBuilder {
    /**
     * One LayoutEntry per field. sourceIndex is the old layout position (0 for new fields),
     * targetIndex the new position (0 for removed fields), and both start at 1.
     */
    ArrayList entries;
    FileEditorLayout oldLayout = null;
	final FormatComparer owner;
    
	/**
	 * Requires owner.differences to be computed already and oldLayout to hold FileInformation;
	 * otherwise this throws.
	 */
	LayoutBuilder(FormatComparer owner, FileEditorLayout oldLayout)
	{
		this.owner = owner;
    	entries = new ArrayList();
    	this.oldLayout = oldLayout;

    	// Get the list of fields from the oldLayout, as it may already have a custom order
    	FileInformation.FieldInformation []fields = oldLayout.getFileInformation().getFieldInformation();
    	for (int i = 0; i < fields.length; i++)
    	{
    		int index = i+1;
    		// Old fields start with source and target both equal to their position, starting at 1.
    		// The differences below then change the targets.
    		addEntry(new LayoutEntry(this, fields[i], oldLayout.getMappedColumnAtIndex(index), index, index));
    	}
    	
    	// Add any additional fields to the end of the list - fields in the new record
    	// but not in the original format
    	FieldDifference curDiff = null;
    	for (int i = 0; i < owner.differences.size(); i++)
    	{
    		curDiff = (FieldDifference)owner.differences.get(i);
    		// Removed fields get target 0, moved fields their new position. Unchanged fields keep
    		// their old index.
    		if (curDiff.isNotInNew())
    			addEntry(new LayoutEntry(this,curDiff.getFieldInfo(), 0, 0, curDiff.getNewPosition()));
    		else if (curDiff.isNotInOld())
    			setPosition( curDiff.getFieldInfo(), 0);
    		else if (curDiff.isMoved())
    			setPosition(curDiff.getFieldInfo(), curDiff.getNewPosition());    				
    	}

    	// OK, now we have a list of fields that need to be in our new format file,
    	// and we have the difference structure to alter each field.
    	
    	// Find removed fields and renumber all subsequent columns
    	LayoutEntry entry = null;
    	LayoutEntry otherEntry = null;
    	int currentCol = 0; 
    	// Removal runs before insertion so new fields are placed among columns already closed up.
    	// Each removed entry gets mapped column -1, and every column above it shifts down by one.
    	// Example: removing column 3 of 5 turns 4 and 5 into 3 and 4.
    	for (int i = 0; i < entries.size(); i++)
    	{
    		entry = (LayoutEntry)entries.get(i);
    		// Removed fields have a target of 0
    		if (entry.getTargetIndex() == 0)
    		{
    			currentCol = entry.getMappedColumn();
    			entry.setMappedColumn(-1);
    			for (int j = 0; j < entries.size(); j++)
    			{
    				otherEntry = (LayoutEntry)entries.get(j);
    				if (otherEntry.getMappedColumn() > currentCol)
    					otherEntry.setMappedColumn(otherEntry.getMappedColumn() - 1);
    			}
    		}
    	}
    	
    	// Find new fields and adjust their column mappings
    	for (int i = 0; i < entries.size(); i++)
    	{
    		entry = (LayoutEntry)entries.get(i);
    		// Mapped column 0 marks a field new to the record. It takes its target index, and
    		// every other entry at or past that column moves up by one. Example: inserting at 2
    		// among 1, 2, 3 gives 1, 3, 4. Entries at -1 or 0 never move.
    		if (entry.getMappedColumn() == 0)
    		{
    			currentCol = entry.getTargetIndex();
    			entry.setMappedColumn(currentCol);
    			for (int j = 0; j < entries.size(); j++)
    			{
    				otherEntry = (LayoutEntry)entries.get(j);
    				if (otherEntry.getMappedColumn() >= currentCol && !otherEntry.equals(entry))
    					otherEntry.setMappedColumn(otherEntry.getMappedColumn() + 1);
    			}
    		}
    	}
	}

	
    /**
     * In the filter data, Integer cells are column numbers starting at 0. Each one is matched by
     * its source index (+1), then rewritten to the new target position minus 1, or to "" when the
     * field was removed. Example: cell 4 (source 5) with target 2 becomes 1.
     */
    public FileEditorLayout buildLayout()
    {
    	// Reset the warning message. It will contain a message if filters refer to
    	// fields that are no longer present or which have changed type
    	owner.warningMessage = "";
    	
    	// See if the filter is valid for this new record format
    	Object[] oldFilterObjects = null;
    	if(oldLayout.hasFilter())
    	{
    		oldFilterObjects = oldLayout.getFilterTableObjects();
    		// The casts need element 0 to be the Object[][] table data, and element 1 an Object[]
    		// whose element 0 is the tree data.
    		Object[][] oldTableData = (Object[][])oldFilterObjects[0];
            for (int x = 0; x < oldTableData.length; x++)
            {
                // Row 0's length is used for every row.
                for (int y = 0; y < oldTableData[0].length; y++)
                {
                    Object curObject = oldTableData[x][y];
                    if (curObject instanceof Integer)
                    {
                        // Locate the field
                    	int column = ((Integer)curObject).intValue();
    			    	// Fields new to the record have source index 0, so a cell of 0 or more
    			    	// never matches them.
    			    	LayoutEntry entry = findEntryByColumn(column + 1);

                        // If the field that is in the filter has been removed in the new file,
                        // then make the filter value ""
                    	if(entry != null)
                    	{
                    		if(entry.getTargetIndex() == 0)
                    		{
                    			oldTableData[x][y] = "";
                    			owner.warningMessage += "Field " + entry.getFieldInfo().name + " was used in the Filter, but is not present in the new record format.\n";
                    		}
                    		else
                    		{
                    			// If present, point at the new location.
                                oldTableData[x][y] = (entry.getTargetIndex()-1);
                                
                                // Is the data type different? If the filter is field is different
                        		// Just flag a warning message as the column may still be valid in the filter
                        		FieldDifference difference = owner.findDifference(entry.getFieldInfo().name);
                        		if(difference != null && difference.isTypeChanged())
                        		{
	                    			owner.warningMessage += "Field " + entry.getFieldInfo().name + " was used in Filter, but the data type has changed.\n";
	                    		} 
                        	}
                        }
                    }
                }
            }
            
            // Do the same for the tree object data
            Object[] treeData = (Object[])oldFilterObjects[1];
            Object[][] oldTreeData = (Object[][])treeData[0]; 
            for (int x = 0; x < oldTreeData.length; x++)
            {
                for (int y = 0; y < oldTreeData[0].length; y++)
                {
                    Object curObject = oldTreeData[x][y];
                    if (curObject instanceof Integer)
                    {
                        // Locate the field
                    	int column = ((Integer)curObject).intValue();
    			    	LayoutEntry entry = findEntryByColumn(column + 1);
                        // If the field that is in the filter has been removed in the new file,
                        // then make the filter value ""
                    	if(entry != null)
                    	{
                    		if(entry.getTargetIndex() == 0)
                    		{
                    			oldTreeData[x][y] = "";
                    			// A field whose name already appears anywhere in the message is
                    			// not warned twice. That includes a name contained in another
                    			// field's name.
                    			if(owner.warningMessage.indexOf(entry.getFieldInfo().name) == -1)
                    				owner.warningMessage += "Field " + entry.getFieldInfo().name + " was used in the Filter, but is not present in the new record format.\n";
                    		}
                    		else
                    		{
                    			// If present, point at the new location.
                                oldTreeData[x][y] = entry.getTargetIndex()-1;
                        		
                                // Is the data type different? If the filter is field is different
                        		// Just flag a warning message as the column may still be valid in the filter
                        		FieldDifference difference = owner.findDifference(entry.getFieldInfo().name);
                        		if(difference != null && difference.isTypeChanged())
                        		{
	                    			if(owner.warningMessage.indexOf(entry.getFieldInfo().name) == -1)
	                    				owner.warningMessage += "Field " + entry.getFieldInfo().name + " was used in Filter, but the data type has changed.\n";
	                    		} 
                        	}
                        }
                    }
                }
            }

            // The arrays were edited in place, so these stores put the same objects back.
            oldFilterObjects[0] = oldTableData;
            treeData[0] = oldTreeData;
            oldFilterObjects[1] = treeData;    
           
            // Formatted against the current format only for the console line below.
            String filterText = QueryFilterPanel.formatQueryText((Object[][])oldFilterObjects[0], owner.fileInformation, true);
            System.out.println("new filter " + filterText);
            
            if(owner.warningMessage.length() > 0)
            	owner.warningMessage += "Filter will not be executed and will need to be adjusted manually.";
    	}
    	
    	boolean done = false; 
    	int size = 0;
    	// Removes one target-0 entry at a time and then restarts the scan, because a removal
    	// shifts the later indexes.
    	while (!done) {
    		size = entries.size();
    		done = true;
    		for (int i = 0; i < size; i++) {
    			LayoutEntry entry = (LayoutEntry)entries.get(i);
    			if (entry.getTargetIndex() == 0)	{
    				removeEntry(entry);
    				done = false;
    				break;
    			}
    		}
    	}  	
    	
    	// Build the new Layout object
        int entryCount = entries.size();
		// entryCount now counts only surviving fields. Positions are filled by target index
		// 1..entryCount, and a target index with no entry leaves that position unset.
		FileEditorLayout newLayout = new FileEditorLayout(entryCount);
		if(oldFilterObjects != null)
			newLayout.setFilterTableObjects(oldFilterObjects);
    	for (int i = 0; i < entryCount; i++) {
    		LayoutEntry curEntry = findEntryByTargetIndex(i + 1);
    		if (curEntry != null) {
				newLayout.setMappedColumnAtIndex(i+1, curEntry.getMappedColumn());		
				int sourceIndex = curEntry.getSourceIndex();
				// Source index 0 means the field is new, so there are no old hidden, protected,
				// heading or width settings to copy.
				if(sourceIndex > 0) {
					if ( oldLayout.isColumnHidden(sourceIndex))				
						newLayout.hideColumn(i + 1);
					if ( oldLayout.isColumnProtected(sourceIndex))				
						newLayout.protectColumn(i + 1);
					newLayout.setCustomColumnHeadingAtIndex(i + 1, 
						oldLayout.getCustomColumnHeadingAtIndex(sourceIndex));
					newLayout.setColumnSizeAtIndex(i + 1, oldLayout.getColumnSizeAtIndex(sourceIndex));
				} else {
					// newly added blank heading and no width
					newLayout.setCustomColumnHeadingAtIndex(i + 1, "");
					newLayout.setColumnSizeAtIndex(i + 1, null); 
				}
    		}
    	}
    	newLayout.setFileInformation(owner.fileInformation);
    	// The filter string is kept only when no field used in it was removed or changed type;
    	// otherwise it is cleared.
    	if(owner.warningMessage.length() == 0)
    		newLayout.setFilter(oldLayout.getFilter());
    	else 
    		newLayout.setFilter("");
    	newLayout.setFilterTableObjects(oldLayout.getFilterTableObjects());
    	newLayout.setNamingMode(oldLayout.getNamingMode());	
    	return newLayout;
    }

    public void addEntry(LayoutEntry aLayoutEntry)
    {
    	entries.add(aLayoutEntry);
    }
    public void removeEntry(LayoutEntry aLayoutEntry)
    {
    	entries.remove(aLayoutEntry);
    }
    /**
     * fieldInfo must equal some entry's field, or this throws NullPointerException.
     */
    public void setPosition(FileInformation.FieldInformation fieldInfo, int position)
    {
    	LayoutEntry curEntry = findEntry(fieldInfo);
    	curEntry.setTargetIndex(position);
    }
    
    public LayoutEntry findEntry(FileInformation.FieldInformation fieldInfo)
    {
    	for (int i = 0; i < entries.size(); i++)
    	{
    		LayoutEntry curEntry = (LayoutEntry)entries.get(i);
    		// Matches by equals on the field information, not by name.
    		if (curEntry.getFieldInfo().equals(fieldInfo))
    			return curEntry;
    	}
    	return null;
    }
    
    public LayoutEntry findEntryByTargetIndex(int index)
    {
    	for (int i = 0; i < entries.size(); i++)
    	{
    		LayoutEntry curEntry = (LayoutEntry)entries.get(i);
    		if (curEntry.getTargetIndex() == index)
    			return curEntry;
    	}
    	return null;
    }
    /**
     * Matches on source index, the old layout position starting at 1, so fields new to the record
     * are never found.
     */
    public LayoutEntry findEntryByColumn(int column)
    {
    	for (int i = 0; i < entries.size(); i++)
    	{
    		LayoutEntry curEntry = (LayoutEntry)entries.get(i);
    		if (curEntry.getSourceIndex() == column)
    			return curEntry;
    	}
    	return null;
    }
}  // LayoutBuilder
