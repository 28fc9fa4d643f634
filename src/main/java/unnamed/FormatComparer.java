package unnamed;

import com.evtenia.surveyor.FileEditorLayout;
import com.evtenia.surveyor.FileInformation;

import java.awt.Component;
import java.util.ArrayList;

// Simple class that is repsonsible for comparing the file format as stored in the Layout and
// the current record format.
// It performs comparision against the FileEditorLayout.FileInformation object vs the current FileInformation.
// If differences are found, then a FormatDifferencesPanel class is created to display the differences.
public class FormatComparer {
	FileEditorLayout layout = null;
	FileInformation fileInformation = null;
	String filePath = null;
    ArrayList differences = null;
    FileEditorLayout newLayout = null;
	boolean formatChanged = false;
	String warningMessage;
    
	public FormatComparer(FileEditorLayout layout,
		FileInformation fileInformation, String filePath) {
            super();
            this.layout = layout;
            this.fileInformation = fileInformation;
            this.filePath = filePath;
	}
    
	/**
	 * Returns null both when the layout has no stored FileInformation and when nothing differs.
	 * Only the second case sets formatChanged to true.
	 */
	public ArrayList computeDifferences()
	{
		ArrayList list =null;
		if(layout.getFileInformation()!= null)
	    {
			list = new ArrayList();
	    	FileInformation.FieldInformation newFieldInfo = null;
	        FieldDifference curDiff = null;
			// Loop through all fields in the original layout file information...
			FileInformation.FieldInformation[] oldFields = 
			layout.getFileInformation().getFieldInformation();
			int oldFieldCount = oldFields.length;    
			for (int x = 0; x < oldFieldCount; x++)
			{
				// The layout's field is looked up in the current format; null means the current
				// format lacks it.
				newFieldInfo = fileInformation.getField(oldFields[x]);				
				if(newFieldInfo == null)
				{
					// Field of the layout is missing from the current format.
					curDiff = new FieldDifference(this, oldFields[x]);
					curDiff.setNotInOld(true);
					// Positions kept in a difference start at 1 while x starts at 0. Example: a
					// field that was third (x = 2) and is now fifth (newPos = 4) gets old position
					// 3 and new position 5.
					curDiff.setOldPosition(x+1);
					list.add(curDiff);
				}
				else
				{
					//The fields positions don't match so the field has moved
					curDiff= null;
					int newPos = fileInformation.getFieldPosition(oldFields[x]);
					// Both newPos and x start at 0, so they compare directly.
					if (newPos != x) {
						curDiff = new FieldDifference(this, oldFields[x]);
						curDiff.setMoved(true);
						curDiff.setOldPosition(x+1);
						curDiff.setNewPosition(newPos+1);
						list.add(curDiff);
					} 
					// If the data types don't match then the field has changed.
					if (!newFieldInfo.type.equals(oldFields[x].type))
					{
						if (curDiff == null) {
							curDiff = new FieldDifference(this, oldFields[x]);
							list.add(curDiff);
						}
						curDiff.setTypeChanged(true);
						curDiff.setNewType(oldFields[x].type); 
						curDiff.setOldType(newFieldInfo.type);
					}

					// If the lengths don't match then the lengths of the fields has changed.
					else if (!newFieldInfo.lendec.equals(oldFields[x].lendec))
					{
						if (curDiff == null) {
							curDiff = new FieldDifference(this, oldFields[x]);
							list.add(curDiff);
						}
						curDiff.setLengthChanged(true);
						curDiff.setNewLength(oldFields[x].lendec);
						curDiff.setOldLength(newFieldInfo.lendec);
					}
				}
			}
			FileInformation.FieldInformation[] newFields = 
				fileInformation.getFieldInformation();	    			
			FileInformation fileInfo = layout.getFileInformation();	    	
			for (int x = 0; x < newFields.length; x++) {
				// Fields of the current format that the layout lacks get only their position,
				// starting at 1, in the current format.
				if(fileInfo.getField(newFields[x]) == null)
				{
					curDiff = new FieldDifference(this, newFields[x]);
					curDiff.setNotInNew(true);
					curDiff.setNewPosition(x+1);
					list.add(curDiff);
				}
			}
	    }
		if(list != null && list.size() == 0)
		{
			formatChanged = true;
			return null;
		}
		return list;
    }   
    /**
     * differences must already be set by showDifferences, or this throws. Returns the first
     * difference whose field name equals name, or null.
     */
    public FieldDifference findDifference(String name)
    {
    	FieldDifference returnVal= null;
		for (int i = 0; i < differences.size(); i++)
		{
			FieldDifference cur =  (FieldDifference)differences.get(i);
			if(cur.getFieldInfo().name.equals(name))
			{
				returnVal = cur;
				break;
			}
		}
    	return returnVal;
    }
        
    // Show the panel with the differences to the user and prompt them to adjust
	public void showDifferences(Component parent)
	{
		// The result is kept in differences because findDifference and LayoutBuilder read it
		// later. The dialog opens only when there is at least one difference.
		differences = computeDifferences();
		if( differences != null)
			PanelDialog.showFor(parent, new FormatDifferencesPanel(this,differences), true);
	}
	
	// Called from its dialog panel when the user wants to 'adjust' the file format based
	// on the current format.  This code creates a new FileEditorLayout file
	// and attempts to preserve the order/location of any fields between the new and old formats.
	// If a field is no longer present in the new file, it will be omitted from the new layout.
	public boolean checkFormat(){
		try
		{
		    // Cleared first so that a failed build leaves newLayout null.
		    setNewLayout((FileEditorLayout)null);
			setNewLayout(new LayoutBuilder(this, layout).buildLayout());
		    return true;
		}
		catch (Exception e)
		{
			// Any exception only prints its stack trace, and the method returns false.
			e.printStackTrace();
		}
		return false;
	}

	public boolean isFormatChanged() {
		return formatChanged;
	}

	public FileEditorLayout getNewLayout() {
		return newLayout;
	}

	public void setNewLayout(FileEditorLayout fileEditorLayout) {
		newLayout = fileEditorLayout;
	}

}// FormatComparer
