package unnamed;

/**
 * The access path (arrival and key) list of a database file, under the name that SystemConnection
 * uses.
 */
public class FileReferenceLookup extends ArrivalListQuery {

	public FileReferenceLookup(FileReferenceItem request) {
		super(request);
	}
}
