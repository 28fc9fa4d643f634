package unnamed;

/**
 * An IndexRequest given as table name, then schema, then the naming flag.
 */
public class SqlObjectRef extends IndexRequest {

	public SqlObjectRef(String name, String library, boolean systemNamed) {
		super(library, name, systemNamed);
	}
}
