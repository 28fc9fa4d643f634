package unnamed;

/**
 * A system object name and its library, for the lookup of the object's SQL name.
 */
public class TableNameRequest extends ProcedureDecodeRequest {

	public TableNameRequest(String objectName, String library) {
		super(objectName, library);
	}
}
