package unnamed;

/**
 * Abstract result-list base combining ItemList with NodeSource; it declares no members of its own.
 */
public abstract class ObjectResultList extends ItemList implements NodeSource
{
}
