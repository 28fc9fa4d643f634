/*
 * One object search result row: library, name, type, attribute, description and the ObjectNode
 * built for it. getValues supplies the five listed values and toObjectReference converts the entry
 * into an ObjectReferenceNew; ObjectSearchProcedure fills both through the setters.
 */
package unnamed;

import com.evtenia.surveyor.ObjectReferenceNew;

import java.util.ArrayList;

public class ObjectSearchEntry extends EmptyValueSource
{
    private String objectName = null;
    private String library = null;
    private String objectType = null;
    /**
     * Attribute and description start as empty strings, unlike the other fields, which start null.
     */
    private String attribute = "";
    private String description = "";
    private ObjectNode entry = null;
    
    public String getObjectName()
    {
        return objectName;
    }
    
    public void setObjectName(String objectName)
    {
        this.objectName = objectName;
    }
    
    public String getLibrary()
    {
        return library;
    }
    
    public void setLibrary(String library)
    {
        this.library = library;
    }
    
    public String getObjectType()
    {
        return objectType;
    }
    
    public void setObjectType(String objectType)
    {
        this.objectType = objectType;
    }
    
    public String getAttribute()
    {
        return attribute;
    }
    
    public void setAttribute(String attribute)
    {
        this.attribute = attribute;
    }
    
    public String getDescription()
    {
        return description;
    }
    
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    public ObjectNode getEntry()
    {
        return entry;
    }
    
    public void setEntry(ObjectNode entry)
    {
        this.entry = entry;
    }
    
    public ObjectReferenceNew toObjectReference()
    {
        // Passes library first, then name, type and attribute, exactly as the setters stored them.
        return new ObjectReferenceNew(getLibrary(), getObjectName(), getObjectType(), getAttribute());
    }
    
    @Override
    public ArrayList getValues()
    {
        ArrayList result = new ArrayList<>();
        // Order is node, name, type, description, attribute; the library is not included, and
        // DetailedObjectEntry appends its columns after these five.
        result.add(getEntry());
        result.add(getObjectName());
        result.add(getObjectType());
        result.add(getDescription());
        result.add(getAttribute());
        return result;
    }
}
