package unnamed;

import com.evtenia.surveyor.ObjectReferenceSearch;

/**
 * The request of an object search: the search criteria, as the context of ObjectSearchProcedure.
 */
public class ObjectSearchRequest extends ObjectSearchHolder
{
    public ObjectSearchRequest(ObjectReferenceSearch search)
    {
        super(search);
    }
}
