package unnamed;

/**
 * The index call under the name SystemConnection caches it by; it is an IndexRequestHandle.
 */
public class SqlObjectCall extends IndexRequestHandle {

	public SqlObjectCall(SqlObjectRef request) {
		super(request);
	}
}
