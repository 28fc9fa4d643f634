/*
 * Holds one detailed search result row: the base object fields plus size, owner, creation and
 * change stamps, a count, the creator and a note. ObjectSearchProcedure fills an instance through
 * the setters from one result-set row when the search detail is H, and getValues later returns all
 * of it as one list. Fields other than count start null, so an entry whose setters never ran
 * yields nulls in those columns.
 */
package unnamed;

import com.evtenia.surveyor.FileSize;

import java.util.ArrayList;

public class DetailedObjectEntry extends ObjectSearchEntry
{
    private FileSize size = null;
    private String owner = null;
    private String created = null;
    private String changed = null;
    private String creator = null;
    private String note = null;
    /**
     * Primitive, so it reads 0 until setCount runs, rather than null like the other fields.
     */
    private int count;
    
    public FileSize getSize()
    {
        return size;
    }
    
    public void setSize(FileSize size)
    {
        this.size = size;
    }
    
    public String getOwner()
    {
        return owner;
    }
    
    public void setOwner(String owner)
    {
        this.owner = owner;
    }
    
    public String getCreated()
    {
        return created;
    }
    
    public void setCreated(String created)
    {
        this.created = created;
    }
    
    public String getChanged()
    {
        return changed;
    }
    
    public void setChanged(String changed)
    {
        this.changed = changed;
    }
    
    public String getCreator()
    {
        return creator;
    }
    
    public void setCreator(String creator)
    {
        this.creator = creator;
    }
    
    public String getNote()
    {
        return note;
    }
    
    public void setNote(String text)
    {
        note = text;
    }
    
    public int getCount()
    {
        return count;
    }
    
    public void setCount(int count)
    {
        this.count = count;
    }
    
    /**
     * Appends seven values to the five from ObjectSearchEntry, giving twelve: size, owner, created,
     * changed, count, creator, note, in that order. Count is boxed so the list holds objects only.
     */
    @Override
    public ArrayList getValues()
    {
        // The superclass builds a fresh five-element list on each call, so appending here does not
        // alter any earlier result.
        ArrayList result = super.getValues();
        result.add(getSize());
        result.add(getOwner());
        result.add(getCreated());
        result.add(getChanged());
        result.add(Integer.valueOf(getCount()));
        result.add(getCreator());
        result.add(getNote());
        return result;
    }
}
