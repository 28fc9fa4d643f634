package unnamed;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.AbstractListModel;

/**
 * This list model keeps a set of sorted items for display in a GUI.
 * The natural ordering of the items is used to do the ordering.
 */

public class SortedListModel extends AbstractListModel
{
	SortedSet items;
	
	public SortedListModel()
	{
		// A TreeSet uses natural ordering, so items must be mutually Comparable.
		items = new TreeSet();
	}	
	
	public int getSize() {
		return items.size();
	}
	
	public Object getElementAt(int index) {
		// Copies the set on every call, so each lookup costs time in proportion to the size.
		return items.toArray()[index];
	}
	
	public void addItem(Object obj)
	{
		// An item that compares equal to an existing one is rejected and fires no event.
		if(items.add(obj))
			fireContentsChanged(this, 0, getSize());
	}
	
	public void clearItems()
	{
		items.clear();
		fireContentsChanged(this, 0, getSize());
	}
	
	public Iterator itemIterator() {
		return items.iterator();
	}
	
	public boolean removeItem(Object obj)
	{
		boolean removed = items.remove(obj);
		
		if(removed)
			fireContentsChanged(this, 0, getSize());
			
		return removed;
	}	
}
