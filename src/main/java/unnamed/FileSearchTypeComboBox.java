/*
 * Offers eight file search categories in a combo box and maps the chosen text back to a
 * FileSearchType. The first two entries use the table and index labels of the current naming
 * setting, and getSelectedType accepts the labels of either the SQL or the ISERIES terminology, so
 * both resolve to the same type. Any text that matches no entry falls back to ALL_DATABASE.
 */
package unnamed;

// Combo box for displaying file types to search in
class FileSearchTypeComboBox extends EditableComboBox
{ 
	final FileSearchWindow owner;
	FileSearchTypeComboBox(FileSearchWindow owner)
	{
		super();
		this.owner = owner;
	    this.addItem(NamingTerminology.fromNamingSetting().getTablesLabel());
	    this.addItem(NamingTerminology.fromNamingSetting().getIndexesLabel());
	    this.addItem("All Database Files");
	    this.addItem("Files with Constraints");
	    this.addItem("Files with Triggers");
	    this.addItem("Journaled Files");
	    this.addItem("DDM Files");
	    this.addItem("Source Files");
	    // Starts on the tables entry, read again from the same naming setting as the first item so
	    // the two strings agree.
	    this.setSelectedItem(NamingTerminology.fromNamingSetting().getTablesLabel());
	}
	
	/**
	 * Returns the object type for the type selected in the combo box
	 */
	public FileSearchType getSelectedType() 
	{
		String type = getSelectedItem().toString();
		// Both terminologies are checked so the mapping still works if the naming setting differs
		// from the one used when the items were added.
		if (NamingTerminology.SQL_TERMINOLOGY.getTablesLabel().equals(type) 
				|| NamingTerminology.ISERIES_TERMINOLOGY.getTablesLabel().equals(type)) 
		{
			return FileSearchType.TABLES;
		} 
		else if (NamingTerminology.SQL_TERMINOLOGY.getIndexesLabel().equals(type) 
				|| NamingTerminology.ISERIES_TERMINOLOGY.getIndexesLabel().equals(type)) 
		{
			return FileSearchType.INDEXES;
		}
		else if ("All Database Files".equals(type)) 
		{
			return FileSearchType.ALL_DATABASE;
		} 
		else if ("Source Files".equals(type)) 
		{
			return FileSearchType.SRC;
		} 
		else if ("Files with Triggers".equals(type)) 
		{
			return FileSearchType.TRIGGERS;
		} 
		else if ("Files with Constraints".equals(type)) 
		{
			return FileSearchType.CONSTRAINTS;
		} 
		else if ("Journaled Files".equals(type)) 
		{
			return FileSearchType.JOURNALS;
		} 
		else if ("DDM Files".equals(type)) 
		{
			return FileSearchType.DDM;
		} 
		else 
		{ // Default to all database files
			return FileSearchType.ALL_DATABASE;
		}
	}
}
