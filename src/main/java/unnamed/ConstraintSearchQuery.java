package unnamed;

import com.evtenia.surveyor.search.sql.SQLSearchReferenceConstraints;

/**
 * The constraint search query, built by ConstraintStatements.
 */
public class ConstraintSearchQuery
{
    public static String buildQuery( SQLSearchReferenceConstraints reference )
    {
        return ConstraintStatements.buildReferenceQuery( reference );
    }
}
