package unnamed;

import java.sql.Connection;

/**
 * Runs an object search: the object search procedure, read as a list of objects or of libraries.
 */
public class ObjectSearchHandle extends ObjectSearchProcedure
{
    public ObjectSearchHandle(ObjectSearchRequest request)
    {
        super(request);
    }
    
    public ObjectResultList load(Connection connection)
    {
        return fetchObjectList(connection);
    }
    
    public LibraryListSource load(Connection connection, boolean includeSearchEntries)
    {
        return (LibraryListSource)fetchLibraryList(connection, includeSearchEntries);
    }
}
