package unnamed;

/**
 * Marks a real criteria panel of a search's tabs, as against the empty placeholder a tab holds
 * until it is first shown.
 */
public interface SearchPanelPart
{
}
