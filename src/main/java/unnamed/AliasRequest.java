package unnamed;

/**
 * A file name and its library, for the lookup of the file's alias.
 */
public class AliasRequest extends ProcedureStringRequest {

	public AliasRequest(String fileName, String library) {
		super(fileName, library);
	}
}
