package unnamed;

/**
 * Marks a result list whose rows fill a node of the object tree.
 */
public interface NodeSource {
}
