package unnamed;

/**
 * This interface defines a common search method that must be
 * implemented by all components that can be searched.
 */

public interface SearchHandler
{
	/**
	 * Column is the column to scan. Forward sets the direction and matchCase turns on
	 * case-sensitive matching.
	 */
	public void search(FindPanel findPanel, String target, int column, boolean forward, boolean matchCase);
}
