package com.evtenia.surveyor;

import com.evtenia.surveyor.journal.JournalParameters;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import unnamed.QueryFilterPanel;
import unnamed.SpecPanel;
import unnamed.SurveyorUtilities;

/**
 * Per-file editor settings: Integer column sets for hidden, protected and upper-case columns,
 * column order, sizes, filter and headings. Every field is part of the serialized form.
 */
public class FileEditorLayout implements Serializable {


	/**
	 * Fixed so saved layouts still deserialize after compatible changes to the class.
	 */
	static final long serialVersionUID = -297637121250448195L;
	
	protected HashSet hiddenColumns=null; 
	protected HashSet protectedColumns=null; 
	protected HashSet upperCaseColumns=null; 
	protected HashSet hiddenFilterColumns=null; 
	/**
	 * The restricted sets start null and are created on first use by their private getters. The
	 * has methods test them without creating them.
	 */
	protected HashSet restrictedHiddenColumns=null;
	protected HashSet restrictedHiddenFilterColumns=null;
	protected HashSet restrictedProtectedColumns=null;
	
	private int[] columnMapper=null;
	private int[] noRRNColumnMapper=null;
	private ColumnSizeContainer[] columnSizes=null;	
	private String filter="";
	private Object[] filterTableObjects=null;
	private Integer namingMode=null;
	private String[] customColumnsHeadings=null;
	private FileInformation fileInformation=null;
	private JournalParameters journalParms=null;

	/**
	 * Creates a new <code>FileEditorLayout</code> instance.
	 *
	 */
	public FileEditorLayout() {
		// Leaves columnMapper and namingMode null, so getNamingModeInt and the mapped lookups need
		// them set first.
		hiddenColumns=new HashSet();
		protectedColumns=new HashSet();
		upperCaseColumns=new HashSet();
		hiddenFilterColumns=new HashSet();
	}	
	
		/**
	 * Creates a new <code>FileEditorLayout</code> instance.
	 *
	 * @param columnCount an <code>int</code> value
	 */
	public FileEditorLayout(int columnCount) {
		this();
		// Arrays get columnCount+1 slots, e.g. 4 for 3 columns. The mapper starts as all zeros,
		// and size and heading slots other than 0 stay null until set.
		columnMapper=new int[columnCount+1];
		columnSizes=new ColumnSizeContainer[columnCount+1];
		columnSizes[0] = new ColumnSizeContainer(0,0,0);
		customColumnsHeadings=new String[columnCount+1];
		customColumnsHeadings[0]="";
		setNamingModeInt(1);
	}
	
		/**
	 * Used to hide columns in the editor window, not in the actual data map
	 *
	 * @param column an <code>Integer</code> value
	 */
	public void hideColumn(Integer column)
	{
		hiddenColumns.add(column);
	}

	/**
	 * Returns a <code>boolean</code> value stating whether the column is hidden from the viewable grid
	 *
	 * @param columnNumber an <code>Integer</code> value
	 * @return a <code>boolean</code> value
	 */
	public boolean isColumnHidden(Integer columnNumber) {
    return hiddenColumns.contains(columnNumber);
	}	

	/**
	 * Returns a <code>boolean</code> value stating whether the column is hidden from the viewable grid
	 *
	 * @param columnNumber an <code>int</code> value
	 * @return a <code>boolean</code> value
	 */
	public boolean isColumnHidden(int columnNumber) {
		return isColumnHidden(new Integer(columnNumber));
	}
	
	/**
	 * Returns a <code>boolean</code> value indicating whether or not the column seen in the grid is hidden
	 *
	 * @param columnNumber an <code>int</code> value
	 * @return a <code>boolean</code> value
	 */
	public boolean isMappedColumnHidden(int columnNumber) {
		// Turns a grid position into a layout column number through the no-RRN mapper. Valid
		// positions run from 0 to columnMapper.length-2.
		return isColumnHidden(new Integer(getNoRRNColumnMapper()[columnNumber]));
	}

	/**
	 * Removes a column from the hidden columns set
	 *
	 * @param column an <code>Integer</code> value
	 */
	public void removeHiddenColumn(Integer column) {
    hiddenColumns.remove(column);
	}
	
	/**
	 * Removes all the hidden columns
	 *
	 */
	public void removeAllHiddenColumns() {
		hiddenColumns.clear();
	}	
	
	/**
	 * Obtain the number of hidden columns
	 *
	 * @return an <code>int</code> value
	 */
	public int getNumberOfHiddenColumns() {
		return hiddenColumns.size();
	}
	
	public void protectColumn(Integer column)
	{
		protectedColumns.add(column);
	}
	
	public boolean isColumnProtected(Integer column) {
    return protectedColumns.contains(column);
	}
	
	public boolean isColumnProtected(int column) {
    return isColumnProtected(new Integer(column));
	}	
	
	/**
	 * Returns a <code>boolean</code> value indicating whether or not the mapped column seen in grid is protected
	 *
	 * @param column an <code>int</code> value
	 * @return an <code>boolean</code> value
	 */
	public boolean isMappedColumnProtected(int column) {
	    return isColumnProtected(new Integer(getNoRRNColumnMapper()[column]));
	}

	public void removeProtectedColumn(Integer column) {
    protectedColumns.remove(column);    
	}	
	
	public void removeAllProtectedColumns() {
		protectedColumns.clear();
	}	
		
	public void addUpperCaseColumn(Integer column)
	{		
		upperCaseColumns.add(column);
	}
	
	public boolean isColumnUpperCase(Integer column) {
    return upperCaseColumns.contains(column);
	}
	
	public boolean isColumnUpperCase(int column) {
		return isColumnUpperCase( new Integer(column));	    
	}
	
	public boolean isMappedColumnUpperCase(int column) {
	    return isColumnUpperCase(new Integer(getNoRRNColumnMapper()[column]));
	}

	public void removeUpperCaseColumn(Integer column) {
    upperCaseColumns.remove(column);    
	}	
	
	public void removeAllUpperCaseColumns() {
		upperCaseColumns.clear();
	}
	
	
	private HashSet getHiddenFilterColumns() {
		if (hiddenFilterColumns==null)
			hiddenFilterColumns=new HashSet();
		return hiddenFilterColumns;
	}

	public boolean hasHiddenFilterColumns() {
		if (hiddenFilterColumns!=null && hiddenFilterColumns.size()>0)
			return true;
		return false;
	}

	public void hideColumnFromFilter(Integer column) {
    getHiddenFilterColumns().add(column);
	}

	public boolean isColumnHiddenFromFilter(Integer column) {
		return getHiddenFilterColumns().contains(column);
	}

	public void removeHiddenColumnFromFilter(Integer column) {
    getHiddenFilterColumns().remove(column);
	}

	public boolean isMappedColumnHiddenFromFilter(int column) {
		return isColumnHiddenFromFilter(getNoRRNColumnMapper()[column]);
	}
	
	private HashSet getRestrictedHiddenColumns() {
		if (restrictedHiddenColumns==null) {
			restrictedHiddenColumns = new HashSet();
		}
		return restrictedHiddenColumns;
	}
	
	public boolean hasRestrictedHiddenColumns() {
		if (restrictedHiddenColumns!=null && restrictedHiddenColumns.size()>0)
			return true;
		return false;
	}

	public void restrictHiddenColumn(Integer column) {
    getRestrictedHiddenColumns().add(column);    
	}	

	public boolean isColumnRestrictedHidden(Integer column) {
		return getRestrictedHiddenColumns().contains(column);
	}

	/**
	 * Unlike isColumnHidden(int), this int overload takes a grid position and maps it through the
	 * no-RRN mapper. The restricted filter and protected overloads do the same.
	 */
	public boolean isColumnRestrictedHidden(int column) {
		return isColumnRestrictedHidden(new Integer(getNoRRNColumnMapper()[column]));
	}
	
	public void removeRestrictHiddenColumn(Integer column) {
    getRestrictedHiddenColumns().remove(column);    
	}

	/**
	 * Only adds to the hidden set; columns already hidden stay hidden.
	 */
	public void hideRestrictHiddenColumns() {
		for (Iterator i=getRestrictedHiddenColumns().iterator(); i.hasNext(); )
			hideColumn((Integer) i.next());
	}

	private HashSet getRestrictedHiddenFilterColumns() {
		if (restrictedHiddenFilterColumns==null) {
			restrictedHiddenFilterColumns = new HashSet();
		}
		return restrictedHiddenFilterColumns;
	}
	
	public boolean hasRestrictedHiddenFilterColumns() {
		if (restrictedHiddenFilterColumns!=null && restrictedHiddenFilterColumns.size()>0)
			return true;
		return false;
	}

	public void restrictHiddenFilterColumn(Integer column) {
    getRestrictedHiddenFilterColumns().add(column);    
	}	

	public boolean isColumnRestrictedHiddenFilter(Integer column) {
		return getRestrictedHiddenFilterColumns().contains(column);
	}

	public boolean isColumnRestrictedHiddenFilter(int column) {
		return isColumnRestrictedHiddenFilter(new Integer(getNoRRNColumnMapper()[column]));
	}
	
	public void removeRestrictHiddenFilterColumn(Integer column) {
    getRestrictedHiddenFilterColumns().remove(column);    
	}	

	/**
	 * Requires at least one restrictHiddenFilterColumn call first, since the set is not created
	 * here.
	 */
	public Iterator restrictHiddenFilterColumnsIterator() {
    return restrictedHiddenFilterColumns.iterator();
	}
	
	private HashSet getRestrictedProtectedColumns() {
		if (restrictedProtectedColumns==null) {
			restrictedProtectedColumns = new HashSet();
		}
		return restrictedProtectedColumns;
	}
	
	public boolean hasRestrictedProtectedColumns() {
		if (restrictedProtectedColumns!=null && restrictedProtectedColumns.size()>0)
			return true;
		return false;
	}

	public void restrictProtectedColumn(Integer column) {
    getRestrictedProtectedColumns().add(column);    
	}	

	public boolean isColumnRestrictedProtected(Integer column) {
		return getRestrictedProtectedColumns().contains(column);
	}

	public boolean isColumnRestrictedProtected(int column) {
		return isColumnRestrictedProtected(new Integer(getNoRRNColumnMapper()[column]));
	}
	
	public void removeRestrictProtectedColumn(Integer column) {
    getRestrictedProtectedColumns().remove(column);    
	}

	public void protectRestrictProtectedColumns() {
		// Goes through the getter, so the set is created when it is null.
		// Only adds; nothing is unprotected.
		for (Iterator i=getRestrictedProtectedColumns().iterator(); i.hasNext(); )
			protectColumn((Integer) i.next());
	}
	
	
	
	/**
	 * Get the value of columnMapper.
	 * @return Value of columnMapper.
	 */
	public int[] getColumnMapper() {
		return columnMapper;
	}
	
	/**
	 * Set the value of columnMapper and rebuild the no RRN column mapper.
	 * @param columnMapper Value to assign to columnMapper.
	 */
	public void setColumnMapper(int[] columnMapper) {
		this.columnMapper = columnMapper;
		setNoRRNColumnMapper();
	}
	
	/**
	 * Obtain the mapped column value at the specified index
	 *
	 * @param columnIndex an <code>int</code> value
	 * @return an <code>int</code> value
	 */
	public int getMappedColumnAtIndex(int columnIndex) {    
	    return columnMapper[columnIndex];
	}	
	
	/**
	 * Set the mapped column value at the given index
	 *
	 * @param column an <code>int</code> value
	 * @param value an <code>int</code> value
	 */
	public void setMappedColumnAtIndex(int column, int value) {
	    // The no-RRN mapper is not rebuilt here. Mapped lookups keep the old order until
	    // setColumnMapper or setNoRRNColumnMapper runs.
	    columnMapper[column] = value;
	}
	
	/**
	 * Test method to determine whether the layout column mapper actually contains mapped columns
	 *
	 * @return a <code>boolean</code> value
	 */
	public boolean containsMappedColumns() {
	    // False only when each entry is one more than the one before, e.g. {0,1,2,3}. {3,2,1,0}
	    // gives true, and arrays of length 0 or 1 give false.
	    for (int i=0;i<columnMapper.length;i++) {
	        if (i > 0) {
	            if (columnMapper[i] != (columnMapper[i-1]+1))
	                return true;
	        }
	    }
	    return false;
	}
	
	/**
	 * Get the value of columnSizes.
	 * @return Value of columnSizes.
	 */
	public ColumnSizeContainer[] getColumnSizes() {
		return columnSizes;
	}
	
	/**
	 * Set the value of columnSizes.
	 * @param columnSizes Value to assign to columnSizes.
	 */
	public void setColumnSizes(ColumnSizeContainer[] columnSizes) {
		this.columnSizes = columnSizes;
	}
	
	public ColumnSizeContainer getColumnSizeAtIndex(int index) {    
	    return columnSizes[index];
	}	
	
	public void setColumnSizeAtIndex(int column, ColumnSizeContainer value) {
	    columnSizes[column] = value;
	}
		
	/**
	 * Get the value of filter.
	 * @return Value of filter.
	 */
	public String getFilter() {
		return filter;
	}
	
	/**
	 * Set the value of filter.
	 * @param filter Value to assign to filter.
	 */
	public void setFilter(String filter) {
		this.filter = filter;
	}
	
	public boolean hasFilter() {
		// filter must not be null. A non-null filter table counts as a filter even when the text
		// is empty.
		return getFilter().length()>0 || getFilterTableObjects()!=null; 
	}
	
	/**
	 * Get the value of filterTableObjects.
	 * @return Value of filterTableObjects.
	 */
	public Object[] getFilterTableObjects() {
		return filterTableObjects;
	}
	
	public String printFilterTableObjects() {
		if (filterTableObjects!=null) {
			// Expects element 0 to be the query and element 1 an Object[] holding the sort spec
			// and key type. Empty sections are left out of the text.
			String queryText = QueryFilterPanel.formatQueryText(filterTableObjects[0], this.fileInformation, true);
			Object[] sortSpec = (Object[]) filterTableObjects[1];
			String sortText = QueryFilterPanel.formatQueryText(sortSpec[0], this.fileInformation, true);
			
			String text = "";
			
			if (queryText.length() > 0)
				text += "Query:\n\n"+queryText+"\n\n";
		
			if (sortText.length() > 0) {
				text += "Sorting:\n";
				text += "Sort Type: " + SpecPanel.getKeyTypeLabel(sortSpec[1].toString()) + "\n\n";			
				text += sortText;
			}
			return text;
		} else {
			return "";
		}
	}
	
	/**
	 * Set the value of filterTableObjects.
	 * @param filterTableObjects Value to assign to filterTableObjects.
	 */
	public void setFilterTableObjects(Object[] filterTableObjects) {
		this.filterTableObjects = filterTableObjects;
	}


	/**
	 * Get the value of namingMode.
	 * @return Value of namingMode.
	 */
	public Integer getNamingMode() {
		return namingMode;
	}
	
	public int getNamingModeInt() {
		return namingMode.intValue();	    
	}
	
	/**
	 * Set the value of namingMode.
	 * @param namingMode Value to assign to namingMode.
	 */
	public void setNamingMode(Integer namingMode) {
		this.namingMode = namingMode;
	}
	
	public void setNamingModeInt(int namingMode) {
		this.namingMode = new Integer(namingMode);
	}
		
	/**
	 * Get the value of customColumnsHeadings.
	 * @return Value of customColumnsHeadings.
	 */
	public String[] getCustomColumnsHeadings() {
		return customColumnsHeadings;
	}
	
	public String getMappedCustomColumnsHeading(int column) {
	    // Headings are indexed by layout column number, so the grid position goes through the
	    // no-RRN mapper first.
	    return customColumnsHeadings[getNoRRNColumnMapper()[column]];
	}
	
	public String getCustomColumnHeadingAtIndex(int index) {
	    return customColumnsHeadings[index];
	}

	public void setCustomColumnHeadingAtIndex(int index, String text) {
	    customColumnsHeadings[index] = text;
	}
		
	/**
	 * Set the value of customColumnsHeadings.
	 * @param customColumnsHeadings Value to assign to customColumnsHeadings.
	 */
	public void setCustomColumnsHeadings(String[] customColumnsHeadings) {
		this.customColumnsHeadings = customColumnsHeadings;
	}	
	
	/**
	 * Get the fileInformation of this FileEditorLayout.
	 * @return Value of fileInformation.	 
	 */
	public FileInformation getFileInformation() {
	    return fileInformation;
	}
	
	/**
	 * Set the fileInformation of this file editor layout
	 * @param fi an <code>FileInformation</code> object
	 */
	public void setFileInformation(FileInformation fi) {
	    fileInformation=fi;
	}	
	
	/**
	 * Return an arraylist containing field names mapped to the current layout column mapper
	 *
	 * @return an <code>ArrayList</code> value
	 */
	public ArrayList getFieldsColumnMapOrder() {
	    // Returns null rather than an empty list when no file information is set.
	    if (getFileInformation() != null) {
	        return getFileInformation().getFieldsColumnMapOrder(getColumnMapper());
	    }
	    return null;
	}
	
	
	public boolean isFieldInFilter(String field) {
		// Plain substring test, so field "AB" also matches a filter naming "ABC".
		return getFilter().indexOf(field) > -1;
	}
	
	public boolean filterContainsPromptFields() {
		if (hasFilter() && filterTableObjects!=null) {
			// Only the filter table is checked for prompts; a filter given only as text yields
			// false.
			return QueryFilterPanel.hasPrompt(filterTableObjects[0]);
		}
		return false;
	}
		
	/**
	 * Obtain the no RRN column mapper
	 *
	 * @return an <code>int[]</code> value
	 */
	public int[] getNoRRNColumnMapper() {
	    // Built lazily because the constructors leave it null. columnMapper must already be set.
	    if (noRRNColumnMapper==null){
	        setNoRRNColumnMapper();
	    }
	    return noRRNColumnMapper;
	}
	
	/**
	 * Set the No RRN column mapper, which is the column mapper without its zero (RRN) entry
	 *
	 */
	public void setNoRRNColumnMapper() {
	    // Drops zero entries and closes the gap, e.g. {2,0,3,1} becomes {2,3,1}. Expects exactly
	    // one zero: with none, the last copy runs past the end; with more, the trailing slots stay
	    // 0.
	    noRRNColumnMapper= new int[columnMapper.length-1];
	    int x = 0;
	    for (int i=0;i<columnMapper.length;i++) {
	        if (columnMapper[i] != 0) {	            
	            noRRNColumnMapper[i-x] = columnMapper[i];
	        }
	        else {
	            x++;
	        }
	    }    
	}

	/**
	 * @return Returns the hiddenColumns.
	 */
	public HashSet getHiddenColumns() {
		// Returns the set itself, so changes through it affect this layout.
		return hiddenColumns;
	}
	/**
	 * @param hiddenColumns The hiddenColumns to set.
	 */
	public void setHiddenColumns(HashSet hiddenColumns) {
		this.hiddenColumns = hiddenColumns;
	}
	
	public JournalParameters getJournalParms() {
		return journalParms;
	}
	
	public void setJournalParms(JournalParameters jparams) {
		this.journalParms=jparams;
	}
	
	public String toString() {
		StringBuffer b = new StringBuffer();
		
		b.append("Hidden fields: \n" + SurveyorUtilities.dumpCollection(hiddenColumns) + "\n");
		b.append("Protected fields: \n" + SurveyorUtilities.dumpCollection(protectedColumns) + "\n");
		b.append("Upper Case fields: \n" + SurveyorUtilities.dumpCollection(upperCaseColumns) + "\n");
		// Going through the getter creates the set when it is null, a side effect of toString.
		b.append("Hidden filter fields: \n" + SurveyorUtilities.dumpCollection(getHiddenFilterColumns()) + "\n");
		b.append("Column Mapper: \n" + SurveyorUtilities.dumpIntArray(columnMapper) + "\n");
		b.append("Columns Sizes: \n" + SurveyorUtilities.dumpArray(columnSizes) + "\n");
		b.append("Filter: \n" + filter + "\n");
		b.append("Filter table: \n" + printFilterTableObjects() + "\n");
		b.append("Naming: \n" + namingMode + "\n");
		b.append("Custom Headings: \n" + SurveyorUtilities.dumpArray(this.customColumnsHeadings) + "\n");
		if (this.fileInformation!=null) {
			b.append("Fields: \n" + SurveyorUtilities.dumpArray(this.fileInformation.getFieldNames()) + "\n");
			// A failure while listing fields in layout order is printed and skipped, so the rest
			// of the text is still returned.
			try {
			b.append("Fields in Layout Order: \n" + SurveyorUtilities.dumpCollection(this.fileInformation.getFieldsColumnMapOrder(columnMapper)) + "\n");
			} catch (Exception e) {e.printStackTrace();}		
		}
		return b.toString();
	}
}
