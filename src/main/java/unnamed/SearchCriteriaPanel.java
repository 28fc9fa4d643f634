package unnamed;

/**
 * Marks a panel that holds one criterion of a search (size range, creator...).
 */
public interface SearchCriteriaPanel
{
}
