package unnamed;

/**
 * One criterion panel of the spooled file filter.
 */
public interface FilterInput {

    /**
     * The label of the criterion, shown as its title.
     */
    String getTitle();
}
