/*
 * Collects the member names saved for one file and turns them into single-column rows for a table.
 */
package unnamed;

import java.util.ArrayList;

public class MemberSet 
	{
	
	ArrayList values = null, rowLists = null;
	
	final SaveFilePanel owner;
	
	MemberSet(SaveFilePanel owner, int size)
		{
		this.owner = owner;
		values = new ArrayList(size);
		}
	
	public int size()
		{
		return values.size();
		}
	
	public void add(String value)
		{
		values.add(value);
		}
	
	public ArrayList getRows()
		{
		// Rows are built on the first call and cached, so names added after that call do not
		// appear in the returned list.
		if (rowLists == null)
			{
			rowLists = new ArrayList(values.size());
			for (int t = 0; t < values.size();
				t++)
				{
				ArrayList al = new ArrayList(1);
				al.add(values.get(t));
				rowLists.add(al);
				}
			}
		return rowLists;
		}
	
	}
