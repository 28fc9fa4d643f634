/*
 * Lists the two modes, SEARCH and FILTER.
 */
package unnamed;

public enum SearchMode
{
  SEARCH,FILTER
}
