package unnamed;

/**
 * Rows of tree entries, read by index from 0 to size() minus one.
 */
public interface EntrySource {

	ObjectEntry get(int index);

	int size();

}
