/*
 * Ordered list of FieldEntry objects that callers read and rename by position, and each added
 * entry points back to this list. Duplicates are kept. Every index-based method throws
 * IndexOutOfBoundsException for an index outside 0 to size()-1.
 */
package unnamed;

import com.evtenia.surveyor.FileInformation.FieldInformation;

import java.util.ArrayList;

public class FieldInfoList
{
	private ArrayList fields = null;

	public FieldInfoList()
	{
		fields = new ArrayList();
	}

	public void addField(FieldInformation fieldInfo, String name, String alias)
	{
		fields.add(new FieldEntry(this, fieldInfo, name, alias));
	}

	public int size()
	{
		return fields.size();
	}

	public FieldInformation getFieldInfo(int i)
	{
		return ((FieldEntry) fields.get(i)).getFieldInfo();
	}

	public String getName(int i)
	{
		return ((FieldEntry) fields.get(i)).getName();
	}

	public void setName(int i, String newName)
	{
		((FieldEntry) fields.get(i)).setName(newName);
	}
	public String getAlias(int i)
	{
		return ((FieldEntry) fields.get(i)).getAlias();
	}
	public String getDescription(int i)
	{
		// The description comes from the entry's field information, so an entry added with null
		// field information throws here.
		return ((FieldEntry) fields.get(i)).getFieldInfo().getFieldDescription();
	}
}
