/*
 * Adapts an ArrayList to a Swing list model. The list is held by reference, and the mutators
 * change it and then fire the matching list events so attached views repaint. Changes made
 * directly to the list returned by getItems fire nothing.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.AbstractListModel;

public class ArrayListModel extends AbstractListModel
{
    protected ArrayList items=null;
    public ArrayListModel()
    {
        this(new ArrayList());
    }
    public ArrayListModel(ArrayList items)
    {
        setItems(items);
    }
    /**
     * items must not be null, since its size is read at once. An empty list still reports the
     * single index range 0 to 0.
     */
    public void setItems(ArrayList items)
    {
        this.items=items;
        if (items.size()>0)
        {
            fireContentsChanged(this,0,items.size()-1);
        }
        else
            fireContentsChanged(this,0,0);
    }
    public ArrayList getItems()
    {
        return(items);
    }
    public void addItem(Object o)
    {
        items.add(o);
        fireIntervalAdded(this,items.size()-1,items.size()-1);
        fireContentsChanged(this,0,items.size());
    }
    public Object getElementAt(int index)
    {
        return(items.get(index));
    }
    public int getSize()
    {
        return(items.size());
    }
    public void clear()
    {
        int c=items.size();
        items.clear();
        if (c>0)
            fireIntervalRemoved(this,0,c-1);
    }
    /**
     * Only the first element equal to o is removed. An absent object changes nothing and fires no
     * event.
     */
    public void removeItem(Object o)
    {
        int i=items.indexOf(o);
        if (i>=0)
        {
            items.remove(i);
            fireIntervalRemoved(this,i,i);
        }
    }
}
