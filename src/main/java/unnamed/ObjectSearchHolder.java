/*
 * Wraps one ObjectReferenceSearch in a SystemInfoRequest so ObjectSearchProcedure can bind its
 * criteria and tag nodes with the system name.
 */
package unnamed;

import com.evtenia.surveyor.ObjectReferenceSearch;

public class ObjectSearchHolder extends SystemInfoRequest
{
    private ObjectReferenceSearch search = null;
    
    public ObjectSearchHolder(ObjectReferenceSearch search)
    {
        this.search = search;
    }
    
    public ObjectReferenceSearch getSearch()
    {
        return search;
    }
}
