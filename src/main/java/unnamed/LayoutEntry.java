package unnamed;

import com.evtenia.surveyor.FileInformation;

/**
 * One field while LayoutBuilder rebuilds a layout. sourceIndex is 0 when the field is new and has
 * no setter. targetIndex is 0 when the field is removed. mappedColumn is 0 until a new field is
 * placed and -1 once the field is removed.
 */
public class LayoutEntry {
	FileInformation.FieldInformation fieldInfo;
	int sourceIndex;
	int targetIndex;
	int mappedColumn;
	final LayoutBuilder owner;
	
	public LayoutEntry(LayoutBuilder owner,FileInformation.FieldInformation fieldInfo, int mappedColumn, int sourceIndex, int targetIndex) {
		super();
		this.owner = owner;
		this.sourceIndex = 0;
		this.targetIndex = 0;
		this.mappedColumn = 0;
		this.fieldInfo = fieldInfo;
		this.mappedColumn = mappedColumn;
		this.sourceIndex = sourceIndex;
		this.targetIndex = targetIndex;
	
	}
	/**
	 * Gets the mappedColumn.
	 *      private int mappedColumn
	**/
	public int getMappedColumn()
	{
		return mappedColumn;
	}
	/**
	 * Sets the mappedColumn.
	 *      private int mappedColumn
	**/
	public void setMappedColumn(int val)
	{
		mappedColumn = val;
	}
	/**
	 * Gets the targetIndex.
	 *      private int targetIndex
	**/
	public int getTargetIndex()
	{
		return targetIndex;
	}
	/**
	 * Sets the targetIndex.
	 *      private int targetIndex
	**/
	public void setTargetIndex(int val)
	{
		targetIndex = val;
	}
	/**
	 * Gets the sourceIndex.
	 *      private int sourceIndex
	**/
	public int getSourceIndex()
	{
		return sourceIndex;
	}
	public FileInformation.FieldInformation getFieldInfo()
	{
		return fieldInfo;
	}
}  // LayoutEntry
