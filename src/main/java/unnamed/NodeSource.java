package unnamed;

/**
 * A result list that holds one object tree entry per row.
 */
public interface NodeSource {

	int getCount();

	ObjectNode getEntry(int index);
}
