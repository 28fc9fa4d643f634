package unnamed;

/**
 * The DB files search query: the query text of TableSearchQuery.buildQuery, under the name the
 * search callers use.
 */
public class DbFileSearchQuery extends TableSearchQuery
{
}
