package unnamed;

import com.evtenia.surveyor.search.sql.SQLSearchReferenceTriggers;

/**
 * The trigger search query, built by TriggerStatements.
 */
public class TriggerSearchQuery
{
    public static String buildQuery( SQLSearchReferenceTriggers refT )
    {
        return TriggerStatements.buildSearchQuery( refT );
    }
}
